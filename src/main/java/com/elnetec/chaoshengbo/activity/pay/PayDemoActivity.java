/*
 * Runs a top-up as two chained requests: pay() downloads the top-up list and finds the entry whose
 * price and energy equal the intent's. payV2 then sends an order for that entry and passes the
 * returned receipt to the channel in selectedId. The two rows change selectedId, and payV2 reads
 * it once per order. btnPay is off from the tap until a response handler turns it back on. Order
 * identifiers stay in static PayRequest fields after this activity finishes.
 */
package com.elnetec.chaoshengbo.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.BaseActivity;
import com.elnetec.chaoshengbo.activity.pay.wechat.Unifypay;
import com.elnetec.chaoshengbo.activity.pay.wechat.Unifypay_yinlian;
import com.elnetec.chaoshengbo.activity.pay.wechat.WechatPay;
import com.elnetec.chaoshengbo.entity.PayBean;
import com.elnetec.chaoshengbo.entity.PayModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.PayRequest;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.unionpay.UPPayAssistEx;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付订单：PayRequest.isPay 建好订单（PayRequest.code_num、order_num）后打开，带 "price" 和 "energy"。
 * 选微信或银联，按 ConfirmPayActivity 的下单格式向服务器取该渠道的支付凭据（NetUtil.isPayV2，goods_id
 * 为这份套餐在充值列表里的位置 + 1），微信交给 WechatPay，银联交给银联控件；银联的结果回到
 * onActivityResult（"pay_result"），成功后用 PayRequest.getPay 确认到账。
 */
