/*
 * Shows a list of notices in a grid that loads page by page, using the data loading and the
 * myNewsesList store of MyNewsBaseActivity. onResume resets the page to 1 and calls getBaseDate,
 * which checks the network and then calls the inherited getData. Pull-up increments pindex and
 * goes through the same path. setNoNewlayout, overridden from the base class, ends the refresh
 * animation, toggles the empty-state view and redraws the adapter from myNewsesList. A
 * "push_intent" extra on the current intent makes the list scroll back to the top once, after the
 * next redraw.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class NoticeMsgActivity extends MyNewsBaseActivity {

	private String userId;
	private ImageView mRightView, mLeftImage;
	private LinearLayout no_news, mLeftView;
	private TextView mTitleView;
	private PullToRefreshGridView mGridView;
	private MyAdapter mMyAdapter;
	private int pindex = 1;
	public static Boolean isClear = false;
	private RelativeLayout connection_faile_layout;
	private FrameLayout myFollowLayout;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_msg);

		getIntent();
		if (DeleteTime.equals("")) {

		}

		isClear = true;
		userId = "";
		initTitle();
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Without storing the new intent, onResume would keep reading the "push_intent" extra from
		// the intent that first created the activity, because getIntent returns the stored one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		// Read on every resume; a true value is consumed and reset in setNoNewlayout after the
		// list is redrawn.
		pushIntentFlg = getIntent().getBooleanExtra("push_intent", false);

		// Reloads on every resume from page 1, which replaces the list.
		pindex = 1;
		getBaseDate();

		klog.d("lqb", "zy___onResume___________________");

		super.onResume();
	}

	@Override
	public void setNoNewlayout() {
		// Stops the pull indicator whether or not the load added rows.
		mGridView.onRefreshComplete();
		// 隐藏显示
		if (myNewsesList.size() > 0) {
			// The empty-state view follows the whole list, not just the last page, so an empty
			// later page does not show it.
			no_news.setVisibility(View.GONE);
		} else {
			no_news.setVisibility(View.VISIBLE);
		}

		// Needed after every change to the base class list, because getCount and getView read
		// myNewsesList directly.
		mMyAdapter.notifyDataSetChanged();

		if (pushIntentFlg) {
			// 列表上滚
			mGridView.getRefreshableView().smoothScrollToPosition(0);
			// Because the flag is reset here, only the first redraw after a push launch scrolls to
			// the top, and later page loads keep the scroll position.
			pushIntentFlg = false;
		}
	}

	public void initView() {
		myFollowLayout = (FrameLayout) findViewById(R.id.myFollowLayout);
		connection_faile_layout = (RelativeLayout) findViewById(R.id.connection_fail_layout);
		mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
		// 获取实例化了的GridView对象
		GridView actualListView = mGridView.getRefreshableView();
		no_news = (LinearLayout) findViewById(R.id.no_news);
		// Set to pull-up mode; in this class, page 1 is otherwise reloaded by onResume.
		mGridView.setMode(com.elnetec.chaoshengbo.pull.PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			// 下拉刷新操作
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pindex = 1;
				getBaseDate();

			}

			// 上拉加载操作
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The page is advanced before the request, and if the network is down getBaseDate
				// steps it back. For example, page 2 becomes 3 and then returns to 2, so the next
				// pull-up asks for 3 again.
				pindex++;
				getBaseDate();

			}

		});

		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);
	}

	/**
	 * Resume, pull-down and pull-up all load through this method, so the offline handling applies
	 * to each of them.
	 */
	private void getBaseDate() {
		if (CommonUtils.isNetOk(this)) {
			connection_faile_layout.setVisibility(View.GONE);
			// userId is the empty string set in onCreate; it is passed to the inherited getData
			// together with the fixed 3 and the current page.
			getData(userId, 3, pindex);
		} else {
			Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			connection_faile_layout.setVisibility(View.VISIBLE);
			myFollowLayout.setVisibility(View.VISIBLE);
			// The indicator must be released here because no response will arrive to end it in
			// setNoNewlayout.
			mGridView.onRefreshComplete();
			// The guard keeps the page at least 1, so a failed reload of page 1 leaves it at 1.
			if (pindex > 1) {
				pindex--;
			}
		}
	}

	void initTitle() {
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);

		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		TextView title_bar_left_text2 = (TextView) findViewById(R.id.title_bar_left_text2);
		title_bar_left_text2.setVisibility(View.GONE);
		mRightView.setVisibility(View.GONE);
		mTitleView.setText("公告");

		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class MyHodler {
		LinearLayout account_item, activity_next, activity_item, sys_layout;
		TextView activity_title, activity_text, account_time, activity_next_text;
		ImageView activity_image;
		RelativeLayout activity_image_gray;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myNewsesList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the notice.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHodler mHodler;
			// 从convertView，判断是否缓存
			if (convertView == null) {
				klog.d("lqb", "getView 1 " + position);
				mHodler = new MyHodler();

				convertView = LayoutInflater.from(NoticeMsgActivity.this).inflate(R.layout.msg_listview, null);
				mHodler.account_time = (TextView) convertView.findViewById(R.id.account_time);
				mHodler.activity_item = (LinearLayout) convertView.findViewById(R.id.activity_item);
				mHodler.sys_layout = (LinearLayout) convertView.findViewById(R.id.sys_layout);
				mHodler.activity_next_text = (TextView) convertView.findViewById(R.id.activity_next_text);
				// sys_layout, account_item and activity_image_gray are hidden only when a row is
				// inflated. Nothing later shows them, so recycled rows keep them hidden.
				mHodler.sys_layout.setVisibility(View.GONE);
				mHodler.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
				mHodler.activity_text = (TextView) convertView.findViewById(R.id.activity_text);
				mHodler.activity_image = (ImageView) convertView.findViewById(R.id.activity_image);
				mHodler.activity_next = (LinearLayout) convertView.findViewById(R.id.activity_next);
				mHodler.account_item = (LinearLayout) convertView.findViewById(R.id.account_item);
				mHodler.activity_image_gray = (RelativeLayout) convertView.findViewById(R.id.activity_image_gray);

				// 隐藏掉充值的布局
				mHodler.account_item.setVisibility(View.GONE);

				// 隐藏掉灰色布局
				mHodler.activity_image_gray.setVisibility(View.GONE);

				mHodler.activity_item.setVisibility(View.VISIBLE);

				convertView.setTag(mHodler);

			} else {
				mHodler = (MyHodler) convertView.getTag();
			}

			// Each branch below sets every field, because a recycled row still holds the previous
			// notice's text and image visibility. An empty title blanks the whole row.
			if (!myNewsesList.get(position).getTitle().equals("")) {
				mHodler.activity_title.setText(myNewsesList.get(position).getTitle());
				mHodler.activity_text.setText(myNewsesList.get(position).getContent());
				mHodler.account_time.setText(myNewsesList.get(position).getDatetime());// 获取返回的时间格式

				// An empty image string hides the image view. Otherwise the image is loaded with
				// corners rounded by 5.
				if (myNewsesList.get(position).getImg().equals("")) {
					mHodler.activity_image.setVisibility(View.GONE);

				} else {
					mHodler.activity_image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(myNewsesList.get(position).getImg(), mHodler.activity_image,
							ImageUtil.getRoundedBitmapImageOptions(5, ImageUtil.getColorDraw(false)));
				}
			} else {
				mHodler.activity_title.setText("");
				mHodler.activity_text.setText("");
				mHodler.account_time.setText("");
				mHodler.activity_image.setVisibility(View.GONE);
			}

			if (myNewsesList.get(position).getUrl().equals("")) {
				mHodler.activity_next.setVisibility(View.GONE);
			} else {
				mHodler.activity_next.setVisibility(View.VISIBLE);
				final String url = myNewsesList.get(position).getUrl();
				// The listener is replaced on every bind and captures this position's url in a
				// final local, so a recycled row opens the url of the notice it now shows.
				mHodler.activity_next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The network is checked again when the row is tapped, since it may have
						// dropped after the row was drawn.
						if (CommonUtils.isNetOk(NoticeMsgActivity.this)) {
							klog.d("lqb", "链接不为空可点击，， _________");
							CommonUtils.startBrowser(getApplicationContext(), url);
						} else {
							Toast.makeText(NoticeMsgActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
						}
					}
				});
			}

			return convertView;
		}
	}

	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

	};

}
