/*
 * Builds a ScrollView that holds a vertical column: a header FrameLayout, with the zoom view under
 * the header view, followed by the content view. onInterceptTouchEvent takes the gesture from the
 * ScrollView once the finger moves down past the touch slop while it is scrolled to the top.
 * onTouchEvent then sets the header container to its resting height plus half the finger travel.
 * On release, zoomBack animates the height back, and a stretch of more than a quarter of the
 * resting height is reported to the progressVisible listener as true at release and false when the
 * bounce ends.
 */
package com.elnetec.chaoshengbo.pull.pulltozoomview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的 ScrollView：头容器里叠放 zoom view 和 header view，下面接内容 view。
 * 在顶端下拉时头容器被拉高；拉过一定距离松手，先回调 progressVisible.setState(true)，
 * 头回弹结束后回调 setState(false)（调用方据此重新取数据）。
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {

	public interface progressVisible {
		void setState(boolean flag);
	}

	private static final float FRICTION = 2.0f;

	private final ScrollView mRootView;
	private final LinearLayout mRootContainer;
	private final FrameLayout mHeaderContainer;
	private View mZoomView;
	private View mHeaderView;
	private View mContentView;
	/**
	 * Resting height of the header container. Any negative value, whether the initial -1 or a
	 * MATCH_PARENT or WRAP_CONTENT passed to setHeaderLayoutParams, means it is taken from the
	 * measured height when the first zoom starts.
	 */
	private int mHeaderHeight = -1;
	private progressVisible mProgressVisible;

	private final int mTouchSlop;
	private float mInitialMotionY;
	private boolean mZooming;
	private ValueAnimator mZoomAnimator;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRootView = new ScrollView(context);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRootView.addView(mRootContainer, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setZoomView(View zoomView) {
		if (mZoomView != null) {
			mHeaderContainer.removeView(mZoomView);
		}
		mZoomView = zoomView;
		// Index 0 makes the zoom view the first child of the FrameLayout, so it is drawn beneath
		// the header view.
		mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setHeaderView(View headerView) {
		if (mHeaderView != null) {
			mHeaderContainer.removeView(mHeaderView);
		}
		mHeaderView = headerView;
		mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mRootContainer.removeView(mContentView);
		}
		mContentView = contentView;
		mRootContainer.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 头容器的尺寸（不放大时） */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		mHeaderContainer.setLayoutParams(layoutParams);
		// This also fixes the resting height that the zoom and the bounce use.
		mHeaderHeight = layoutParams.height;
	}

	public void setProgressVisiblelistener(progressVisible listener) {
		mProgressVisible = listener;
	}

	@Override
	public ScrollView getPullRootView() {
		return mRootView;
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {
		// 没有 styleable 属性：头、zoom、内容都由 set 方法给出
	}

	@Override
	public View getZoomView() {
		return mZoomView;
	}

	@Override
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public boolean isZooming() {
		return mZooming;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return true;
	}

	@Override
	public boolean isHideHeader() {
		return false;
	}

	@Override
	public boolean isParallax() {
		return false;
	}

	private boolean isReadyForPull() {
		// A zoom is allowed only at the very top of the ScrollView.
		return mRootView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = ev.getY();
				// Each gesture starts without zooming; returning false leaves the down event to
				// the ScrollView.
				mZooming = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: with slop 16, a finger 20 px lower at scroll 0 starts the zoom; moving
				// up, or being scrolled down, never does.
				if (!mZooming && ev.getY() - mInitialMotionY > mTouchSlop && isReadyForPull()) {
					if (mHeaderHeight < 0) {
						mHeaderHeight = mHeaderContainer.getHeight();
					}
					if (mZoomAnimator != null) {
						// Stops a running bounce so it cannot overwrite the new height. Android
						// still runs the end listener of a cancelled animator, so a pending
						// setState(false) is delivered at this point.
						mZoomAnimator.cancel();
					}
					mZooming = true;
				}
				break;
		}
		// True takes over the gesture: the ScrollView gets a cancel and later events come to
		// onTouchEvent.
		return mZooming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming the down event here lets the following moves reach this view when no
				// child consumed it.
				return isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (mZooming) {
					// Example: with resting height 600 and the finger 400 px below the down point,
					// the height becomes 600 + 200 = 800.
					setHeaderHeight(mHeaderHeight + Math.round(Math.max(ev.getY() - mInitialMotionY, 0) / FRICTION));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mZooming) {
					mZooming = false;
					int height = mHeaderContainer.getLayoutParams().height;
					// Example: 800 - 600 = 200 > 150 refreshes; ending at 700 (a stretch of 100)
					// does not.
					boolean refresh = height - mHeaderHeight > mHeaderHeight / 4;
					if (refresh && mProgressVisible != null) {
						mProgressVisible.setState(true);
					}
					zoomBack(height, refresh);
					return true;
				}
				break;
		}
		return false;
	}

	private void setHeaderHeight(int height) {
		// The container always has LayoutParams, either from the constructor or from
		// setHeaderLayoutParams.
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void zoomBack(int from, final boolean refresh) {
		mZoomAnimator = ValueAnimator.ofInt(from, mHeaderHeight);
		// 200 ms, the same duration as the pull-to-refresh animations.
		mZoomAnimator.setDuration(200);
		mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mZoomAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (refresh && mProgressVisible != null) {
					mProgressVisible.setState(false);
				}
			}
		});
		mZoomAnimator.start();
	}

}
