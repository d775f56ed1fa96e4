/*
 * Builds a banner header for a ListView: an auto-scrolling ViewPager of carousel images, a page
 * indicator and a close button. setData stores the carousel list in mList, and the inner adapter
 * reads that field on every call, so setData must get a non-empty list before pages are drawn. The
 * adapter reports many more pages than items and folds each page index back with a modulo, so
 * swiping appears endless. A tap reads the item at the indicator's snap page and, by its carousel
 * type, opens a browser, a live or playback screen, an anchor page or a topic, asking for login
 * first in most cases.
 */
package com.elnetec.chaoshengbo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lottery.widget.viewpager.AbstractViewPagerAdapter;
import com.lottery.widget.viewpager.AutoScrollViewPager;
import com.lottery.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.MyBrowserActivity;
import com.elnetec.chaoshengbo.activity.NewTopicItemActivity;
import com.elnetec.chaoshengbo.activity.PcPlaybackActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.PlaybackActivity;
import com.elnetec.chaoshengbo.model.HomePageResult;
import com.elnetec.chaoshengbo.utils.AdvertismentStatisticsUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.List;
import java.util.Random;

/**
 * 首页的广告位
 */
public class AdvertisingHeaderView {
    private static final int MAX_ADVERTISE_PAGE_SIZE = 5;
    private RelativeLayout mView;
    private CirclePageIndicator mIndicator;
    private ListView mParentView;
    private AdvertiseAdapter mAdapter;
    private int mCurPos;
	private ImageView mCloseView;
    public AutoScrollViewPager mViewPager;
	private View headview_shadow;
    private HomePageResult.HomePageResultDataCarousel mItem;
    private List<HomePageResult.HomePageResultDataCarousel> mList;
    private int mTotalCount;
    private Random random = new Random();
	private static final int ADVERTISE_SWITCH_INTERVAL = 3000;
    private Context mContext;
	public View getView(){
		if(mView!=null){
			return mView;
		}
		return null;
	}

