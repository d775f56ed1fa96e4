/*
 * Hosts a two-page ViewPager with a "hot" page and a "follow" page under a custom title bar. The
 * follow page is only open to logged-in users; others go to login. On each fragment resume it asks
 * the parent MainTabActivity for the user's status and shows the right-hand title button only when
 * the user's enablelive flag is "1". Static helpers route a tapped list item to a live, PC-live,
 * playback or browser screen and report clicks to the server through NetUtil.getMatchAdd.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.fragment.FollowFragment;
import com.elnetec.chaoshengbo.fragment.FragmentAdapter;
import com.elnetec.chaoshengbo.fragment.HotFragment;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Touch events handed to onTouch are never consumed. userInfo is a snapshot of the logged-in user
 * taken in onCreate and is not refreshed afterwards.
 */
public class LiveActivityOld extends FragmentActivity implements View.OnTouchListener { private UserInfo userInfo;
    private LinearLayout mLeftView;
    private ImageView mLeftImage;
    private ImageView mRithtView;
    private TextView mTitleView;

    private RelativeLayout title_bar_layout;
    private LinearLayout layoutRight;

    private TextView mTabHotTv, mTabFollowTv;
    private LinearLayout mTab_hot_ll, mTab_follow_ll;
    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;
    private HotFragment mChatFg;
    private FollowFragment mFriendFg;
    /**
     * The order of this list fixes the page indexes: HotFragment is page 0 and FollowFragment is
     * page 1.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int screenWidth;
    /**
     * Written by onPageSelected after the tab labels are resized, and read by onPageScrolled to
     * tell which page the scroll started from.
     */
    private int currentIndex;
    /**
     * Shared by both tab layouts. The hot tab jumps straight to page 0, while the follow tab first
     * checks for a logged-in user.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_tab_hot_ll:
                    mPageVp.setCurrentItem(0);
                    break;
                case R.id.id_tab_follow_ll:
                    // Reads the user model at click time rather than the cached userInfo, so a
                    // login made after onCreate is seen here.
                    if (LotteryApp.getInst().mUserModel.getUser() != null) {
                        mPageVp.setCurrentItem(2);
                    } else {
                        mPageVp.setCurrentItem(0);
                        TabsUtil.toLogin(LiveActivityOld.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set in onCreate and read by the static helpers getMatch and getWebViewAdd for the warning
     * dialog, so it always refers to the most recently created instance.
     */
    public static Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        // Overwrites the static reference, so the warning dialogs from getMatch and getWebViewAdd
        // attach to this newest instance.
        mContext = this;

