// Stand-in for the Pili video player SDK (com.pili.pldroid.player, not served): the video view.
// A FrameLayout that plays through a stand-in PLMediaPlayer (see there) and passes its callbacks on.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Unlike the real Pili video view, which renders decoded frames, this stub draws nothing:
 * setDisplayAspectRatio, setOnErrorListener and setOnBufferingUpdateListener ignore their
 * arguments, and each setVideoPath releases any previous player and prepares a new stub
 * PLMediaPlayer with the current options, handing on the stored listeners.
 */
public class PLVideoView extends FrameLayout {
    private AVOptions mOptions;
    private PLMediaPlayer mPlayer;
    private PLMediaPlayer.OnPreparedListener mOnPrepared;
    private PLMediaPlayer.OnInfoListener mOnInfo;
    private PLMediaPlayer.OnCompletionListener mOnCompletion;
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChanged;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekComplete;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    public void setVideoPath(String path) {
        if (mPlayer != null) mPlayer.release();
        mPlayer = new PLMediaPlayer(getContext(), mOptions);
        passListeners();
        mPlayer.prepareAsync();
    }

    private void passListeners() {
        if (mPlayer == null) return;
        mPlayer.setOnPreparedListener(mOnPrepared);
        mPlayer.setOnInfoListener(mOnInfo);
        mPlayer.setOnCompletionListener(mOnCompletion);
        mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChanged);
        mPlayer.setOnSeekCompleteListener(mOnSeekComplete);
    }

    public void start() {
        if (mPlayer != null) mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null) mPlayer.pause();
    }

    public void seekTo(long msec) {
        if (mPlayer != null) mPlayer.seekTo(msec);
    }

    public void stopPlayback() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
    }

    /** Nothing is drawn, so the ratio has no effect. */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        mOnPrepared = l;
        passListeners();
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        mOnInfo = l;
        passListeners();
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        mOnCompletion = l;
        passListeners();
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChanged = l;
        passListeners();
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekComplete = l;
        passListeners();
    }

    /** The stand-in never fails, so the listener is never called. */
    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
    }

    /** The stand-in does not buffer, so the listener is never called. */
    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) {
    }
}
