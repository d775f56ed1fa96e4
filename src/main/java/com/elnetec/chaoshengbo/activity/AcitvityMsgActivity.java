/*
 * Shows activity messages as a paged, pull-up-to-load list, using the same layout and load flow as
 * the account-message screen. It calls the inherited getData with type argument 2 and an empty
 * user id. onResume resets the page to 1 and calls getBaseDate, which loads when online or shows
 * the failure layout and steps the page back when offline. MyAdapter draws each entry from
 * myNewsesList in the activity section of msg_listview. It greys out expired entries and lets the
 * entry's link row open its web address. setNoNewlayout stops the pull indicator, redraws and
 * toggles the empty-state view.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.Random;

/**
 * 活动消息
 */
public class AcitvityMsgActivity extends MyNewsBaseActivity {
	/**
	 * Static, so one value is shared by every instance. onCreate logs it before and after setting
	 * it to true.
	 */
	public static Boolean isClear=false;
	private FrameLayout myFollowLayout;
	private RelativeLayout connection_faile_layout;
	private PullToRefreshGridView mGridView;
    private MyAdapter mMyAdapter;
	private LinearLayout no_news;
	private int pindex = 1;
	private ImageView mLeftImage;
	private TextView mTitleView;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	private String userId;
	private Random random=new Random();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_msg);
		klog.d("zy", "AcitvityMsgActivity isClear _________"+isClear);
		getIntent();
		// This empty id is what every getData call from this screen sends.
		userId= "";
		isClear=true;
		klog.d("zy", "AcitvityMsgActivity isClear _________"+isClear);
		initTitle();

		initView();
	}

	/**
	 * Unlike the account screen, the push-intent scroll to the top happens only when rows exist.
	 * With an empty list the flag stays set until a later refresh brings rows.
	 */
	@Override
	public void setNoNewlayout() {
		mGridView.onRefreshComplete();
		mMyAdapter.notifyDataSetChanged();
		if (myNewsesList.size() > 0) {
			if(pushIntentFlg){
				mGridView.getRefreshableView().smoothScrollToPosition(0);
				pushIntentFlg=false;
			}
			no_news.setVisibility(View.GONE);
		} else {
			no_news.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume(){
		// Read again on each resume, after onNewIntent has stored the newest intent.
		pushIntentFlg= this.getIntent().getBooleanExtra("push_intent", false);
		pindex=1;
		getBaseDate();
		klog.d("lqb", "zy___onResume___________________");
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent){
		this.setIntent(intent);
	}
	/**
	 * Online, it hides the failure layout and requests page pindex with type argument 2. Offline,
	 * it toasts, shows the failure layout, stops the pull indicator and steps pindex back, never
	 * below 1.
	 */
	private void getBaseDate(){
		if(CommonUtils.isNetOk(this)) {
			connection_faile_layout.setVisibility(View.GONE);
			getData(userId, 2, pindex);
		}else{
			Toast.makeText(this,"网络无法连接，请重试",Toast.LENGTH_LONG).show();
			connection_faile_layout.setVisibility(View.VISIBLE);
			mGridView.onRefreshComplete();
			// Reverses the pull-up increment, e.g. a failed load of page 4 leaves pindex at 3, so
			// the next pull retries page 4.
			if (pindex > 1) {
				pindex--;
			}
			myFollowLayout.setVisibility(View.VISIBLE);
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
		// Pull-up advances to the next page before loading. Pull-down restarts from page 1.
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
	
	/**
	 * Same title bar setup as the account screen, with the title set to the activity label and the
	 * back view finishing this activity.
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
		mTitleView.setText("活动");
		mLeftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AcitvityMsgActivity.this.finish();
			}
		});
		
	}
    /**
     * Caches the activity-section views of a row so recycled rows skip the lookups.
     */
    class MyHodler {
		LinearLayout sys_layout;
		LinearLayout account_item;
		LinearLayout activity_item;
		TextView account_time;
		TextView activity_title;
		TextView activity_text;
		ImageView activity_image;
		LinearLayout activity_next;
		TextView activity_next_text;
		RelativeLayout activity_image_gray;
    }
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
			// A new row hides the account and system sections and shows the activity section. The
			// grey overlay starts hidden and is set for each row below.
			if (convertView == null) {
				klog.d("lqb","getView 1 "+position);
                myHodler = new MyHodler();
				convertView = LayoutInflater.from(AcitvityMsgActivity.this).inflate(
						R.layout.msg_listview, null);
                myHodler.account_time=(TextView) convertView.findViewById(R.id.account_time);
                myHodler. activity_item=(LinearLayout) convertView .findViewById(R.id.activity_item);
                myHodler.sys_layout=(LinearLayout) convertView .findViewById(R.id.sys_layout);
				myHodler. sys_layout.setVisibility(View.GONE);
                myHodler.activity_title=(TextView) convertView .findViewById(R.id.activity_title);
                myHodler. activity_text=(TextView) convertView.findViewById(R.id.activity_text);
				myHodler. activity_image=(ImageView) convertView.findViewById(R.id.activity_image);
				myHodler. activity_next=(LinearLayout) convertView.findViewById(R.id.activity_next);
				myHodler.account_item=(LinearLayout) convertView.findViewById(R.id.account_item);
                myHodler.activity_next_text=(TextView) convertView.findViewById(R.id.activity_next_text);
                myHodler.activity_image_gray=(RelativeLayout) convertView.findViewById(R.id.activity_image_gray);
                myHodler. account_item.setVisibility(View.GONE);
                myHodler. activity_image_gray.setVisibility(View.GONE);
                myHodler.activity_item.setVisibility(View.VISIBLE);
				convertView.setTag(myHodler);
			}else{
				myHodler  = (MyHodler) convertView.getTag();
			}
			// An isexpired value of "1" dims the title and link text and shows the grey overlay.
			// Any other value restores dark text and hides it, so a recycled row does not keep an
			// earlier entry's dimmed look.
			if(myNewsesList.get(position).getIsexpired().equals("1")){
				myHodler.activity_title.setTextColor(getResources().getColor(R.color.text_item));
				myHodler.activity_next_text.setTextColor(getResources().getColor(R.color.text_item));
				myHodler.activity_image_gray.setVisibility(View.VISIBLE);
			}else{
				myHodler.activity_title.setTextColor(getResources().getColor(R.color.text_dark));
				myHodler.activity_next_text.setTextColor(getResources().getColor(R.color.text_dark));
				myHodler.activity_image_gray.setVisibility(View.GONE);
			}
			if(!myNewsesList.get(position).getTitle().equals("")){
                myHodler. activity_title.setText(myNewsesList.get(position).getTitle());
                myHodler. activity_text.setText(myNewsesList.get(position).getContent());
                myHodler. account_time.setText(myNewsesList.get(position).getDatetime());
				// This runs after the expiry check, so an entry with no image also loses the
				// overlay shown above. Otherwise the image loads through ImageLoader with corners
				// rounded by 5.
				if(myNewsesList.get(position).getImg().equals("")){
					myHodler.activity_image.setVisibility(View.GONE);
					myHodler.activity_image_gray.setVisibility(View.GONE);
				} else{
					myHodler.activity_image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(myNewsesList.get(position).getImg(), myHodler.activity_image, ImageUtil.getRoundedBitmapImageOptions(5, ImageUtil.getColorDraw(false)));
				}
				klog.d("lqb","getView____getIsexpired______________ "+myNewsesList.get(position).getIsexpired());
			}else{
				myHodler.activity_title.setText("");
				myHodler.activity_text.setText("");
				myHodler.account_time.setText("");
				myHodler.activity_image.setVisibility(View.GONE);
				myHodler.activity_image_gray.setVisibility(View.GONE);
			}
			// The link row shows whenever the url is non-empty, expired or not.
			if(myNewsesList.get(position).getUrl().equals("")){
                myHodler.activity_next.setVisibility(View.GONE);
			} else{
                myHodler. activity_next.setVisibility(View.VISIBLE);
				// Copied into finals so the click listener keeps this entry's values. Each bind of
				// a recycled row sets a new listener, replacing the old one.
				final String url=myNewsesList.get(position).getUrl();
				final String isexpired=myNewsesList.get(position).getIsexpired();
                myHodler.activity_next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click opens the browser only when online, isexpired is "0" and the url
						// contains "http". A url without "http" gets an address-error toast, and
						// an expired entry's click does nothing.
						if (CommonUtils.isNetOk(AcitvityMsgActivity.this)) {
							klog.d("lqb","onClick____url______________ "+url);
							if(isexpired.equals("0")) {
								if (url.contains("http")) {
									CommonUtils.startBrowser(mContext, url);
								} else {
									Toast.makeText(AcitvityMsgActivity.this, "请输入正确的地址", Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(AcitvityMsgActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
						}


					}
				});
			}
			return convertView;
		}

	}



}
