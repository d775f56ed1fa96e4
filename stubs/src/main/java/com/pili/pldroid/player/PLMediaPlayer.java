// Stand-in for the Pili video player SDK (com.pili.pldroid.player, not served): the player.
// Decodes nothing: prepareAsync reports prepared (and a 1280x720 size) on the main thread; playing
// reports rendering start, then runs a clock over a stand-in length of 60 s and reports completion
// (a live stream, AVOptions "live-streaming" 1, has no length and never completes).
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Unlike the real Pili player, which decodes the stream and reports its true size, length and
 * errors, this stub decodes nothing: prepareAsync posts prepared and a fixed 1280x720 size, and a
 * non-live clip is timed by the uptime clock over a fixed 60 s, so pausing at 20 s means
 * completion is posted 40 s after the next start. Live mode has duration 0 and never completes,
 * and no error or buffering callback exists here.
 */
public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final long DURATION_MS = 60 * 1000;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final boolean mLive;
    private boolean mStartWhenPrepared;
    private boolean mRendered;
    private PlayerState mState = PlayerState.IDLE;
    private long mPosition;
    private long mPlayingSince = -1;
    private OnPreparedListener mOnPrepared;
    private OnInfoListener mOnInfo;
    private OnCompletionListener mOnCompletion;
    private OnVideoSizeChangedListener mOnVideoSizeChanged;
    private OnSeekCompleteListener mOnSeekComplete;

    private final Runnable mCompletion = () -> {
        mPosition = DURATION_MS;
        mPlayingSince = -1;
        mState = PlayerState.COMPLETED;
        if (mOnCompletion != null) mOnCompletion.onCompletion(this);
    };

    public PLMediaPlayer(Context context, AVOptions options) {
        mLive = options != null && options.getInteger("live-streaming") == 1;
        mStartWhenPrepared = options == null || !options.containsKey("start-on-prepared")
                || options.getInteger("start-on-prepared") != 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfo = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChanged = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekComplete = l;
    }

    public void prepareAsync() {
        mState = PlayerState.PREPARING;
        mHandler.post(() -> {
            if (mState != PlayerState.PREPARING) return;
            mState = PlayerState.PREPARED;
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
            if (mOnVideoSizeChanged != null) mOnVideoSizeChanged.onVideoSizeChanged(this, 1280, 720);
            if (mStartWhenPrepared) start();
        });
    }

    public void start() {
        if (mState == PlayerState.PREPARING || mState == PlayerState.IDLE) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState == PlayerState.PLAYING || mState == PlayerState.DESTROYED) return;
        if (mState == PlayerState.COMPLETED && mPosition >= DURATION_MS) mPosition = 0;
        mState = PlayerState.PLAYING;
        mPlayingSince = SystemClock.uptimeMillis();
        if (!mLive) mHandler.postDelayed(mCompletion, DURATION_MS - mPosition);
        if (!mRendered) {
            mRendered = true;
            mHandler.post(() -> {
                if (mOnInfo != null) mOnInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mState != PlayerState.PLAYING) return;
        mPosition = getCurrentPosition();
        mPlayingSince = -1;
        mHandler.removeCallbacks(mCompletion);
        mState = PlayerState.PAUSED;
    }

    public void seekTo(long msec) {
        boolean playing = mState == PlayerState.PLAYING;
        if (playing) pause();
        mPosition = Math.max(0, Math.min(msec, getDuration()));
        if (playing) start();
        mHandler.post(() -> {
            if (mOnSeekComplete != null) mOnSeekComplete.onSeekComplete(this);
        });
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = PlayerState.DESTROYED;
    }

    public long getDuration() {
        return mLive ? 0 : DURATION_MS;
    }

    public long getCurrentPosition() {
        if (mPlayingSince < 0) return mPosition;
        long pos = mPosition + SystemClock.uptimeMillis() - mPlayingSince;
        return mLive ? pos : Math.min(pos, DURATION_MS);
    }

    public boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return mState;
    }
}
