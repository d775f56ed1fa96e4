/*
 * Shows the signed-in user's customer-service messages in a grid that loads more on pull-up, with
 * rows drawn from myNewsesList, which is inherited from MyNewsBaseActivity. On each resume pindex
 * is reset to 1 and the inherited getData is called with the user id, the constant 1 and the page,
 * unless the network is down, in which case the failure layout is shown instead. setNoNewlayout
 * overrides a base-class hook: it ends the refresh, redraws the adapter and toggles the
 * empty-state view. onNewIntent stores each new intent so that onResume reads its push_intent
 * flag.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.klog;

public class SystemMsgActivity extends MyNewsBaseActivity {
	private PullToRefreshGridView mGridView;
	private MyAdapter mMyAdapter;
	private int pindex = 1;
	private String userId;

	private TextView mTitleView;
	private LinearLayout mLeftView, no_news;
	private ImageView mLeftImage, mRightView;
	private RelativeLayout connection_faile_layout;
	private FrameLayout myFollowLayout;
	/**
	 * Static, so every instance shares it; onCreate sets it to true.
	 */
	public static Boolean isClear = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_msg);
		getIntent();
		isClear = true;
		// Read once here; onResume and every pull reuse this id.
		userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		initTitle();
		initView();

	}

	@Override
	protected void onResume() {
		// Read again on every resume, so a push intent delivered through onNewIntent can make
		// setNoNewlayout scroll the grid to the top.
		pushIntentFlg = getIntent().getBooleanExtra("push_intent", false);
		// Each resume starts paging again from page 1.
		pindex = 1;
		getBaseDate();
		klog.d("lqb", "zy___onResume___________________");
		super.onResume();
	}

	@Override
	public void setNoNewlayout() {
		// Ends the pull-up spinner before redrawing, whether the list is empty or not.
		mGridView.onRefreshComplete();
		mMyAdapter.notifyDataSetChanged();
		if (myNewsesList.size() > 0) {
			// The scroll to the top happens once per push intent: clearing the flag stops later
			// loads, such as a pull-up, from jumping back to the top.
			if (pushIntentFlg) {
				mGridView.getRefreshableView().smoothScrollToPosition(0);
				pushIntentFlg = false;
			}
			no_news.setVisibility(View.GONE);
		} else {
			no_news.setVisibility(View.VISIBLE);
		}
	}

	private void getBaseDate() {
		if (CommonUtils.isNetOk(this)) {
			connection_faile_layout.setVisibility(View.GONE);
			getData(userId, 1, pindex);
		} else {
			Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			mGridView.onRefreshComplete();
			// Undoes the increment made by a pull-up, so the next pull asks for the same page
			// again: pindex 3 becomes 4 on pull-up and returns to 3 when offline, while page 1
			// never drops below 1.
			if (pindex > 1) {
				pindex--;
			}
			connection_faile_layout.setVisibility(View.VISIBLE);
			myFollowLayout.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {
		myFollowLayout = (FrameLayout) findViewById(R.id.myFollowLayout);
		connection_faile_layout = (RelativeLayout) findViewById(R.id.connection_fail_layout);
		mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
		no_news = (LinearLayout) findViewById(R.id.no_news);
		GridView actualListView = mGridView.getRefreshableView();
		mGridView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);// 只能上拉加载更多，不能下拉刷新

		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						pindex = 1;
						getBaseDate();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						pindex++;
						getBaseDate();
					}
				});
		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);
		if (myNewsesList.size() > 0) {
			mMyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Without this, getIntent would keep returning the intent that first created the activity,
		// and onResume would miss the push_intent extra of later launches.
		setIntent(intent);
	}

	/**
	 * Reads myNewsesList directly, so any change to that list needs a notifyDataSetChanged call,
	 * as setNoNewlayout makes.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			klog.d("zy", "getView 1 " + myNewsesList.size());
			return myNewsesList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the message object.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			final MyHodler myhodler;
			if (view == null) {
				klog.d("lqb", "getView 1 " + i);
				myhodler = new MyHodler();
				view = LayoutInflater.from(SystemMsgActivity.this).inflate(
						R.layout.msg_listview, null);
				myhodler.account_time = (TextView) view
						.findViewById(R.id.account_time);
				myhodler.activity_item = (LinearLayout) view
						.findViewById(R.id.activity_item);
				myhodler.account_item = (LinearLayout) view
						.findViewById(R.id.account_item);				
				myhodler.sys_layout = (LinearLayout) view
						.findViewById(R.id.sys_layout);
				// Visibility is set only when a view is first inflated; recycled views keep the
				// system-message section shown and the account and activity sections hidden.
				myhodler.sys_layout.setVisibility(View.VISIBLE);
				myhodler.sys_content = (TextView) view
						.findViewById(R.id.sys_content);
				myhodler.sys_title = (TextView) view
						.findViewById(R.id.sys_title);
				myhodler.account_item.setVisibility(View.GONE);
				myhodler.activity_item.setVisibility(View.GONE);
				view.setTag(myhodler);
			} else {
				myhodler = (MyHodler) view.getTag();
			}
			// Rows with an empty title are shown blank, so a recycled view does not keep the text it
			// last displayed.
			if (!myNewsesList.get(i).getTitle().equals("")) {
				myhodler.sys_title.setText(myNewsesList.get(i).getTitle());
				myhodler.sys_content.setText(myNewsesList.get(i).getContent());
				myhodler.account_time
						.setText(myNewsesList.get(i).getDatetime());
			} else {
				myhodler.sys_title.setText("");
				myhodler.sys_content.setText("");
				myhodler.account_time.setText("");
			}
			return view;
		}

	}

	class MyHodler {
		LinearLayout account_item,
				activity_item, sys_layout;
		TextView account_time, sys_title,
				sys_content;
	}

	/**
	 * Sets up the shared title bar: the left back image finishes the activity, and the right view
	 * and the second left text are hidden.
	 */
	void initTitle() {
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);

		mRightView.setVisibility(View.GONE);
		mTitleView.setText("客服消息");
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
