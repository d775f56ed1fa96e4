/*
 * Drives a ViewPager from a main-thread Handler: startAutoScroll posts a task that moves one page
 * and reposts itself every interval, and stopAutoScroll removes it. Auto moves get their own speed
 * by swapping the pager's internal Scroller, through reflection, for one that multiplies durations
 * by a factor that is set only around the auto move. A touch stops the task and lifting the finger
 * restarts it, detaching drops it, and attaching restarts it if auto scroll is still on.
 */
package com.lottery.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that, between startAutoScroll and stopAutoScroll, moves one page every interval
 * milliseconds in its direction (LEFT or RIGHT). With cycle set it wraps around at either end,
 * otherwise it stays on the last page. Auto moves last autoScrollDurationFactor times a normal
 * page change. A touch pauses auto scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private long mInterval = 1500;
    private int mDirection = RIGHT;
    private boolean mCycle = true;
    private double mAutoScrollFactor = 1.0;
    /**
     * Whether auto scroll is wanted; it stays true across a detach so onAttachedToWindow can
     * resume.
     */
    private boolean mAutoScroll;
    /**
     * Set only when a touch stopped the scrolling, so lifting the finger restarts it only in that
     * case.
     */
    private boolean mPausedByTouch;
    /**
     * Null when the reflection failed; every use checks for that.
     */
    private FactorScroller mScroller;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Reuses the pager's own interpolator so only the duration changes, not the motion
            // curve.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new FactorScroller(context, (Interpolator) interpolator.get(null));
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, mScroller);
        } catch (Exception e) {
            Log.w("AutoScrollViewPager", "page change duration stays the default: " + e);
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps a single task queued even when start is called twice.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public void setAutoScrollDurationFactor(double factor) {
        mAutoScrollFactor = factor;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Zero or one page leaves nothing to move; the task still reposts itself and checks again
        // later.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + (mDirection == LEFT ? -1 : 1);
        // Example with 5 pages: RIGHT from page 4 gives 5, which jumps to 0 without animation when
        // cycle is set; LEFT from 0 gives -1, which jumps to 4.
        if (next < 0 || next >= count) {
            if (mCycle) {
                setCurrentItem(next < 0 ? count - 1 : 0, false);
            }
            return;
        }
        // The factor is set only for this call and reset to 1 after it, so user swipes keep the
        // normal duration.
        if (mScroller != null) mScroller.factor = mAutoScrollFactor;
        setCurrentItem(next, true);
        if (mScroller != null) mScroller.factor = 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // DOWN stops scrolling only when auto scroll is on, and the flag then makes UP or CANCEL
        // restart it with a full interval before the next move.
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mPausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
            mPausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task keeps the handler from moving a detached pager; mAutoScroll stays set.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    /** Scroller whose scroll durations are multiplied by factor. */
    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: factor 3 turns a 600 ms page change into 1800 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
