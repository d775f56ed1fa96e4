/*
 * One screen serves both watching a live stream and broadcasting one, chosen by the Type extra
 * that startWatching or startLiving sets. onCreate binds the matching set of views and then gets
 * room data, from the intent when broadcasting or from the server when watching. Only once that
 * data is in hand does onRoomInfor build a Room, join its chat, fill the header and start either
 * PlVideoPlayer playback or MediaStreamingManager camera publishing. Room owns the chat
 * connection, message list, gift display, follow, share and like calls, and clicks other than
 * close are ignored until it exists. The lifecycle methods pause, resume and release the player,
 * the streamer and the Room.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lottery.sdk.event.EventBus;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.GiftAdapter;
import com.elnetec.chaoshengbo.adapter.MsgeAdapter;
import com.elnetec.chaoshengbo.adapter.UserNumberAdapterBean;
import com.elnetec.chaoshengbo.databinding.ActivityLivingBinding;
import com.elnetec.chaoshengbo.entity.ChatMetaInfo;
import com.elnetec.chaoshengbo.entity.LiveShareBean;
import com.elnetec.chaoshengbo.entity.ShareEntity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.javabean.GiftInforBean;
import com.elnetec.chaoshengbo.javabean.GiftMetaInfor;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.javabean.MessageContent;
import com.elnetec.chaoshengbo.javabean.MsgInforBean;
import com.elnetec.chaoshengbo.javabean.StartLiveInforBean;
import com.elnetec.chaoshengbo.javabean.UserInfoBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.service.ChatService;
import com.elnetec.chaoshengbo.utils.ChatUtils;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.GiftShowManagerUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;
import com.elnetec.chaoshengbo.utils.SharePopupUtil;
import com.elnetec.chaoshengbo.utils.SpecialEffectsGiftShowManagerUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.UserInfoPopupUtil;
import com.elnetec.chaoshengbo.utils.klog;
import com.elnetec.chaoshengbo.view.ChatAnimationView;
import com.elnetec.chaoshengbo.view.DanmakuFlameMasterView;
import com.elnetec.chaoshengbo.view.LoveAnimView;
import com.elnetec.chaoshengbo.view.PlVideoPlayer;
import com.elnetec.chaoshengbo.view.SoftKeyBoardRelativeLayoutSlide;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机直播间。Type.WATCH 看直播（房间信息由 NetUtil.getLiveInfor 取得，视频走 PlVideoPlayer），
 * Type.LIVE 主播开播（房间信息由 LivePrepareActivity 带来，推流走 MediaStreamingManager）。
 * 聊天、礼物、关注、分享、点赞由 Room 连接各部件，PclivingActivity 也用它。
 */
public class LivingActivity extends BaseActivity implements View.OnClickListener, PlVideoPlayer.PLMediaPlayerListen, StreamingStateChangedListener {
    /**
     * The mode is passed as a Serializable extra and compared by identity in onCreate.
     */
    public enum Type {WATCH, LIVE}

    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_LIVE_INFOR = "liveInfor";

    private ActivityLivingBinding binding;
    private boolean isLive;
    /**
     * userId stays "0" when nobody is logged in. anchorId is the logged-in user when broadcasting,
     * or the "LIVING_USER_ID" extra when watching.
     */
    private String userId = "0", liveId, anchorId;
    private StartLiveInforBean liveInfor;
    private Room room;
    private PlVideoPlayer player;
    private MediaStreamingManager streaming;
    /**
     * These are the current mic-mute and beauty-filter states. They are toggled by clicks and
     * mirrored on each button's selected state.
     */
    private boolean mute, beauty;
    /**
     * Viewers shown in the horizontal user list. The same list object is handed to Room, which
     * appends new joiners from in_and_out messages, so it is only filled in watch mode.
     */
    private final List<UserInfo> audience = new ArrayList<>();
    // 看播端和主播端各有一套同样作用的控件，按模式取其一
    private View baseInfor, hinde, chatHintBar, chatBar;
    private EditText chatEdit;
    private CheckBox danmuBox;

    /**
     * The launching screen calls LiveHelper.getMatch first, using the logged-in id or "0". A null
     * or empty cover URL is stored as "", so setScreenCover returns at once.
     */
    public static void startWatching(Activity activity, String liveId, String anchorId, String loadImage) {
        LiveHelper.getMatch(LotteryApp.getInst().mUserModel.getUser() == null ? "0" : LotteryApp.getInst().mUserModel.getUser().getUser_id(), liveId, activity);
        Intent intent = new Intent(activity, LivingActivity.class);
        intent.putExtra(EXTRA_TYPE, Type.WATCH);
        intent.putExtra("roomId", liveId);
        intent.putExtra("LIVING_USER_ID", anchorId);
        intent.putExtra("loadImage", TextUtils.isEmpty(loadImage) ? "" : loadImage);
        activity.startActivity(intent);
    }

