/*
 * Custom View that sizes itself from the adapter's first item and, on each onDraw, rebuilds a
 * vertical LinearLayout of item views and shifts the canvas by scrollingOffset. Touch moves feed
 * doScroll, which turns the accumulated offset into whole-row index changes through setCurrentItem
 * and keeps the remainder. ACTION_UP or ACTION_CANCEL then clears that remainder, first moving one
 * row if it exceeded half a row. setViewAdapter and the data observer both reset the offset and
 * the cached row height, so the next measure and draw pick up the new data.
 */
package com.elnetec.chaoshengbo.kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.elnetec.chaoshengbo.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示当前项及上下各 visibleItems/2 项，上下拖动换项，松手对齐到最近一项，
 * 换项回调 OnWheelChangedListener。条目视图由 WheelViewAdapter 提供。
 */
public class WheelView extends View {
    /**
     * Nothing in this class changes visibleItems, so the wheel always asks for five row heights.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height, where 0 means not yet measured; getItemHeight fills it lazily and adapter
     * changes reset it.
     */
    private int itemHeight = 0;
    // 拖动中未换项的偏移（px），正数表示内容向下移
    private int scrollingOffset = 0;
    /**
     * isScrolling turns true only after the finger passes touchSlop from downTouchY; lastTouchY is
     * the previous y, so each move scrolls by the difference.
     */
    private boolean isScrolling;
    private float lastTouchY;
    private float downTouchY;
    private final int touchSlop;
    /**
     * Never attached to a window, so it is measured, laid out and drawn by hand in onDraw; it is
     * also passed as the parent to adapter getItem calls.
     */
    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clamps currentItem into the new range without notifying listeners: shrinking from 10
            // items to 3 moves item 7 to 2, and an empty adapter gives max(0, -1) = 0.
            int count = viewAdapter.getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            scrollingOffset = 0;
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled exactly like a content change.
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.LTGRAY);
        // The stroke width equals the display density, which is one dp: 1 px at density 1 and 3 px
        // at density 3.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Moves the observer from the old adapter to the new one so the old adapter stops driving
        // this view; a null adapter is allowed and just leaves the wheel empty.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The reset to item 0 bypasses setCurrentItem, so listeners are not told.
        currentItem = 0;
        scrollingOffset = 0;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Clamps the index into the list, so with 8 items 12 becomes 7 and -2 becomes 0. Listeners
        // are called in the order they were added, with the old and new index, and only when the
        // index really changes; scrollingOffset is left untouched.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Adding the same listener twice makes it fire twice per change.
        changingListeners.add(listener);
    }

    private int getItemHeight() {
        // Measures item 0 unconstrained once and uses that height for every row. If there are no
        // items or the height is 0, it falls back, without caching, to view height divided by
        // visibleItems, at least 1: a 250 px view gives 50. That floor keeps doScroll's division
        // from dividing by zero.
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View item = viewAdapter.getItem(0, null, itemsLayout);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            return Math.max(1, getHeight() / visibleItems);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View item = viewAdapter.getItem(0, null, itemsLayout);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = item.getMeasuredWidth();
        }
        // Width is item 0's natural width plus padding, and height is visibleItems rows, such as 5
        // × 48 = 240; resolveSize lets an exact or at-most parent spec override either.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int h = getItemHeight();
        // Draws one extra row on each side so a partly scrolled-in row is already present; with 5
        // visible, half is 3 and rows currentItem-3 through currentItem+3 are built, seven in all.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        // Views are fetched fresh from the adapter on every draw, with no reuse.
        itemsLayout.removeAllViews();
        for (int i = first; i <= currentItem + half; i++) {
            // Indexes past either end get the adapter's empty item, and a null result becomes a
            // blank View, so the row count and the centring math stay fixed at the list edges.
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            if (item == null) {
                item = new View(getContext());
            }
            itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
        }
        // Measured and laid out by hand here because the normal layout pass never reaches an
        // unattached layout.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());

        // Row number half in the layout is the current item, so shifting by half*h puts its top at
        // centerTop: a height of 240 with h 48 gives centerTop 96 and a shift of 96 - 144 = -48,
        // plus scrollingOffset.
        int centerTop = (getHeight() - h) / 2;
        canvas.save();
        canvas.translate(0, centerTop - half * h + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        // 当前项上下的分隔线
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            // Events are consumed even when the wheel is disabled or empty, so touches never fall
            // through to views beneath it.
            return true;
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTouchY = lastTouchY = y;
                // Keeps parent views from intercepting once the finger is down, so vertical drags
                // stay with the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Because lastTouchY still holds the down position when scrolling starts, the
                // first delta includes the slop distance already travelled.
                if (!isScrolling && Math.abs(y - downTouchY) > touchSlop) {
                    isScrolling = true;
                }
                if (isScrolling) {
                    doScroll((int) (y - lastTouchY));
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    // 对齐到最近一项
                    int h = getItemHeight();
                    // More than half a row of remaining offset moves one item: with h 48, an
                    // offset of 30 is over 24 and selects the previous item, -30 selects the next,
                    // and 20 stays put.
                    if (scrollingOffset > h / 2) {
                        setCurrentItem(currentItem - 1);
                    } else if (scrollingOffset < -h / 2) {
                        setCurrentItem(currentItem + 1);
                    }
                    // The offset is cleared after setCurrentItem so the redraw shows the chosen
                    // row centred.
                    scrollingOffset = 0;
                    isScrolling = false;
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = viewAdapter.getItemsCount();
        // Java division truncates toward zero, so with h 48 an offset of 100 gives 2 steps, pos
        // current-2 and a remainder of 4, while -50 gives -1 step, pos current+1 and a remainder
        // of -2.
        scrollingOffset += delta;
        int steps = scrollingOffset / h;
        int pos = Math.max(0, Math.min(currentItem - steps, count - 1));
        // The remainder is recomputed from the clamped pos: at item 1 an offset of 100 clamps pos
        // to 0 and leaves 52, which the end check below then zeroes.
        int offset = scrollingOffset - (currentItem - pos) * h;
        // 到头后不再继续拖动
        if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
            offset = 0;
        }
        // setCurrentItem changes only the index, so scrollingOffset is assigned after it; a jump
        // over several rows fires one callback with the old and new index.
        setCurrentItem(pos);
        scrollingOffset = offset;
        invalidate();
    }
}
