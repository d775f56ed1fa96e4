/*
 * Adds a zooming header to PullToRefreshListView by watching touches in dispatchTouchEvent, before
 * the base class's interception runs. A downward move past the touch slop with the first item
 * visible switches to zooming: the children receive a cancel, the background height follows half
 * the finger travel, and the gesture no longer reaches the list. On release the height animates
 * back to mZoomHeight, and a stretch of more than a quarter of that height shows the progress bar
 * and calls the listener. Until initView sets the background, touches pass straight through.
 */
package com.elnetec.chaoshengbo.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带放大头的列表：initView 加入的头里的背景图在列表顶端下拉时被拉高（放大），
 * 拉过一定距离后松手显示进度条并回调 pullOnRefreshListener.onPullDownToRefresh，
 * 数据回来后调用 onCompletePullOnRefresh 收起进度条。上拉加载仍走基类（Mode.PULL_FROM_END）。
 */
public class PullZoomToRefreshListView extends PullToRefreshListView {

	public interface pullOnRefreshListener {
		/** 正在下拉放大 */
		void onPullDown();

		/** 下拉放大后松手：刷新 */
		void onPullDownToRefresh();
	}

	private ImageView mHeadviewBg;
	private ProgressBar mProgress;
	private int mZoomHeight;
	private pullOnRefreshListener mPullOnRefreshListener;
	private float mZoomStartY;
	private boolean mZooming;
	private boolean mOnItemClickFlag = true;
	private ValueAnimator mZoomAnimator;

	public PullZoomToRefreshListView(Context context) {
		super(context);
	}

	public PullZoomToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加入放大头。
	 *
	 * @param headerView 加到列表头部的 View
	 * @param title      头里的标题（可为 null）
	 * @param headviewBg 头里被放大的背景图，高度设为 zoomHeight
	 * @param progress   下拉刷新时显示的进度条（可为 null）
	 * @param zoomHeight 背景图不放大时的高度（px）
	 */
	public void initView(View headerView, TextView title, ImageView headviewBg, ProgressBar progress, float zoomHeight) {
		mHeadviewBg = headviewBg;
		mProgress = progress;
		// The fraction is dropped, so 400.7 becomes 400.
		mZoomHeight = (int) zoomHeight;
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
		setZoom(mZoomHeight);
		getRefreshableView().addHeaderView(headerView);
	}

	public ImageView getHeadview_bg() {
		return mHeadviewBg;
	}

	public void setPullOnRefreshListener(pullOnRefreshListener listener) {
		mPullOnRefreshListener = listener;
	}

	/** 下拉放大的刷新完成：收起进度条 */
	public void onCompletePullOnRefresh() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	/** 这次触摸不是下拉放大时为 true，列表项的点击才算数 */
	public boolean isOnItemClickFlag() {
		return mOnItemClickFlag;
	}

	private void setZoom(int height) {
		ViewGroup.LayoutParams lp = mHeadviewBg.getLayoutParams();
		// A view with no parent yet may have no LayoutParams; a new width-filling set is made in
		// that case.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		mHeadviewBg.setLayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHeadviewBg == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mZoomStartY = ev.getY();
				mZooming = false;
				mOnItemClickFlag = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from the down point, so the slop counts toward the zoom.
				float dy = ev.getY() - mZoomStartY;
				// Zooming cannot start while the base class is refreshing.
				if (!mZooming && !isRefreshing() && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
						&& isFirstItemVisible(getRefreshableView())) {
					mZooming = true;
					mOnItemClickFlag = false;
					if (mZoomAnimator != null) {
						mZoomAnimator.cancel();
					}
					// A copy of this event, turned into a cancel, goes through normal dispatch so
					// rows drop their pressed state and the base class clears its drag flag; the
					// copy is recycled after use.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (mZooming) {
					// Example: with mZoomHeight 400 and the finger 300 px below the down point,
					// the height is 400 + 150 = 550; a finger above the start point keeps it at
					// 400.
					setZoom(mZoomHeight + Math.round(Math.max(dy, 0) / FRICTION));
					if (mPullOnRefreshListener != null) {
						mPullOnRefreshListener.onPullDown();
					}
					// Consumed here, so the list does not scroll while zooming.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mZooming) {
					mZooming = false;
					// Read before zoomBack starts, so the threshold test uses the height at
					// release.
					int height = mHeadviewBg.getLayoutParams().height;
					zoomBack(height);
					// Example: 550 - 400 = 150 > 100 triggers a refresh; a release at 480 (80)
					// only bounces back.
					if (height - mZoomHeight > mZoomHeight / 4) {
						if (mProgress != null) {
							mProgress.setVisibility(View.VISIBLE);
						}
						if (mPullOnRefreshListener != null) {
							mPullOnRefreshListener.onPullDownToRefresh();
						}
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void zoomBack(int from) {
		// A zoom that starts during this bounce cancels it in dispatchTouchEvent, so the two never
		// set the height together.
		mZoomAnimator = ValueAnimator.ofInt(from, mZoomHeight);
		mZoomAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setZoom((Integer) animation.getAnimatedValue());
			}
		});
		mZoomAnimator.start();
	}

}
