/*
 * Builds the home list's header carousel: an auto-scrolling ViewPager of images with a caption
 * strip showing the current item's title and its "n/total" position. setData stores the carousel
 * list in mList, which the adapter, the caption and the click listener all read. The adapter
 * reports a huge page count, and every pager position is reduced modulo the list size, so the
 * carousel wraps endlessly. Each page view is tagged with its list index. A click reads that tag,
 * reports the click through doHeaderLoopCounter, then routes by carousel type to a login prompt, a
 * browser, a live or replay screen, or an anchor page.
 */
package com.elnetec.chaoshengbo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.viewpager.AbstractViewPagerAdapter;
import com.lottery.widget.viewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.MyBrowserActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.PlaybackActivity;
import com.elnetec.chaoshengbo.model.HomePageResult;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.AdvertismentStatisticsUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * Description:</br> [头部轮播图封装类] 动态管理展示头部轮播的图片
 */
public class HomeHeaderView {

	/**
	 * Cycling and auto-scroll are configured in the constructor, before any adapter exists. Until
	 * setData runs, the pager has no pages.
	 */
	public AutoScrollViewPager mViewPager;
	
	/**
	 * Null until setData assigns the caller's list by reference, so later changes to that list
	 * show up here too.
	 */
	private List<HomePageResult.HomePageResultDataCarousel> mList;
	private HomeHeaderAdapter mAdapter;

	private RelativeLayout mView; // mView根布局
	private Context mContext; // context上下文
	private ImageView mCloseView; // 关闭按钮
	private ListView mParentView; // mParentView父控件

	/**
	 * Set from mList.size() in setData.
	 */
	private int mTotalCount; // mTotalCount轮播的数量
	private int mCurPos; // mCurPos当前播放的位置

	/** 轮播控件底部 */
	private TextView name;
	private TextView pageCurr;
	private TextView pageCount;

	private String url;

	/**
	 * mView is inflated in the constructor, so after construction this returns the inflated header
	 * layout.
	 */
	public View getView() {
		if (mView != null)
			return mView;
		return null;
	}

	/**
	 * Inflates with a null root, so the header is not attached to any parent here. The caption
	 * views must exist in home_loop_header, because updateBottomInfo writes to them without null
	 * checks.
	 */
	public HomeHeaderView(Context context, ListView parent) {
		this.mContext = context;
		this.mParentView = parent;
		mView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.home_loop_header, null);
		mViewPager = (AutoScrollViewPager) mView.findViewById(R.id.viewpager);

		name = (TextView) mView.findViewById(R.id.name);
		pageCurr = (TextView) mView.findViewById(R.id.page_curr);
		pageCount = (TextView) mView.findViewById(R.id.page_count);

		mViewPager.setVisibility(View.VISIBLE);
		mViewPager.setCycle(true);
		mViewPager.setDirection(1);
		mViewPager.setInterval(5000);
		mViewPager.setAutoScrollDurationFactor(5);
		mViewPager.startAutoScroll();
		// Only page selection matters. The two scroll callbacks are left empty.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mList != null && mList.size() > 0) {
					// The pager index can be far beyond the list size. For example, with 3 items,
					// position 7 becomes 1 and the caption reads "2/3".
					position = position % mList.size();
					updateBottomInfo(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

	}

	/**
	 * Reduces the position modulo the list size itself, so callers can pass either a raw pager
	 * index or a list index. For example, position 5 with 3 items gives index 2: the third title,
	 * "3" and "/3". With a null or empty list, the caption text is left unchanged.
	 */
	public void updateBottomInfo(int position) {
		if (mList != null && mList.size() > 0) {
			position = position % mList.size();
			name.setText(mList.get(position).getTitle());
			pageCurr.setText("" + (position + 1));
			pageCount.setText("/" + mList.size());
		}
	}

