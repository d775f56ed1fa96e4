/*
 * Plays back a recorded live session for one live id and shows the anchor's profile, like count
 * and follow state, plus a ranked contribution list, around a single video view. onCreate reads
 * the id and an optional cover image URL from the intent, builds the portrait controls and a
 * two-page pager, then asks NetUtil for the playback info; the response sets up the player and
 * fills the anchor views. Rotating moves the same video view between a portrait container and a
 * full-screen container and repoints the shared control fields (play button, time, seek bar) at
 * that layout's copies. A Handler hides the controls 2500 ms after they are shown, and a
 * connectivity receiver is registered in onStart and released in onStop or while the contribution
 * dialog is open. The public getSubscriber, getPauseObservable and getCurrentSubscribers methods
 * return RxJava callbacks that update the play button, the seek bar and the remaining time, and
 * reload the video when playback stops early.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.utils.DimensionPixelUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.databinding.ActivityPcplaybackBinding;
import com.elnetec.chaoshengbo.databinding.PclivingGongxianbangBinding;
import com.elnetec.chaoshengbo.databinding.PclivingZhuboBinding;
import com.elnetec.chaoshengbo.entity.AnchorPlaybackMeta;
import com.elnetec.chaoshengbo.entity.LiveShareBean;
import com.elnetec.chaoshengbo.entity.ShareEntity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.javabean.PlayBackInforBean;
import com.elnetec.chaoshengbo.javabean.UserInfoBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.service.NetWorkStateReceiver;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;
import com.elnetec.chaoshengbo.utils.PlaybackUtil;
import com.elnetec.chaoshengbo.utils.SharePopupUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.ToastUtils;
import com.elnetec.chaoshengbo.utils.UserInfoPopupUtil;
import com.elnetec.chaoshengbo.utils.klog;
import com.elnetec.chaoshengbo.view.CircleDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Handles its own view clicks, the network receiver's prompts (netChangeTo4g, enSure, cancel), the
 * contribution dialog's show and dismiss events, and the player's prepared event, so one instance
 * is the listener for all of them.
 */
public class PcPlaybackActivity extends BaseActivity implements View.OnClickListener, NetWorkStateReceiver.NetworkCallback, ContributionToListActivity.DismissLinterner, PLMediaPlayer.OnPreparedListener {
    /**
     * Intent extra key shared by intoPlayBackWithId, which writes the live id, and onCreate, which
     * reads it back.
     */
    private static String ARGUMENT_LIVEID = "liveId";
    private ActivityPcplaybackBinding binding;
    private ImageView iv_share, iv_close, tv_live_type, playbutton;
    private TextView tv_watch_num, tv_like_num, tv_kll, currentTime;
    private SeekBar seekBar;
    /**
     * user_id stays "0" when no user is logged in, and that value is sent as the viewer id on
     * every NetUtil request made here.
     */
    private String user_id = "0", liveId;
    /**
     * Set by getPauseObservable and by the network callbacks; onStart and onResume restart the
     * video only while it is true, so a video the user paused stays paused after returning.
     */
    private boolean playStatus = false;
    private ShareEntity mEntity;
    private LiveShareBean mShareBean;
    private PLMediaPlayer mediaPlayers;
    /**
     * Set to true in onResume and to false in onPause, so it is true while the activity is in the
     * foreground; getSubscriber's onCompleted reads it to choose between starting and pausing a
     * reloaded video.
     */
    private boolean mIsActivityPaused;
    private PlaybackUtil playUtil;
    private ContributionToListActivity contributionDialog;
    private String loadImage;
    private Subscriber<Integer> getCurrentPositionSubscriber;
    private CheckBox live_right_bar_danmu;
    private ImageView live_right_bar_gift, live_right_bar_heart, pritChange, live_right_bar_share;
    private PlayBackInforBean playBackInforBean;
    /**
     * Becomes true after the first successful like and is never reset, so later like taps are
     * ignored; both player layouts read it to pick the filled or empty heart when they are
     * rebuilt.
     */
    private boolean mIsLike;
    //主播视图
    private PclivingZhuboBinding zhuboBinding;
    //贡献榜视图
    private PclivingGongxianbangBinding pclivingGongxianbangBinding;
    /**
     * Holds exactly two pages, the anchor view at index 0 and the ranking view at index 1; the
     * onPageSelected switch and the tab clicks rely on that order.
     */
    private List<View> listViews;
    private LayoutInflater mInflater;
    private MyPagerAdapter viewPagerAdapter;
    private AnchorPlaybackMeta liveModel;
    private UserInfo userInfo;
    /**
     * Ranking rows for the adapter; it starts empty so the list shows no rows until
     * getTotalcalorieWithAnchorID replaces the whole list with a parsed response.
     */
    private List<UserInfo> userInfors = new ArrayList<>();
    private GiftListAdapter giftListAdapter;
    /**
     * Width in pixels of 45dp, set once in initProtView and used as the start position of the tab
     * indicator animation when the ranking page is selected.
     */
    private float offset = 0;
    private LinearLayout live_top__left_layout;