    /**
     * The whole room bean, including the publish URL, travels in the intent, so the broadcaster
     * side starts without a room request.
     */
    public static void startLiving(Activity activity, StartLiveInforBean liveInforBean) {
        Intent intent = new Intent(activity, LivingActivity.class);
        intent.putExtra(EXTRA_TYPE, Type.LIVE);
        intent.putExtra(EXTRA_LIVE_INFOR, liveInforBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown, in both modes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_living);
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        // A missing type extra, or any value other than LIVE, means watch mode.
        isLive = getIntent().getSerializableExtra(EXTRA_TYPE) == Type.LIVE;
        initModeViews();
        if (isLive) {
            liveInfor = (StartLiveInforBean) getIntent().getSerializableExtra(EXTRA_LIVE_INFOR);
            // In broadcast mode the anchor is the current user, and onRoomInfor runs synchronously
            // here. So room, streaming and the Room views are set before any click can arrive.
            liveId = liveInfor.getData().getId();
            anchorId = userId;
            onRoomInfor();
        } else {
            liveId = getIntent().getStringExtra("roomId");
            anchorId = getIntent().getStringExtra("LIVING_USER_ID");
            setScreenCover(getIntent().getStringExtra("loadImage"));
            // Watch mode: room data arrives asynchronously. If the server does not report the
            // stream as live, loadInfor closes the activity and this callback never runs.
            Room.loadInfor(this, userId, liveId, infor -> {
                liveInfor = infor;
                onRoomInfor();
            });
        }
    }

    /**
     * Shows one of the two layouts and points the shared view fields at that mode's copies, so
     * later code needs no mode checks for them. It must run before anything reads those fields.
     */
    private void initModeViews() {
        binding.MySoftKeyBoardLinearLayout.setVisibility(isLive ? View.GONE : View.VISIBLE);
        binding.layoutVideoPlayer.setVisibility(isLive ? View.GONE : View.VISIBLE);
        binding.MySoftKeyBoardLinearLayout1.setVisibility(isLive ? View.VISIBLE : View.GONE);
        binding.layoutSurfaceView.setVisibility(isLive ? View.VISIBLE : View.GONE);
        baseInfor = isLive ? binding.rlLiveBaseInfor : binding.rlPlayBaseInfor;
        hinde = isLive ? binding.tvLiveHinde : binding.tvPlayHinde;
        chatHintBar = isLive ? binding.anchorSendMsgLayout : binding.fullSendMsgLayout;
        chatBar = isLive ? binding.anchorLiveChat : binding.llLiveChat;
        chatEdit = isLive ? binding.anchorLiveMsgSend : binding.etLiveMsgSend;
        danmuBox = isLive ? binding.anchorLiveDanmu : binding.cbLiveDanmu;
        // The chat input bar starts hidden behind the hint bar; tapping the hint bar swaps them.
        chatBar.setVisibility(View.GONE);
        hinde.setVisibility(View.INVISIBLE);
        binding.llLiveNoReadMsg.setVisibility(View.GONE);
        binding.llPlayNoReadMsg.setVisibility(View.GONE);
        SoftKeyBoardRelativeLayoutSlide slide = isLive ? binding.contentlayout1 : binding.contentlayout;
        // Swiping left hides the anchor info panel and shows the hinde tab; swiping right brings
        // the panel back.
        slide.setTouchLiftAndRigt(new SoftKeyBoardRelativeLayoutSlide.TouchLiftAndRigt() {
            @Override
            public void left() {
                showBaseInfor(false);
            }

            @Override
            public void right() {
                showBaseInfor(true);
            }
        });
        // Only the current mode's controls get this listener. onClick's switch lists ids from both
        // sets, so each case is reached only in its own mode.
        View[] clicks = isLive
                ? new View[]{binding.tvLiveHinde, binding.llLiveUserInfor, binding.ivLiveClose, binding.ivLiveMeitu, binding.ivLiveSwitch,
                binding.ivLiveMuto, binding.ivLiveShare, binding.anchorLiveMsgInput, binding.anchorLiveSendMsg}
                : new View[]{binding.tvPlayHinde, binding.llPlayUserInfor, binding.btnPlayAttention, binding.ivPlayClose, binding.llPlayCalorie,
                binding.ivPlayShare, binding.tvLiveGift, binding.ivLiveHeart, binding.etLiveMsgInput, binding.tvLiveSendMsg};
        for (View view : clicks) {
            view.setOnClickListener(this);
        }
    }

