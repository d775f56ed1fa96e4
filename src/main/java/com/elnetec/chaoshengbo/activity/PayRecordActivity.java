/*
 * Shows the current user's recharge history in a pull-to-refresh list that loads page by page.
 * getData checks the network, then requests page pindex through NetUtil.getPayRecord. The response
 * is decoded as UTF-8, parsed by ParserJson.PayParser and merged into mPayBeanList, which
 * MyAdapter reads to draw each row's time and amount. Page 1 replaces the list and later pages are
 * appended; pull-down resets pindex to 1, and pull-up increments it before calling getData. When
 * the device is offline or a request fails, pindex is stepped back so the same page is retried.
 */
package com.elnetec.chaoshengbo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.PayBean;
import com.elnetec.chaoshengbo.entity.PayModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PayRecordActivity extends BaseActivity {

	private String userId = "";// 用户id
	/**
	 * Holds every page loaded so far, in load order; the adapter reads it directly.
	 */
	public List<PayModel> mPayBeanList = new ArrayList<PayModel>();// bean集合

	private PayBean mPayBean;// bean对象
	private ImageView mRightView, mLeftImage;
	private LinearLayout mLeftView, connection_faile, no_result;
	private TextView mTitleView;

	private MyAdapter mMyAdapter;
	private PullToRefreshListView mListView;
	private View view;
	private int pindex = 1;// 请求页
	private TextView connection_faile_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		// Read once at creation; every page request uses this id.
		userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();// 用户id
		initTitle();
		initView();
		getData();// 拉数据
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.live_list);
		// 获取实例化了的ListView对象
		ListView actualListView = mListView.getRefreshableView();
		no_result = (LinearLayout) findViewById(R.id.no_result);
		connection_faile = (LinearLayout) findViewById(R.id.connection_faile);
		initTitle();

		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		mListView.setMode(com.elnetec.chaoshengbo.pull.PullToRefreshBase.Mode.BOTH);
		// 设置上、下拉刷新操作
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新操作
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pindex = 1;
				getData();

			}

			// 上拉加载操作
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pindex++;
				getData();

			}

		});
		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);// listview加载数据
	}

	private void initTitle() {
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText("充值记录");

		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);

		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		TextView title_bar_left_text2 = (TextView) findViewById(R.id.title_bar_left_text2);
		title_bar_left_text2.setVisibility(View.GONE);
		mRightView.setVisibility(View.VISIBLE);

		mLeftView.setOnClickListener(new View.OnClickListener() {
			// 关闭当前页面
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * onCreate and both gestures go through this method. When offline it returns early, so no
	 * request is made and the page counter is restored.
	 */
	private void getData() {
		if (CommonUtils.isNetOk(this)) {
			connection_faile.setVisibility(View.GONE);
		} else {
			connection_faile.setVisibility(View.VISIBLE);
			Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			mListView.onRefreshComplete();
			// Undoes the pull-up increment (for example, pindex 3 goes back to 2) while keeping
			// the page at least 1.
			if (pindex > 1) {
				pindex--;
			}
			return;
		}

		NetUtil.getPayRecord(userId, pindex, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Called first so the indicator stops even if parsing throws.
				mListView.onRefreshComplete();
				try {
					String responseSting = new String(responseBody, "UTF-8");
					klog.d("lqb", "getPayRecord__________" + responseSting.toString());

					mPayBean = ParserJson.PayParser(responseSting);
					klog.d("lqb", "getPayRecord__________" + mPayBean.getData().size());

					klog.d("lqb", "getPayRecord__________" + mPayBean.toString());
					// Page 1 clears the list before adding, so a pull-down replaces old rows,
					// while other pages append. For example, page 1 returns 10 records, giving 10
					// rows; page 2 adds 10 more, giving 20; a pull-down afterwards clears the list
					// and leaves the new 10.
					if (pindex != 1) {
						klog.i("lqb", "pindex != 1__________" + responseSting.toString());
						mPayBeanList.addAll(mPayBean.getData());

					} else {
						klog.i("lqb", "pindex == 1__________" + responseSting.toString());
						mPayBeanList.clear();

						mPayBeanList.addAll(mPayBean.getData());
					}
					// 判断集合是否为空
					if (mPayBeanList.size() == 0) {
						// The empty view follows the total list, not just this page's result.
						no_result.setVisibility(View.VISIBLE);
					} else {
						no_result.setVisibility(View.GONE);
					}
					mMyAdapter.notifyDataSetChanged();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mListView.onRefreshComplete();
				// Stepping back means the next pull-up requests the failed page again; for
				// example, a failed page 3 leaves pindex at 2. Rows already loaded stay in the
				// list.
				if (pindex > 1) {
					pindex--;
				}
				// Status code 10101 is passed to NetUtil.dialogWarn; other failures only stop the
				// indicator and restore the page.
				if (statusCode == 10101) {
					NetUtil.dialogWarn(PayRecordActivity.this);
				}
			}

		});

	}

	/**
	 * Caches row views in the row's tag; getView fills only line, date_time, pay_power and
	 * iv_delete.
	 */
	class MyHodler {
		CircleImageView lyUser_image; // 头像
		TextView lyName; // 昵称
		ImageView islikes, // 是否喜欢
				topic_video_from_image, topic_image, iv_delete;
		TextView topic_title, // 标题
				date_time, pay_power;
		LinearLayout type_normal_image, pay_text;
		RelativeLayout type_video;
		Button tab1;
		View line;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Follows mPayBeanList, which changes only in the response handler, just before
			// notifyDataSetChanged.
			return mPayBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHodler mHodler;
			if (convertView == null) {
				mHodler = new MyHodler();
				convertView = LayoutInflater.from(PayRecordActivity.this).inflate(R.layout.activity_pay_record_detail, null);
				mHodler.line = convertView.findViewById(R.id.line);
				mHodler.date_time = (TextView) convertView.findViewById(R.id.date_time);
				mHodler.pay_power = (TextView) convertView.findViewById(R.id.pay_power);
				mHodler.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				convertView.setTag(mHodler);
			} else {
				mHodler = (MyHodler) convertView.getTag();
			}
			// Reapplied on every bind, so the delete icon stays hidden in this list, including on
			// recycled rows.
			mHodler.iv_delete.setVisibility(View.GONE);
			// Hides the divider under the last row. With 5 records, position 4 is >= 4, so it gets
			// no line.
			if (position >= mPayBeanList.size() - 1) {
				mHodler.line.setVisibility(View.GONE);
			} else {
				mHodler.line.setVisibility(View.VISIBLE);
			}

			klog.d("lqb", "getPayRecord____getView______getCreate_time_______" + mPayBeanList.get(position).getCreate_time());
			mHodler.date_time.setText(mPayBeanList.get(position).getCreate_time());
			klog.d("lqb",
					"getPayRecord____getView______getDeal_refer_energy_______" + mPayBeanList.get(position).getDeal_refer_energy());
			// Builds the label around the energy amount; for example, a value of 50 shows "充值 50
			// 个能量".
			mHodler.pay_power.setText("充值 " + mPayBeanList.get(position).getDeal_refer_energy() + " 个能量");

			return convertView;
		}
	}

}