    /**
     * An AutoScrollViewHeight of 0 keeps the heights from the layout; any other value is cast to
     * int and given to both the pager and the indicator, e.g. 180.7 becomes 180 px. The shadow
     * view is hidden on both paths.
     */
    public AdvertisingHeaderView(final Context context, final ListView parent,float AutoScrollViewHeight) {
        mContext = context;
        mParentView = parent;
        mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_advertise, null);
        mViewPager = (AutoScrollViewPager) mView.findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
		mCloseView=(ImageView)mView.findViewById(R.id.close);
		headview_shadow=mView.findViewById(R.id.headview_shadow);
        mIndicator.setSnap(true);
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the app-wide isBannerClose flag before detaching the header from the parent
				// ListView, so the flag outlasts this view.
				LotteryApp.getInst().isBannerClose = true;
				mParentView.removeHeaderView(mView);
			}
		});
        if(AutoScrollViewHeight!=0){
			ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
			lp.height = (int)AutoScrollViewHeight;
			mViewPager.setLayoutParams(lp);

			ViewGroup.LayoutParams lp1 = mIndicator.getLayoutParams();
			lp1.height = (int)AutoScrollViewHeight;
			mIndicator.setLayoutParams(lp1);

			headview_shadow.setVisibility(View.GONE);
		}else{
			headview_shadow.setVisibility(View.GONE);
		}


        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setCycle(true);
        mViewPager.setDirection(1);
		mViewPager.setInterval(5000);
        mViewPager.setAutoScrollDurationFactor(5);
        // Auto-scroll starts here, before setData has set any adapter, with the 5000 ms interval
        // given just above.
        mViewPager.startAutoScroll();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
            }
        });
	}
	public void updateBottomInfo(int mposition) {
		if (mList!=null&&mList.size()>0){
		}
	}

    /**
     * On the first call this creates the adapter and binds the indicator; later calls only swap
     * mList and notify, which works because the adapter reads mList directly rather than holding
     * its own copy.
     */
    public void setData(List<HomePageResult.HomePageResultDataCarousel> list) {
        mList = list;
		// Reads mList.size(), so a null list fails here before anything else is set.
		klog.i("lqb","getBannerData---->"+mList.size());
        mTotalCount = list.size();
        if (mAdapter == null) {
            // 第一次设置数据，需要的初始化操作需要在这里把它实现
            mAdapter = new AdvertiseAdapter(mContext);
            mViewPager.setAdapter(mAdapter);
            // The indicator gets the real item count, not the adapter's inflated page count, so it
            // draws one dot per carousel item.
            mIndicator.setViewPagerDistinct(mViewPager, true, list.size());
        } else {
            mAdapter.notifyDataSetChanged();
        }
		// Syncs the indicator to the real index of the current page, e.g. with 5 items and current
		// pager item 13, it selects 13 % 5 = 3.
		mIndicator.setCurrentItem(mAdapter.getReadPosition(mViewPager.getCurrentItem()));
    }

    /**
     * @ClassName: AdvertiseAdapter
     * @Description: 广告位的适配器
     */
    class AdvertiseAdapter extends AbstractViewPagerAdapter {

        private LayoutInflater mInflater;
        private DisplayImageOptions mImageDisplayOptions;

        /**
         * Folds an inflated page index back into the item list, e.g. page 13 with 5 items is item
         * 3. Requires a non-empty mList, since the modulo divides by its size.
         */
        @Override
        public int getReadPosition(int position) {
            return position % mList.size();
        }

        @Override
        public int getRealCount() {
            return mList.size();
        }

        public AdvertiseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mImageDisplayOptions = ImageUtil.getDisplayImageOptions(ImageUtil
                    .getColorDraw(false));
        }

        /**
         * Reduces the page index to an item index before inflating, tags the view with that index
         * and loads the item's image through the shared ImageLoader. Each call inflates a fresh
         * view with no recycling.
         */
        @Override
        public View newView(int position) {
            if (mList != null && mList.size() > 0) {
                position = position % mList.size();
            }
            View view = mInflater.inflate(R.layout.item_advertise, null);
            view.setTag(position);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_advertise);
            ImageLoader.getInstance().displayImage(mList.get(position).getImgurl(), iv,
                    ImageUtil.getMemoryImageOptions(ImageUtil
                            .getColorDraw(false)));
            view.setOnClickListener(mOnAdClickedListener);
            return view;
        }

        /**
         * Reports 60 pages per item, e.g. 5 banners give 300 pages, and getReadPosition maps each
         * back, which lets the pager keep scrolling without reaching an end quickly.
         */
        @Override
        public int getCount() {
            return getRealCount()*60;
        }
    }

    static class ViewHolder {
        ImageView mPhotoView;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder holder = new ViewHolder();
            holder.mPhotoView = (ImageView) view.findViewById(R.id.iv_advertise);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Dispatches a banner tap by getCarousel_type(): "0" link, "1" live, "2" playback, "3" anchor,
     * "4" topic, "5" ad. Unknown types do nothing.
     */
    private View.OnClickListener mOnAdClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	klog.e("输出当前点击的位置："+v.getId() + ":" + mIndicator.getmSnapPage());
			// The tapped item is chosen by the indicator's snap page, not by the tag set on the
			// view in newView.
			mItem = mList.get(mIndicator.getmSnapPage());

			if(mItem.getCarousel_type().equals("0")){//连接内容
				// Types 0 to 3 send a logged-out user to login instead of opening the target.
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				}else {
					// Androidout "1" opens the URL outside the app through CommonUtils; any other
					// value opens MyBrowserActivity with the URL in the "path" extra.
					if(mItem.getAndroidout().equals("1")){
						if (mItem.getUrl() != null && !mItem.getUrl().isEmpty()) {
							CommonUtils.startBrowser(mContext, mItem.getUrl());
						}
					}else {
						if (!TextUtils.isEmpty(mItem.getUrl())) {
							Intent intent = new Intent(mContext, MyBrowserActivity.class);
							intent.putExtra("path", mItem.getUrl());
							mContext.startActivity(intent);
						}
					}
				}
			}else if (mItem.getCarousel_type().equals("1")){//直播
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				}else {
					if(mItem.getLive()!= null){
						// Live type "0" opens a live screen and "1" a playback screen; within
						// each, horizontal "0" picks the portrait activity and "1" the Pc variant.
						// Other values do nothing.
						if(mItem.getLive().getType().equals("0")){
							if(mItem.getLive().getHorizontal().equals("0")){

								// The live image URL is preferred and the user avatar is the
								// fallback; if both are empty, or there is no user, the tap opens
								// nothing.
								if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getLiveimgurl())){
									LivingActivity.startWatching((Activity) mContext, mItem.getLive().getId(), mItem.getLive().getUser_id(),mItem.getLive().getUser().getLiveimgurl());
								}else if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getUser_avatar())){
									LivingActivity.startWatching((Activity) mContext, mItem.getLive().getId(), mItem.getLive().getUser_id(),mItem.getLive().getUser().getUser_avatar());
								}
							}else if(mItem.getLive().getHorizontal().equals("1")){

								if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getLiveimgurl())){
									PclivingActivity.into((Activity) mContext, mItem.getLive().getId(),mItem.getLive().getUser().getLiveimgurl());
								}else if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getUser_avatar())){
									PclivingActivity.into((Activity) mContext, mItem.getLive().getId(),mItem.getLive().getUser().getUser_avatar());
								}
							}
						}else if(mItem.getLive().getType().equals("1")){
							if(mItem.getLive().getHorizontal().equals("0")){
								if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getLiveimgurl())){
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getLive().getId(),mItem.getLive().getUser().getLiveimgurl());
								}else if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getUser_avatar())){
									PlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getLive().getId(),mItem.getLive().getUser().getUser_avatar());
								}
							}else if(mItem.getLive().getHorizontal().equals("1")){
								if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getLiveimgurl())){
									PcPlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getLive().getId(),mItem.getLive().getUser().getLiveimgurl());
								}else if(mItem.getLive().getUser()!=null&&!TextUtils.isEmpty(mItem.getLive().getUser().getUser_avatar())){
									PcPlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getLive().getId(),mItem.getLive().getUser().getUser_avatar());
								}
							}
						}
					}
				}

			}else if(mItem.getCarousel_type().equals("2")){//回放
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				}else {
					// Same portrait/Pc split and image fallback as the live branch, but keyed on
					// the playback object, and a null horizontal value skips it.
					if(mItem.getPlayback()!=null&&mItem.getPlayback().getHorizontal()!=null){
						if(mItem.getPlayback().getHorizontal().equals("0")){
							if(mItem.getPlayback().getUser()!=null&&!TextUtils.isEmpty(mItem.getPlayback().getUser().getLiveimgurl())){
								PlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getPlayback().getId(),mItem.getPlayback().getUser().getLiveimgurl());
							}else if(mItem.getPlayback().getUser()!=null&&!TextUtils.isEmpty(mItem.getPlayback().getUser().getUser_avatar())){
								PlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getPlayback().getId(),mItem.getPlayback().getUser().getUser_avatar());
							}
						}else if(mItem.getPlayback().getHorizontal().equals("1")){
							if(mItem.getPlayback().getUser()!=null&&!TextUtils.isEmpty(mItem.getPlayback().getUser().getLiveimgurl())){
								PcPlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getPlayback().getId(),mItem.getPlayback().getUser().getLiveimgurl());
							}else if(mItem.getPlayback().getUser()!=null&&!TextUtils.isEmpty(mItem.getPlayback().getUser().getUser_avatar())){
								PcPlaybackActivity.intoPlayBackWithId((Activity) mContext, mItem.getPlayback().getId(),mItem.getPlayback().getUser().getUser_avatar());
							}
						}
					}
				}
			}else if(mItem.getCarousel_type().equals("3")){//主播
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				}else {
					if(mItem.getAnchor()!=null&&!TextUtils.isEmpty(mItem.getAnchor().getUser_id())){
						AnchorActivity.into(mContext, mItem.getAnchor().getUser_id());
					}
				}
			}else if(mItem.getCarousel_type().equals("4")){//专题
				// Topics need no login; the whole feature object and its id as a string are both
				// passed to NewTopicItemActivity.
				if(mItem.getFeature()!=null&&!TextUtils.isEmpty(mItem.getFeature().getId())){
					Intent intent = new Intent(mContext, NewTopicItemActivity.class);
					intent.putExtra("mTopicModel",mItem.getFeature());
					intent.putExtra("fid",""+mItem.getFeature().getId());
					mContext.startActivity(intent);
				}
			}else if(mItem.getCarousel_type().equals("5")){//广告
				//跳转广告链接前增加统计量
				AdvertismentStatisticsUtil.advertismentStatistics(mItem.getRelid(),mContext);
				// Like topics, ads skip the login check; the statistics call runs before the
				// browser opens.
				CommonUtils.startBrowser(mContext, mItem.getUrl());
			}
        }
    };

}
