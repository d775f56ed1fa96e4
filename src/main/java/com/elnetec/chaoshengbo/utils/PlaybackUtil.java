/*
 * Tracks a PLMediaPlayer for a playback page. Every listener callback binds the reporting player,
 * and a main-thread task samples position and duration once a second while the player is playing
 * and the seek bar is untouched. Play state, progress ticks and end or error messages go to the
 * Context stored by getAVOptions, so getAVOptions must run before callbacks for anything to be
 * delivered. onDestroy stops the task and drops both references.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnetec.chaoshengbo.activity.PcPlaybackActivity;
import com.elnetec.chaoshengbo.activity.PlaybackActivity;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 回放播放器的状态与进度：监听播放器回调，每秒记录播放位置，
 * 通过回放页面（PlaybackActivity / PcPlaybackActivity）的 getCurrentSubscribers、
 * getPauseObservable、getSubscriber 通知进度、播放/暂停与播放结束。
 * 进度条范围 0-1000，位置与时长单位为毫秒。
 */
public class PlaybackUtil implements PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnCompletionListener,
		PLMediaPlayer.OnVideoSizeChangedListener, PLMediaPlayer.OnErrorListener,
		PLMediaPlayer.OnSeekCompleteListener {
	private static final String TAG = "PlaybackUtil";
	/**
	 * These values go to the progress action: TICK after each sample, RESET once playback
	 * completes.
	 */
	private static final int PROGRESS_TICK = 0;// 进度更新
	private static final int PROGRESS_RESET = 1;// 播放结束，回到暂停状态
	private Context mContext;
	private PLMediaPlayer mMediaPlayer;
	private long currentPosition;
	private long durationCount;
	private boolean isSeekBarTouch;
	/**
	 * Bound to the main looper, so the progress task and the notifications it triggers run on the
	 * main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			if (mMediaPlayer == null) {
				return;
			}
			if (mMediaPlayer.isPlaying() && !isSeekBarTouch) {
				currentPosition = mMediaPlayer.getCurrentPosition();
				durationCount = mMediaPlayer.getDuration();
				notifyProgress(PROGRESS_TICK);
			}
			// Reschedules itself even while paused, so sampling resumes after start without
			// another post; only removeCallbacks ends the chain.
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * 播放参数；context 为回放页面，之后的状态通知都发给它
	 */
	public AVOptions getAVOptions(Context context) {
		// Only a PlaybackActivity or PcPlaybackActivity receives notifications; any other Context
		// gets none.
		mContext = context;
		AVOptions options = new AVOptions();
		options.setInteger("timeout", 10000);// 查找流超时时间
		options.setInteger("get-av-frame-timeout", 5 * 1000);// 获取AVFrame 超时
		options.setInteger("live-streaming", 0);// 点播流
		options.setInteger("mediacodec", 0);// 软解码
		return options;
	}

	private void attach(PLMediaPlayer mp) {
		// Only a different player restarts the task, so repeated callbacks from one player leave
		// it running; removing before posting keeps a single chain.
		if (mMediaPlayer != mp) {
			mMediaPlayer = mp;
			durationCount = mp.getDuration();
			mHandler.removeCallbacks(mProgressTask);
			mHandler.post(mProgressTask);
		}
	}

	private void notifyProgress(int what) {
		Action1<Integer> action = null;
		if (mContext instanceof PlaybackActivity) {
			action = ((PlaybackActivity) mContext).getCurrentSubscribers();
		} else if (mContext instanceof PcPlaybackActivity) {
			action = ((PcPlaybackActivity) mContext).getCurrentSubscribers();
		}
		if (action != null) {
			// subscribe runs the action immediately on the calling thread, with what as its only
			// value.
			Observable.just(what).subscribe(action);
		}
	}

	private void notifyPlaying(boolean isPlaying) {
		Action1<Boolean> action = null;
		if (mContext instanceof PlaybackActivity) {
			action = ((PlaybackActivity) mContext).getPauseObservable();
		} else if (mContext instanceof PcPlaybackActivity) {
			action = ((PcPlaybackActivity) mContext).getPauseObservable();
		}
		if (action != null) {
			Observable.just(isPlaying).subscribe(action);
		}
	}

	// 提示 msg，随后页面按播放器状态决定是否从当前位置重新加载
	private void notifyEnd(String msg) {
		Subscriber<String> subscriber = null;
		if (mContext instanceof PlaybackActivity) {
			subscriber = ((PlaybackActivity) mContext).getSubscriber();
		} else if (mContext instanceof PcPlaybackActivity) {
			subscriber = ((PcPlaybackActivity) mContext).getSubscriber();
		}
		if (subscriber != null) {
			Observable.just(msg).subscribe(subscriber);
		}
	}

	@Override
	public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
		klog.i(TAG, "onInfo: " + what + ", " + extra);
		attach(mp);
		notifyPlaying(mp.isPlaying());
		return true;
	}

	@Override
	public void onCompletion(PLMediaPlayer mp) {
		attach(mp);
		// attach may have just posted the task, so it is removed after attaching; the position
		// resets to 0 before the page is told.
		mHandler.removeCallbacks(mProgressTask);
		currentPosition = 0;
		notifyProgress(PROGRESS_RESET);
		notifyEnd("播放完毕");
	}

	@Override
	public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
		attach(mp);
	}

	@Override
	public boolean onError(PLMediaPlayer mp, int errorCode) {
		klog.e(TAG, "onError: " + errorCode);
		attach(mp);
		mHandler.removeCallbacks(mProgressTask);
		// Stops sampling but keeps the player reference; recovery is left to the page's
		// subscriber.
		notifyEnd("播放出错，正在重新加载");
		return true;
	}

	@Override
	public void onSeekComplete(PLMediaPlayer mp) {
		attach(mp);
	}

	/**
	 * 播放/暂停切换
	 */
	public void onPause() {
		if (mMediaPlayer == null) {
			return;
		}
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			notifyPlaying(false);
		} else {
			mMediaPlayer.start();
			// Removing first prevents a second chain that would double the tick rate.
			mHandler.removeCallbacks(mProgressTask);
			mHandler.post(mProgressTask);
			notifyPlaying(true);
		}
	}

	/**
	 * 跳到进度 progress（0-1000）
	 */
	public void seekTo(int progress) {
		if (mMediaPlayer != null) {
			// Multiplying before dividing keeps precision: with a duration of 120000 ms, progress
			// 250 seeks to 30000 ms.
			mMediaPlayer.seekTo(durationCount * progress / 1000L);
		}
	}

	public void onDestroy() {
		mHandler.removeCallbacks(mProgressTask);
		mMediaPlayer = null;
		mContext = null;
	}

	public PLMediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public void setMediaPlayer(PLMediaPlayer mediaPlayer) {
		if (mediaPlayer == null) {
			// Clearing stops sampling. Setting a player does not start the task, and later
			// callbacks from that same player will not start it either, because attach sees no
			// change.
			mHandler.removeCallbacks(mProgressTask);
		}
		mMediaPlayer = mediaPlayer;
	}

	public long getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(long currentPosition) {
		this.currentPosition = currentPosition;
	}

	public long getDurationCount() {
		return durationCount;
	}

	public void setSeekBarTouch(boolean isSeekBarTouch) {
		this.isSeekBarTouch = isSeekBarTouch;
	}

	/**
	 * 进度（0-1000）
	 */
	public long getPrecentPosition() {
		// e.g. 30000 of 120000 ms gives 250; a zero duration gives 0 instead of dividing by zero.
		return durationCount > 0 ? currentPosition * 1000L / durationCount : 0;
	}

	/**
	 * 毫秒转 "mm:ss"，一小时以上为 "hh:mm:ss"
	 */
	public String generateTime(long time) {
		// Negative times show as 00:00; e.g. 3725000 ms is 3725 s, shown as 01:02:05.
		long totalSeconds = Math.max(time, 0) / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
				: String.format("%02d:%02d", minutes, seconds);
	}
}