public class PayDemoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both are null when the intent lacks the extra; the label then reads "null元" and the list
	 * lookup ends in the not-found toast.
	 */
	private String price;
	private String energy;
	/** 1 微信，0 银联（同 PayRequest.weixinPay 的 flag） */
	private int selectedId = 1;
	private ImageView ivWeixin;
	private ImageView ivYinlian;
	private Button btnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_demo);
		price = getIntent().getStringExtra("price");
		energy = getIntent().getStringExtra("energy");

		((TextView) findViewById(R.id.pay_demo_price)).setText(price + "元");
		((TextView) findViewById(R.id.pay_demo_energy)).setText(energy);
		ivWeixin = (ImageView) findViewById(R.id.pay_demo_weixin_checkbox);
		ivYinlian = (ImageView) findViewById(R.id.pay_demo_yinlian_checkbox);
		btnPay = (Button) findViewById(R.id.pay_demo_button);
		findViewById(R.id.pay_demo_weixin).setOnClickListener(this);
		findViewById(R.id.pay_demo_yinlian).setOnClickListener(this);
		btnPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_demo_weixin:
			selectedId = 1;
			ivWeixin.setBackgroundResource(R.drawable.zhifu_xuanzhong);
			ivYinlian.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			break;
		case R.id.pay_demo_yinlian:
			selectedId = 0;
			ivWeixin.setBackgroundResource(R.drawable.zhifu_weixuanzhong);
			ivYinlian.setBackgroundResource(R.drawable.zhifu_xuanzhong);
			break;
		case R.id.pay_demo_button:
			// Turned off before the request so a second tap cannot start a second order. The
			// response handlers turn it back on; in pay() that happens only on the paths that send
			// no order.
			btnPay.setClickable(false);
			pay();
			break;
		default:
			break;
		}
	}

	// 本单的套餐：意图只带 price 和 energy，按它们在充值列表（NetUtil.getPayData，同 PayActivity）里找出位置
	private void pay() {
		NetUtil.getPayData(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					PayBean bean = ParserJson.PayParser(new String(responseBody, "UTF-8"));
					// The null checks in the condition send a missing body or list to the
					// not-found toast. Example: if the third entry matches (i = 2), payV2(3) runs
					// and the return skips re-enabling, which payV2's handlers do.
					for (int i = 0; bean != null && bean.getData() != null && i < bean.getData().size(); i++) {
						PayModel m = bean.getData().get(i);
						// Exact string equality, so "6" and "6.00" do not match; with duplicate
						// entries the first one wins.
						if (m.getEnergy().equals(energy) && m.getPrice().equals(price)) {
							payV2(i + 1);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				btnPay.setClickable(true);
				ToastUtil.disPlayOnlyMesShort(PayDemoActivity.this, "未找到该充值套餐");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				btnPay.setClickable(true);
				ToastUtil.disPlayOnlyMesShort(PayDemoActivity.this, "网络异常，请稍后重试");
			}
		});
	}

	// 取所选渠道的支付凭据：与 ConfirmPayActivity 同样的下单数据（PayRequest.getEncryptText，goods_id 为列表位置 + 1）
	private void payV2(int goodsId) {
		// Copied once so the response is parsed for the channel chosen when the order was sent,
		// even if a row is tapped while the request runs.
		final int flag = selectedId;
		String sendData = PayRequest.getEncryptText(true, flag == 1 ? "5" : "4", goodsId, "", "");
		NetUtil.isPayV2(sendData, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Re-enabled first so every outcome below, a parse exception included, leaves the
				// button usable.
				btnPay.setClickable(true);
				try {
					String responseSting = new String(responseBody, "UTF-8");
					klog.d("lqb", "PayDemoActivity isPayV2__________" + responseSting);
					if (flag == 1) {
						Unifypay bean = ParserJson.resultWeiXinPayBean(responseSting);
						// Only the code "10000" starts payment; any other code shows the server's
						// message, and the literal on the left keeps a null code from throwing.
						if ("10000".equals(bean.getCode())) {
							PayRequest.weixinBean = bean;
							PayRequest.code_num = bean.getData().getCode_num();
							PayRequest.order_num = bean.getData().getOrder_num();
							WechatPay.getPayReq(PayDemoActivity.this, bean.getData().getReceipt());
							// The screen closes at once, so, unlike UnionPay, the WeChat result
							// never reaches onActivityResult here.
							finish();
						} else {
							ToastUtil.disPlayOnlyMesShort(PayDemoActivity.this, bean.getMessage());
						}
					} else {
						Unifypay_yinlian bean = ParserJson.resultYinLianPayBean(responseSting);
						if ("10000".equals(bean.getCode())) {
							PayRequest.yinlianBean = bean;
							PayRequest.code_num = bean.getData().getCode_num();
							PayRequest.order_num = bean.getData().getOrder_num();
							// The activity stays open here so the plugin's result returns to
							// onActivityResult.
							UPPayAssistEx.startPay(PayDemoActivity.this, null, null, bean.getData().getReceipt(), "00");
						} else {
							ToastUtil.disPlayOnlyMesShort(PayDemoActivity.this, bean.getMessage());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.disPlayOnlyMesShort(PayDemoActivity.this, "支付失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				btnPay.setClickable(true);
				ToastUtil.disPlayOnlyMesShort(PayDemoActivity.this, "网络异常，请稍后重试");
			}
		});
	}

	// 银联控件的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored, as is any pay_result other than success, fail or
		// cancel, compared without case.
		if (data == null) {
			return;
		}
		String str = data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(str)) {
			// An absent result_data becomes an empty string; JSONObject.quote wraps the value in
			// double quotes with JSON escapes, so empty gives a string of just two quote marks.
			String result = data.hasExtra("result_data") ? data.getStringExtra("result_data") : "";
			PayRequest.out_trade_no = JSONObject.quote(result);
			// 向服务器确认到账，成功时更新余额
			PayRequest.getPay(this);
			// Only success closes the screen; after fail or cancel the user stays with the button
			// enabled and can try again.
			finish();
		} else if ("fail".equalsIgnoreCase(str)) {
			ToastUtil.disPlayOnlyMesShort(this, "支付失败");
		} else if ("cancel".equalsIgnoreCase(str)) {
			ToastUtil.disPlayOnlyMesShort(this, " 你已取消了本次订单的支付");
		}
	}

}