    /**
     * Renders one ranking row per entry of userInfors. Every method reads the field at call time,
     * so reassigning the list and then calling notifyDataSetChanged is enough to show new data.
     */
    private class GiftListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userInfors.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the UserInfo, so click handlers index userInfors
            // themselves instead of using getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag and only have their content rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(PcPlaybackActivity.this).inflate(R.layout.pcliving_gongxianbangitem, null);
                viewHolder = new ViewHolder();
                viewHolder.pcliving_gongxianbang_placeimg = (ImageView) convertView.findViewById(R.id.pcliving_gongxianbang_placeimg);
                viewHolder.pcliving_gongxianbang_placetv = (TextView) convertView.findViewById(R.id.pcliving_gongxianbang_placetv);
                viewHolder.pcliviing_gongxianbangimg = (ImageView) convertView.findViewById(R.id.pcliviing_gongxianbangimg);
                viewHolder.pcliviing_gongxianbangname = (TextView) convertView.findViewById(R.id.pcliviing_gongxianbangname);
                viewHolder.pcliving_userkalulicount = (TextView) convertView.findViewById(R.id.pcliving_userkalulicount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.pcliviing_gongxianbangname.setText(userInfors.get(position).getUser_name());
            // The total calorie value is shown with the unit text appended, so a total of 120
            // displays as "120卡路里".
            viewHolder.pcliving_userkalulicount.setText(userInfors.get(position).getTotalcalorie() + "卡路里");
            /** 圆形头像显示配置 */
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(ImageUtil.getColorDraw(false))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new CircleDisplayer())
                    .build();
            // Avatars load asynchronously into the recycled ImageView, drawn as a circle, with a
            // colour drawable on failure.
            ImageLoader.getInstance().displayImage(userInfors.get(position).getUser_avatar_s(), viewHolder.pcliviing_gongxianbangimg, options);
            // Ranks 1 to 3 (positions 0 to 2) show a medal image, and every later row shows its
            // rank as text, position + 1, so position 3 shows "4". Each branch sets the visibility
            // of both views because a recycled row may have shown the other one.
            switch (position) {
                case 0:
                    viewHolder.pcliving_gongxianbang_placeimg.setImageResource(R.drawable.img_number1);
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.pcliving_gongxianbang_placeimg.setImageResource(R.drawable.img_number2);
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.pcliving_gongxianbang_placeimg.setImageResource(R.drawable.img_number3);
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.GONE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setText((position + 1) + "");
                    break;
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView pcliving_userkalulicount;
            private ImageView pcliving_gongxianbang_placeimg;
            private TextView pcliving_gongxianbang_placetv;
            private ImageView pcliviing_gongxianbangimg;
            private TextView pcliviing_gongxianbangname;
        }
    }

    /**
     * Public read of playStatus for code outside the activity.
     */
    public boolean isPlayStatus() {
        return playStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is showing, so the display does not time
        // out during playback.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playUtil = new PlaybackUtil();
        mInflater = LayoutInflater.from(this);
        // The binding has to exist before anything below, because initProtView, setScreenCover and
        // the network callbacks all reach views through it.
        binding = DataBindingUtil.setContentView(PcPlaybackActivity.this, R.layout.activity_pcplayback);
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            user_id = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        // A missing extra leaves liveId null, and that null is then passed to the playback, like
        // and share requests.
        liveId = getIntent().getStringExtra(ARGUMENT_LIVEID);
        // The activity listens for the dialog's show and dismiss so it can release the network
        // receiver while the dialog is up and register it again afterwards.
        contributionDialog = new ContributionToListActivity();
        contributionDialog.setOnDismissListener(this);
        loadImage = getIntent().getStringExtra("loadImage");
        // The cover is only loaded for a non-empty URL; intoPlayBackWithId stores an empty string
        // when the caller has none.
        if (!TextUtils.isEmpty(loadImage)) {
            setScreenCover();
        }
        // initProtView must run before initData, because the playback response handler writes into
        // views and bindings that are only looked up or inflated there, such as tv_watch_num and
        // zhuboBinding.
        initProtView();
        initData();
    }

    private void initProtView() {
        // In portrait, pcplaybackLayoutLand is the visible layout and the full-screen title bar is
        // hidden; onConfigurationChanged swaps these two layouts when the device rotates.
        binding.pcplaybackLayoutLand.setVisibility(View.VISIBLE);
        binding.fullPcPlaybacktitlelayout.setVisibility(View.GONE);
        live_top__left_layout = (LinearLayout) binding.pcplaybackTopLayout.findViewById(R.id.live_top__left_layout);
        iv_share = (ImageView) binding.pcplaybackTopLayout.findViewById(R.id.iv_share);
        iv_close = (ImageView) binding.pcplaybackTopLayout.findViewById(R.id.iv_close);
        tv_live_type = (ImageView) binding.pcplaybackTopLayout.findViewById(R.id.tv_watch_type);
        tv_watch_num = (TextView) binding.pcplaybackTopLayout.findViewById(R.id.tv_watch_num);
        tv_like_num = (TextView) binding.pcplaybackTopLayout.findViewById(R.id.tv_like_num);
        tv_kll = (TextView) binding.pcplaybackTopLayout.findViewById(R.id.tv_kll);

        iv_share.setOnClickListener(PcPlaybackActivity.this);
        iv_close.setOnClickListener(PcPlaybackActivity.this);

        // These fields start on the portrait seek bar layout. initLandPlayerView repoints them to
        // the full-screen copies and initProtPlayerView points them back, so the handlers always
        // act on the visible controls.
        playbutton = (ImageView) binding.pcPlaybackSeekbarLayout.findViewById(R.id.playbtn);
        currentTime = (TextView) binding.pcPlaybackSeekbarLayout.findViewById(R.id.playback_time);
        seekBar = (SeekBar) binding.pcPlaybackSeekbarLayout.findViewById(R.id.playback_seekbar);
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        playbutton.setOnClickListener(PcPlaybackActivity.this);
        binding.pcPlaybackLikes.setOnClickListener(PcPlaybackActivity.this);
        //主播和贡献度列表
        if (listViews == null) {
            // 45dp converted to pixels for the current screen density; it is also used to work out
            // `one` in the page listener.
            offset = DimensionPixelUtil.dip2px(PcPlaybackActivity.this, 45);
            listViews = new ArrayList<>();
            binding.landChange.setOnClickListener(PcPlaybackActivity.this);
            zhuboBinding = DataBindingUtil.inflate(mInflater, R.layout.pcliving_zhubo, binding.pclivingViewpager, false);
            View viewZhubo = zhuboBinding.getRoot();
            binding.zhubotv.setOnClickListener(PcPlaybackActivity.this);
            zhuboBinding.rlLiveAnchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fetches and shows the anchor's profile popup only when the network check
                    // passes; with no network nothing happens.
                    if (CommonUtils.isNetOk(PcPlaybackActivity.this))
                        getLiveOtherInfor(userInfo.getUser_id());
                }
            });
            binding.gongxianbangtv.setOnClickListener(PcPlaybackActivity.this);
            pclivingGongxianbangBinding = DataBindingUtil.inflate(mInflater, R.layout.pcliving_gongxianbang, binding.pclivingViewpager, false);
            View viewGongxianbang = pclivingGongxianbangBinding.getRoot();
            giftListAdapter = new GiftListAdapter();
            ListView listview = pclivingGongxianbangBinding.pclivingAnchorgiftlist.getRefreshableView();
            listview.setAdapter(giftListAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //进入用户主页
                    goToUserInfoActivity(userInfors.get(position - 1).getUser_id());
                }
            });
            pclivingGongxianbangBinding.pclivingAnchorgiftlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling down fetches the ranking for the current anchor again; the list
                    // stops its refresh indicator in that request's callbacks.
                    getTotalcalorieWithAnchorID(userInfo.getUser_id());
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
            listViews.add(viewZhubo);
            listViews.add(viewGongxianbang);
            viewPagerAdapter = new MyPagerAdapter(listViews);
            binding.pclivingViewpager.setAdapter(viewPagerAdapter);
            binding.pclivingViewpager.setCurrentItem(0);
            binding.pclivingViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Target x for the tab indicator, offset * 2 plus another 45dp, which is three
                // times 45dp; if 45dp converts to 90 px, one is 270 px.
                float one = offset * 2 + DimensionPixelUtil.dip2px(PcPlaybackActivity.this, 45);

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 slides the indicator from `one` back to 0 and page 1 slides it from
                    // offset to `one`; setFillAfter keeps it at the end point after the 300 ms
                    // run, and the text colours mark the active tab.
                    Animation animation = null;
                    switch (position) {
                        case 0:
                            binding.zhubotv.setTextColor(Color.parseColor("#333333"));
                            binding.gongxianbangtv.setTextColor(Color.parseColor("#999999"));
                            animation = new TranslateAnimation(one, 0, 0, 0);
                            break;
                        case 1:
                            binding.gongxianbangtv.setTextColor(Color.parseColor("#333333"));
                            binding.zhubotv.setTextColor(Color.parseColor("#999999"));
                            animation = new TranslateAnimation(offset, one, 0, 0);
                            break;
                        default:
                            break;
                    }
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    binding.pclivingTabimg.startAnimation(animation);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Tapping the portrait video area toggles the controls according to isHidden.
        binding.pcplaybackVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden) {
                    pritshowView();
                } else {
                    prithideView();
                }
            }
        });
        // Message 1 hides the portrait controls 2500 ms after the screen opens.
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    /**
     * 初始化竖屏播放器
     */
    private void initProtPlayerView() {
        //重新设置竖屏播放器，视频播放在布局里面
        ViewGroup viewGroup = (ViewGroup) binding.pcPlaybackView.getParent();
        // A view can only have one parent, so the video view is detached from whichever container
        // holds it before it is added to the portrait container.
        if (viewGroup != null) {
            viewGroup.removeView(binding.pcPlaybackView);
        }
        binding.pcplaybackVideoLayout.addView(binding.pcPlaybackView);
        binding.pcplaybackVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden) {
                    pritshowView();
                } else {
                    prithideView();
                }
            }
        });
        // Points the shared control fields back at the portrait seek bar layout after a return
        // from full screen and attaches the same listeners again.
        playbutton = (ImageView) binding.pcPlaybackSeekbarLayout.findViewById(R.id.playbtn);
        currentTime = (TextView) binding.pcPlaybackSeekbarLayout.findViewById(R.id.playback_time);
        seekBar = (SeekBar) binding.pcPlaybackSeekbarLayout.findViewById(R.id.playback_seekbar);
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        playbutton.setOnClickListener(PcPlaybackActivity.this);
        // Brings the portrait heart into line with a like made while in full screen.
        if (mIsLike) {
            binding.pcPlaybackLikes.setImageResource(R.drawable.livepc_like);
        } else {
            binding.pcPlaybackLikes.setImageResource(R.drawable.live_heart01);
        }
        // The top share icon is shown only in portrait; initLandPlayerView hides it and the
        // full-screen right bar offers its own share button.
        iv_share.setVisibility(View.VISIBLE);
        binding.fullPcPlaybacktitlelayout.setVisibility(View.GONE);
        // Shows the portrait controls; pritshowView also replaces any pending hide with a new
        // portrait hide, and the lines below do the same again.
        pritshowView();
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    /**
     * 初始化横屏播放器
     */
    private void initLandPlayerView() {
        //重新设置横屏播放器，视频播放在布局里面
        ViewGroup viewGroup = (ViewGroup) binding.pcPlaybackView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(binding.pcPlaybackView);
        }
        // The same detach-then-add step moves the video view into the full-screen container.
        binding.pcplaybackVideoLayoutFull.addView(binding.pcPlaybackView);
        iv_share.setVisibility(View.INVISIBLE);
        // Points the shared control fields at the full-screen seek bar layout; mSeekListener and
        // the play button handler then work on these copies.
        playbutton = (ImageView) binding.pcPlaybackFullSeekbarLayout.findViewById(R.id.playbtn);
        currentTime = (TextView) binding.pcPlaybackFullSeekbarLayout.findViewById(R.id.playback_time);
        seekBar = (SeekBar) binding.pcPlaybackFullSeekbarLayout.findViewById(R.id.playback_seekbar);
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        playbutton.setOnClickListener(PcPlaybackActivity.this);
        // The right-bar views are only looked up here, so fullhideView and fullshowView depend on
        // this method having run at least once.
        live_right_bar_gift = (ImageView) binding.pcplaybackFullRightLayout.findViewById(R.id.live_right_bar_gift);
        live_right_bar_heart = (ImageView) binding.pcplaybackFullRightLayout.findViewById(R.id.live_right_bar_heart);
        live_right_bar_danmu = (CheckBox) binding.pcplaybackFullRightLayout.findViewById(R.id.live_right_bar_danmu);
        // Gift and danmu buttons stay in the layout but are made invisible in playback; only
        // heart, share and exit-full-screen are wired up.
        live_right_bar_gift.setVisibility(View.INVISIBLE);
        live_right_bar_danmu.setVisibility(View.INVISIBLE);
        live_right_bar_heart.setOnClickListener(PcPlaybackActivity.this);
        if (mIsLike) {
            live_right_bar_heart.setImageResource(R.drawable.livepc_like);
        } else {
            live_right_bar_heart.setImageResource(R.drawable.live_heart01);
        }
        live_right_bar_share = (ImageView) binding.pcplaybackFullRightLayout.findViewById(R.id.live_right_bar_share);
        live_right_bar_share.setOnClickListener(PcPlaybackActivity.this);
        pritChange = (ImageView) binding.pcplaybackFullRightLayout.findViewById(R.id.live_right_bar_small_screen);
        pritChange.setOnClickListener(PcPlaybackActivity.this);
        binding.fullPcPlaybacktitlelayout.setVisibility(View.VISIBLE);
        binding.pcplaybackVideoLayoutFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden) {
                    fullshowView();
                } else {
                    fullhideView();
                }
            }
        });
        fullshowView();
        handler.removeMessages(1);
        handler.removeMessages(0);
        // Message 0 hides the full-screen controls after 2500 ms; pending messages of either kind
        // are removed first so a portrait hide cannot fire in landscape.
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    /**
     * One visibility flag shared by both layouts; each tap handler reads it and the show and hide
     * methods update it.
     */
    private boolean isHidden = false;
    /**
     * Auto-hide timer on the main thread: what 0 runs fullhideView and what 1 runs prithideView.
     * Every show method removes both kinds before posting its own, so at most one hide is pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fullhideView();
                    break;
                case 1:
                    prithideView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the portrait and full-screen seek bars, since both rebinding methods register this
     * same instance.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Marks the thumb as held in PlaybackUtil from touch down until release.
            playUtil.setSeekBarTouch(true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // On release, seeks to the bar's progress and stores the matching position: with a
            // duration count of 600000 and progress 250, the stored position is 600000 * 250 /
            // 1000 = 150000. The 1000L literal makes the product a long.
            playUtil.seekTo(bar.getProgress());
            //进度条范围为0-1000，换算成当前播放位置
            playUtil.setCurrentPosition(playUtil.getDurationCount() * bar.getProgress() / 1000L);
            // The touch flag is cleared only after the seek and the stored position are set.
            playUtil.setSeekBarTouch(false);
        }
    };

    /**
     * Hides the portrait controls but does not remove pending messages; a tap on the video shows
     * them again.
     */
    private void prithideView() {
        playbutton.setVisibility(View.INVISIBLE);
        currentTime.setVisibility(View.INVISIBLE);
        binding.landChange.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        live_top__left_layout.setVisibility(View.INVISIBLE);
        isHidden = true;
    }

    /**
     * Makes the portrait controls visible and restarts the 2500 ms hide countdown, so each tap
     * keeps them visible for another 2500 ms.
     */
    private void pritshowView() {
        binding.landChange.setVisibility(View.VISIBLE);
        playbutton.setVisibility(View.VISIBLE);
        currentTime.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        live_top__left_layout.setVisibility(View.VISIBLE);
        isHidden = false;
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    /**
     * 全屏的时候 点击隐藏
     */
    private void fullhideView() {
        // Uses the right-bar fields that only initLandPlayerView assigns; the hide for message 0
        // is only posted after that method has run.
        live_right_bar_heart.setVisibility(View.INVISIBLE);
        live_right_bar_share.setVisibility(View.INVISIBLE);
        playbutton.setVisibility(View.INVISIBLE);
        currentTime.setVisibility(View.INVISIBLE);
        pritChange.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        live_top__left_layout.setVisibility(View.INVISIBLE);
        binding.fullPcPlaybacktitlelayout.setVisibility(View.INVISIBLE);
        isHidden = true;
    }

    /**
     * Full-screen counterpart of pritshowView: shows the right bar, seek controls and title bar,
     * then schedules message 0 to hide them after 2500 ms.
     */
    private void fullshowView() {
        live_right_bar_heart.setVisibility(View.VISIBLE);
        live_right_bar_share.setVisibility(View.VISIBLE);
        pritChange.setVisibility(View.VISIBLE);
        playbutton.setVisibility(View.VISIBLE);
        currentTime.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        live_top__left_layout.setVisibility(View.VISIBLE);
        binding.fullPcPlaybacktitlelayout.setVisibility(View.VISIBLE);
        isHidden = false;
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig; both
        // branches rebuild the player layout for the new orientation.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait pcplaybackLayoutLand is shown and in landscape pcplaybackLayoutPrit is
            // shown, matching the visibility set in initProtView.
            binding.pcplaybackLayoutPrit.setVisibility(View.GONE);
            binding.pcplaybackLayoutLand.setVisibility(View.VISIBLE);
            initProtPlayerView();
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.pcplaybackLayoutPrit.setVisibility(View.VISIBLE);
            binding.pcplaybackLayoutLand.setVisibility(View.GONE);
            initLandPlayerView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        klog.e("%%%%%%%%" + playUtil + "-------" + playUtil.getMediaPlayer());
        // The receiver is registered only while the contribution dialog is closed; onShowing and
        // onDismiss release and register it while the dialog is open.
        if (!contributionDialog.isShowing()) {
            startService();
        }
        // Restarts the video only if it was playing, as recorded by playStatus.
        if (playStatus)
            binding.pcPlaybackView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the video and releases the network receiver; setting mReceiver to null stops a
        // second unregister, which Android rejects for a receiver that is no longer registered.
        binding.pcPlaybackView.pause();
        if (mReceiver != null) {
            unRegisterBroad();
            mReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.pcPlaybackView.pause();
        // Clears the foreground flag that onResume sets, so getSubscriber's onCompleted reloads
        // paused while the activity is not in front.
        mIsActivityPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playStatus)
            binding.pcPlaybackView.start();
        mIsActivityPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // PlaybackUtil is shut down before the video view stops playback.
        playUtil.onDestroy();
        binding.pcPlaybackView.stopPlayback();
        getCurrentPositionSubscriber = null;
    }

    private void initData() {
        // Fetches the playback info for this viewer and live id. A non-empty body is parsed into
        // PlayBackInforBean, and its data and anchor are kept in liveModel and userInfo for every
        // later request and view.
        NetUtil.getPlayBack(user_id, liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    String str = new String(responseBody);
                    klog.e("bbb", "回放信息：" + str);
                    playBackInforBean = JSON.parseObject(str, PlayBackInforBean.class);
                    liveModel = playBackInforBean.getData();
                    userInfo = liveModel.getUser();
                    // The player is set up only while mediaPlayers is still null, so a repeated
                    // response does not attach the listeners and start the video again; the anchor
                    // views are refreshed every time.
                    if (mediaPlayers == null) {
                        initPlayerView();
                    }
                    initProtData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only a status code of 10101 shows NetUtil's warning dialog; any other failure is
                // silent.
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }

    /**
     * 获取贡献榜列表
     *
     * @param anchor_id
     */
    private void getTotalcalorieWithAnchorID(String anchor_id) {
        // Loads the contribution ranking for the given anchor and replaces the list rows with it.
        NetUtil.getAnchorenergyrank(user_id, anchor_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The pull-to-refresh indicator is stopped first so it ends even when parsing
                // fails below.
                pclivingGongxianbangBinding.pclivingAnchorgiftlist.onRefreshComplete();
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseSting);
                    String code = jsonObject.getString("code");
                    // Only a "code" of "10000" updates the list; any other code keeps the previous
                    // rows and visibility.
                    if ("10000".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Assigning a new list is enough because GiftListAdapter reads userInfors
                        // on each call.
                        userInfors = JSON.parseArray(data.toString(), UserInfo.class);
                        giftListAdapter.notifyDataSetChanged();
                        // An empty result hides the list and shows the no-data view; a non-empty
                        // one does the reverse, so the two views never show together after a
                        // successful response.
                        if (userInfors.size() <= 0) {
                            pclivingGongxianbangBinding.gongxianbangNodata.setVisibility(View.VISIBLE);
                            pclivingGongxianbangBinding.pclivingAnchorgiftlist.setVisibility(View.GONE);
                        } else {
                            pclivingGongxianbangBinding.gongxianbangNodata.setVisibility(View.GONE);
                            pclivingGongxianbangBinding.pclivingAnchorgiftlist.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
                pclivingGongxianbangBinding.pclivingAnchorgiftlist.onRefreshComplete();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initProtData() {
        // Fills the anchor page and full-screen title from userInfo and liveModel: avatar on the
        // anchor page and a rounded copy with radius 55 in full screen, name, title, introduction
        // and the three formatted counters. It also starts the ranking request.
        ImageLoader.getInstance().displayImage(userInfo.getUser_avatar_s(), zhuboBinding.pcliviingAnchorimg, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
        ImageLoader.getInstance().displayImage(userInfo.getUser_avatar_s(), binding.fullPcPlaybackAvator, ImageUtil.getRoundedBitmapImageOptions(55, ImageUtil.getColorDraw(true)));
        zhuboBinding.pclivingAnchorname.setText(userInfo.getUser_name());
        binding.fullPcPlaybackTitle.setText(liveModel.getTitle());
        // The icon changes only when the sex is "女"; any other value leaves the layout's icon as
        // it is.
        if ("女".equals((userInfo.getUser_sex()))) {
            zhuboBinding.pclivingAnchorsex.setImageResource(R.drawable.img_girl);
        }
        zhuboBinding.pclivingAnchorremark.setText(userInfo.getIntroduce());
        getTotalcalorieWithAnchorID(userInfo.getUser_id());
        tv_live_type.setImageResource(R.drawable.live_huifang);
        tv_watch_num.setText(CommonUtils.getFormaterNumber(liveModel.getLive_user_count()));
        tv_like_num.setText(CommonUtils.getFormaterNumber(userInfo.getLikes()));
        tv_kll.setText(CommonUtils.getFormaterNumber(userInfo.getCalorie_receive_count()));
        tv_kll.setOnClickListener(PcPlaybackActivity.this);
        // An is_follow of "1" shows the followed marker; any other value shows the follow button.
        if (userInfo.getIs_follow().equals("1")) {
            binding.pcPlaybackYiguanzhu.setVisibility(View.VISIBLE);
            binding.pcPlaybackGuanzhu.setVisibility(View.GONE);
        } else {
            binding.pcPlaybackYiguanzhu.setVisibility(View.GONE);
            binding.pcPlaybackGuanzhu.setVisibility(View.VISIBLE);
        }
        binding.pcPlaybackGuanzhu.setOnClickListener(PcPlaybackActivity.this);
    }

    /**
     * Static entry point. It first calls LiveHelper.getMatch with the logged-in user id, or "0"
     * with no user, then opens this activity with the live id and a loadImage extra that is always
     * present, empty when none was given.
     */
    public static void intoPlayBackWithId(Context context, String liveid, String loadImage) {
        LiveHelper.getMatch(LotteryApp.getInst().mUserModel.getUser() == null ? "0" : LotteryApp.getInst().mUserModel.getUser().getUser_id(), liveid, context);
        Intent intent = new Intent(context, PcPlaybackActivity.class);
        if (!TextUtils.isEmpty(loadImage))
            intent.putExtra("loadImage", loadImage);
        else
            intent.putExtra("loadImage", "");
        intent.putExtra(ARGUMENT_LIVEID, liveid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhubotv:
                binding.pclivingViewpager.setCurrentItem(0);
                break;
            case R.id.gongxianbangtv:
                binding.pclivingViewpager.setCurrentItem(1);
                break;
            case R.id.land_change:
                // Only asks for landscape; the re-layout happens in onConfigurationChanged when
                // the rotation takes effect.
                PcPlaybackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.pcPlayback_guanzhu:
                // Follows the anchor whose id comes from the playback data, with action "1"; the
                // button is then switched through attevtionToast.
                liveAttention(playBackInforBean.getData().getUser_id(), "1");
                break;
            case R.id.pcPlayback_likes:
                // A like request is sent only while mIsLike is false, so once a like succeeds the
                // heart stops sending requests.
                if (!mIsLike)
                    clickLike(binding.pcPlaybackLikes);
                break;
            case R.id.iv_close:
                PcPlaybackActivity.this.onBackPressed();
                break;
            case R.id.live_right_bar_small_screen://退出全屏
                PcPlaybackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.live_right_bar_heart://点赞--横屏
                if (!mIsLike)
                    clickLike(live_right_bar_heart);
                break;
            case R.id.live_right_bar_share://分享,横屏
                getLiveRoomShareInfo(true);
                break;
            case R.id.tv_kll:
                if (CommonUtils.isNetOk(PcPlaybackActivity.this)) {
                    // Opens the contribution dialog for the anchor of this playback, only when the
                    // network check passes.
                    contributionDialog.initConfig(mContext, true, playBackInforBean.getData().getUser_id()).showDialog();
                }
                break;
            case R.id.iv_share:
                getLiveRoomShareInfo(false);
                break;
            case R.id.playbtn://播放按钮
                klog.e("输出视频当前状态：" + (playUtil.getMediaPlayer() == null ? null : playUtil.getMediaPlayer().getPlayerState()));
                // Nothing happens until the playback info has loaded, since the video URL comes
                // from liveModel.
                if (liveModel == null) break;
                // With no current media player in playUtil, the video is reloaded from its URL,
                // moved to the saved position and started; otherwise, with the network up, control
                // goes to playUtil.onPause.
                if (playUtil.getMediaPlayer() == null) {

                    binding.pcPlaybackView.setVideoPath(liveModel.getPlayback_url());
                    binding.pcPlaybackView.seekTo(playUtil.getCurrentPosition());
                    binding.pcPlaybackView.start();
                } else {
                    if (CommonUtils.isNetOk(PcPlaybackActivity.this)) {
                        playUtil.onPause();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches share data for this room; flag true opens the share popup over the full-screen
     * layout and false over the portrait one.
     */
    void getLiveRoomShareInfo(final boolean flag) {
        if (liveModel == null) return;
        NetUtil.getLiveRoomShareInfo(liveModel.getUser_id(), liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "utf-8");
                    // Only the "data" object of the response is parsed; a missing object, bad JSON
                    // or decoding error lands in the catch and shows the same error toast.
                    JSONObject dataObject = new JSONObject(responseString).getJSONObject("data");
                    mShareBean = JSON.parseObject(dataObject.toString(), LiveShareBean.class);
                    if (mShareBean != null) {
                        showSharePopup(flag);
                    } else {
                        ToastUtil.diaplayMesShort(PcPlaybackActivity.this, "数据异常！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.diaplayMesShort(PcPlaybackActivity.this, "数据异常！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }

    /**
     * Blurs the cover image into screenCoverFull. It first tries a synchronous load; if that
     * returns a bitmap, sethowbg gets a fresh synchronous load, otherwise the image is displayed
     * asynchronously and blurred in onLoadingComplete.
     */
    private void setScreenCover() {
        klog.i("ffff", "onCreate" + loadImage);

        DisplayImageOptions mImageDisplayOptions = ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false));
        Bitmap bitmap1 = ImageLoader.getInstance().loadImageSync(loadImage, mImageDisplayOptions);
        if (bitmap1 != null) {
            sethowbg(ImageLoader.getInstance().loadImageSync(loadImage, mImageDisplayOptions));
        } else {
            ImageView imageView = new ImageView(this);
            ImageLoader.getInstance().displayImage(loadImage, binding.screenCoverFull, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    klog.i("ffff", "onCreate__loadedImage__" + loadedImage);
                    sethowbg(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Downscales by 10 on a background thread, then blurs with radius 8, so a 720x1280 bitmap
     * becomes 72x128 before blurring. The result is set on the UI thread with CENTER_CROP so it
     * fills the cover view. A null bitmap is only logged.
     */
    public void sethowbg(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int scaleRatio = 10;
                int blurRadius = 8;
                if (bitmap != null) {
                    klog.i("ffff", "AdapterView.OnItemClickListener--bitmap.getWidth()+ bitmap.getHeight()-->" + bitmap.getWidth() + bitmap.getHeight());
                    final Bitmap blurBitmap = ImageUtil.doBlur(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleRatio, bitmap.getHeight() / scaleRatio, false), blurRadius, true);
                    PcPlaybackActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.screenCoverFull.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            binding.screenCoverFull.setImageBitmap(blurBitmap);
                        }
                    });
                } else {
                    klog.i("ffff", "AdapterView.OnItemClickListener--bitmap.getWidth()+ bitmap.getHeight()-null->");
                }
            }
        }).start();
    }

    /**
     * Copies title, content, avatar and share URL from mShareBean into a ShareEntity. true anchors
     * the popup on pcplaybackLayoutPrit, the full-screen layout, and false on
     * pcplaybackLayoutLand.
     */
    private void showSharePopup(boolean small_large) {
        mEntity = new ShareEntity();
        mEntity.setTitle(mShareBean.getTitle());
        mEntity.setContent(mShareBean.getContent());
        mEntity.setImgurl(mShareBean.getUser_avatar());
        mEntity.setDonwlLoadUrl(mShareBean.getShare_url());
        if (!small_large) {
            SharePopupUtil.getInstance().showSharePopup(mEntity, PcPlaybackActivity.this, binding.pcplaybackLayoutLand, null);
        } else {
            SharePopupUtil.getInstance().showSharePopup(mEntity, PcPlaybackActivity.this, binding.pcplaybackLayoutPrit, null);
        }
    }

    private void initPlayerView() {
        // Sets options and the playback URL, then routes prepared events here and info,
        // completion, size, error and seek events to playUtil.
        binding.pcPlaybackView.setAVOptions(playUtil.getAVOptions(this));
        binding.pcPlaybackView.setVideoPath(liveModel.getPlayback_url());
        //设置显示比例
        binding.pcPlaybackView.setDisplayAspectRatio(3);
        binding.pcPlaybackView.setOnPreparedListener(this);
        binding.pcPlaybackView.setOnInfoListener(playUtil);
        binding.pcPlaybackView.setOnCompletionListener(playUtil);
        binding.pcPlaybackView.setOnVideoSizeChangedListener(playUtil);
        binding.pcPlaybackView.setOnErrorListener(playUtil);
        binding.pcPlaybackView.setOnSeekCompleteListener(playUtil);
        // Starts right away only on Wi-Fi. On another working connection the video is paused, and
        // with no network neither call is made.
        if (CommonUtils.isWifi(PcPlaybackActivity.this)) {
            binding.pcPlaybackView.start();
        } else if (CommonUtils.isNetOk(PcPlaybackActivity.this)) {
            binding.pcPlaybackView.pause();
        }
        // Keeps whatever player playUtil holds at this point; initData sets up the player only
        // while this field is null.
        mediaPlayers = playUtil.getMediaPlayer();
    }

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        //隐藏封面背景
        if (binding.screenCoverFull != null) {
            // Hides the cover image, loading view and any progress dialog 1000 ms after the player
            // is ready; the progress dialog is dismissed once and its field cleared.
            binding.screenCoverFull.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progresdialog != null) {
                        progresdialog.dismiss();
                        progresdialog = null;
                    }
                    binding.progressLoading.setVisibility(View.GONE);
                    binding.screenCoverFull.setVisibility(View.GONE);
                }
            }, 1000);
        }
        klog.e("onPrepared:" + plMediaPlayer);
    }

    /**
     * onNext shows the message as a toast only when the network check passes. onCompleted hides
     * the loading state if there is no player or the player state is COMPLETED. Otherwise it
     * clears playUtil's player and reloads the URL at the saved position.
     */
    public Subscriber<String> getSubscriber() {
        Subscriber<String> videlSubscript = new Subscriber<String>() {
            @Override
            public void onNext(String message) {
                klog.e("onnext:" + message);
                if (CommonUtils.isNetOkNoToast(PcPlaybackActivity.this))
                    ToastUtil.disPlayOnlyMesShort(PcPlaybackActivity.this, message);
            }

            @Override
            public void onError(Throwable e) {
                klog.e("onError:" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                klog.e("--onCompleted--" + playUtil.getMediaPlayer() + "----" + (playUtil.getMediaPlayer() != null ? playUtil.getMediaPlayer().getPlayerState() : null));
                if (playUtil.getMediaPlayer() == null || playUtil.getMediaPlayer().getPlayerState().equals(PlayerState.COMPLETED)) {
                    dismissProgress();
                    binding.screenCoverFull.setVisibility(View.GONE);
                } else {
                    playUtil.setMediaPlayer(null);
                    // The reloaded video starts only while the activity is in the foreground and
                    // the network is up; otherwise it is loaded and seeked but left paused.
                    if (mIsActivityPaused && CommonUtils.isNetOkNoToast(PcPlaybackActivity.this)) {
                        binding.pcPlaybackView.setVideoPath(liveModel.getPlayback_url());
                        binding.pcPlaybackView.seekTo(playUtil.getCurrentPosition());
                        binding.pcPlaybackView.start();
                    } else {
                        binding.pcPlaybackView.setVideoPath(liveModel.getPlayback_url());
                        binding.pcPlaybackView.seekTo(playUtil.getCurrentPosition());
                        binding.pcPlaybackView.pause();
                    }
                }
            }
        };
        return videlSubscript;
    }

    /**
     * Returns an action that keeps the play button icon and playStatus in step with the reported
     * playing state: true shows the pause icon and sets playStatus, false shows the play icon and
     * clears it.
     */
    public Action1<Boolean> getPauseObservable() {
        Action1<Boolean> pauseShowAction = new Action1<Boolean>() {
            @Override
            public void call(Boolean isPlaying) {
                if (isPlaying) {
                    playbutton.setImageResource(R.drawable.live_suspend_off);
                    playStatus = true;
                } else {
                    playbutton.setImageResource(R.drawable.live_bofang);
                    playStatus = false;
                }
            }
        };
        return pauseShowAction;
    }

    /**
     * Returns an action keyed by an event code: 0 refreshes the time text and seek bar from
     * playUtil, 1 marks playback as stopped and resets the bar to 0, and any other value is
     * ignored.
     */
    public Action1<Integer> getCurrentSubscribers() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer current) {
                switch (current) {
                    case 0:
                        klog.e("---进度条持续更新 " + playUtil.getCurrentPosition() + "--" + playUtil.generateTime(playUtil.getDurationCount() - playUtil.getCurrentPosition()));
                        // Shows the remaining time, not the elapsed time: with a duration count of
                        // 600000 and a current position of 150000, generateTime gets 450000.
                        currentTime.setText(playUtil.generateTime(playUtil.getDurationCount() - playUtil.getCurrentPosition()));
                        seekBar.setProgress((int) playUtil.getPrecentPosition());
                        break;
                    case 1:
                        Observable.just(false).subscribe(getPauseObservable());
                        seekBar.setProgress(0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean userIdEquals() {
        return userInfo != null ? userInfo.getUser_id().equals(LotteryApp.getInst().mUserModel.getUser().getUser_id()) : false;
    }

    //注册网络状态监听接受者
    private NetWorkStateReceiver mReceiver;

    /**
     * Registers a new NetWorkStateReceiver for CONNECTIVITY_ACTION with this activity as its
     * callback; onStart and onDismiss call it, and onStop and onShowing undo it.
     */
    private void startService() {
        mReceiver = new NetWorkStateReceiver(this, false);
        //给他弄一个filter,用于区分广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    private void unRegisterBroad() {
        unregisterReceiver(mReceiver);
    }

    @Override
    public void netChangeTo4g() {
        if (CommonUtils.isNetOk(PcPlaybackActivity.this)) {
            playUtil.onPause();
            playStatus = false;
        }
    }

    @Override
    public void enSure() {
        // Makes the same playUtil.onPause call as netChangeTo4g but records the video as playing,
        // so onStart and onResume start it again.
        if (CommonUtils.isNetOk(PcPlaybackActivity.this)) {
            playUtil.onPause();
            playStatus = true;
        }
    }

    @Override
    public void cancel() {
        // Dismissing the network prompt with cancel closes the playback screen.
        finish();
    }

    @Override
    public void onDismiss() {
        // The contribution dialog closed, so connectivity changes are watched again.
        startService();
    }

    @Override
    public void onShowing() {
        // While the contribution dialog is open the receiver is released, and mReceiver is cleared
        // so onStop does not unregister it a second time.
        if (mReceiver != null) {
            unRegisterBroad();
            mReceiver = null;
        }
    }

    /**
     * Pager adapter over a fixed list of views. instantiateItem adds the page view at index 0 of
     * the container and returns the view itself as the key, which is why isViewFromObject compares
     * by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {
        //界面列表
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private void goToUserInfoActivity(String anchor_id) {
        // Opens the user page for the given id through AnchorActivity.into.
        AnchorActivity.into(this, anchor_id);
    }

    /**
     * 获取用户相关信息
     *
     * @param anchorid
     */
    private void getLiveOtherInfor(String anchorid) {
        // Fetches the given user's profile and shows it in a popup over the portrait layout.
        // Follow changes made in the popup update the buttons through attevtionToast, and closing
        // the popup re-reads the follow state of the current anchor.
        NetUtil.getLiveOtherInfor(user_id, anchorid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                klog.e("bbb", str);
                UserInfoBean userInfoBean = JSON.parseObject(str, UserInfoBean.class);
                UserInfoPopupUtil.getInstance().showUserInfoPopup(mContext, binding.pcplaybackLayoutLand, userInfoBean.getData(), new UserInfoPopupUtil.AttentionCallBack() {
                    @Override
                    public void changeStatus(boolean flag) {
                        attevtionToast(flag);
                    }
                });
                UserInfoPopupUtil.getInstance().setPopWindDismis(new UserInfoPopupUtil.PopWindDismis() {
                    @Override
                    public void popWinDismis() {
                        // Uses the current anchor's id rather than the id that was passed in, so
                        // the follow buttons are refreshed for the anchor shown on this screen.
                        getLiveOtherInforRefresh(userInfo.getUser_id());
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }

    /**
     * 获取用户相关信息并刷新关注状态
     *
     * @param anchorid
     */
    private void getLiveOtherInforRefresh(String anchorid) {
        NetUtil.getLiveOtherInfor(user_id, anchorid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                klog.e("bbb", str);
                UserInfoBean userInfoBean = JSON.parseObject(str, UserInfoBean.class);
                // The follow buttons change only when the response is for the current anchor; an
                // is_follow of "0" shows the follow button and any other value shows the followed
                // marker.
                if (userInfo.getUser_id().equals(userInfoBean.getData().getUser_id())) {
                    if (userInfoBean.getData().getIs_follow().equals("0")) {
                        binding.pcPlaybackGuanzhu.setVisibility(View.VISIBLE);
                        binding.pcPlaybackYiguanzhu.setVisibility(View.GONE);
                    } else {
                        binding.pcPlaybackGuanzhu.setVisibility(View.GONE);
                        binding.pcPlaybackYiguanzhu.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }

    /**
     * Switches the follow buttons, shows a toast and stores the new state in userInfo: true means
     * followed and "1", false means not followed and "0".
     */
    private void attevtionToast(boolean flag) {
        if (flag) {
            binding.pcPlaybackGuanzhu.setVisibility(View.GONE);
            binding.pcPlaybackYiguanzhu.setVisibility(View.VISIBLE);
            ToastUtil.diaplayMesShort(this, "关注成功");
            userInfo.setIs_follow("1");
        } else {
            binding.pcPlaybackGuanzhu.setVisibility(View.VISIBLE);
            binding.pcPlaybackYiguanzhu.setVisibility(View.GONE);
            ToastUtil.diaplayMesShort(this, "取消关注成功");
            userInfo.setIs_follow("0");
        }
    }

    private void clickLike(final ImageView imageView) {
        // Sends one like for this live id. Only a "code" of "10000" fills the heart, sets mIsLike
        // and adds one to the local like count, so "41" becomes "42" on screen; a JSON error is
        // only logged.
        NetUtil.liveBacklike(user_id, liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        String str = new String(responseBody);
                        String code = new JSONObject(str).getString("code");
                        if ("10000".equals(code)) {
                            int[] location = new int[2];
                            imageView.setImageResource(R.drawable.livepc_like);
                            imageView.getLocationInWindow(location);
                            mIsLike = true;
                            userInfo.setLikes("" + (Integer.parseInt(userInfo.getLikes()) + 1));
                            tv_like_num.setText(CommonUtils.getFormaterNumber(userInfo.getLikes()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }

    /**
     * 关注或取消关注主播
     *
     * @param to_user_id
     * @param action     操作 1关注，其他为取消关注
     */
    private void liveAttention(final String to_user_id, final String action) {
        // Sends the follow action for the target user. On a "code" of "10000", action "1" marks
        // the anchor followed and any other action marks it unfollowed; any HTTP failure shows a
        // failure toast.
        NetUtil.liveAttention(user_id, to_user_id, action, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    String str = new String(responseBody);
                    MResponse mResponse = JSON.parseObject(str, MResponse.class);
                    klog.e("bbb", "关注信息：" + str);
                    if (mResponse.getCode().equals("10000")) {
                        if (action.equals("1")) {
                            attevtionToast(true);
                            userInfo.setIs_follow("1");
                        } else {
                            attevtionToast(false);
                            userInfo.setIs_follow("0");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showShort(getBaseContext(), "关注失败");
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(getBaseContext());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            userInfo = (UserInfo) data.getSerializableExtra("userInfo");
            initProtData();
        }
    }
}
