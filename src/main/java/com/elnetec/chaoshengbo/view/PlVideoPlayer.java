/*
 * A FrameLayout that wraps the PLVideoView with id plvideoview, found after inflation, and drives
 * it through the Pili player. setVideoPath sets the stream options and listeners, then the path.
 * onPrepared marks the connection prepared, resets the retry count and notifies the
 * PLMediaPlayerListen. Errors set the status to error and are sorted by code; for some codes
 * doRetryConnection posts a delayed onRetryConnection, while not prepared and at most RETRY_COUNT
 * times. The listener must be set before playback, because the callbacks call it without a null
 * check.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

/**
 * 视频播放器
 */
public class PlVideoPlayer extends FrameLayout {

    private static final String TAG = PlVideoPlayer.class.getSimpleName();

    // 视频连接状态
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_PREPARED = CONNECTION_UNKNOWN + 1;
    public static final int CONNECTION_ERROR = CONNECTION_PREPARED + 1;
    public static final int CONNECTION_SHUTDOWN = CONNECTION_ERROR + 1;
    // 连接次数
    private int currentRetryCount = 0;
    private static final int RETRY_COUNT = 2;
    /**
     * Set by the prepared, error and completion callbacks and read by doRetryConnection.
     */
    private int connectionStatus = CONNECTION_UNKNOWN;


    /**
     * Receives prepared, I/O error, completion and retry events, and must be non-null before any
     * player callback fires.
     */
    private PLMediaPlayerListen plMediaPlayerListen;
    public void setPlMediaPlayerListen(PLMediaPlayerListen plMediaPlayerListen) {
        this.plMediaPlayerListen = plMediaPlayerListen;
    }

    public interface PLMediaPlayerListen {
        void onPrepared();
        void onIoError();
        void onCompletion();
        void onRetryConnection();
    }


    public PlVideoPlayer(Context context) {
        super(context);
    }

    public PlVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every method below uses mVideoView, so the layout must be inflated from XML with a child
        // of that id.
        initView();
    }

    private PLVideoView mVideoView;

    private void initView() {
        mVideoView = (PLVideoView) findViewById(R.id.plvideoview);
    }

    public PLVideoView getPLVideoView() {
        return mVideoView;
    }

    public void start() {
        mVideoView.start();
    }

    public void pause(){
        // Stops playback entirely, like destroy but without clearing pending retries.
        mVideoView.stopPlayback();
    }

    public void destroy(){
        // Drops any pending retry so onRetryConnection does not fire after teardown.
        handler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
    }

    /**
     * 视频播放参数
     *
     * @param isLive
     * @param videoPath
     */
    public void setVideoPath(String videoPath, boolean isLive) {

        AVOptions options = new AVOptions();
        // 解码方式
        int codec = 0;
        options.setInteger("timeout", 10000);       //查找流超时时间
        options.setInteger("get-av-frame-timeout", 5 * 1000);    //获取AVFrame 超时, 单位毫秒; 通常用于检测视频资源失效
        options.setInteger("live-streaming", isLive ? 1 : 0);         //视频流类型 0(默认/点播流) 1开启直播模式(将减少首屏时间)
        if (isLive) {
            options.setInteger("delay-optimization", 1);        // 特定的优化策略开关，在 live-streaming 为 1 时生效
        }
        options.setInteger("mediacodec", codec);    //软硬解码设置
        options.setInteger("start-on-prepared", 0);       // 0: 延时播放; 1：准备完成后自动播放 ，默认1

        mVideoView.setAVOptions(options);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {

                klog.e("看播端准备完成----");

                // 播放起来了
                connectionStatus = CONNECTION_PREPARED;
                // 重置
                currentRetryCount = 0;
                // With start-on-prepared set to 0, playback waits for a start() call; this
                // notification marks the stream as ready.
                plMediaPlayerListen.onPrepared();
            }
        });

        mVideoView.setVideoPath(videoPath);
    }

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            klog.e(TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // 连接出错
            connectionStatus = CONNECTION_ERROR;

            boolean isNeedReconnect = false;
            klog.e(TAG, "Error happened, errorCode = " + errorCode);
            // Codes are grouped by reaction: some only log a tip, some also notify onIoError, and
            // the reconnect ones go to doRetryConnection. Unlisted codes only log and are not
            // retried.
            switch (errorCode) {
                case -875574520:
                case -2:
                    showToastTips("视频资源不存在 !");
                    showToastTips("连接被拒绝!");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("Unauthorized Error !");
                    break;
                case -541478725:
                case -11:
                    showToastTips("加载出错!");
                    plMediaPlayerListen.onIoError();
                    isNeedReconnect = true;
                    break;
                case -5:
                    plMediaPlayerListen.onIoError();
                    isNeedReconnect = true;
                    break;
                case -2001:
                    showToastTips("视频加载超时 !");
                    plMediaPlayerListen.onIoError();
                    isNeedReconnect = true;
                    break;
                case -2002:
                    plMediaPlayerListen.onIoError();
                    isNeedReconnect = true;
                    break;
                case -111:
                    showToastTips("连接被拒绝!");
                    isNeedReconnect = true;
                    break;
                case -110:
                    isNeedReconnect = true;
                    break;
                default:
                    showToastTips("未知错误!");
                    break;
            }
            // The value returned is whether a retry was actually scheduled, not just whether the
            // code qualifies for one.
            if (isNeedReconnect) {
                isNeedReconnect = doRetryConnection("网络环境不佳，请稍候……");
            }
            return isNeedReconnect;
        }
    };

    /**
     * Bound to the Looper of the thread that constructs the view. It carries the delayed retries,
     * which destroy clears.
     */
    private Handler handler = new Handler();
    /**
     * 是否重播
     * @param toastText  提示语
     * @return
     */
    private boolean doRetryConnection(String toastText) {
        // With RETRY_COUNT at 2, an error after two completed retries returns false. The count
        // rises only when the posted task runs, so errors within the same 5 s window all pass this
        // check.
        if (connectionStatus != CONNECTION_PREPARED && currentRetryCount < RETRY_COUNT) {
            ToastUtil.diaplayMesShort(getContext(), toastText);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plMediaPlayerListen.onRetryConnection();
                    currentRetryCount++;
                }
            }, 5000);
            return true;
        }
        return false;
    }

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            plMediaPlayerListen.onCompletion();
            // The status after completion is shutdown, not prepared, so a later error can still be
            // retried.
            connectionStatus = CONNECTION_SHUTDOWN;
            klog.e("看波段监听-----mOnCompletionListener-----onCompletion");
        }
    };


    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            klog.d("视频error2", "onVideoSizeChanged: " + width + "," + height);
        }
    };
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
            klog.d("视频error0", "onBufferingUpdate: " + precent);
        }
    };
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            klog.d("视频error1", "onSeekComplete !");
        }
    };


    /**
     * 提示语提示
     *
     * @param s
     */
    private void showToastTips(final String s) {
        // Tips are only logged; nothing is shown on screen.
        klog.e("视频error：" + s);
    }
}