        // initTitleView must run before any resume, because getUserStatus writes to layoutRight,
        // which is only found here.
        initTitleView();
        init();

    }
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every fragment resume, so the right button follows logins, logouts and changes
        // to enablelive made on other screens.
        getUserStatus();
    }
    /**
     * Assumes this activity is a child of a MainTabActivity, because getParent() is cast to it.
     * Under any other parent the cast throws ClassCastException.
     */
    public void getUserStatus() {
        ((MainTabActivity)getParent()).getUserStatus(new MainTabActivity.GetUserCallBack() {
            @Override
            public void onSuccess() {
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    // Only "1" shows the button. "0" and every other value hide it, as do a
                    // logged-out user and a failed request.
                    switch (LotteryApp.getInst().mUserModel.getUser().getEnablelive()) {
                        case "1":
                            layoutRight.setVisibility(View.VISIBLE);
                            break;
                        case "0":
                        default:
                            layoutRight.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    layoutRight.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure() {
                layoutRight.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes a list item by type and orientation: type "0" is live and "1" is playback. For live,
     * horizontal "0" opens LivingActivity, "1" opens PclivingActivity and "2" opens the browser.
     * For playback, "0" and "1" open PlaybackActivity and any other value opens the browser. Any
     * other type does nothing. user_id is only used to count browser clicks. The screen opens from
     * mContext, the screen that was tapped.
     */
    public static void goToInten(Context mContext, String user_id, LiveItemModel liveItemModel) {
        if (liveItemModel.getType().equals("0")) {
            if (liveItemModel.getHorizontal().equals("0")) {
                // The cover image passed on is the live image URL when it is non-empty, otherwise
                // the user's avatar.
                if (!TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                    LivingActivity.startWatching((Activity) mContext,  liveItemModel.getId(), liveItemModel.getUser_id(), liveItemModel.getUser().getLiveimgurl());
                } else {
                    LivingActivity.startWatching((Activity) mContext,  liveItemModel.getId(), liveItemModel.getUser_id(), liveItemModel.getUser().getUser_avatar());
                }
            } else if (liveItemModel.getHorizontal().equals("1")) {
                if (!TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                    PclivingActivity.into((Activity) mContext, liveItemModel.getId(), liveItemModel.getUser().getLiveimgurl());
                } else {
                    PclivingActivity.into((Activity) mContext, liveItemModel.getId(), liveItemModel.getUser().getUser_avatar());
                }
            }else if (liveItemModel.getHorizontal().equals("2")) {
                // The toast shows only when both URLs are empty. Otherwise playback_url wins over
                // webview_url; for example, an empty playback_url with a non-empty webview_url
                // opens the webview address.
                if (TextUtils.isEmpty(liveItemModel.getWebview_url()) && TextUtils.isEmpty(liveItemModel.getPlayback_url())) {
                    ToastUtil.diaplayMesShort(mContext, "直播地址为空");
                } else {
                    String url = "";
                    if (!liveItemModel.getPlayback_url().equals("")) {
                        url = liveItemModel.getPlayback_url();
                    } else if (!liveItemModel.getWebview_url().equals("")) {
                        url = liveItemModel.getWebview_url();
                    }
                    // The click is reported before the browser opens, and only when a URL was
                    // actually chosen.
                    if (!url.equals("")) {
                        getWebViewAdd(user_id, liveItemModel.getId());
                        CommonUtils.startBrowser(mContext, url);
                    }
                }
            }
        } else if (liveItemModel.getType().equals("1")) {
            if (liveItemModel.getHorizontal().equals("0")) {
                // Here the user is checked for null first. With no user, or with both image URLs
                // empty, nothing opens.
                if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                    PlaybackActivity.intoPlayBackWithId((Activity) mContext, liveItemModel.getId(), liveItemModel.getUser().getLiveimgurl());
                } else if(liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getUser_avatar())){
                    PlaybackActivity.intoPlayBackWithId((Activity) mContext, liveItemModel.getId(), liveItemModel.getUser().getUser_avatar());
                }
            } else if(liveItemModel.getHorizontal().equals("1")){
                {
                    if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                        PlaybackActivity.intoPlayBackWithId((Activity) mContext, liveItemModel.getId(), liveItemModel.getUser().getLiveimgurl());
                    } else if(liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getUser_avatar())){
                        PlaybackActivity.intoPlayBackWithId((Activity) mContext, liveItemModel.getId(), liveItemModel.getUser().getUser_avatar());
                    }
                }
            } else {
                // Any horizontal value other than "0" or "1" is sent to the browser, unlike the
                // live branch, which ignores values it does not know.
                if (TextUtils.isEmpty(liveItemModel.getWebview_url()) && TextUtils.isEmpty(liveItemModel.getPlayback_url())) {
                    ToastUtil.diaplayMesShort(mContext, "回放地址为空");
                } else {
                    String url = "";
                    if (!liveItemModel.getPlayback_url().equals("")) {
                        url = liveItemModel.getPlayback_url();
                    } else if (!liveItemModel.getWebview_url().equals("")) {
                        url = liveItemModel.getWebview_url();
                    }
                    if (!url.equals("")) {
                        getWebViewAdd(user_id, liveItemModel.getId());
                        CommonUtils.startBrowser(mContext, url);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Logs the event and returns false, so the touch still goes to the view's normal handling.
        klog.i("zy1", "liveActivity---->onTouch———");

        return false;
    }

    /**
     * Posts the user and live ids through NetUtil.getMatchAdd. A success body is decoded as UTF-8
     * and only logged. A failure with status 10101 shows the warning dialog on the static
     * mContext.
     */
    public static void getMatch(String user_id, String live_id) {
        klog.i("zy", "getMatch---->user_id———" + user_id + "----live_id----" + live_id);
        NetUtil.getMatchAdd(user_id, live_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Every Java platform must support UTF-8, so the catch below only satisfies
                    // the checked exception.
                    String result = new String(bytes, "UTF-8");
                    klog.i("lqb", "getMatch---->" + result.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failures with any other status code are silently ignored.
                if (i == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }
    //网页直播点击量
    public static void getWebViewAdd(String user_id, String live_id) {
        // Sends the same request as getMatch, but only when live_id is non-null and both ids are
        // non-empty. Otherwise no request is made.
        if (live_id != null) {
            if(!user_id.equals("") && !live_id.equals("")){
                klog.i("zy", "getMatch---->user_id———" + user_id + "----live_id----" + live_id);
                NetUtil.getMatchAdd(user_id, live_id, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String result = new String(bytes, "UTF-8");
                            klog.i("lqb", "getMatch---->" + result.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (i == 10101) {
                            // Uses the most recently created instance stored in mContext, which
                            // may not be the screen that started the request.
                            NetUtil.dialogWarn(mContext);
                        }
                    }
                });
            }
        }
    }

    /**
     * 重置view高度
     */
    private void resetHeight(View v) {
        // Grows the view's current height by the status bar height; for example, a 48 px bar with
        // a 24 px status bar becomes 72 px. A second call on the same view would grow it again.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height += CommonUtils.getStatusBarHeight(LiveActivityOld.this);
        v.setLayoutParams(lp);
    }

    private void initTitleView() {
        klog.d("zy", "LiveActivityOld _________initTitleView");

        // mRithtView and tvImageRight are looked up from the same id, so both refer to one view.
        // mLeftView and layoutLeft likewise share one id.
        mRithtView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);

        ImageView tvImageRight = (ImageView) findViewById(R.id.title_bar_right_tv);
        LinearLayout layoutLeft = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        layoutRight = (LinearLayout) findViewById(R.id.layout_right);

        // Hidden until getUserStatus decides from the user's enablelive flag whether it should
        // show.
        layoutRight.setVisibility(View.GONE);
        layoutLeft.setVisibility(View.VISIBLE);
        findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
        tvImageRight.setVisibility(View.VISIBLE);
        tvImageRight.setBackgroundResource(R.drawable.icon_zhibo);
        mLeftImage.setBackgroundResource(R.drawable.sousuobig);
        mLeftImage.setVisibility(View.VISIBLE);

        tvImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users ask the parent tab activity for the write-storage permission
                // with request code 1. Everyone else is sent to login.
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    ((MainTabActivity) getParent()).getWriteStoragePermission(1);
                } else {
                    TabsUtil.toLogin(LiveActivityOld.this);
                }
            }
        });

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title area always opens search, whether or not a user is logged in.
                Intent intent = new Intent(LiveActivityOld.this, SearchActivity.class);
                startActivity(intent);
            }
        });

    }

    private void init() {
        klog.d("zy", "LiveActivityOld _________init");
        title_bar_layout = (RelativeLayout) findViewById(R.id.title);
        // Must follow the findViewById above; resetHeight reads the title bar's existing layout
        // params.
        resetHeight(title_bar_layout);
        mTabFollowTv = (TextView) findViewById(R.id.id_follow_tv);
        mTabHotTv = (TextView) findViewById(R.id.id_hot_tv);
        mTab_hot_ll = (LinearLayout) findViewById(R.id.id_tab_hot_ll);
        mTab_follow_ll = (LinearLayout) findViewById(R.id.id_tab_follow_ll);

        mTab_hot_ll.setOnClickListener(onClickListener);
        mTab_follow_ll.setOnClickListener(onClickListener);

        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        mChatFg = new HotFragment();
        mFriendFg = new FollowFragment();
        mFragmentList.add(mChatFg);
        mFragmentList.add(mFriendFg);

        // Pages are served from mFragmentList through the support fragment manager, so page
        // indexes match list order.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("offset:", positionOffset + "");
                // Scrolls on page 0 need no action. Settling on page 1 re-checks login, sending
                // logged-out users back to page 0 and to login.
                if (( currentIndex == 0 && position == 0) || (currentIndex == 1 && position == 0)) {

                } else if (currentIndex == 1 && position == 1) { // -> 1
                    // Re-checks login at scroll time, catching swipes onto page 1 that bypass the
                    // tab click check.
                    if (LotteryApp.getInst().mUserModel.getUser() != null) {
                        mPageVp.setCurrentItem(1);
                    } else {
                        // Logged-out users are pulled back to page 0 before the login screen
                        // opens.
                        mPageVp.setCurrentItem(0);
                        TabsUtil.toLogin(LiveActivityOld.this);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab's label is drawn at 20 and the other at 16.
                resetTextView();
                switch (position) {
                    case 0:
                        mTabHotTv.setTextSize(20);
                        mTabFollowTv.setTextSize(16);
                        break;
                    case 1:
                        mTabHotTv.setTextSize(16);
                        mTabFollowTv.setTextSize(20);
                        break;
                    case 2:
                        mTabHotTv.setTextSize(16);
                        mTabFollowTv.setTextSize(20);
                        break;
                }
                // Stored only after the labels are resized, so during this callback onPageScrolled
                // still sees the previous page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void resetTextView() {
        // Both labels are reset to black, so the selected tab is marked only by its larger text
        // size.
        mTabHotTv.setTextColor(Color.BLACK);
        mTabFollowTv.setTextColor(Color.BLACK);

    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at t=10000 shows the toast and records 10000. A press at 11500
                // is 1500 ms later, within 2000, so it falls through to the default handling. A
                // press at 13000 instead would show the toast again.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                }
                break;
        }
        // Keys other than back, and a second back press within 2000 ms, get the default
        // FragmentActivity handling.
        return super.onKeyUp(keyCode, event);
    }
}
