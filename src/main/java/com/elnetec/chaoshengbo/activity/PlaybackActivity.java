/*
 * Plays back a recorded live stream in a full-screen activity and lays the anchor's profile,
 * follow, like, share and gift actions over the video. intoPlayBackWithId opens it, and it can
 * show a blurred cover image while it waits. It then fetches the playback record by liveId. Only
 * when that response arrives are the views wired, the follow button set and the player given its
 * URL, in that order. The callbacks returned by the public factory methods near the end update the
 * countdown, the seek bar, the play button and the shared playStatus flag, which onStart and
 * onResume read to decide whether to restart playback. A network-state receiver is registered only
 * while the activity is visible and the gift dialog is closed.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.databinding.ActivityPhoneplaybackBinding;
import com.elnetec.chaoshengbo.entity.AnchorPlaybackMeta;
import com.elnetec.chaoshengbo.entity.LiveShareBean;
import com.elnetec.chaoshengbo.entity.ShareEntity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.javabean.PlayBackInforBean;
import com.elnetec.chaoshengbo.net.NetUtil;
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
import com.elnetec.chaoshengbo.view.LoveAnimView;
import com.elnetec.chaoshengbo.view.SoftKeyBoardRelativeLayout;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PlaybackActivity extends BaseActivity implements View.OnClickListener, NetWorkStateReceiver.NetworkCallback, ContributionToListActivity.DismissLinterner, PLMediaPlayer.OnPreparedListener {
    /**
     * Intent extra key for the live id; intoPlayBackWithId writes it and onCreate reads it.
     */
    private static String ARGUMENT_LIVEID = "liveId";

    private String liveId;
    /**
     * Viewer id sent with every request; it stays "0" when no user is logged in, matching the
     * guest id that intoPlayBackWithId passes to LiveHelper.
     */
    private String user_id = "0";
    private LinearLayout live_top__left_layout;

    private LiveShareBean mShareBean;
    private ShareEntity mEntity;

    private ImageView iv_share, iv_close, tv_live_type, playbutton, screenCover;
    private TextView tv_watch_num, tv_like_num, tv_kll, currentTime;
    private SeekBar seekBar;
    /**
     * Holds the playback position, the duration and the current media player that the seek bar,
     * the play button and the reload logic read; onCreate creates it after initData has sent its
     * request.
     */
    private PlaybackUtil playUtil;
    private PLMediaPlayer mediaPlayers;
    private UserInfo userInfo;
    /**
     * Set true in onResume and false in onPause, so it is true exactly while the activity is in
     * the foreground; getSubscriber's onCompleted restarts playback only while it is true.
     */
    private boolean mIsActivityPaused;
    private PlayBackInforBean playBackInforBean;
    /**
     * Playback record from the getPlayBack response; it is null until that response arrives, and
     * initPlayerView, the share request and the reload paths all read it.
     */
    private AnchorPlaybackMeta liveModel;

    private int mDisplayAspectRatio = 1;
    /**
     * Set once a like succeeds; onClick then ignores further taps on the like button for the life
     * of the activity.
     */
    private Boolean mIsLike = false;
    private ActivityPhoneplaybackBinding activityPhoneplaybackBinding;
    private boolean isGuanzhu = false;
    private boolean playStatus = false;//是否播放状态

    /**
     * playStatus is read in onStart and onResume to decide whether to restart the player;
     * getPauseObservable and the network callbacks write it.
     */
    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Single gift dialog reused for every gift tap; its show and dismiss callbacks reach onShowing
     * and onDismiss, which remove and restore the network receiver.
     */
    private ContributionToListActivity contributionDialog;
    /**
     * Cover image URL from the launching intent; intoPlayBackWithId always sets this extra, using
     * an empty string when no image is given.
     */
    private String loadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown so a long playback is not cut off by the
        // screen timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activityPhoneplaybackBinding = DataBindingUtil.setContentView(this, R.layout.activity_phoneplayback);
        screenCover = (ImageView) findViewById(R.id.screen_cover);
        loadImage = getIntent().getStringExtra("loadImage");
        // A progress indicator stays up while the record and the stream load; onPrepared and the
        // completion branch of getSubscriber take it down.
        showProgress();

        // Only a non-empty cover URL is loaded; a launch through intoPlayBackWithId with no image
        // passes "", and the cover view is left as laid out.
        if (!TextUtils.isEmpty(loadImage)) {
            setScreenCover();
        }
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            user_id = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        liveId = getIntent().getStringExtra(ARGUMENT_LIVEID);
        // initData only starts the request; views, the follow button and the player are set up
        // later, when its response handler runs.
        initData();
        playUtil = new PlaybackUtil();
        contributionDialog = new ContributionToListActivity();
        contributionDialog.setOnDismissListener(this);

    }


    @Override
    public void onDismiss() {
        startService();

    }

    @Override
    public void onShowing() {
        if (mReceiver != null) {
            unRegisterBroad();
            mReceiver = null;
        }
    }

    /**
     * Uses the bitmap if the image loader can return it synchronously. Otherwise it displays the
     * URL into screenCover asynchronously and blurs the result in onLoadingComplete. A failed or
     * cancelled load leaves the cover as it is.
     */
    private void setScreenCover() {
        klog.i("ffff", "onCreate" + loadImage);
        DisplayImageOptions mImageDisplayOptions = ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false));
        if (ImageLoader.getInstance().loadImageSync(loadImage, mImageDisplayOptions) != null) {
            sethowbg(ImageLoader.getInstance().loadImageSync(loadImage, mImageDisplayOptions));

        } else {
            new ImageView(this);
            ImageLoader.getInstance().displayImage(loadImage, screenCover, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)), new ImageLoadingListener() {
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
     * Blurs on a new background thread and posts only the final setImageBitmap back with
     * runOnUiThread, because views may be changed only on the UI thread. A null bitmap is just
     * logged.
     */
    public void sethowbg(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                int scale = 10;//缩小倍数
                int radius = 8;//模糊半径
                if (null != bitmap) {

                    // The bitmap is shrunk by scale with integer division before doBlur: for
                    // example 1080 by 1920 becomes 108 by 192, which keeps the blur cheap, and
                    // CENTER_CROP scales the small result up to fill the view.
                    klog.i("ffff", "AdapterView.OnItemClickListener--bitmap.getWidth()+ bitmap.getHeight()-->" + bitmap.getWidth() + bitmap.getHeight());


                    //这里将bitmap先缩小 图片模糊后在放大处理
                    final Bitmap blurBitmap = ImageUtil.doBlur(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, false), radius, true);

                    // Only the finished blurred bitmap crosses to the UI thread; the scaling and
                    // blurring above stay off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            screenCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            screenCover.setImageBitmap(blurBitmap);
                        }
                    });
                } else {
                    klog.i("ffff", "AdapterView.OnItemClickListener--bitmap.getWidth()+ bitmap.getHeight()-null->");
                }
            }
        }).start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // playUtil is assigned in onCreate, so it is non-null here, although its media player may
        // still be null before the stream loads.
        klog.e("%%%%%%%%" + playUtil + "-------" + playUtil.getMediaPlayer());
        // Registration is skipped while the gift dialog is showing, because onDismiss registers
        // the receiver when it closes.
        if (!contributionDialog.isShowing()) {
            startService();
        }

        // The player restarts only if the last known state was playing, so a pause the user chose
        // survives leaving the screen and coming back.
        if (playStatus) {
            activityPhoneplaybackBinding.playbackplayer.start();
        }


    }

    @Override
    protected void onStop() {

        super.onStop();
        // The player is paused whenever the activity is hidden. onStart and onResume resume it
        // only when playStatus is true.
        activityPhoneplaybackBinding.playbackplayer.pause();
        // The null check and reset keep unregisterReceiver from being called for a receiver that
        // onShowing already removed.
        if (mReceiver != null) {
            unRegisterBroad();
            mReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停播放
        activityPhoneplaybackBinding.playbackplayer.pause();

        mIsActivityPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playStatus) {
            activityPhoneplaybackBinding.playbackplayer.start();
        }
        //重新播放
        mIsActivityPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the helper and the view's player are released here, after the base class teardown.
        playUtil.onDestroy();
        //onDestroy()了，释放播放器
        activityPhoneplaybackBinding.playbackplayer.stopPlayback();
        getCurrentPositionSubscriber = null;
    }

    /**
     * Stores the requested ratio and applies it to the player view at once; initPlayerView sets
     * its own ratio on the view without updating mDisplayAspectRatio.
     */
    public void switchScreen(int which) {
        mDisplayAspectRatio = which;
        activityPhoneplaybackBinding.playbackplayer.setDisplayAspectRatio(mDisplayAspectRatio);
    }

    private NetWorkStateReceiver mReceiver;

    /**
     * Creates a new NetWorkStateReceiver with this activity as its callback and registers it for
     * connectivity broadcasts; no service is involved. Each call must be paired with
     * unRegisterBroad followed by clearing mReceiver, as onStop and onShowing do.
     */
    private void startService() {
        mReceiver = new NetWorkStateReceiver(this, false);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 添加接收网络连接状态改变Action
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Unregisters whatever mReceiver holds at the moment, so that receiver must be non-null and
     * still registered.
     */
    private void unRegisterBroad() {
        unregisterReceiver(mReceiver);
    }

    @Override
    public void netChangeTo4g() {
        if (CommonUtils.isNetOk(this)) {
            playUtil.onPause();
            playStatus = false;
        }
    }


    @Override
    public void enSure() {
        if (CommonUtils.isNetOk(this)) {
            playUtil.onPause();
            playStatus = true;
        }
    }

    @Override
    public void cancel() {
        finish();
    }

    /**
     * Opens a playback. It first calls LiveHelper.getMatch with the viewer id, or "0" for a guest,
     * and always sets the loadImage extra, so onCreate reads "" rather than null when no cover is
     * given.
     */
    public static void intoPlayBackWithId(Context mContext, String liveId, String loadImage) {
        String userId;
        if (LotteryApp.getInst().mUserModel.getUser() == null) {
            userId = "0";
        } else {
            userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        LiveHelper.getMatch(userId, liveId, mContext);

        Intent intent = new Intent(mContext, PlaybackActivity.class);
        if (!TextUtils.isEmpty(loadImage)) {
            intent.putExtra("loadImage", loadImage);
        } else {
            intent.putExtra("loadImage", "");
        }
        intent.putExtra(ARGUMENT_LIVEID, liveId);

        mContext.startActivity(intent);

    }

    /**
     * Fetches the playback record for user_id and liveId. A non-empty body is parsed, liveModel
     * and userInfo are taken from it, and then three setup calls run in order. initView goes first
     * because it reads both and assigns the views that later callbacks use. initViewData then sets
     * the follow button, and initPlayerView starts loading the stream. An empty body does nothing,
     * which leaves the progress indicator and the cover in place.
     */
    private void initData() {

        NetUtil.getPlayBack(user_id, liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    String st = new String(bytes);
                    klog.e("bbb", "回放信息：" + st);

                    playBackInforBean = JSON.parseObject(st, PlayBackInforBean.class);
                    liveModel = playBackInforBean.getData();
                    userInfo = liveModel.getUser();
                    initView();
                    initViewData();
                    initPlayerView();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Status 10101 opens the shared warning dialog; any other failure is silent, and
                // the screen stays in its loading state.
                if(i == 10101){
                    NetUtil.dialogWarn(mContext);
                }
            }
        });


    }

    /**
     * 关注操作
     *
     * @param to_user_id
     * @param action
     */
    private void liveAttention(String to_user_id, final String action) {
        // An action of "1" follows and any other value unfollows. Only a response code of "10000"
        // changes the button and userInfo, so a rejected request leaves the screen unchanged.
        NetUtil.liveAttention(user_id, to_user_id, action, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    String st = new String(bytes);
                    MResponse response = JSON.parseObject(st, MResponse.class);

                    klog.e("bbb", "关注信息：" + st);
                    // Action "1" hides the button and stores is_follow "1"; action "0" shows the
                    // button again labelled "关注" and stores "0".
                    if (response.getCode().equals("10000")) {
                        if (action.equals("1")) {
                            activityPhoneplaybackBinding.btnPlayAttention.setVisibility(View.GONE);
                            userInfo.setIs_follow("1");
                            isGuanzhu = false;
                        } else {
                            activityPhoneplaybackBinding.btnPlayAttention.setText("关注");
                            activityPhoneplaybackBinding.btnPlayAttention.setVisibility(View.VISIBLE);
                            userInfo.setIs_follow("0");
                            isGuanzhu = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Every failure shows a toast, and status 10101 also opens the warning dialog.
                ToastUtils.showShort(getBaseContext(), "关注失败");
                if(i == 10101){
                    NetUtil.dialogWarn(getBaseContext());
                }
            }
        });
    }

    void getLiveRoomShareInfo() {
        // liveModel must already be loaded; the share click listener is attached only in initView,
        // after it is set. The share bean is read from the "data" object, and any decoding or
        // parsing error is caught, printed and reported to the user with a message.
        NetUtil.getLiveRoomShareInfo(liveModel.getUser_id(), liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String res = new String(responseBody, "utf-8");
                    JSONObject obj_res = new JSONObject(res);
                    JSONObject obj_data = obj_res.getJSONObject("data");
                    mShareBean = JSON.parseObject(obj_data.toString(), LiveShareBean.class);
                    if (null != mShareBean) {
                        showSharePopup();
                    } else {
                        ToastUtil.diaplayMesShort(PlaybackActivity.this, "数据异常！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.diaplayMesShort(PlaybackActivity.this, "数据异常！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                if(statusCode ==  10101)
                {

                    NetUtil.dialogWarn(mContext);


                }

            }
        });
    }

    /**
     * Copies the share bean into a ShareEntity, using the anchor avatar as the share image and
     * share_url as the link, and anchors the popup on the root playback layout. mShareBean must
     * already be set, as getLiveRoomShareInfo ensures.
     */
    private void showSharePopup() {
        mEntity = new ShareEntity();
        mEntity.setTitle(mShareBean.getTitle());
        mEntity.setContent(mShareBean.getContent());
        mEntity.setImgurl(mShareBean.getUser_avatar());
        mEntity.setDonwlLoadUrl(mShareBean.getShare_url());
        SharePopupUtil.getInstance().showSharePopup(mEntity, this, activityPhoneplaybackBinding.phonePlaybackLayout, null);

    }

    private void clickLike() {
        // Sends one like for this playback. Only a response code of "10000" changes anything: the
        // icon switches, the heart animation plays, mIsLike blocks later taps, and the like count
        // is raised locally without another request.
        NetUtil.liveBacklike(user_id, liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    String st = null;
                    try {
                        st = new String(bytes);
                        JSONObject object = new JSONObject(st);

                        String code = object.getString("code");
                        if ("10000".equals(code)) {
                            int location[] = new int[2];
                            activityPhoneplaybackBinding.phonePlaybackLike.setImageResource(R.drawable.livepc_like);
                            activityPhoneplaybackBinding.phonePlaybackLike.getLocationInWindow(location);
                            int btnx = location[0];
                            // The animation starts 200 pixels above the button's window position;
                            // a button at x 300, y 1500 starts it at 300, 1300.
                            int btny = location[1] - 200;
                            LoveAnimView.show(PlaybackActivity.this, btnx, btny, activityPhoneplaybackBinding.phonePlaybackLayout);
                            mIsLike = true;
                            // Like counts are kept as strings, so the value is parsed, incremented
                            // and written back: "41" becomes "42" before getFormaterNumber formats
                            // it for the label.
                            userInfo.setLikes((Integer.parseInt(userInfo.getLikes()) + 1) + "");
                            tv_like_num.setText(CommonUtils.getFormaterNumber(userInfo.getLikes()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if(i == 10101)
                {
                    NetUtil.dialogWarn(mContext);
                }

            }
        });
    }

    /**
     * Hides the follow button when the viewer already follows the anchor or is the anchor.
     * Otherwise it shows the button with the "关注" label, which onClick compares against to choose
     * between follow and unfollow. onActivityResult runs it again after replacing userInfo.
     */
    private void initViewData() {


        // getIs_follow must be non-null here, since equals is called on it directly.
        if (userInfo.getIs_follow().equals("1") || userIdEquals()) {
            activityPhoneplaybackBinding.btnPlayAttention.setVisibility(View.GONE);
            activityPhoneplaybackBinding.btnPlayAttention.setText("已关注");
            isGuanzhu = false;
        } else {
            activityPhoneplaybackBinding.btnPlayAttention.setVisibility(View.VISIBLE);
            activityPhoneplaybackBinding.btnPlayAttention.setText("关注");
            isGuanzhu = true;
        }


    }

    /**
     * Looks up views inside the included top bar and seek bar layouts, fills in the watch, like
     * and calorie counts, and sets this activity as the click listener for each action. It reads
     * liveModel and userInfo, so it can run only after initData has set them.
     */
    private void initView() {
        live_top__left_layout = (LinearLayout) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.live_top__left_layout);
        iv_share = (ImageView) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.iv_share);
        // The top bar share icon stays hidden; sharing goes through phonePlayback_share instead.
        iv_share.setVisibility(View.INVISIBLE);
        iv_close = (ImageView) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.iv_close);

        tv_live_type = (ImageView) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.tv_watch_type);
        tv_watch_num = (TextView) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.tv_watch_num);
        tv_like_num = (TextView) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.tv_like_num);
        tv_kll = (TextView) activityPhoneplaybackBinding.phoneplaybackTopLayout.findViewById(R.id.tv_kll);

        tv_live_type.setImageResource(R.drawable.live_huifang);
        tv_watch_num.setText(CommonUtils.getFormaterNumber(liveModel.getLive_user_count()));
        tv_like_num.setText(CommonUtils.getFormaterNumber(userInfo.getLikes()));
        tv_kll.setText(CommonUtils.getFormaterNumber(userInfo.getCalorie_receive_count()));
        playbutton = (ImageView) activityPhoneplaybackBinding.phonePlaybackSeekbarLayout.findViewById(R.id.playbtn);

        playbutton = (ImageView) activityPhoneplaybackBinding.phonePlaybackSeekbarLayout.findViewById(R.id.playbtn);
        currentTime = (TextView) activityPhoneplaybackBinding.phonePlaybackSeekbarLayout.findViewById(R.id.playback_time);
        seekBar = (SeekBar) activityPhoneplaybackBinding.phonePlaybackSeekbarLayout.findViewById(R.id.playback_seekbar);

        activityPhoneplaybackBinding.llPlayUserInfor.setOnClickListener(this);
        activityPhoneplaybackBinding.btnPlayAttention.setOnClickListener(this);
        playbutton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_kll.setOnClickListener(this);
        activityPhoneplaybackBinding.phonePlaybackLike.setOnClickListener(this);
        activityPhoneplaybackBinding.phonePlaybackShare.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(mSeekListener);


        // The avatar is drawn as a circle with RGB_565, which uses half the memory per pixel of
        // ARGB_8888, and falls back to icon_head if loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_head)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleDisplayer()).build();
        ImageLoader.getInstance().displayImage(userInfo.getUser_avatar_s(), activityPhoneplaybackBinding.ivPalyUserImg, options);
        activityPhoneplaybackBinding.playerName.setText(CommonUtils.idgui(userInfo.getUser_name(), 10, 0));

        activityPhoneplaybackBinding.tvPlayHinde.setOnClickListener(this);

        // The right callback shows the top bar, user info, title and seek bar again. The left
        // callback hides them and leaves only tvPlayHinde, and a click on that in onClick restores
        // the same views.
        activityPhoneplaybackBinding.phoneplaybackFramelayout.setTouchLiftAndRigt(new SoftKeyBoardRelativeLayout.TouchLiftAndRigt() {
            @Override
            public void right() {
                live_top__left_layout.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.llPlayUserInfor.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.playbackVideotitle.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.playbackSeekbarLayout.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.tvPlayHinde.setVisibility(View.INVISIBLE);
            }

            @Override
            public void left() {
                live_top__left_layout.setVisibility(View.INVISIBLE);
                activityPhoneplaybackBinding.llPlayUserInfor.setVisibility(View.INVISIBLE);
                activityPhoneplaybackBinding.playbackVideotitle.setVisibility(View.INVISIBLE);
                activityPhoneplaybackBinding.playbackSeekbarLayout.setVisibility(View.INVISIBLE);
                activityPhoneplaybackBinding.tvPlayHinde.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * While the thumb is dragged, playUtil is told the seek bar is being touched. On release it
     * seeks and stores the new position, and the touch flag is cleared only after both.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            playUtil.seekTo(seekBar.getProgress());

            // Progress is treated as thousandths of the duration: a duration of 120000 with
            // progress 250 stores 120000 * 250 / 1000 = 30000 as the current position.
            playUtil.setCurrentPosition(playUtil.getDurationCount() * seekBar.getProgress()
                    / 1000L);
            playUtil.setSeekBarTouch(false);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            playUtil.setSeekBarTouch(true);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }
    };

    /**
     * Configures the player view with playUtil's options, points it at the playback URL, and
     * routes the prepared event here and the info, completion, size, error and seek-complete
     * events to playUtil. On Wi-Fi playback starts; on any other working connection it stays
     * paused; with no connection neither call is made.
     */
    private void initPlayerView() {
        activityPhoneplaybackBinding.playbackplayer.setAVOptions(playUtil.getAVOptions(this));
        activityPhoneplaybackBinding.playbackplayer.setVideoPath(liveModel.getPlayback_url());
        activityPhoneplaybackBinding.playbackplayer.setDisplayAspectRatio(2);
        activityPhoneplaybackBinding.playbackVideotitle.setText("");
        activityPhoneplaybackBinding.phonePlaybackLike.setVisibility(View.VISIBLE);
        activityPhoneplaybackBinding.playbackplayer.setOnPreparedListener(this);
        activityPhoneplaybackBinding.playbackplayer.setOnInfoListener(playUtil);
        activityPhoneplaybackBinding.playbackplayer.setOnCompletionListener(playUtil);
        activityPhoneplaybackBinding.playbackplayer.setOnVideoSizeChangedListener(playUtil);
        activityPhoneplaybackBinding.playbackplayer.setOnErrorListener(playUtil);
        activityPhoneplaybackBinding.playbackplayer.setOnSeekCompleteListener(playUtil);
        if (CommonUtils.isWifi(this)) {
            activityPhoneplaybackBinding.playbackplayer.start();
        } else if (CommonUtils.isNetOk(this)) {
            activityPhoneplaybackBinding.playbackplayer.pause();
        }
        mediaPlayers = playUtil.getMediaPlayer();
    }

    /**
     * Waits one second after preparation before removing the cover and the progress dialog.
     * Nulling progresdialog makes any later run skip the dismiss.
     */
    @Override
    public void onPrepared(final PLMediaPlayer mediaPlayer) {
        if (screenCover != null) {
            screenCover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progresdialog != null) {
                        progresdialog.dismiss();
                        progresdialog = null;
                    }
                    screenCover.setVisibility(View.GONE);
                }
            }, 1000);
        }
        klog.e("onPrepared:" + mediaPlayer);
    }

    /**
     * Returns a new string subscriber on each call. onNext shows each message as a short toast,
     * but only while the network is up.
     */
    public Subscriber<String> getSubscriber() {
        return new Subscriber<String>() {

            @Override
            public void onNext(String msg) {
                klog.e("onnext:" + msg);
                if (CommonUtils.isNetOkNoToast(PlaybackActivity.this)) {
                    ToastUtil.disPlayOnlyMesShort(PlaybackActivity.this, msg);
                }
            }

            @Override
            public void onError(Throwable e) {

                klog.e("onError:" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                klog.e("--onCompleted--"+playUtil.getMediaPlayer() + "----" + (playUtil.getMediaPlayer() != null ? playUtil.getMediaPlayer().getPlayerState() : null));
                // A player that exists but has not reached COMPLETED means playback stopped before
                // the end. The player is then dropped from playUtil, and the view reloads the URL
                // at the saved position. It starts again only if the activity is in the foreground
                // with a network; otherwise it waits paused. A null player or a natural completion
                // only clears the loading overlay.
                if (playUtil.getMediaPlayer() != null && !playUtil.getMediaPlayer().getPlayerState().equals(PlayerState.COMPLETED)) {
                    playUtil.setMediaPlayer(null);

                    if (mIsActivityPaused && CommonUtils.isNetOkNoToast(PlaybackActivity.this)) {
                        activityPhoneplaybackBinding.playbackplayer.setVideoPath(liveModel.getPlayback_url());
                        activityPhoneplaybackBinding.playbackplayer.seekTo(playUtil.getCurrentPosition());
                        activityPhoneplaybackBinding.playbackplayer.start();
                    } else {
                        activityPhoneplaybackBinding.playbackplayer.setVideoPath(liveModel.getPlayback_url());
                        activityPhoneplaybackBinding.playbackplayer.seekTo(playUtil.getCurrentPosition());
                        activityPhoneplaybackBinding.playbackplayer.pause();
                    }
                }else{
                    dismissProgress();
                    screenCover.setVisibility(View.GONE);
                }

            }

        };
    }

    /**
     * Maps a playing flag onto the play button and playStatus: true shows live_suspend_off and
     * marks playing, false shows live_bofang and marks stopped. It touches playbutton, so it must
     * not run before initView.
     */
    public Action1<Boolean> getPauseObservable() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean flag) {
                if (flag) {
                    playbutton.setImageResource(R.drawable.live_suspend_off);
                    playStatus = true;
                } else {
                    playbutton.setImageResource(R.drawable.live_bofang);
                    playStatus = false;
                }
            }
        };
    }


    private Subscriber<Integer> getCurrentPositionSubscriber;

    /**
     * Returns a handler for progress codes. Code 0 refreshes the time label and the seek bar, code
     * 1 marks playback stopped and rewinds the bar, and any other code is ignored.
     */
    public Action1<Integer> getCurrentSubscribers() {

        return new Action1<Integer>() {
            @Override
            public void call(Integer flag) {
                switch (flag) {
                    case 0:
                        klog.e("---进度条持续更新 " + playUtil.getCurrentPosition() + "--" + playUtil.generateTime((playUtil
                                .getDurationCount() - playUtil.getCurrentPosition())));
                        // The label counts down: a duration of 90000 and a position of 30000 show
                        // generateTime(60000), the time remaining.
                        currentTime.setText(playUtil
                                .generateTime((playUtil.getDurationCount() - playUtil.getCurrentPosition())));
                        seekBar.setProgress((int) playUtil.getPrecentPosition());
                        break;
                    case 1:
                        // Reuses getPauseObservable so that the ended state sets the same icon and
                        // playStatus as a pause.
                        Observable.just(false)
                                .subscribe(getPauseObservable());
                        seekBar.setProgress(0);
                        break;
                }

            }
        };

    }

    /**
     * Only request 0 with result 1 is handled; it replaces userInfo with the "userInfo" extra and
     * refreshes the follow button, so data must be non-null in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0 == requestCode && 1 == resultCode) {
            userInfo = (UserInfo) data.getSerializableExtra("userInfo");
            initViewData();
        }
    }

    @Override
    public void onClick(View view) {
        // Most actions first check the network with CommonUtils.isNetOk and do nothing when it
        // reports no connection.
        switch (view.getId()) {
            case R.id.tv_play_hinde:
                live_top__left_layout.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.llPlayUserInfor.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.playbackVideotitle.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.playbackSeekbarLayout.setVisibility(View.VISIBLE);
                activityPhoneplaybackBinding.tvPlayHinde.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_play_user_infor:
                // No popup opens on your own profile. The popup's callback keeps the button label,
                // its visibility and is_follow in step with a follow or unfollow made inside it.
                if (CommonUtils.isNetOk(this) && !userIdEquals()) {

                    UserInfoPopupUtil.getInstance().showUserInfoPopup(mContext, activityPhoneplaybackBinding.phonePlaybackLayout, userInfo, new UserInfoPopupUtil.AttentionCallBack() {
                        @Override
                        public void changeStatus(boolean isAttention) {
                            if (isAttention) {
                                activityPhoneplaybackBinding.btnPlayAttention.setText("已关注");
                                activityPhoneplaybackBinding.btnPlayAttention.setVisibility(View.GONE);
                                isGuanzhu = true;
                                userInfo.setIs_follow("1");
                            } else {
                                activityPhoneplaybackBinding.btnPlayAttention.setText("关注");
                                activityPhoneplaybackBinding.btnPlayAttention.setVisibility(View.VISIBLE);
                                isGuanzhu = false;
                                userInfo.setIs_follow("0");
                            }
                        }
                    });
                }
                break;
            case R.id.btn_play_attention:
                if (CommonUtils.isNetOk(this)) {

                    // The current label chooses the action: "关注" sends "1" to follow, and any
                    // other label sends "0".
                    if (activityPhoneplaybackBinding.btnPlayAttention.getText().equals("关注")) {
                        liveAttention(playBackInforBean.getData().getUser_id(), "1");
                    } else {
                        liveAttention(playBackInforBean.getData().getUser_id(), "0");
                    }
                }
                break;
            case R.id.ll_play_calorie:
            case R.id.tv_kll:
                //打赏
                if (CommonUtils.isNetOk(this)) {
                    // Gifts go to the anchor of this playback, taken from the loaded record.
                    contributionDialog.initConfig(mContext, true, playBackInforBean.getData().getUser_id()).showDialog();

                }
                break;
            case R.id.phonePlayback_share:
                if (CommonUtils.isNetOk(this)) {
                    getLiveRoomShareInfo();
                }
                break;
            case R.id.phonePlayback_like:
                if (CommonUtils.isNetOk(this)) {
                    // mIsLike stops a second like request once one has succeeded.
                    if (!mIsLike)
                        clickLike();
                }
                break;
            case R.id.iv_close:
                finish();
                break;

            case R.id.playbtn:
                klog.e("输出视频当前状态："+(playUtil.getMediaPlayer() == null ? null : playUtil.getMediaPlayer().getPlayerState()));
                // No player in playUtil means it was dropped, for example by getSubscriber's
                // onCompleted. The view then reloads the URL and resumes from the saved position.
                // Otherwise, when online, the tap is passed to playUtil.onPause.
                if (playUtil.getMediaPlayer() == null) {

                    activityPhoneplaybackBinding.playbackplayer.setVideoPath(liveModel.getPlayback_url());
                    activityPhoneplaybackBinding.playbackplayer.seekTo(playUtil.getCurrentPosition());
                    activityPhoneplaybackBinding.playbackplayer.start();
                } else {
                    if (CommonUtils.isNetOk(this)) {
                        playUtil.onPause();
                    }
                }
                break;
        }


    }

    /**
     * True only when both the anchor info and a logged-in user exist and their ids match; a guest
     * viewer or a missing userInfo gives false.
     */
    private boolean userIdEquals() {
        return userInfo != null && LotteryApp.getInst().mUserModel.getUser() != null ? userInfo.getUser_id().equals(LotteryApp.getInst().mUserModel.getUser().getUser_id()) : false;
    }

}