    private void showBaseInfor(boolean show) {
        // The info panel and the hinde tab are always in opposite states: one visible, the other
        // invisible.
        baseInfor.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        hinde.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 封面：加载后模糊显示，直到播放器准备好
     */
    private void setScreenCover(String loadImage) {
        if (TextUtils.isEmpty(loadImage)) {
            return;
        }
        ImageLoader.getInstance().displayImage(loadImage, binding.screenCover, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    // The cover is shrunk to a tenth on each side before blurring with radius 8.
                    // For example, 720x1280 becomes 72x128. Math.max keeps a side under 10 pixels
                    // from becoming 0, which createScaledBitmap would reject.
                    binding.screenCover.setImageBitmap(ImageUtil.doBlur(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 10), Math.max(1, bitmap.getHeight() / 10), false), 8, true));
                }
            }
        });
    }

    /**
     * Runs once per screen, after room data exists. Everything that needs the anchor, the chat URL
     * or the stream URLs starts from here.
     */
    private void onRoomInfor() {
        final UserInfo anchor = liveInfor.getData().getUser();
        // The follow label tracks the state, but the button is hidden once followed, and it is
        // always hidden while broadcasting.
        room = new Room(this, userId, liveId, anchor, new UserInfoPopupUtil.AttentionCallBack() {
            @Override
            public void changeStatus(boolean isFocus) {
                binding.btnPlayAttention.setText(isFocus ? "已关注" : "关注");
                binding.btnPlayAttention.setVisibility(isFocus || isLive ? View.GONE : View.VISIBLE);
            }
        });
        room.onlineView = (TextView) binding.pcplaybackTopLayout.findViewById(R.id.tv_watch_num);
        room.likeView = (TextView) binding.pcplaybackTopLayout.findViewById(R.id.tv_like_num);
        // danmaku is never set on this screen, so Room skips its DanmakuFlameMasterView paths
        // here.
        room.chatAnim = isLive ? binding.liveChatAnimationView : binding.playChatAnimationView;
        if (!isLive) {
            room.audience = audience;
            room.audienceAdapter = new UserNumberAdapterBean(audience, this);
            binding.hzlvLiveUser.setAdapter(room.audienceAdapter);
            // Positions map straight into the shared audience list; tapping a viewer opens their
            // user card.
            binding.hzlvLiveUser.setOnItemClickListener((parent, view, position, id) -> room.showUserCard(root(), audience.get(position).getUser_id()));
            // Watch mode only: a live-finish chat message opens the end screen with the anchor's
            // name, avatar, id and current follow label, then closes this one. In broadcast mode
            // onEnded stays null and the message is ignored.
            room.onEnded = () -> {
                WatchPeopleEndActivity.into(this, anchor.getUser_name(), anchor.getUser_avatar_s(), anchor.getUser_id(), "1".equals(anchor.getIs_follow()) ? "已关注" : "关注");
                finish();
            };
        }
        // Message list, gift combo area and fullscreen effect area are the mode's own views. The
        // gift views are shared by both modes.
        room.join(liveInfor, isLive ? binding.lvLiveMsg : binding.lvPlayMsg, root(), isLive ? binding.liveGiftComboView : binding.playGiftComboView,
                binding.giftViewFullscreen, 1);
        ImageLoader.getInstance().displayImage(anchor.getUser_avatar_s(), isLive ? binding.ivLiveUserImg : binding.ivPalyUserImg, ImageUtil.getCircleImageOptions());
        (isLive ? binding.tvLiveUserName : binding.tvPlayUserName).setText(CommonUtils.idgui(anchor.getUser_name(), 10, 0));
        binding.tvPlayCalorieNumber.setText(CommonUtils.getFormaterNumber(anchor.getCalorie_receive_count()));
        // The anchor counts as followed when the server says so or when the viewer is the anchor.
        // This keeps the follow button off one's own room.
        room.followCallback.changeStatus("1".equals(anchor.getIs_follow()) || anchor.getUser_id().equals(userId));
        if (isLive) {
            startPush();
        } else {
            startPlay();
        }
    }

    private ViewGroup root() {
        return (ViewGroup) binding.getRoot();
    }

    private void startPlay() {
        player = (PlVideoPlayer) binding.plvideoplayer;
        player.setPlMediaPlayerListen(this);
        player.setVideoPath(liveInfor.getData().getPlayback_url(), true);
        player.start();
    }

    private void startPush() {
        GLSurfaceView surfaceView = new GLSurfaceView(this);
        binding.layoutSurfaceView.addView(surfaceView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CameraStreamingSetting setting = new CameraStreamingSetting();
        // Front or back camera comes from the choice carried in the room bean.
        setting.setCameraId(liveInfor.getData().getIsFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        StreamingProfile profile = new StreamingProfile();
        try {
            // A malformed publish URL is only printed, and preparation carries on with the profile
            // as it is.
            profile.setPublishUrl(liveInfor.getData().getPush_url());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Uses software encoding for both video and audio.
        streaming = new MediaStreamingManager(this, surfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        streaming.prepare(setting, profile);
        streaming.setStreamingStateListener(this);
        // mute 0 开启声音，1 关闭
        mute = liveInfor.getData().getMute() == 1;
        streaming.mute(mute);
        // The mute button's selected state mirrors the mute flag from the start.
        binding.ivLiveMuto.setSelected(mute);
    }

    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        klog.e("推流状态：" + state);
        if (state == StreamingState.READY) {
            // Publishing is started from a new thread once the streamer reports READY.
            new Thread(() -> streaming.startStreaming()).start();
        } else if (state == StreamingState.STREAMING) {
            // The cover is hidden through runOnUiThread, since this listener is not assumed to run
            // on the main thread.
            runOnUiThread(() -> binding.screenCover.setVisibility(View.GONE));
        }
    }

    @Override
    public void onPrepared() {
        // Playback is ready, so the blurred cover is removed to show the video.
        binding.screenCover.setVisibility(View.GONE);
    }

    @Override
    public void onIoError() {
    }

    @Override
    public void onCompletion() {
        klog.e("直播流结束");
    }

    @Override
    public void onRetryConnection() {
        // Reloads the same playback URL and starts again. onResume reuses this too, so returning
        // to the screen restarts the stream rather than continuing the paused one.
        player.setVideoPath(liveInfor.getData().getPlayback_url(), true);
        player.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both streaming and player stay null until onRoomInfor has run, so a resume before room
        // data arrives does nothing.
        if (streaming != null) {
            streaming.resume();
        }
        if (player != null) {
            onRetryConnection();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (streaming != null) {
            streaming.pause();
        }
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Each resource is null-checked because room data may never have arrived. Room.leave also
        // checks its own joined flag.
        super.onDestroy();
        if (room != null) {
            room.leave();
        }
        if (streaming != null) {
            streaming.destroy();
        }
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // A broadcaster's back press ends the broadcast on the server before the screen closes; a
        // viewer just leaves.
        if (isLive) {
            endLive();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 主播关闭直播：通知服务器结束本场直播，服务器再向房间发出结束消息
     */
    private void endLive() {
        // The response is only logged. finish runs right away without waiting for it, and a failed
        // request is ignored.
        NetUtil.liveEnd(userId, liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                klog.e("bbb", "结束直播：" + new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        finish();
    }

    private void sendChat() {
        // Text that is empty or only spaces sends nothing, but the keyboard still hides and the
        // hint bar returns. The danmu checkbox picks the "danmu" or "normal" message type.
        String text = chatEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            room.send(danmuBox.isChecked() ? "danmu" : "normal", text, null, 0);
            chatEdit.setText("");
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
        chatBar.setVisibility(View.GONE);
        chatHintBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // 房间信息到达前只有关闭可用
        if (room == null && v.getId() != R.id.iv_play_close) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_play_hinde:
            case R.id.tv_live_hinde:
                showBaseInfor(true);
                break;
            case R.id.ll_play_user_infor:
            case R.id.ll_live_user_infor:
                room.showUserCard(root(), anchorId);
                break;
            case R.id.btn_play_attention:
                room.attention();
                break;
            case R.id.ll_play_calorie:
                // Opens the anchor's contribution list as a dialog.
                new ContributionToListActivity().initConfig(this, true, anchorId).showDialog();
                break;
            case R.id.iv_play_share:
            case R.id.iv_live_share:
                room.share(root());
                break;
            case R.id.tv_live_gift:
                room.showGiftPanel(root());
                break;
            case R.id.iv_live_heart:
                // The heart animation rises from the heart button's position into likeLayout.
                room.like(binding.ivLiveHeart, binding.likeLayout);
                break;
            case R.id.et_live_msg_input:
            case R.id.anchor_live_msg_input:
                chatHintBar.setVisibility(View.GONE);
                chatBar.setVisibility(View.VISIBLE);
                // Focuses the edit box once the chat bar is shown.
                chatEdit.requestFocus();
                break;
            case R.id.tv_live_send_msg:
            case R.id.anchor_live_send_msg:
                sendChat();
                break;
            case R.id.iv_live_switch:
                // These broadcast-only ids are wired only in LIVE mode, where startPush ran
                // synchronously in onCreate, so streaming is set.
                streaming.switchCamera();
                break;
            case R.id.iv_live_muto:
                mute = !mute;
                streaming.mute(mute);
                binding.ivLiveMuto.setSelected(mute);
                break;
            case R.id.iv_live_meitu:
                beauty = !beauty;
                // Toggles between the beauty filter and no filter.
                streaming.setVideoFilterType(beauty ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                binding.ivLiveMeitu.setSelected(beauty);
                break;
            case R.id.iv_live_close:
                endLive();
                break;
            case R.id.iv_play_close:
                finish();
                break;
        }
    }

    /**
     * 一个直播间的聊天与互动：ChatService 收发聊天（消息为 MsgInforBean 的 JSON，经 EventBus 到达），
     * MsgeAdapter 列出消息，ChatAnimationView / DanmakuFlameMasterView 显示弹幕，
     * GiftShowManagerUtil（连击礼物）与 SpecialEffectsGiftShowManagerUtil（特效礼物）显示礼物。
     */
    public static class Room implements ServiceConnection, SharePopupUtil.PostMessage {
        /**
         * Receives the room bean from loadInfor, but only when the server reports the room as
         * live.
         */
        interface OnInfor {
            void onInfor(StartLiveInforBean infor);
        }

        /** 取直播间信息：直播中交给 onInfor；已结束则提示并关闭房间；房间已在关闭则不再进入 */
        static void loadInfor(final Activity activity, String userId, String liveId, final OnInfor onInfor) {
            NetUtil.getLiveInfor(userId, liveId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String str = new String(responseBody);
                    klog.e("bbb", "直播间信息：" + str);
                    StartLiveInforBean infor = JSON.parseObject(str, StartLiveInforBean.class);
                    // Checked after parsing, so a screen closed while the request ran gets no
                    // callback and no toast.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Only code "10000" passes the bean on. Any other code shows the ended toast
                    // and closes the activity.
                    if ("10000".equals(infor.getCode())) {
                        onInfor.onInfor(infor);
                    } else {
                        ToastUtil.diaplayMesShort(activity, "直播已结束");
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only status 10101 shows NetUtil's warning dialog; any other failure leaves
                    // the screen waiting with no room.
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(activity);
                    }
                }
            });
        }

        private final Activity activity;
        private final String userId, liveId;
        private final UserInfo anchor;
        /**
         * Package-visible so the activity can set the initial follow state through it after
         * construction.
         */
        final UserInfoPopupUtil.AttentionCallBack followCallback;
        private final List<MsgInforBean> msgs = new ArrayList<>();
        private final Gson gson = new Gson();
        private MsgeAdapter msgAdapter;
        private ListView msgList;
        private GiftShowManagerUtil comboGifts;
        private SpecialEffectsGiftShowManagerUtil effectGifts;
        private ChatService chatService;
        /**
         * joined makes leave undo join only once. liked is set once a like request starts and
         * cleared only if that request fails.
         */
        private boolean joined, liked;
        /**
         * lastGiftId and lianji form the combo counter for gifts sent from this room; they are
         * updated only after a successful send.
         */
        private String lastGiftId;
        private int lianji;
        /**
         * These optional views and callbacks are set by the host before join. Each one left null
         * is skipped where it is used.
         */
        TextView onlineView, likeView;
        ChatAnimationView chatAnim;
        DanmakuFlameMasterView danmaku;
        List<UserInfo> audience;
        UserNumberAdapterBean audienceAdapter;
        Runnable onEnded;

        Room(Activity activity, String userId, String liveId, UserInfo anchor, UserInfoPopupUtil.AttentionCallBack followCallback) {
            this.activity = activity;
            this.userId = userId;
            this.liveId = liveId;
            this.anchor = anchor;
            this.followCallback = followCallback;
        }

        /**
         * 进入房间：列表、礼物显示、连接聊天室
         */
        void join(StartLiveInforBean liveInfor, ListView list, ViewGroup parent, LinearLayout comboView, RelativeLayout effectView, int screenType) {
            // Kept so each new message can scroll the list to its last row.
            msgList = list;
            msgAdapter = new MsgeAdapter(msgs, activity, parent, liveInfor);
            list.setAdapter(msgAdapter);
            comboGifts = new GiftShowManagerUtil(activity, comboView, 2);
            comboGifts.showGift();
            Point size = new Point();
            // The effect gift display is given the full display size in pixels.
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            effectGifts = new SpecialEffectsGiftShowManagerUtil(activity, effectView, size, screenType);
            effectGifts.showGift();
            if (onlineView != null) {
                onlineView.setText(CommonUtils.getFormaterNumber(liveInfor.getData().getLive_user_count()));
            }
            if (likeView != null) {
                likeView.setText(CommonUtils.getFormaterNumber(anchor.getLikes()));
            }
            // Registers for chat text events, connects ChatService to the room's chat URL and
            // binds to it to get a handle for sending. joined is set last.
            EventBus.getDefault().register(this);
            ChatService.connect(activity, liveInfor.getData().getChat_url());
            // chatService stays null until onServiceConnected runs, and postMessage drops messages
            // until then.
            activity.bindService(new Intent(activity, ChatService.class), this, Context.BIND_AUTO_CREATE);
            joined = true;
        }

        void leave() {
            if (joined) {
                // Stops both gift displays, stops receiving events, and unbinds and disconnects
                // the chat service.
                comboGifts.stop();
                effectGifts.stop();
                EventBus.getDefault().unregister(this);
                activity.unbindService(this);
                ChatService.disConnect(activity);
                joined = false;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Robolectric 对未登记的绑定回调 null
            if (service instanceof ChatService.LocalBinder) {
                // Only a ChatService LocalBinder yields a service; any other binder leaves
                // chatService as it was.
                chatService = ((ChatService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            chatService = null;
        }

        /**
         * ChatService 收到的每条文本（在 socket 线程上到达，转到主线程处理）
         */
        public void onEvent(final String text) {
            activity.runOnUiThread(() -> onMessage(text));
        }

        /**
         * A message carrying a viewer count updates the online number, whatever its type. The rest
         * of the handling depends on message_type.
         */
        private void onMessage(String text) {
            MsgInforBean bean = gson.fromJson(text, MsgInforBean.class);
            MessageContent content = bean.getMessage_content();
            if (content != null && content.getLive_user_count() != null && onlineView != null) {
                onlineView.setText(CommonUtils.getFormaterNumber(content.getLive_user_count()));
            }
            String type = bean.getMessage_type();
            // Live-finish runs onEnded, which is only set in watch mode, and the message is not
            // added to the list.
            if (ChatUtils.LIVE_FINISH.equals(type)) {
                if (onEnded != null) {
                    onEnded.run();
                }
                return;
            }
            // Only comment, in_and_out and system messages are shown; every other type is dropped
            // after the count update.
            if (!"comment".equals(type) && !"in_and_out".equals(type) && !"system".equals(type)) {
                return;
            }
            msgs.add(bean);
            msgAdapter.notifyDataSetChanged();
            // Scrolls to the newest message.
            msgList.setSelection(msgs.size() - 1);
            // A joiner is added to the audience only if no viewer with the same user id is already
            // there. The message itself was already added to the list above either way.
            if ("in_and_out".equals(type) && audience != null && content.getUser() != null) {
                for (UserInfo user : audience) {
                    if (user.getUser_id().equals(content.getUser().getUser_id())) {
                        return;
                    }
                }
                audience.add(content.getUser());
                audienceAdapter.notifyDataSetChanged();
            } else if ("comment".equals(type)) {
                // Reward comments go to the gift displays, danmu comments to the bullet views, and
                // plain comments stay in the list only.
                if (ChatUtils.isReward(content.getType())) {
                    showGift(content);
                } else if ("danmu".equals(content.getType())) {
                    if (chatAnim != null) {
                        chatAnim.put(toChatMetaInfo(content, null));
                    }
                    if (danmaku != null) {
                        danmaku.addDanmuku(toChatMetaInfo(content, null));
                    }
                }
            }
        }

        private void showGift(MessageContent content) {
            GiftMetaInfor gift = JSON.parseObject(content.getGift(), GiftMetaInfor.class);
            // A gift whose continuous flag is "1" goes to the combo display. Any other gift goes
            // to the effect display with the sender's name attached.
            if ("1".equals(gift.getContinuous())) {
                comboGifts.addGift(toChatMetaInfo(content, gift));
            } else {
                gift.setSendName(content.getUsername());
                effectGifts.addGift(gift);
            }
            if (danmaku != null) {
                danmaku.addDanmuku(toChatMetaInfo(content, gift));
            }
        }

        /**
         * 聊天消息转成动画部件用的 ChatMetaInfo（ChatUtils 按字段名解析）
         */
        private ChatMetaInfo toChatMetaInfo(MessageContent content, GiftMetaInfor gift) {
            try {
                // The keys are the field names ChatUtils.parseComments reads. type is CHAT without
                // a gift and REWARD with one.
                JSONObject json = new JSONObject().put("uid", content.getUser_id()).put("username", content.getUsername())
                        .put("pic", content.getUser_avatar()).put("content", content.getContent())
                        .put("type", gift == null ? ChatUtils.MESSAGE_TYPE.CHAT.type : ChatUtils.MESSAGE_TYPE.REWARD.type);
                if (gift != null) {
                    // level is the combo count parsed from lianji_count, and doublehit is true
                    // exactly when continuous is "1".
                    json.put("giftId", gift.getId()).put("giftUrl", gift.getPic1()).put("continuous", gift.getContinuous())
                            .put("level", Integer.parseInt(content.getLianji_count())).put("doublehit", "1".equals(gift.getContinuous()));
                }
                return ChatUtils.parseComments(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null when building the JSON fails; the callers pass that on as is.
                return null;
            }
        }

        /**
         * 发一条 comment 消息：type 为 normal / danmu / reward；未登录则去登录
         */
        void send(String type, String text, GiftMetaInfor gift, int lianjiCount) {
            UserInfo me = LotteryApp.getInst().mUserModel.getUser();
            // Sending needs a logged-in user; otherwise it opens login and nothing is sent.
            if (me == null) {
                TabsUtil.toLogin(activity);
                return;
            }
            MessageContent content = new MessageContent();
            content.setUser_id(me.getUser_id());
            content.setUsername(me.getUser_name());
            content.setUser_avatar(me.getUser_avatar_s());
            content.setType(type);
            content.setContent(text);
            if (gift != null) {
                content.setGift_id(gift.getId());
                content.setGift(JSON.toJSONString(gift));
                // Gift messages carry the gift id, the whole gift as JSON and the combo count as a
                // string.
                content.setLianji_count(lianjiCount + "");
            }
            MsgInforBean bean = new MsgInforBean();
            bean.setMessage_content(content);
            postMessage(bean);
        }

        /**
         * SharePopupUtil 分享成功后也从这里发出分享消息
         */
        @Override
        public void postMessage(MsgInforBean bean) {
            // Every outgoing message is a comment. A message with no text, such as the share
            // message from SharePopupUtil, gets the default shared-live text.
            bean.setMessage_type("comment");
            if (bean.getMessage_content().getContent() == null) {
                bean.getMessage_content().setContent("分享了直播");
            }
            // Messages are dropped while the chat service is not bound.
            if (chatService != null) {
                chatService.sendMsg(gson.toJson(bean));
            }
        }

        void attention() {
            // Sends the opposite of the current state: a followed anchor ("1") gets "0" and is
            // unfollowed, otherwise "1".
            final String action = "1".equals(anchor.getIs_follow()) ? "0" : "1";
            NetUtil.liveAttention(userId, anchor.getUser_id(), action, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    MResponse response = JSON.parseObject(new String(responseBody), MResponse.class);
                    // Only code "10000" updates the stored state and the button; other codes
                    // change nothing and show nothing.
                    if ("10000".equals(response.getCode())) {
                        anchor.setIs_follow(action);
                        followCallback.changeStatus("1".equals(action));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ToastUtil.diaplayMesShort(activity, "关注失败");
                }
            });
        }

        /**
         * 用户卡片；主播看观众时可禁言
         */
        void showUserCard(final ViewGroup parent, final String uid) {
            NetUtil.getLiveOtherInfor(userId, uid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    UserInfoBean userInfoBean = JSON.parseObject(new String(responseBody), UserInfoBean.class);
                    // Only when the anchor opens someone else's card is the room id put into the
                    // card data.
                    if (userId.equals(anchor.getUser_id()) && !userId.equals(uid)) {
                        userInfoBean.getData().setMotuLiveRoomId(liveId);
                    }
                    UserInfoPopupUtil.getInstance().showUserInfoPopup(activity, parent, userInfoBean.getData(), new UserInfoPopupUtil.AttentionCallBack() {
                        @Override
                        public void changeStatus(boolean isFocus) {
                            // Follow changes made in the card reach the room's follow state only
                            // when the card shows the anchor.
                            if (uid.equals(anchor.getUser_id())) {
                                anchor.setIs_follow(isFocus ? "1" : "0");
                                followCallback.changeStatus(isFocus);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(activity);
                    }
                }
            });
        }

        void share(final ViewGroup parent) {
            NetUtil.getLiveRoomShareInfo(anchor.getUser_id(), liveId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Reads the "data" object as UTF-8. Any parse failure, including a missing
                        // "data", shows the data-error toast.
                        JSONObject data = new JSONObject(new String(responseBody, "utf-8")).getJSONObject("data");
                        LiveShareBean shareBean = JSON.parseObject(data.toString(), LiveShareBean.class);
                        ShareEntity entity = new ShareEntity();
                        entity.setTitle(shareBean.getTitle());
                        entity.setContent(shareBean.getContent());
                        entity.setImgurl(shareBean.getUser_avatar());
                        entity.setDonwlLoadUrl(shareBean.getShare_url());
                        entity.setRoom_id(liveId);
                        // Room is passed as the PostMessage sink, so a completed share is posted
                        // into this room's chat.
                        SharePopupUtil.getInstance().showSharePopup(entity, activity, parent, Room.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.diaplayMesShort(activity, "数据异常！");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(activity);
                    }
                }
            });
        }

        /**
         * 每次点击飘一颗心，第一次点击记一次赞
         */
        void like(View heart, ViewGroup parent) {
            int[] location = new int[2];
            heart.getLocationInWindow(location);
            // The heart starts 200 pixels above the button's position in the window.
            LoveAnimView.show(activity, location[0], location[1] - 200, parent);
            if (liked) {
                return;
            }
            // Set before the request so repeated taps send only one like. The failure handler
            // clears it so a later tap can try again.
            liked = true;
            NetUtil.liveBacklike(userId, liveId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    MResponse response = JSON.parseObject(new String(responseBody), MResponse.class);
                    if ("10000".equals(response.getCode())) {
                        // The like count is stored as a string and incremented locally, for
                        // example "41" becomes "42", without reloading from the server.
                        anchor.setLikes((Integer.parseInt(anchor.getLikes()) + 1) + "");
                        if (likeView != null) {
                            likeView.setText(CommonUtils.getFormaterNumber(anchor.getLikes()));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    liked = false;
                }
            });
        }

        /**
         * 礼物面板：GiftAdapter 列出礼物，选中后赠送
         */
        void showGiftPanel(final View parent) {
            NetUtil.getGiftList(userId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    GiftInforBean bean = JSON.parseObject(new String(responseBody), GiftInforBean.class);
                    if ("10000".equals(bean.getCode())) {
                        // Opens the panel only for code "10000"; other codes do nothing.
                        openGiftPanel(parent, bean.getData());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(activity);
                    }
                }
            });
        }

        private void openGiftPanel(View parent, final List<GiftMetaInfor> gifts) {
            View panel = LayoutInflater.from(activity).inflate(R.layout.popup_live_gift, null);
            GridView grid = (GridView) panel.findViewById(R.id.gv_live_gift);
            final GiftAdapter adapter = new GiftAdapter(gifts, activity);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener((adapterView, view, position, id) -> {
                for (GiftMetaInfor gift : gifts) {
                    // Marks only the tapped gift as chosen, so at most one is checked at a time.
                    gift.setChechedGift(gift == gifts.get(position));
                }
                adapter.notifyDataSetChanged();
            });
            panel.findViewById(R.id.tv_live_send_gift).setOnClickListener(view -> {
                for (GiftMetaInfor gift : gifts) {
                    // Sends every checked gift, which with the single selection above is at most
                    // one per tap. Tapping with nothing chosen sends nothing.
                    if (gift.isChechedGift()) {
                        sendGift(gift);
                    }
                }
            });
            PopupWindow popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The background drawable together with outside-touchable lets a touch outside the
            // panel close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

        /**
         * 服务器扣能量成功后，把礼物作为 reward 消息发进聊天室；同一礼物连送时连击数递增
         */
        private void sendGift(final GiftMetaInfor gift) {
            NetUtil.sendGift(userId, anchor.getUser_id(), liveId, gift.getId(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    MResponse response = JSON.parseObject(new String(responseBody), MResponse.class);
                    if ("10000".equals(response.getCode())) {
                        // The combo grows only when the same gift succeeds again, with no time
                        // limit. For example, gifts A, A, B, A give counts 1, 2, 1, 1.
                        lianji = gift.getId().equals(lastGiftId) ? lianji + 1 : 1;
                        lastGiftId = gift.getId();
                        send("reward", "送了一个" + gift.getName(), gift, lianji);
                    } else {
                        // Any non-success code is reported as not enough energy.
                        ToastUtil.diaplayMesShort(activity, "能量不足，送礼失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(activity);
                    }
                }
            });
        }
    }
}
