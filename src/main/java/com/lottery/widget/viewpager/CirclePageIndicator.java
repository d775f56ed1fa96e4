package com.lottery.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per item, drawn centered at the bottom of the view; the current item's dot is
 * filled. It follows the pager given to setViewPagerDistinct; for a cycling pager (more pages than
 * items) a page maps to item page % count. With snap set the dot jumps on each page change,
 * otherwise it slides along while the pager scrolls. getmSnapPage is the item of the settled page.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    private ViewPager mViewPager;
    private boolean mCycle;
    private int mCount;
    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;
    private int mScrollState;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPageFill.setColor(0x88FFFFFF);
        mFill.setColor(0xFFFFFFFF);
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public void setViewPagerDistinct(ViewPager viewPager, boolean cycle, int count) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mCycle = cycle;
        mCount = count;
        viewPager.addOnPageChangeListener(this);
        setCurrentItem(toItem(viewPager.getCurrentItem()));
        requestLayout();
    }

    /** Shows item as the current one (the pager is not moved). */
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        mSnapPage = item;
        mPageOffset = 0;
        invalidate();
    }

    public int getmSnapPage() {
        return mSnapPage;
    }

    private int toItem(int page) {
        return mCycle && mCount > 0 ? page % mCount : page;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = toItem(position);
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = toItem(position);
            mSnapPage = mCurrentPage;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mSnapPage = toItem(mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius + Math.max(0, mCount - 1) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 4 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 1) {
            return;
        }
        float step = 4 * mRadius;
        float rowWidth = (mCount - 1) * step;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getHeight() - getPaddingBottom() - 2 * mRadius;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPageFill);
        }
        float at = mSnap ? mSnapPage : mCurrentPage + (mCurrentPage < mCount - 1 ? mPageOffset : 0);
        canvas.drawCircle(left + at * step, cy, mRadius, mFill);
    }
}
