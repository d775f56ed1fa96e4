/*
 * Pages its children vertically, one full screen each. onMeasure gives every child exactly the
 * layout's size, and onLayout stacks the children at multiples of the height. Dragging scrolls
 * between pages. On release the layout picks a page by fling velocity or by nearest position,
 * animates there with a Scroller driven by computeScroll, and reports any page change.
 * mCurrentPage is the shared state: snapToPage sets it, and onLayout restores the scroll offset
 * from it.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下翻页的布局：每个子视图占满一屏，竖直排列；上下滑动或快速滑动翻到上一页/下一页，
 * 翻到新的一页时回调 OnPageChangeListener。
 */
public class VerticalLinearLayout extends ViewGroup {
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private float mDownY;
	private int mCurrentPage;
	private OnPageChangeListener mOnPageChangeListener;

	public interface OnPageChangeListener {
		void onPageChange(int currentPage);
	}

	public VerticalLinearLayout(Context context) {
		this(context, null);
	}

	public VerticalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		// A fling must reach four times the platform minimum, so slower releases settle by
		// position instead.
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans from i*height to (i+1)*height. With a height of 1920, the third child
			// covers 3840 to 5760.
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		// Re-applies the page offset after every layout, for example after a size change, so the
		// current page stays on screen.
		scrollTo(0, mCurrentPage * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 竖直滑动超过阈值时由本布局处理，点击仍交给子视图
				if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					// Resetting mLastY here makes onTouchEvent's first drag step start from the
					// intercept point, so the slop distance already travelled does not make the
					// page jump.
					mLastY = ev.getY();
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		// The largest scroll is the top of the last page. With no children it stays 0.
		int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving down (y growing) lowers the scroll offset and reveals the page
				// above. The result is clamped between the first and last page.
				int target = (int) (getScrollY() + mLastY - y);
				scrollTo(0, Math.max(0, Math.min(target, maxScroll)));
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocityY = mVelocityTracker.getYVelocity();
				int page;
				// A negative velocity is an upward fling and goes to the next page. A positive one
				// goes to the previous page.
				if (velocityY < -mMinFlingVelocity) {
					page = mCurrentPage + 1;
				} else if (velocityY > mMinFlingVelocity) {
					page = mCurrentPage - 1;
				} else {
					// Without a fling, rounds to the nearest page: with a height of 1000 and
					// scrollY 1600, (1600+500)/1000 gives page 2. A zero height, before layout,
					// keeps the current page.
					page = getHeight() > 0 ? (getScrollY() + getHeight() / 2) / getHeight() : mCurrentPage;
				}
				// Clamped so that a fling past either end stays on the first or last page.
				snapToPage(Math.max(0, Math.min(page, getChildCount() - 1)));
				// The tracker is recycled on each up or cancel and obtained again on the next
				// touch event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return true;
	}

	private void snapToPage(int page) {
		int dy = page * getHeight() - getScrollY();
		// Duration grows with distance, 200 ms plus 1 ms per pixel, capped at 600 ms. A 300-pixel
		// snap takes 500 ms.
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) + 200));
		boolean changed = page != mCurrentPage;
		mCurrentPage = page;
		invalidate();
		// The listener fires as the animation starts, and only when the page actually differs from
		// the previous one.
		if (changed && mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageChange(mCurrentPage);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame scrolls to the Scroller's current position and requests another frame until
		// the animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}
}
