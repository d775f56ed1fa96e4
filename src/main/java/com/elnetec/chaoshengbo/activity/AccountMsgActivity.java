/*
 * Shows the user's account messages as a paged list that loads the next page when pulled up.
 * onResume resets the page to 1 and calls getBaseDate. When online, getBaseDate passes the user
 * id, type argument 0 and the page to the inherited getData. When offline, it shows the failure
 * layout and steps the page back instead. MyAdapter draws rows from the inherited myNewsesList.
 * setNoNewlayout stops the pull indicator, redraws the rows and shows the empty-state view when
 * the list is empty. Each row uses the shared msg_listview layout with only its account section
 * visible, labelled by the message's push path.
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

/**
 * 账户消息
 */
public class AccountMsgActivity extends MyNewsBaseActivity{
	private FrameLayout myFollowLayout;
	private RelativeLayout connection_faile_layout;
	private PullToRefreshGridView mGridView;
    private MyAdapter mMyAdapter;
	private LinearLayout no_news;
	/**
	 * Page number passed to getData. It starts at 1, goes up by one on each pull-up, and is reset
	 * to 1 by onResume and by pull-down.
	 */
	private int pindex=1;
	private ImageView mLeftImage;
	private TextView mTitleView;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	private String userId;
	/**
	 * Static, so one value is shared by every instance of this activity. onCreate sets it to true.
	 */
	public static Boolean isClear=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_msg);
		// Read before initView and onResume so getBaseDate has an id to send. The chained calls
		// need a user already stored in the app's user model.
		userId=LotteryApp.getInst().mUserModel.getUser().getUser_id();
		initTitle();
		isClear=true;
		klog.d("lqb", "zy___onResume__isClear_________________isClear");
		initView();
	}
	@Override
	protected void onResume(){
		// Re-read on every resume so an intent stored by onNewIntent is seen. When true,
		// setNoNewlayout scrolls to the top once.
		pushIntentFlg= this.getIntent().getBooleanExtra("push_intent", false);
		// Each resume requests page 1 again, whatever page pull-up had reached.
		pindex=1;
		getBaseDate();
		klog.d("lqb", "zy___onResume___________________");
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent){
		// Only stores the intent. onResume, which runs after onNewIntent when the activity returns
		// to the front, reads its push_intent extra.
		this.setIntent(intent);
	}
	/**
	 * Stops the pull indicator and redraws every row from myNewsesList. For a push intent it
	 * scrolls to the first row and clears the flag, so later refreshes keep their scroll position.
	 */
	@Override
	public void setNoNewlayout() {
		mGridView.onRefreshComplete();
		mMyAdapter.notifyDataSetChanged();
		if(pushIntentFlg){
			mGridView.getRefreshableView().smoothScrollToPosition(0);
			pushIntentFlg=false;
		}
		if (myNewsesList.size() > 0) {
			no_news.setVisibility(View.GONE);
		}
		else {
			no_news.setVisibility(View.VISIBLE);
		}
	}
	public void initView() {
		myFollowLayout=(FrameLayout) findViewById(R.id.myFollowLayout);
		connection_faile_layout=(RelativeLayout) findViewById(R.id.connection_fail_layout);
		mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
		GridView actualListView = mGridView.getRefreshableView();
		no_news = (LinearLayout) findViewById(R.id.no_news);
		// 设置模式为上加载模式
		mGridView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// onPullUpToRefresh moves to the next page before loading. onPullDownToRefresh starts
		// again at page 1.
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				pindex=1;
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
	}
	private void getBaseDate(){
		// When offline, no request is sent; a toast and the failure layout are shown.
		if(CommonUtils.isNetOk(this)) {
			connection_faile_layout.setVisibility(View.GONE);
			// The activity-messages screen makes the same call with type argument 2 and an empty
			// user id.
			getData(userId, 0, pindex);
		}else{
			Toast.makeText(this,"网络无法连接，请重试",Toast.LENGTH_LONG).show();
			// No request is sent on this path, so the pull indicator is stopped here.
			mGridView.onRefreshComplete();
			// Undoes the increment made by onPullUpToRefresh, so the next pull asks for the same
			// page again. For example, failing at page 3 leaves pindex at 2. Page 1 is never
			// lowered.
			if(pindex>1){
				pindex--;
			}
			connection_faile_layout.setVisibility(View.VISIBLE);
			myFollowLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sets up the shared title bar. The back icon is shown and finishes the activity on click,
	 * while the second left text and the right icon are hidden.
	 */
	void initTitle(){
		
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mRightView =(ImageView) findViewById(R.id.title_bar_right_tv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
		mRightView.setVisibility(View.GONE);
		mTitleView.setText("账户消息");
		mLeftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountMsgActivity.this.finish();
			}
		});
		
	}
    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    class MyHodler {
		LinearLayout sys_layout;
		LinearLayout account_item;
		LinearLayout activity_item;
		TextView account_time;
        LinearLayout expect_time_layout;
        TextView postal_tag;
		TextView postal_pay;
		TextView moneyType;
        TextView postal_money;
		TextView account_content;
        TextView postal_type;
        TextView post_time;
        TextView expect_time;
        TextView postal_data;
		ImageView activity_image;
    }
    /**
     * Row count follows myNewsesList, so any change to that list must be followed by
     * notifyDataSetChanged, as setNoNewlayout does. getItem returns the position, not the message.
     */
    class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myNewsesList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHodler myHodler;
			// A new row shows only the account section of msg_listview. The section visibility is
			// set once here because recycled rows keep it.
			if (convertView == null) {
				klog.d("lqb","getView 1 "+position);
                myHodler = new MyHodler();
				convertView = LayoutInflater.from(AccountMsgActivity.this).inflate(
						R.layout.msg_listview, null);
                myHodler.account_time=(TextView) convertView.findViewById(R.id.account_time);
                myHodler. activity_item=(LinearLayout) convertView .findViewById(R.id.activity_item);
                myHodler.account_item=(LinearLayout) convertView.findViewById(R.id.account_item);
                myHodler.sys_layout=(LinearLayout) convertView.findViewById(R.id.sys_layout);
                myHodler.expect_time_layout=(LinearLayout) convertView.findViewById(R.id.expect_time_layout);
                myHodler.postal_tag=(TextView) convertView .findViewById(R.id.postal_tag);
                myHodler.postal_tag=(TextView) convertView.findViewById(R.id.postal_tag);
                myHodler.postal_pay=(TextView) convertView.findViewById(R.id.postal_pay);
                myHodler.moneyType=(TextView) convertView.findViewById(R.id.moneyType);
                myHodler.postal_money=(TextView) convertView.findViewById(R.id.postal_money);
                myHodler.account_content=(TextView) convertView.findViewById(R.id.account_content);
                myHodler.postal_type=(TextView) convertView.findViewById(R.id.postal_type);
                myHodler.post_time=(TextView) convertView.findViewById(R.id.post_time);
                myHodler.expect_time=(TextView) convertView .findViewById(R.id.expect_time);
				myHodler. account_item.setVisibility(View.VISIBLE);
				myHodler. sys_layout.setVisibility(View.GONE);
				myHodler. activity_item.setVisibility(View.GONE);
				convertView.setTag(myHodler);
			}else{
				myHodler  = (MyHodler) convertView.getTag();
			}
			// A message with an empty title clears every field, so a recycled row shows no text
			// left from an earlier message.
			if(!myNewsesList.get(position).getTitle().equals("")){
                myHodler.postal_tag.setText(myNewsesList.get(position).getTitle());
                myHodler.account_time.setText(myNewsesList.get(position).getDatetime());
                // The amount gets a yuan sign in front, e.g. money 50 shows as ￥50.
                myHodler.postal_money.setText("￥"+myNewsesList.get(position).getMoney());
                myHodler.post_time.setText(myNewsesList.get(position).getDate());
                myHodler.postal_type.setText(myNewsesList.get(position).getPay_type());
                myHodler.expect_time.setText(myNewsesList.get(position).getArrive_time());
				// Push path 11001 is labelled as a top-up with no expected-arrival line. Any other
				// path is labelled as a withdrawal, and of those only 12001 shows the expected
				// arrival time.
				if(myNewsesList.get(position).getPushpath().equals("11001")) {
					myHodler.expect_time_layout.setVisibility(View.GONE);
					myHodler.moneyType.setText("充值金额：");
					myHodler.postal_pay.setText("充值方式：");
				}else {
					if (myNewsesList.get(position).getPushpath().equals("12001")) {
						myHodler.expect_time_layout.setVisibility(View.VISIBLE);
					} else {
						myHodler.expect_time_layout.setVisibility(View.GONE);
					}
					myHodler.moneyType.setText("提现金额：");
					myHodler.postal_pay.setText("提现方式：");
				}
				// Path 12002 shows the message's content field. Every other path shows its push
				// content.
				if(myNewsesList.get(position).getPushpath().equals("12002")){
					myHodler.account_content.setText(myNewsesList.get(position).getContent());
				}else{
					myHodler.account_content.setText(myNewsesList.get(position).getPushcontent());
				}
			}else{
				myHodler.postal_tag.setText("");
				myHodler.account_time.setText("");
				myHodler.postal_money.setText("");
				myHodler.post_time.setText("");
				myHodler.postal_type.setText("");
				myHodler.expect_time.setText("");
				myHodler.moneyType.setText("");
				myHodler.postal_pay.setText("");
				myHodler.account_content.setText("");
			}
			return convertView;
		}
	}



}
