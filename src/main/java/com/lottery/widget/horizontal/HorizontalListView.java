/*
 * Presents an adapter's items as a single horizontal row, making a child view for every item
 * instead of recycling off-screen ones. mOffset is how far the row is scrolled, clamped to
 * 0..mMaxOffset, which onLayout recomputes from the summed child widths. Drags move the children
 * directly by the offset change, and flings run a Scroller stepped on each animation frame.
 * Adapter changes rebuild every child, and setSelection only records a position that the next
 * layout turns into an offset.
 */
package com.lottery.widget.horizontal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls sideways by drag and fling. Every adapter item is
 * made into a child (views are reused on data changes); a tap on an item reports it to the
 * OnItemClickListener; setSelection scrolls an item to the start of the list.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels the content is shifted left; 0 shows the first item at the left padding.
     */
    private int mOffset;
    /**
     * Largest allowed offset, at which the last item's right edge meets the right padding; 0 when
     * all items fit.
     */
    private int mMaxOffset;
    /**
     * -1 means no selection is waiting for layout.
     */
    private int mPendingSelection = -1;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    /**
     * Each frame advances the scroller and applies its x as the offset, reposting itself until the
     * fling ends or onDown forces it to finish.
     */
    private final Runnable mFling = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollToOffset(mScroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops a parent from taking over the gesture once a drag begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the content left.
                scrollToOffset(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocityX but must
                // raise the offset; the bounds 0..mMaxOffset keep the fling inside the row.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
                postOnAnimation(mFling);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position, since fillChildren adds one child per item
                // in order, so i is passed as the position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the first item, and the old children are dropped so none is
        // offered for reuse.
        mOffset = 0;
        removeAllViewsInLayout();
        fillChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position starts at the left edge (as far as the list allows). */
    @Override
    public void setSelection(int position) {
        mPendingSelection = position;
        requestLayout();
    }

    private void fillChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            // An old view is offered for reuse only when the adapter has a single view type,
            // because with several types the view at the same index may be of another type.
            View convert = i < old.length && mAdapter.getViewTypeCount() == 1 ? old[i] : null;
            View child = mAdapter.getView(i, convert, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Children without params wrap their width and fill the height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vertical = getPaddingTop() + getPaddingBottom();
        // UNSPECIFIED width lets each child take its natural width, as the row may be wider than
        // the view.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(childWidthSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width follows the parent's spec; height is the tallest child plus vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        int selectionStart = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Records the pending item's left edge in content coordinates; widths 100, 120, 80
            // with selection 2 give 220.
            if (i == mPendingSelection) selectionStart = total;
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: children totalling 300 px in a 200 px content width give a max offset of 100,
        // so a selection start of 220 is clamped to 100 below.
        mMaxOffset = Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
        if (mPendingSelection >= 0) {
            mOffset = selectionStart;
            mPendingSelection = -1;
        }
        // The clamp also catches an old offset left too large after the data shrank or the view
        // was resized.
        mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void scrollToOffset(int offset) {
        offset = Math.max(0, Math.min(offset, mMaxOffset));
        // dx is how far the children move; raising the offset from 40 to 60 gives -20, shifting
        // every child 20 px left.
        int dx = mOffset - offset;
        if (dx != 0) {
            mOffset = offset;
            // Moving children instead of laying out again keeps each drag frame cheap; the next
            // onLayout places them again from mOffset.
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetLeftAndRight(dx);
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the gesture detector also sees every event, and the event
        // counts as handled if either handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
