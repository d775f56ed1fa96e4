/*
 * Confirms one recharge item and starts its payment through the channel the user picks. The
 * calling screen passes energy, money and the item position as extras, and initView reads them
 * into fields. onCreate also makes sure PayRequest has the DES3 key and iv, then wires the three
 * channel rows and the pay button to onClick. onClick records the channel in selectedId and, on
 * the pay button, builds the encrypted request for that channel and hands it to PayRequest.
 * Whatever result later returns through onActivityResult is relayed to the caller, and this screen
 * closes.
 */
package com.elnetec.chaoshengbo.activity.pay;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.BaseActivity;
import com.elnetec.chaoshengbo.databinding.ActivityConfirmPayBinding;
import com.elnetec.chaoshengbo.dialog.ProgressDialog;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.DES3;
import com.elnetec.chaoshengbo.utils.PayRequest;

/**
 * 确认支付
 */
public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {
	private ActivityConfirmPayBinding binding;
	private String encryptText = "";
	private String money = "";
	private String energy = "";
	/**
	 * Channel code read by the pay button: 2 after the layout3 (weixin) row, 1 after the layout4
	 * (zhifubao) row, 0 after the layout5 (yinlian) row.
	 */
	private int selectedId = 2;
	private ProgressDialog dialog;
	/**
	 * Zero-based position of the chosen item in the caller's list; it is sent as id + 1, so the
	 * first item goes out as 1.
	 */
	private int id;// 充值条目位置

	// title 相关控件
	private RelativeLayout title_bar_layout;// 标题
	private ImageView mLeftImage;// 返回键
	private LinearLayout mLeftView;// 左侧布局
	private TextView mTitleView;// 标题view
	private ImageView mRightView;// 右侧图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_confirm_pay);

		// Fetches key and iv when either has not been loaded yet, so the encryption done on the
		// pay button has key material.
		if (DES3.secretKey.equals("") || DES3.iv.equals("")) {
			PayRequest.getKeyValue();
		}

		dialog = new ProgressDialog(this);

		initTitle();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears ciphertext from an earlier attempt each time the screen returns to the
		// foreground, so every tap on the pay button builds its own request text.
		encryptText = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
	}

	private void initTitle() {
		title_bar_layout = (RelativeLayout) findViewById(R.id.title);
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);

		mLeftImage.setImageResource(R.drawable.back_icon);

		mLeftView.setOnClickListener(this);

		mTitleView.setText("支付方式");
		mLeftView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.GONE);

		CommonUtils.resetHeight(this, title_bar_layout);
	}

	private void initView() {
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		energy = intent.getStringExtra("energy");
		id = intent.getIntExtra("id", 0);
		binding.confirmpayEnergyNum.setText(energy);
		binding.confirmpayMoneyNum.setText(money + "元");
		binding.confirmpayButton.setOnClickListener(this);
		binding.confirmpayLayout3.setOnClickListener(this);
		binding.confirmpayLayout4.setOnClickListener(this);
		binding.confirmpayLayout5.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked: any returned data, even null, goes back to the
		// caller with result code 1 and the screen closes; PayActivity reads pay_result from it.
		super.onActivityResult(requestCode, resultCode, data);
		setResult(1, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each row tap gives exactly one of the three checkbox backgrounds the selected image and
		// resets the other two, keeping the picture in step with selectedId.
		switch (v.getId()) {
		case R.id.confirmpay_layout3:
			selectedId = 2;
			binding.confirmpayWeixinCheckbox.setBackgroundResource(R.drawable.zhifu_xuanzhong);
			binding.confirmpayYinlianCheckbox.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			binding.confirmpayZhifubaoCheckbox.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			break;
		case R.id.confirmpay_layout4:
			selectedId = 1;
			binding.confirmpayWeixinCheckbox.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			binding.confirmpayYinlianCheckbox.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			binding.confirmpayZhifubaoCheckbox.setBackgroundResource(R.drawable.zhifu_xuanzhong);
			break;
		case R.id.confirmpay_layout5:
			selectedId = 0;
			binding.confirmpayWeixinCheckbox.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			binding.confirmpayYinlianCheckbox.setBackgroundResource(R.drawable.zhifu_xuanzhong);
			binding.confirmpayZhifubaoCheckbox.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			break;
		case R.id.confirmpay_button:
			dialog.setMes("请稍后");
			// Disabled so repeated taps cannot start several payments; this class never enables it
			// again, because the screen finishes when a result comes back.
			binding.confirmpayButton.setClickable(false);
			switch (selectedId) {
			case 0: // 银联：
				String re = "4";
				Log.e("url-->银联是否可充值1111111--", "====" + id);
				// Builds the request with code "4" and the one-based item number. Payment starts
				// only when energy and money are both non-empty, with 0 as weixinPay's last
				// argument.
				encryptText = PayRequest.getEncryptText(true, re, id + 1, "", "");
				if (!energy.equals("") && !money.equals("")) {
					PayRequest.weixinPay(ConfirmPayActivity.this, encryptText, 0);
				}

				break;
			case 1: // 支付宝
				// Reloads key and iv if still unset, then encodes the order info built from
				// energy. If encoding throws, the trace is printed and encryptText keeps its
				// earlier value.
				if (DES3.secretKey.equals("") || DES3.iv.equals("")) {
					PayRequest.getKeyValue();// 重新获取key
				}
				String params = PayRequest.getOrderInfo(energy);
				try {
					encryptText = DES3.encode(params);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!energy.equals("") && !money.equals("")) {
					PayRequest.isPay(ConfirmPayActivity.this, energy, money, encryptText);
				}

				break;
			case 2: // 微信

				String re1 = "5";
				Log.e("url-->银联是否可充值1111111--", "====" + id);
				// Same path as channel 0, but with code "5" and 1 as weixinPay's last argument.
				encryptText = PayRequest.getEncryptText(true, re1, id + 1, "", "");

				if (!energy.equals("") && !money.equals("")) {
					PayRequest.weixinPay(ConfirmPayActivity.this, encryptText, 1);
				}

				break;
			default:
				break;
			}
			break;

		case R.id.title_bar_left_iv:
			onBackPressed();
			break;

		default:
			break;
		}

	}

}
