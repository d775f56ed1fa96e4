/*
 * Shows the home feed as a pull-to-refresh list: a carousel header, then top, feature, live and
 * info rows loaded page by page through NetUtil.getHomePage. getData requests a page. A page-1
 * response replaces the carousel, top, feature and live sections and drops earlier info rows,
 * while later pages only append info rows. doDataType then flattens everything into two parallel
 * lists, one of row objects and one of type codes, which HomeListAdapter reads by position to
 * choose a layout, bind images through ImageLoader and attach click handlers that open browser,
 * playback, live or topic screens. pageIndex is shared state: pull-down and retry reset it to 1,
 * pull-up raises it, and a failed load steps it back.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.Info_meta;
import com.elnetec.chaoshengbo.fragment.HomeHeaderView;
import com.elnetec.chaoshengbo.model.HomePageResult;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.AdvertismentStatisticsUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HomeActivity extends FragmentActivity {

	/**
	 * Set to this activity in onCreate; the adapter's click handlers, the browser launches and the
	 * ad statistics calls all pass it as their Context.
	 */
	protected Activity mContext;

	private PullToRefreshListView mHomeList;
	private HomeListAdapter mAdapter;
	/**
	 * Latest parsed response. The offline path in getData treats a null result, or one without
	 * data, as nothing loaded yet and shows the retry layout instead of the list.
	 */
	private HomePageResult mDataResult;
	private ListView actualListView;

	/**
	 * On page 1 these section fields take the lists inside that response, so a later page-1
	 * clearData empties the old response's lists in place. mInfoDatas is the one list created in
	 * this class, and it collects info rows across pages.
	 */
	private List<HomePageResult.HomePageResultDataLives> mLiveDatas;
	private List<HomePageResult.HomePageResultDataTop> mTopDatas;
	private List<HomePageResult.HomePageResultDataCarousel> mCarouselDatas;
	private List<HomePageResult.HomePageResultDataFeature> mFeatureDatas;
	private List<Info_meta> mInfoDatas;

	private TextView mTitleView;
	private ImageView mLeftImage, mRightView;
	private LinearLayout mLeftView;

	/**
	 * Retry screen that takes the list's place when there is no network and nothing has loaded;
	 * tapping it requests page 1 again.
	 */
	private RelativeLayout connectionFailLayout;

	/* flag */
	/** 直播流 */
	public static final int LIST_LIVE = 0;
	/** 新闻推荐流 */
	public static final int LIST_TOP = 1;
	/** 专栏 */
	public static final int LIST_FEATURE = 2;
	/** 正常资讯流 */
	public static final int LIST_INFO = 3;

	/**
	 * Header above the feed rows that holds the carousel; getData feeds it on page 1, and each
	 * pull-down restarts its pager's auto scroll.
	 */
	private HomeHeaderView mHeaderView2;

	/**
	 * User id sent with every request, or "0" when nobody is logged in; getmUID sets it.
	 */
	private String mUId;

	/**
	 * 1-based page number for the next request. Pull-down and retry set it to 1, pull-up raises it
	 * before calling getData, and a load that does not happen lowers it again.
	 */
	private int pageIndex = 1;

	/**
	 * Parallel lists: entry i of mSortedTypeList is the LIST_* code of entry i of mSortedDataList.
	 * doDataType rebuilds both together, and getItemViewType reads no type when their sizes
	 * differ.
	 */
	private List<Integer> mSortedTypeList = new ArrayList<Integer>();
	private List<Object> mSortedDataList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		getmUID();
		initTitle();
		// initTitle and initView run before getData because the offline path and the response
		// handler use mHomeList, connectionFailLayout and mHeaderView2, which initView sets up.
		initView();
		// Assigned before getData, whose response creates the adapter; the adapter's click
		// handlers use mContext later, when rows are tapped.
		mContext = this;
		getData();
	}

	/**
	 * The user and the user's id must both be non-null, or the request falls back to "0". getData
	 * calls this again before each request, so a login made after onCreate applies to the next
	 * page loaded.
	 */
	private void getmUID() {
		if ((LotteryApp.getInst().mUserModel.getUser() != null)
				&& (LotteryApp.getInst().mUserModel.getUser().getUser_id() != null)) {
			mUId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		} else {
			mUId = "0";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the visible rows on return. Click handlers raise a row's click count in place
		// before opening the article, so a row that showed 15阅读 shows 16阅读 when the user comes
		// back.
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this); 
	}

	private void initTitle() {
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) this.findViewById(R.id.title_bar_left_iv);

		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mRightView.setImageResource(R.drawable.sousuo);
		// 设置返回
		mLeftImage.setImageResource(R.drawable.back_icon);
		mTitleView.setText("超声播");
		// Only the title text stays visible: the back and search images are set, but both of their
		// views are hidden.
		mLeftView.setVisibility(View.GONE);
		mRightView.setVisibility(View.GONE);
	}

	/**
	 * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
	 * back press always count as a first press, since the current time minus 0 is far above 2000.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back presses more than 2000 ms apart only show the toast and are consumed. For
			// example, a toast at t=10000 followed by a press at t=11500 gives 1500, so that press
			// falls through to default; a press at t=13000 gives 3000, shows the toast again and
			// resets firstTime.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {// 第一次点击
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				flag = true;
				break;
			}
			// 两秒内再次按下时交给系统处理
		default:
			// Other keys, and a second back press within the window, get the superclass's
			// handling.
			flag = super.onKeyUp(keyCode, event);
			break;
		}
		return flag;
	}

	private void initView() {
		MobclickAgent.onEvent(this, "homePage"); 

		// On API 19 and up the status and navigation bars are drawn translucent over the layout.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		connectionFailLayout = (RelativeLayout) findViewById(R.id.connection_fail_layout);
		connectionFailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry starts again from page 1, so all sections are loaded fresh.
				pageIndex = 1;
				getData();
			}
		});

		mHomeList = (PullToRefreshListView) findViewById(R.id.home_list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		mHomeList.setMode(PullToRefreshBase.Mode.BOTH);
		// HeaderView
		mHeaderView2 = new HomeHeaderView(this, actualListView);
		actualListView = mHomeList.getRefreshableView();
		actualListView.setDrawingCacheBackgroundColor(0);

		mHomeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts the carousel's auto scroll and reloads from page 1, which
				// makes the response handler replace every section.
				mHeaderView2.mViewPager.startAutoScroll();
				pageIndex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			
					// The page number moves ahead before the request, and getData or onFailure
					// moves it back if the load does not happen. With pages 1 and 2 loaded, a
					// pull-up asks for 3; on failure pageIndex returns to 2, so the next pull-up
					// asks for 3 again.
					pageIndex++;
					getData();
			}
		});

		actualListView.setBackgroundColor(0);
		// ListView wraps the adapter to place this header above the rows, so the positions
		// HomeListAdapter receives still start at 0 with the first feed row; the position 0 and
		// position 2 checks in getView count from there.
		actualListView.addHeaderView(mHeaderView2.getView());
	}

	/**
	 * Called only on a successful page-1 response, before the new page is parsed, so info rows
	 * from earlier pages are dropped rather than added to. The top, feature and live lists it
	 * empties belong to the previous response and are replaced right after.
	 */
	private void  clearData(){
		if(mDataResult != null){
			mDataResult = null;
		}
		if(mTopDatas != null){
			mTopDatas.clear();
		}
		if(mFeatureDatas != null){
			mFeatureDatas.clear();
		}
		if(mInfoDatas != null){
			mInfoDatas.clear();
		}
		if(mLiveDatas != null){
			mLiveDatas.clear();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Loads page pageIndex with 20 entries. Without a network, it ends a running refresh, steps a
	 * pull-up's page back and, if nothing has loaded yet, swaps the list for the retry layout;
	 * otherwise earlier content stays visible.
	 */
	private void getData() {
		if (!CommonUtils.isNetOk(this)) {
			if (mHomeList.isRefreshing()) {
				// A refresh is running only when the user pulled; a retry tap or the first load
				// from onCreate has none to end.
				mHomeList.postDelayed(new Runnable() {

					@Override
					public void run() {
						mHomeList.onRefreshComplete();
					}
				}, 1000);
			}
			if (pageIndex > 1) {
				pageIndex--;
			}
			if (mDataResult == null || mDataResult.getData() == null) {
				connectionFailLayout.setVisibility(View.VISIBLE);
				mHomeList.setVisibility(View.GONE);
			}
		} else {
			// Reads the user id again so each request reflects the current login state.
			getmUID();
			// Asks for 20 rows per page; the last argument is passed empty here.
			NetUtil.getHomePage(mUId, pageIndex, 20, "",
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Only status 200 is handled; any other success code leaves the list,
							// the sections and pageIndex as they were.
							if (statusCode == 200) {
								// Page 1 clears everything first, so the new page replaces the
								// feed instead of extending it.
								if (pageIndex == 1) {
									clearData();
								}
								isGetDataSuccessed = true;
								// A successful response swaps the retry layout back out for the
								// list.
								connectionFailLayout.setVisibility(View.GONE);
								mHomeList.setVisibility(View.VISIBLE);
								try {
									String responseSting = new String(
											responseBody, "UTF-8");
									klog.e("YBXC", "HomeActivity.getData() : "
											+ responseSting.toString());
									mDataResult = ParserJson
											.getHomeDataResult(responseSting);
									if (mDataResult.getData() != null) {
										// A missing or empty info list is taken as the end of the
										// feed, and the pull-up footer's pull, refreshing and
										// release labels are all set to the fully loaded text.
										if (mDataResult.getData().getInfo() == null || (mDataResult.getData().getInfo() != null && mDataResult.getData().getInfo().size() == 0)) {

											mHomeList.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
											mHomeList.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
											mHomeList.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
										}
										// 第一页带轮播、置顶、专栏和直播；资讯逐页追加
										if (pageIndex == 1) {
											// Only page 1 sets the sections. Later pages leave
											// them as they are, because only info rows are paged.
											mCarouselDatas = mDataResult.getData().carousel;
											mTopDatas = mDataResult.getData().top;
											mFeatureDatas = mDataResult.getData().feature;
											mLiveDatas = mDataResult.getData().lives;
											if (mCarouselDatas != null) {
												mHeaderView2.setData(mCarouselDatas);
											}
										}
										// Each page's info rows are appended, so after pages 1 and
										// 2 with 20 rows each, mInfoDatas holds 40.
										if (mDataResult.getData().getInfo() != null) {
											if (mInfoDatas == null) {
												mInfoDatas = new ArrayList<Info_meta>();
											}
											mInfoDatas.addAll(mDataResult.getData().getInfo());
										}
										// The flattened lists are rebuilt before the adapter is
										// created or notified, because getView and getItemViewType
										// read them by position.
										doDataType();
										// The adapter is created on the first successful load;
										// later loads only notify it.
										if (mAdapter == null) {
											mAdapter = new HomeListAdapter();
											mHomeList.setAdapter(mAdapter);
										} else {
											mAdapter.notifyDataSetChanged();
										}
									}
								} catch (UnsupportedEncodingException e) {
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Undoes the pull-up's increment, so the failed page is requested
							// again next time.
							if (pageIndex > 1) {
								pageIndex--;
							}
							// A status of 10101 shows NetUtil's warning dialog for this activity;
							// no other failure status gets any handling here.
							if (statusCode == 10101) {
								NetUtil.dialogWarn(HomeActivity.this);
								return;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure and closes the pull indicator if it is
							// still spinning.
							if (mHomeList.isRefreshing()) {
								mHomeList.onRefreshComplete();
							}
						}
					});
		}
	}

	/***
	 * 阅读量计数器
	 * 
	 * @param info_id
	 */
	private void doInformationCounter(String info_id) {
		// Reports one read of info_id for the current mUId. Success needs no handling, and as in
		// getData, status 10101 opens the warning dialog.
		NetUtil.doInformationCounter(mUId, info_id,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (statusCode == 10101) {
							NetUtil.dialogWarn(HomeActivity.this);
							return;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Set by doDataType. It is true only when there is more than one live entry, and getCount then
	 * adds one row for the live block.
	 */
	private boolean isLiveAvaible = false;
	private boolean isGetDataSuccessed = false;

	/**
	 * Rebuilds both parallel lists from scratch: all top rows, then features, then info rows, with
	 * the live row inserted at index 3, or at the end when fewer rows come before it.
	 */
	private void doDataType() {

		// Both lists are emptied first, so each call rebuilds the whole feed from the current
		// sections and repeated calls on the same data give the same rows.
		mSortedDataList.clear();
		mSortedTypeList.clear();

		
		int topCount = 0;
		int feaCount = 0;
		int infoCount = 0;
		// A live row needs two entries because getView binds entries 0 and 1; with exactly one
		// live entry, no live row is shown.
		if ((mLiveDatas != null) && (mLiveDatas.size() > 1)) {
			isLiveAvaible = true;
		} else {
			isLiveAvaible = false;
		}
		if (mTopDatas != null) {
			topCount = mTopDatas.size();
		}
		if (mFeatureDatas != null) {
			feaCount = mFeatureDatas.size();
		}
		if (mInfoDatas != null) {
			infoCount = mInfoDatas.size();
		}

		// Worked case: 2 top, 1 feature, 20 info and 3 live entries give top0, top1, feat0, the
		// live row, then info0 to info19, which is 24 rows in both lists.
		for (int i = 0; i < topCount; i++) {
			mSortedDataList.add(mTopDatas.get(i));
			mSortedTypeList.add(LIST_TOP);
		}
		for (int i = 0; i < feaCount; i++) {
			mSortedDataList.add(mFeatureDatas.get(i));
			mSortedTypeList.add(LIST_FEATURE);
		}
		for (int i = 0; i < infoCount; i++) {
			mSortedDataList.add(mInfoDatas.get(i));
			mSortedTypeList.add(LIST_INFO);
		}
		if (isLiveAvaible && (mLiveDatas != null) && mLiveDatas.size() > 0) {
			// The live row goes in at index 3, after the first three rows built above, or at the
			// end when fewer rows exist, and getView reads the live list back from its position.
			// Both lists get the same insert, so they stay parallel.
			int liveIndex = Math.min(3, mSortedDataList.size());
			mSortedDataList.add(liveIndex, mLiveDatas);
			mSortedTypeList.add(liveIndex, LIST_LIVE);
		}
	}

	/**
	 * input must be non-null. A space (32) becomes 12288, the ideographic space, and every other
	 * char below 127 is shifted up by 65248; for printable ASCII this lands in the Unicode
	 * full-width forms, for example 'A' (65) becomes 65313. Chars 127 and above pass through
	 * unchanged.
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

	/**
	 * Maps each position to one entry of mSortedDataList and mSortedTypeList, so it must be
	 * notified whenever doDataType has rebuilt them.
	 */
	class HomeListAdapter extends BaseAdapter {

		/**
		 * Four types, one per LIST_* code from 0 to 3, so ListView hands a recycled view back only
		 * to a row of the same type.
		 */
		@Override
public int getViewTypeCount() {
	// 0---直播流
	// 1---热门资讯
	// 2---专栏
	// 3---常规资讯
	return 4;
}

		@Override
		public int getItemViewType(int position) {
			// Returns -1 when the lists are empty or out of step. That value equals
			// AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle such a row, and
			// getView gives it the common layout without running any type branch.
			int ret = -1;
			if ((mSortedDataList != null) && (mSortedTypeList != null)
					&& (mSortedDataList.size() > 0)
					&& mSortedDataList.size() == mSortedTypeList.size()) {
				ret = mSortedTypeList.get(position);
			}
			return ret;
		}

		@Override
		public int getCount() {
			// Counted from the section lists plus one for the live row, not from mSortedDataList.
			// The two counts agree after doDataType has run on the current sections; in the worked
			// case above that is 2 + 1 + 20 + 1 = 24.
			int topCount = 0;
			int feaCount = 0;
			int infoCount = 0;

			if (mTopDatas != null) {
				topCount = mTopDatas.size();
			}
			if (mFeatureDatas != null) {
				feaCount = mFeatureDatas.size();
			}
			if (mInfoDatas != null) {
				infoCount = mInfoDatas.size();
			}
			if (isLiveAvaible) {
				return topCount + feaCount + infoCount + 1;
			}
			return topCount + feaCount + infoCount;
		}

		@Override
		public Object getItem(int position) {
			return mSortedDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view;
			final int type = getItemViewType(position);
			// 直播条目使用单独的布局
			if (type == LIST_LIVE) {
				ViewHolder2 viewHolder2;
				if (convertView != null) {
					// Because ListView recycles by type, a view handed back here came from a live
					// row, so its tag is a ViewHolder2.
					viewHolder2 = (ViewHolder2) convertView.getTag();
				} else {
					convertView = View.inflate(HomeActivity.this,
							R.layout.home_common_item_liveshow, null);

					viewHolder2 = new ViewHolder2();

					viewHolder2.more = (TextView) convertView
							.findViewById(R.id.more);
					viewHolder2.liveRecommend1 = (RelativeLayout) convertView
							.findViewById(R.id.live_recommend_1);
					viewHolder2.liveRecommend2 = (RelativeLayout) convertView
							.findViewById(R.id.live_recommend_2);
					viewHolder2.liveInfo1 = (TextView) viewHolder2.liveRecommend1
							.findViewById(R.id.live_info);
					viewHolder2.liveInfo2 = (TextView) viewHolder2.liveRecommend2
							.findViewById(R.id.live_info);
					viewHolder2.liveShowPortrait1 = (ImageView) viewHolder2.liveRecommend1
							.findViewById(R.id.live_show_portrait);
					viewHolder2.liveShowPortrait2 = (ImageView) viewHolder2.liveRecommend2
							.findViewById(R.id.live_show_portrait);
					viewHolder2.liveStateBtn1 = (TextView) viewHolder2.liveRecommend1
							.findViewById(R.id.live_state_btn);
					viewHolder2.liveStateBtn2 = (TextView) viewHolder2.liveRecommend2
							.findViewById(R.id.live_state_btn);
					viewHolder2.imageLiveShow1 = (ImageView) convertView
							.findViewById(R.id.image_live_show_1);
					viewHolder2.imageLiveShow2 = (ImageView) convertView
							.findViewById(R.id.image_live_show_2);
					convertView.setTag(viewHolder2);
				}

				// Listeners are set on every bind and replace those of the row this view showed
				// before. More switches MainTabActivity's tab host to tab 1 when that instance
				// exists.
				viewHolder2.more.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (MainTabActivity.mInstance != null) {
							MainTabActivity.mInstance.mTabHost
									.setCurrentTab(1);
						}
					}
				});

				// The live row's entry is the whole live list. Entries 0 and 1 fill the two slots;
				// doDataType adds the row only when there are more than one.
				final HomePageResult.HomePageResultDataLives live1 = (HomePageResult.HomePageResultDataLives) ((List) mSortedDataList
						.get(position)).get(0);
				final HomePageResult.HomePageResultDataLives live2 = (HomePageResult.HomePageResultDataLives) ((List) mSortedDataList
						.get(position)).get(1);

				// A slot with no user or no live image URL shows the plain color drawable from
				// ImageUtil instead.
				if (live1.getUser() != null
						&& !TextUtils.isEmpty(live1.getUser().getLiveimgurl())) {
					ImageLoader.getInstance().displayImage(
							live1.getUser().getLiveimgurl(),
							viewHolder2.imageLiveShow1,
							ImageUtil.getDisplayImageOptions(ImageUtil
									.getColorDraw(false)));
				} else {
					viewHolder2.imageLiveShow1.setImageResource(ImageUtil
							.getColorDraw(false));
				}

				if (live2.getUser() != null
						&& !TextUtils.isEmpty(live2.getUser().getLiveimgurl())) {
					ImageLoader.getInstance().displayImage(
							live2.getUser().getLiveimgurl(),
							viewHolder2.imageLiveShow2,
							ImageUtil.getDisplayImageOptions(ImageUtil
									.getColorDraw(false)));
				} else {
					viewHolder2.imageLiveShow2.setImageResource(ImageUtil
							.getColorDraw(false));
				}

				// Routing by type and horizontal: type "0" opens LivingActivity for "0",
				// PclivingActivity for "1" and a browser for "2"; type "1" opens PlaybackActivity
				// for "0" or "1" and a browser for "2". Any other value does nothing.
				viewHolder2.liveRecommend1
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Every live or playback entry needs a logged-in user; without
								// one, the login screen opens instead.
								if (LotteryApp.getInst().mUserModel
										.getUser() == null) {
									TabsUtil.toLogin(HomeActivity.this);
									return;
								}
								if ("0".equals(live1.getType())) {
									if ("0"
											.equals(live1.getHorizontal())) {
										// The live image URL is passed when present, and the
										// user's avatar otherwise.
										if(!TextUtils.isEmpty(live1.getUser().getLiveimgurl())){
										LivingActivity.startWatching(
												HomeActivity.this,
												live1.getId(),
												live1.getUser_id(),
												live1.getUser()
														.getLiveimgurl());
										}else{
											LivingActivity.startWatching(
													HomeActivity.this,
													live1.getId(),
													live1.getUser_id(),
													live1.getUser()
															.getUser_avatar());
										}
									} else if ("1".equals(live1
											.getHorizontal())) {
										if(!TextUtils.isEmpty(live1.getUser().getLiveimgurl())){
											PclivingActivity.into(
												HomeActivity.this,
												live1.getId(),
												live1.getUser()
														.getLiveimgurl());
										}else{
											PclivingActivity.into(
													HomeActivity.this,
													live1.getId(),
													live1.getUser()
															.getUser_avatar());
											
										}
										

									} else if ("2".equals(live1
											.getHorizontal())) {//直播第三方网页
										// The playback URL is preferred and the webview URL used
										// next; if both are empty nothing opens. Before the
										// browser opens, LiveActivityOld.getWebViewAdd receives
										// the user id and the live id.
										String playbackUrl = "";
										if(!live1.getPlayback_url().equals("")){
											playbackUrl = live1.getPlayback_url();
										}else if(!live1.getWebview_url().equals("")){
											playbackUrl = live1.getWebview_url();
										}
										if(!playbackUrl.equals("")){
											LiveActivityOld.getWebViewAdd(LotteryApp
													.getInst().mUserModel
													.getUser().getUser_id(),
													live1.getId());
										CommonUtils.startBrowser(
												mContext,
												playbackUrl);
										}
									}

								} else if ("1".equals(live1.getType())) {
									if ("0"
											.equals(live1.getHorizontal())) {
								
										// Playback needs a user. With neither a live image nor an
										// avatar, nothing opens.
										if (live1.getUser() != null && !TextUtils.isEmpty(live1.getUser().getLiveimgurl())){
											PlaybackActivity.intoPlayBackWithId(
												mContext,
												live1.getId(), live1
														.getUser().getLiveimgurl());
										}else{
											if(live1.getUser() != null && !TextUtils.isEmpty(live1.getUser().getUser_avatar())){
											PlaybackActivity.intoPlayBackWithId(mContext,live1.getId(), live1.getUser().getUser_avatar());
											}
										}
									} else if ("1".equals(live1
											.getHorizontal())) {
										if (live1.getUser() != null && !TextUtils.isEmpty(live1.getUser().getLiveimgurl())){
											PlaybackActivity.intoPlayBackWithId(
													mContext,
													live1.getId(), live1
															.getUser().getLiveimgurl());
										}else{
											if(live1.getUser() != null && !TextUtils.isEmpty(live1.getUser().getUser_avatar())){
												PlaybackActivity.intoPlayBackWithId(
														mContext,
														live1.getId(), live1
																.getUser().getUser_avatar());
											}
										}

									} else if ("2".equals(live1
											.getHorizontal())) {//回放第三方网页
										String playbackUrl = "";
										if(!live1.getPlayback_url().equals("")){
											playbackUrl = live1.getPlayback_url();
										}else if(!live1.getWebview_url().equals("")){
											playbackUrl = live1.getWebview_url();
										}
										if(!playbackUrl.equals("")){
											LiveActivityOld.getWebViewAdd(LotteryApp
													.getInst().mUserModel
													.getUser().getUser_id(),
													live1.getId());
										CommonUtils.startBrowser(
												mContext,
												playbackUrl);
										}
									}
								}
							}
						});

				// The second slot uses the same routing and login check as the first, applied to
				// live2.
				viewHolder2.liveRecommend2
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (LotteryApp.getInst().mUserModel
										.getUser() == null) {
									TabsUtil.toLogin(HomeActivity.this);
									return;
								}
								if ("0".equals(live2.getType())) {
									if ("0"
											.equals(live2.getHorizontal())) {
										if(!TextUtils.isEmpty(live2.getUser().getLiveimgurl())){
										LivingActivity.startWatching(
												HomeActivity.this,
												live2.getId(),
												live2.getUser_id(),
												live2.getUser()
														.getLiveimgurl());
										}else{
											LivingActivity.startWatching(
													HomeActivity.this,
													live2.getId(),
													live2.getUser_id(),
													live2.getUser()
															.getUser_avatar());
										}
									} else if ("1".equals(live2
											.getHorizontal())) {
										if(!TextUtils.isEmpty(live2.getUser().getLiveimgurl())){
											PclivingActivity.into(
												HomeActivity.this,
												live2.getId(),
												live2.getUser()
														.getLiveimgurl());
										}else{
											PclivingActivity.into(
													HomeActivity.this,
													live2.getId(),
													live2.getUser()
															.getUser_avatar());
											
										}
									} else if ("2".equals(live2
											.getHorizontal())) {//直播第三方网页
										String playbackUrl = "";
										if(!live2.getPlayback_url().equals("")){
											playbackUrl = live2.getPlayback_url();
										}else if(!live2.getWebview_url().equals("")){
											playbackUrl = live2.getWebview_url();
										}
										if(!playbackUrl.equals("")){
											LiveActivityOld.getWebViewAdd(LotteryApp
													.getInst().mUserModel
													.getUser().getUser_id(),
													live2.getId());
										CommonUtils.startBrowser(
												mContext,
												playbackUrl);
										}
									}

								} else if ("1".equals(live2.getType())) {
									if ("0"
											.equals(live2.getHorizontal())) {
										if (live2.getUser() != null && !TextUtils.isEmpty(live2.getUser().getLiveimgurl())){
											PlaybackActivity.intoPlayBackWithId(
												mContext,
												live2.getId(), live2
														.getUser().getLiveimgurl());
										}else{
											if(live2.getUser() != null && !TextUtils.isEmpty(live2.getUser().getUser_avatar())){
											PlaybackActivity.intoPlayBackWithId(
													mContext,
													live2.getId(), live2
															.getUser().getUser_avatar());
											}
										}

									} else if ("1".equals(live2
											.getHorizontal())) {
										if (live2.getUser() != null && !TextUtils.isEmpty(live2.getUser().getLiveimgurl())){
											PlaybackActivity.intoPlayBackWithId(
													mContext,
													live2.getId(), live2
															.getUser().getLiveimgurl());
										}else{
											if(live2.getUser() != null && !TextUtils.isEmpty(live2.getUser().getUser_avatar())){
												PlaybackActivity.intoPlayBackWithId(
														mContext,
														live2.getId(), live2
																.getUser().getUser_avatar());
											}
										}

									} else if ("2".equals(live2
											.getHorizontal())) {//回放第三方网页
										String playbackUrl = "";
										if(!live2.getPlayback_url().equals("")){
											playbackUrl = live2.getPlayback_url();
										}else if(!live2.getWebview_url().equals("")){
											playbackUrl = live2.getWebview_url();
										}
										if(!playbackUrl.equals("")){
											LiveActivityOld.getWebViewAdd(LotteryApp
													.getInst().mUserModel
													.getUser().getUser_id(),
													live2.getId());
										CommonUtils.startBrowser(
												mContext,
												playbackUrl);
										}
									}
								}
							}
						});

				// The 直播 badge shows only for type "0" entries and is hidden otherwise, so a
				// recycled view does not keep the badge of an earlier row.
				if ("0".equals(live1.getType())) {
					viewHolder2.liveStateBtn1.setVisibility(View.VISIBLE);
					viewHolder2.liveStateBtn1.setText("直播");
				} else {
					viewHolder2.liveStateBtn1.setVisibility(View.GONE);
				}
				if ("0".equals(live2.getType())) {
					viewHolder2.liveStateBtn2.setVisibility(View.VISIBLE);
					viewHolder2.liveStateBtn2.setText("直播");
				} else {
					viewHolder2.liveStateBtn2.setVisibility(View.GONE);
				}
				// Without a user, the name is cleared and ImageLoader gets an empty URL for the
				// portrait, so the recycled slot does not keep the previous user.
				if (live1.getUser() != null) {
					ImageLoader.getInstance().displayImage(
							live1.getUser().getUser_avatar_s(),
							viewHolder2.liveShowPortrait1,
							ImageUtil
									.getRoundDisplayImageOptions(R.drawable.icon_head));

					viewHolder2.liveInfo1.setText(live1.getUser()
							.getUser_name());
				} else {
					ImageLoader.getInstance().displayImage("",
							viewHolder2.liveShowPortrait1,
							ImageUtil
									.getRoundDisplayImageOptions(R.drawable.icon_head));

					viewHolder2.liveInfo1.setText("");
				}
				if (live2.getUser() != null) {
					ImageLoader.getInstance().displayImage(
							live2.getUser().getUser_avatar_s(),
							viewHolder2.liveShowPortrait2,
							ImageUtil
									.getRoundDisplayImageOptions(R.drawable.icon_head));

					viewHolder2.liveInfo2.setText(live2.getUser()
							.getUser_name());
				} else {
					ImageLoader.getInstance().displayImage("",
							viewHolder2.liveShowPortrait2,
							ImageUtil
									.getRoundDisplayImageOptions(R.drawable.icon_head));

					viewHolder2.liveInfo2.setText("");
				}
			} else {
				final ViewHolder1 viewHolder;
				// A recycled view is reused only when its tag is a ViewHolder1. The three resets
				// undo what an ad row hid or showed, since a common-layout view can come back as a
				// different kind of row.
				if (convertView != null && convertView.getTag() != null
						&& convertView.getTag() instanceof ViewHolder1) {
					viewHolder = (ViewHolder1) convertView.getTag();
					viewHolder.itemBody.setVisibility(View.VISIBLE);
					viewHolder.layoutRightSign.setVisibility(View.VISIBLE);
					viewHolder.bigAdvertisement.setVisibility(View.GONE);
				} else {
					convertView = View.inflate(HomeActivity.this,
							R.layout.home_common_item, null);
					viewHolder = new ViewHolder1();
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.image);
					viewHolder.imageCover = (ImageView) convertView
							.findViewById(R.id.image_cover);
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder.title2 = (TextView) convertView
							.findViewById(R.id.title_2);
					viewHolder.rightBottomSign = (ImageView) convertView
							.findViewById(R.id.right_bottom_sign);
					viewHolder.readCount = (TextView) convertView
							.findViewById(R.id.read_count);
					viewHolder.itemLine = (ImageView) convertView
							.findViewById(R.id.item_line);
					viewHolder.itemBody = (LinearLayout) convertView
							.findViewById(R.id.item_body);
					viewHolder.advertisementImage=(ImageView)convertView//广告图片与文字
							.findViewById(R.id.iv_advertisement_image);
					viewHolder.advertisementTitle=(TextView) convertView
							.findViewById(R.id.tv_advertisement_title);
					viewHolder.bigAdvertisement=(LinearLayout) convertView
							.findViewById(R.id.layout_big_advertisement);
					viewHolder.bigAdvertisementLable=(ImageView) convertView
							.findViewById(R.id.iv_big_advertisement_lable);
					viewHolder.layoutRightSign=(RelativeLayout) convertView//右下角标签
							.findViewById(R.id.layout_right_sign);
					viewHolder.ivBigAdvertisementLable=(ImageView)convertView
							.findViewById(R.id.iv_big_advertisement_lable);
					
					convertView.setTag(viewHolder);
				}
				if (type == LIST_TOP) {
					final HomePageResult.HomePageResultDataTop data = (HomePageResult.HomePageResultDataTop) mSortedDataList
							.get(position);
					
					
					// Infotype "4" turns the row into the big ad block: the normal body and the
					// corner sign are hidden, and only the title and image are bound. Its label is
					// item_top at position 0, the first feed row under the header, and the ad
					// drawable anywhere else.
					if (data.getInfotype().equals("4")) {
						//首页顶部广告视图

						viewHolder.itemBody.setVisibility(View.GONE);
						viewHolder.readCount.setVisibility(View.GONE);//右下角 阅读量
						viewHolder.rightBottomSign.setVisibility(View.GONE);
						viewHolder.layoutRightSign.setVisibility(View.GONE);//包裹右下角标签的视图
						
						viewHolder.bigAdvertisement.setVisibility(View.VISIBLE);//广告视图模块
						viewHolder.advertisementTitle.setText(data.getTitle());//首页顶部广告模块标题
						
						if(position==0){//如果position等于0，那么就显示热点
							
							viewHolder.ivBigAdvertisementLable.setImageDrawable(getResources().getDrawable(R.drawable.item_top));
						}else{//否则显示广告
							viewHolder.ivBigAdvertisementLable.setImageDrawable(getResources().getDrawable(R.drawable.advertisement));		
						}
						
						ImageLoader.getInstance().displayImage(
								data.getImg(),
								viewHolder.advertisementImage, ImageUtil
								.getRoundedBitmapImageOptions(5,
										ImageUtil.getColorDraw(false)));
						// A tap counts the ad click first, then opens the URL only when
						// isNotEmptyData passes and the network is up.
						viewHolder.bigAdvertisement.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							//统计广告点击
								AdvertismentStatisticsUtil.advertismentStatistics(data.getRelid(), mContext);
								klog.i("lqb", "您点击了广告");
													//先检查数据是否异常
								if(CommonUtils.isNotEmptyData(mContext,data.getUrl() , "数据异常")){
								//再检查网络是否正常
								if(CommonUtils.isNetOk(mContext))
								{			
									CommonUtils.startBrowser(mContext, data.getUrl());
								}
							}
							}
						});
					} else {
						// The corner sign starts hidden, and at most one choice below applies:
						// item_top at position 0, match for infotype "2" with a match label above
						// 0, the ad drawable for "3", or else the read count. The match label goes
						// through Integer.parseInt, so it must be numeric whenever playback is
						// present.
						viewHolder.bigAdvertisement.setVisibility(View.GONE);
						viewHolder.rightBottomSign.setVisibility(View.GONE);
						if (position == 0) {
							viewHolder.rightBottomSign
									.setVisibility(View.VISIBLE);//底部面标签的可见性
							viewHolder.readCount.setVisibility(View.GONE);//阅读计数的可见性
							viewHolder.rightBottomSign
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.item_top));
							
						} else if ((data.getInfotype().equals("2"))//注意查找出错很容易空指针异常
								&& (data.getPlayback() != null)
								&& Integer.parseInt(data.getPlayback()
										.getMatchlabel()) > 0) {
							viewHolder.rightBottomSign
									.setVisibility(View.VISIBLE);
							viewHolder.readCount.setVisibility(View.GONE);
							viewHolder.rightBottomSign
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.match));
						} else if (data.getInfotype().equals("3")) {
							viewHolder.rightBottomSign
									.setVisibility(View.VISIBLE);
							viewHolder.readCount.setVisibility(View.GONE);
							viewHolder.rightBottomSign
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.advertisement));
						} else {
							viewHolder.rightBottomSign
									.setVisibility(View.GONE);
							viewHolder.readCount.setVisibility(View.VISIBLE);
							// The read count is the raw click string followed by 阅读, for example
							// "15" shows 15阅读.
							viewHolder.readCount.setText(data.getClick()
									+ "阅读");
						}
						klog.i("zy" , "Image_url_home----" + data.getImg());
						ImageLoader.getInstance().displayImage(
								data.getImg(),
								viewHolder.image, ImageUtil
										.getRoundedBitmapImageOptions(5,
												ImageUtil.getColorDraw(false)));
						viewHolder.title.setText(data.getTitle());
						viewHolder.title2.setText(data.getTitle2());
						viewHolder.bigAdvertisement.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								AdvertismentStatisticsUtil.advertismentStatistics(data.getRelid(), mContext);
								//先检查数据是否异常
								if(CommonUtils.isNotEmptyData(mContext,data.getUrl() , "数据异常")){
								//再检查网络是否正常
								if(CommonUtils.isNetOk(mContext))
								{	
									CommonUtils.startBrowser(mContext, data.getUrl());
								}
							}
							}
						});
						viewHolder.itemBody
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// 去web页面
										if (data.getInfotype()
												.equals("3")) {
											// Infotype "3" counts the ad click and then opens its
											// URL in the browser; an empty URL or no network shows
											// the 数据异常 toast instead.
											AdvertismentStatisticsUtil.advertismentStatistics(data.getRelid(), mContext);
											if(TextUtils.isEmpty(data.getUrl())||!CommonUtils
													.isNetOk(mContext)){
												ToastUtil.diaplayMesShort(mContext, "数据异常");
											}else{
											CommonUtils.startBrowser(
													mContext,
													data.getUrl());
											}
										} else {
											// Infotype "2" is a playback: it needs a login and is
											// then routed by horizontal like the live rows, and
											// without playback data the 数据异常 toast shows.
											if ( (data.getInfotype().equals("2"))) {
												if (LotteryApp.getInst().mUserModel
														.getUser() == null) {
													TabsUtil.toLogin(HomeActivity.this);
													return;
												}
											if((data.getPlayback() != null)){
												if ("0".equals(data
														.getPlayback()
														.getHorizontal())) {
													if (data.getPlayback()
															.getUser() != null
															&& !TextUtils.isEmpty(data
																	.getPlayback()
																	.getUser()
																	.getLiveimgurl())){
													PlaybackActivity
															.intoPlayBackWithId(
																	mContext,
																	data.getPlayback()
																			.getId(),
																	data.getPlayback()
																			.getUser()
																			.getLiveimgurl());
													}else{
														if(!TextUtils.isEmpty(data.getPlayback()
																.getUser().getUser_avatar())){
													PlaybackActivity
															.intoPlayBackWithId(
																	mContext,
																	data.getPlayback()
																			.getId(),
																			data.getPlayback().getUser().getUser_avatar());
													}
													}
												} else if ("1".equals(data
														.getPlayback()
														.getHorizontal())) {
													if (data.getPlayback()
															.getUser() != null
															&& !TextUtils.isEmpty(data
																	.getPlayback()
																	.getUser()
																	.getLiveimgurl())){
													PlaybackActivity
															.intoPlayBackWithId(
																	mContext,
																	data.getPlayback()
																			.getId(),
																	data.getPlayback()
																			.getUser()
																			.getLiveimgurl());
													}else{
														if(!TextUtils.isEmpty(data.getPlayback()
																.getUser().getUser_avatar())){
													PlaybackActivity
															.intoPlayBackWithId(
																	mContext,
																	data.getPlayback()
																			.getId(),
																	data.getPlayback()
																	.getUser()
																	.getUser_avatar());
													}
													}
												} else if ("2".equals(data
														.getPlayback()
														.getHorizontal())) {/* 跳去第三方网页 */
													
													String playbackUrl = "";
													if(!data.getPlayback().getPlayback_url().equals("")){
														playbackUrl = data.getPlayback().getPlayback_url();
													}else if(!data.getPlayback().getWebview_url().equals("")){
														playbackUrl = data.getPlayback().getWebview_url();
													}
													if(!playbackUrl.equals("")){
													CommonUtils.startBrowser(
															mContext,
															playbackUrl);
													}
												}
											}else{
												ToastUtil.diaplayMesShort(mContext, "数据异常");
											}
											} else {
												// The click count is raised locally before
												// MyBrowserActivity opens, and onResume's rebind
												// then shows it; parseInt needs a numeric click
												// string. After either non-ad branch the read
												// counter is also called, unless the login check
												// returned early.
												data.setClick(String.valueOf(Integer.parseInt(data.getClick())+1)); 
												// MyBrowserActivity receives the article URL as path
												// and the fixed title 资讯 as title.
												Intent intent = new Intent(	HomeActivity.this,MyBrowserActivity.class);
												intent.putExtra("path",
														data.getUrl());
												intent.putExtra("title",
														"资讯");
												startActivity(intent);
											}
											// 请求阅读量计数器
											doInformationCounter(data.getId());
										}
									}
								});
					}
				
				}

				// Features show the item_topic sign and no read count; the short intro is the
				// title and the full intro the subtitle.
				if (type == LIST_FEATURE) {
					final HomePageResult.HomePageResultDataFeature data = (HomePageResult.HomePageResultDataFeature) mSortedDataList
							.get(position);

					viewHolder.rightBottomSign.setVisibility(View.VISIBLE);
					viewHolder.readCount.setVisibility(View.GONE);
					viewHolder.rightBottomSign
							.setImageDrawable(getResources().getDrawable(
									R.drawable.item_topic));

					ImageLoader.getInstance().displayImage(
							data.getImg_small(),
							viewHolder.image, ImageUtil
									.getRoundedBitmapImageOptions(5,
											ImageUtil.getColorDraw(false)));
					viewHolder.title.setText(data.getIntro_short());
					viewHolder.title2.setText(data.getIntro());

					viewHolder.itemBody
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Opening a topic needs a logged-in user. The whole feature
									// object goes to NewTopicItemActivity as mTopicModel, with its
									// id as the string extra fid.
									if (LotteryApp.getInst().mUserModel != null
											&& LotteryApp.getInst().mUserModel
													.getUser() != null) {
										Intent intent = new Intent(
												HomeActivity.this,
												NewTopicItemActivity.class);
										intent.putExtra("mTopicModel", data);
										intent.putExtra("fid", ""
												+ data.getId());
										startActivity(intent);
									} else {
										TabsUtil.toLogin(HomeActivity.this);
									}
								}
							});
				}

				// Info rows are handled like top rows with two differences: there is no position-0
				// label, so an ad ("4") row gets the ad label, and the read counter runs only in
				// the default branch and only when the id is non-empty.
				if (type == LIST_INFO) {
					final Info_meta data = (Info_meta) mSortedDataList
							.get(position);
					if (data.getInfotype().equals("4")) {
						//资讯广告类型，显示大广告
						viewHolder.itemBody.setVisibility(View.GONE);
						viewHolder.readCount.setVisibility(View.GONE);//右下角 阅读量
	
						viewHolder.layoutRightSign.setVisibility(View.GONE);//包裹右下角标签的视图
						
						viewHolder.bigAdvertisement.setVisibility(View.VISIBLE);//广告视图模块
						viewHolder.advertisementTitle.setText(data.getTitle());//资讯广告模块标题
						
						
							viewHolder.ivBigAdvertisementLable.setImageDrawable(getResources().getDrawable(R.drawable.advertisement));
						
						
						ImageLoader.getInstance().displayImage(
								data.getImg(),
								viewHolder.advertisementImage, ImageUtil
								.getRoundedBitmapImageOptions(5,
										ImageUtil.getColorDraw(false)));
						viewHolder.bigAdvertisement.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							//统计广告点击
								AdvertismentStatisticsUtil.advertismentStatistics(data.getRelid(), mContext);
													//先检查数据是否异常
								if(CommonUtils.isNotEmptyData(mContext,data.getUrl() , "数据异常")){
								//再检查网络是否正常
								if(CommonUtils.isNetOk(mContext))
								{			
									CommonUtils.startBrowser(mContext, data.getUrl());
								}
							}
							}
						});
					}else{
					viewHolder.bigAdvertisement.setVisibility(View.GONE);
					viewHolder.rightBottomSign.setVisibility(View.GONE);
					// Sign choice for info rows: the ad drawable for "3", match for "2" with a
					// numeric match label above 0, and the read count otherwise.
					if (data.getInfotype().equals("3")) {
						viewHolder.rightBottomSign
								.setVisibility(View.VISIBLE);
						viewHolder.readCount.setVisibility(View.GONE);
						viewHolder.rightBottomSign
								.setImageDrawable(getResources()
										.getDrawable(R.drawable.advertisement));
					} else if ((data.getInfotype().equals("2"))//注意查找出错很容易空指针异常
							&& (data.getPlayback() != null)
							&& Integer.parseInt(data.getPlayback()
									.getMatchlabel()) > 0) {
						viewHolder.rightBottomSign
								.setVisibility(View.VISIBLE);
						viewHolder.readCount.setVisibility(View.GONE);
						viewHolder.rightBottomSign
								.setImageDrawable(getResources()
										.getDrawable(R.drawable.match));
					} else {
						viewHolder.rightBottomSign.setVisibility(View.GONE);
						viewHolder.readCount.setVisibility(View.VISIBLE);
						viewHolder.readCount.setText(data.getClick()
								+ "阅读");
					}

					ImageLoader.getInstance().displayImage(
							data.getImg(),
							viewHolder.image, ImageUtil
									.getRoundedBitmapImageOptions(5,
											ImageUtil.getColorDraw(false)));
					viewHolder.title.setText(data.getTitle());
					viewHolder.title2.setText(data.getTitle2());
					viewHolder.itemBody
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 去web页面
									if (data.getInfotype().equals(
											"3")) {
										AdvertismentStatisticsUtil.advertismentStatistics(data.getRelid(), mContext);
										if(TextUtils.isEmpty(data.getUrl())||!CommonUtils
												.isNetOk(mContext)){
										ToastUtil.diaplayMesShort(mContext, "数据异常");
										}else{
										CommonUtils.startBrowser(
												mContext,
												data.getUrl());
										}
									} else if (data.getInfotype().equals(
											"2")) {
										if (LotteryApp.getInst().mUserModel
												.getUser() == null) {
											TabsUtil.toLogin(HomeActivity.this);
											return;
										}
									 // Without playback data, the 数据异常 toast shows and nothing
									 // opens.
									 if (data.getPlayback() != null) {
										 
										if ("0".equals(data.getPlayback()
												.getHorizontal())) {
											if (data.getPlayback()
													.getUser() != null
													&& !TextUtils.isEmpty(data
															.getPlayback()
															.getUser()
															.getLiveimgurl())) {
												PlaybackActivity
														.intoPlayBackWithId(
																mContext,
																data.getPlayback()
																		.getId(),
																data.getPlayback()
																		.getUser()
																		.getLiveimgurl());
											}else{
												if(!TextUtils.isEmpty(data.getPlayback()
														.getUser().getUser_avatar())){
											PlaybackActivity
													.intoPlayBackWithId(
															mContext,
															data.getPlayback()
																	.getId(),
																	data.getPlayback().getUser().getUser_avatar());
												}
											}
										} else if ("1".equals(data
												.getPlayback()
												.getHorizontal())) {
											if (data.getPlayback()
													.getUser() != null
													&& !TextUtils.isEmpty(data
															.getPlayback()
															.getUser()
															.getLiveimgurl())){
											PlaybackActivity
													.intoPlayBackWithId(
															mContext,
															data.getPlayback()
																	.getId(),
															data.getPlayback()
																	.getUser()
																	.getLiveimgurl());
											}else{
												if(!TextUtils.isEmpty(data.getPlayback()
														.getUser().getUser_avatar())){
											PlaybackActivity
													.intoPlayBackWithId(
															mContext,
															data.getPlayback()
																	.getId(),
																	data.getPlayback()
																	.getUser()
																	.getUser_avatar());
												}
											}
										} else if ("2".equals(data
												.getPlayback()
												.getHorizontal())) {/* 跳去第三方网页 */
											// Same URL choice as elsewhere, playback URL first and
											// then webview URL; this path makes no counter call.
											String playbackUrl = "";
											if(!data.getPlayback().getPlayback_url().equals("")){
												playbackUrl = data.getPlayback().getPlayback_url();
											}else if(!data.getPlayback().getWebview_url().equals("")){
												playbackUrl = data.getPlayback().getWebview_url();
											}
											if(!playbackUrl.equals("")){
											CommonUtils.startBrowser(
													mContext,
													playbackUrl);
											}
										}
									}else{
										ToastUtil.diaplayMesShort(mContext, "数据异常");
									}
									}
									 else {
										// Local click increment as for top rows; the server
										// counter is then called only when the id is non-empty.
										data.setClick(String.valueOf(Integer.parseInt(data.getClick())+1)); 
										Intent intent = new Intent(
												HomeActivity.this,
												MyBrowserActivity.class);
										intent.putExtra("path",
												data.getUrl());
										intent.putExtra("title",
												"资讯");
										startActivity(intent);
										if (!TextUtils.isEmpty(data.getId())) {
											doInformationCounter(data.getId());
										}
									}
								}
							});
				}}

				// A final copy so the layout listener below can use it. This step runs only for
				// common-layout rows; live rows skip it.
				final ViewHolder1 holder = viewHolder;
				viewHolder.title.getViewTreeObserver()
						.addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {

									@Override
									public void onGlobalLayout() {
										// The listener removes itself first, so the check runs
										// once per bind, after the title has been laid out with
										// its real width.
										holder.title
												.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
										// If the text's measured width is at least the view's
										// width, the title takes two lines and the subtitle hides.
										// For example, 720 px of text in a 600 px view gives two
										// lines, while 400 px gives one line plus the subtitle.
										double realWidth = holder.title
												.getWidth();
										double maxWidth = holder.title
												.getPaint()
												.measureText(
														holder.title
																.getText()
																.toString());
										// 标题一行放不下时占两行并隐藏副标题
										if (maxWidth >= realWidth) {
											holder.title.setMaxLines(2);
											holder.title2
													.setVisibility(View.GONE);
										} else {
											holder.title.setMaxLines(1);
											holder.title2
													.setVisibility(View.VISIBLE);
										}
									}
								});

				// position为2的条目隐藏分割线
				if (position == 2) {
					// INVISIBLE keeps the divider's space, so this row stays as tall as the
					// others; the else branch restores the line on recycled views.
					holder.itemLine.setVisibility(View.INVISIBLE);
				} else {
					holder.itemLine.setVisibility(View.VISIBLE);
				}
			}
			view = convertView;
			return view;
		}
	}

	/**
	 * Caches the common layout's views for each row view. Ad rows and normal rows share it, and
	 * getView toggles which parts show.
	 */
	class ViewHolder1 {
		ImageView image, imageCover, rightBottomSign, itemLine,bigAdvertisementLable;
		TextView title, title2, readCount,advertisementTitle;
		LinearLayout itemBody,bigAdvertisement;
		RelativeLayout layoutRightSign;
		ImageView advertisementImage,ivBigAdvertisementLable;
	}

	/**
	 * Caches the two slots of a live row, each with a background image, portrait, name and badge,
	 * plus the shared more link.
	 */
	class ViewHolder2 {
		TextView more;
		RelativeLayout liveRecommend1, liveRecommend2;
		TextView liveInfo1, liveInfo2, liveStateBtn1, liveStateBtn2;
		ImageView liveShowPortrait1, liveShowPortrait2, imageLiveShow1,
				imageLiveShow2;
	}
}