	/**
	 * Reports a click on carousel item dId, tagged with the signed-in user's id. It sends "0" when
	 * there is no user or the user has no id.
	 */
	public void doHeaderLoopCounter(String dId) {
		String mUId = "0";
		if (LotteryApp.getInst().mUserModel.getUser() != null&&LotteryApp.getInst().mUserModel.getUser().getUser_id()!=null) {
			mUId =LotteryApp.getInst().mUserModel.getUser().getUser_id(); 
		}
		NetUtil.doHeadloopCounter(mUId, dId, new AsyncHttpResponseHandler() {

			// The success response body is ignored.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only failure status 10101 produces a visible reaction: a warning dialog. Any
				// other failure is silent.
				if (statusCode == 10101) {
					NetUtil.dialogWarn(mContext);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<HomePageResult.HomePageResultDataCarousel> list) {
		mList = list;
		// Updates the caption before the adapter exists or is refreshed. This works because
		// updateBottomInfo reads mList directly, starting at whatever page the pager currently
		// shows.
		updateBottomInfo(mViewPager.getCurrentItem());
		mTotalCount = mList.size();
		// The adapter is created once, on the first call. Later calls reuse it and only notify it,
		// since it reads mList on each request.
		if (mAdapter == null) {
			mAdapter = new HomeHeaderAdapter(mContext);
			mViewPager.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 头部轮播适配器
	 * 
	 */
	class HomeHeaderAdapter extends AbstractViewPagerAdapter {

		/**
		 * Inflates page views from item_advertise.
		 */
		private LayoutInflater mInflater;
		private Context context;
		public HomeHeaderAdapter(Context con) {
			mInflater = LayoutInflater.from(con);
			// Builds image options with live_default as the placeholder drawable.
			displayImageOptions = com.elnetec.chaoshengbo.utils.ImageUtil.getDisplayImageOptions(R.drawable.live_default);
			context=con;
		}

		private DisplayImageOptions displayImageOptions;

		@Override
		public int getCount() {
			// With items, the count is 2^30 - 1, large enough that the pager never reaches either end in
			// practice. That makes the carousel look endless; every position is mapped back onto
			// mList with the modulo.
			return (mList == null || mList.isEmpty()) ? 0 : 1073741823;
		}

		@Override
		public View newView(int position) {
			if (mList != null && mList.size() > 0) {
				position = position % mList.size();
			}
			View view = mInflater.inflate(R.layout.item_advertise, null);
			ImageView mPhotoView = (ImageView) view.findViewById(R.id.iv_advertise);
			view.setTag(position);
			// ImageLoader loads the image asynchronously into the view, with memory and disk
			// caching options.
			ImageLoader.getInstance().displayImage(mList.get(position).getImgurl(), mPhotoView, 
					ImageUtil.getMemoryDiskImageOptions(ImageUtil.getColorDraw(false)));
			view.setOnClickListener(mHomeHeaderListener);
			return view;
		}

	}

	/** 头部轮播器监听 */
	private View.OnClickListener mHomeHeaderListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This is the list index stored by newView, not the pager position.
			int position =  (Integer) v.getTag();
			ViewHolder holder = new ViewHolder();
			holder.mItem = mList.get(position);
			// The click is counted before any routing, so it is reported even when the user is
			// sent to log in instead.
			doHeaderLoopCounter(holder.mItem.getId());
			// Type "0" is a link. Like types "1", "2" and "3", it requires a signed-in user;
			// otherwise the login screen opens.
			if (holder.mItem.getCarousel_type().equals("0")) {
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				} else {
					// A value of "1" opens the url outside the app, and only when the url is
					// non-empty. Any other value opens it in MyBrowserActivity, and only when the
					// url is non-empty.
					if (holder.mItem.getAndroidout().equals("1")) {
						if(holder.mItem.getUrl()!=null&&!holder.mItem.getUrl().isEmpty()){
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri
									.parse(holder.mItem.getUrl());
							intent.setData(content_url);
							// NEW_TASK is required because the activity is started from the
							// application context rather than an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.getApplicationContext().startActivity(intent);
						}

					} else {
						if (holder.mItem.getUrl() != null && !holder.mItem.getUrl().isEmpty()) {
							Intent intent = new Intent(mContext, MyBrowserActivity.class);
							intent.putExtra("path", holder.mItem.getUrl());
							mContext.startActivity(intent);
						}
					}
				}
			} else if (holder.mItem.getCarousel_type().equals("1")) {

				// Type "1" reads the live field. Its live type "0" means a live stream and "1"
				// means a replay; horizontal "0" or "1" picks the screen. The image passed is
				// liveimgurl when non-empty, otherwise user_avatar. If both are empty, or the user
				// is null, nothing opens.
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				} else {
					if (holder.mItem.getLive() != null) {
						// 直播
						if (holder.mItem.getLive().getType().equals("0")) {
							if (holder.mItem.getLive().getHorizontal().equals("0")) {
								if (holder.mItem.getLive().getUser() != null) {
									if (!TextUtils.isEmpty(holder.mItem.getLive().getUser().getLiveimgurl())) {
										// The cast requires mContext to be an Activity; any other
										// Context would throw ClassCastException here.
										LivingActivity.startWatching((Activity) mContext, 
												holder.mItem.getLive().getId(),
												holder.mItem.getLive().getUser_id(), 
												holder.mItem.getLive().getUser().getLiveimgurl());
									} else if (holder.mItem.getLive().getUser() != null
											&& !TextUtils.isEmpty(holder.mItem
													.getLive().getUser().getUser_avatar())) {
										LivingActivity.startWatching((Activity) mContext, 
												holder.mItem.getLive().getId(), 
												holder.mItem.getLive().getUser_id(), 
												holder.mItem.getLive().getUser().getUser_avatar());
									}
								}

							} else if (holder.mItem.getLive().getHorizontal().equals("1")) {
								if(holder.mItem.getLive().getUser()!=null){
									if (!TextUtils.isEmpty(holder.mItem.getLive().getUser().getLiveimgurl())) {
										// Horizontal "1" live streams open PclivingActivity, which
										// takes no user id.
										PclivingActivity.into((Activity) mContext, 
												holder.mItem.getLive().getId(), 
												holder.mItem.getLive().getUser().getLiveimgurl());
									} else if (!TextUtils.isEmpty(holder.mItem.getLive().getUser().getUser_avatar())) {
										PclivingActivity.into((Activity) mContext, 
												holder.mItem.getLive().getId(), 
												holder.mItem.getLive().getUser().getUser_avatar());
									}
								}

								
							}
							// 回放
						} else if (holder.mItem.getLive().getType().equals("1")) {
							if (holder.mItem.getLive().getHorizontal().equals("0")) {

								if (holder.mItem.getLive().getUser() != null&& !TextUtils.isEmpty(holder.mItem.getLive().getUser().getLiveimgurl())) {
									// Both horizontal values lead to the same PlaybackActivity
									// call, with the same image fallback.
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getLive().getId(), 
											holder.mItem.getLive().getUser().getLiveimgurl());
								} else if (holder.mItem.getLive().getUser() != null && !TextUtils.isEmpty(holder.mItem.getLive().getUser().getUser_avatar())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getLive().getId(), 
											holder.mItem.getLive().getUser().getUser_avatar());
								}

							} else if (holder.mItem.getLive().getHorizontal().equals("1")) {
								if (holder.mItem.getLive().getUser() != null&& !TextUtils.isEmpty(holder.mItem.getLive().getUser().getLiveimgurl())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getLive().getId(), 
											holder.mItem.getLive().getUser().getLiveimgurl());
								} else if (holder.mItem.getLive().getUser() != null && !TextUtils.isEmpty(holder.mItem.getLive().getUser().getUser_avatar())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getLive().getId(), 
											holder.mItem.getLive().getUser().getUser_avatar());
								}
							}
						}

					}
				}
			} else if (holder.mItem.getCarousel_type().equals("2")) {

				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				} else {
					// Type "2" reads the playback field instead of live. If playback or horizontal
					// is null, or horizontal is neither "0" nor "1", the click only gets counted.
					if (holder.mItem.getPlayback() != null) {
						if (holder.mItem.getPlayback().getHorizontal() != null) {
							if (holder.mItem.getPlayback().getHorizontal().equals("0")) {
								if (holder.mItem.getPlayback().getUser() != null&& !TextUtils.isEmpty(holder.mItem.getPlayback().getUser().getLiveimgurl())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getPlayback().getId(), 
											holder.mItem.getPlayback().getUser().getLiveimgurl());
								} else if (holder.mItem.getPlayback().getUser() != null && !TextUtils.isEmpty(holder.mItem.getPlayback().getUser().getUser_avatar())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getPlayback().getId(), 
											holder.mItem.getPlayback().getUser().getUser_avatar());
								}
							} else if (holder.mItem.getPlayback().getHorizontal().equals("1")) {
								if (holder.mItem.getPlayback().getUser() != null&& !TextUtils.isEmpty(holder.mItem.getPlayback().getUser().getLiveimgurl())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getPlayback().getId(), 
											holder.mItem.getPlayback().getUser().getLiveimgurl());
								} else if (holder.mItem.getPlayback().getUser() != null && !TextUtils.isEmpty(holder.mItem.getPlayback().getUser().getUser_avatar())) {
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, 
											holder.mItem.getPlayback().getId(), 
											holder.mItem.getPlayback().getUser().getUser_avatar());
								}
							}
						}
					}
				}

			} else if (holder.mItem.getCarousel_type().equals("3")) {

				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				} else {
					// Type "3" opens the anchor page for the anchor's user id.
					AnchorActivity.into(mContext,holder.mItem.getAnchor().getUser_id());
				}
			} 
			else if(holder.mItem.getCarousel_type().equals("5")){
				//广告
				AdvertismentStatisticsUtil.advertismentStatistics(holder.mItem.getRelid(), mContext);
				// Type "5" is an advertisement. It needs no login: it records statistics for
				// relid, then opens the url with CommonUtils.startBrowser. Any other type is
				// counted and does nothing more.
				CommonUtils.startBrowser(mContext,holder.mItem.getUrl());
			}
		}
	};

	// 头部轮播列表最大数量
	private static final int MAX_ADVERTISE_PAGE_SIZE = 5;

	// 头部轮播图切换的间隔时间
	private static final int ADVERTISE_SWITCH_INTERVAL = 3000;

	/**
	 * The click listener creates a fresh holder on each click, used only to carry the selected
	 * item.
	 */
	static class ViewHolder {
		ImageView mPhotoView;
		HomePageResult.HomePageResultDataCarousel mItem;

		/**
		 * Stores the holder itself as the view's tag and caches the image view.
		 */
		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mPhotoView = (ImageView) view.findViewById(R.id.iv_advertise);
			view.setTag(holder);
			return holder;
		}
	}
}
