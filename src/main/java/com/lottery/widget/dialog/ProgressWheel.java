/*
 * Draws a spinning progress arc. onDraw fits a square inside the padded area, draws a translucent
 * full ring, then a 90-degree arc whose start angle comes from the uptime clock, and asks for the
 * next frame while the view is shown. The size defaults to 40dp square plus padding, and
 * setBarColor derives the ring color from the bar color.
 */
package com.lottery.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endlessly spinning arc (a quarter turn long, one turn a second) in the bar color over a faint
 * full ring.
 */
public class ProgressWheel extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final int mDefaultSize;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDefaultSize = (int) (40 * density);
        for (Paint p : new Paint[]{mBarPaint, mRimPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(3 * density);
        }
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        setBarColor(0xFF5588FF);
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        // Keeps the RGB of color and replaces its alpha with 0x33, about 20% opacity: 0xFF5588FF
        // gives a ring of 0x335588FF.
        mRimPaint.setColor(color & 0x00FFFFFF | 0x33000000);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mDefaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mDefaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width is inset on each side so the stroke stays inside the view; a 3dp
        // stroke at density 2 is 6px, shrinking the diameter by 6px.
        float inset = mBarPaint.getStrokeWidth() / 2;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) - 2 * inset;
        float left = getPaddingLeft() + (w - size) / 2, top = getPaddingTop() + (h - size) / 2;
        mBounds.set(left, top, left + size, top + size);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // Milliseconds within the current second map to 0 to 360 degrees, shifted by -90 so the
        // arc starts at the top; at 250 ms the start is 0, the 3 o'clock position.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000 - 90;
        canvas.drawArc(mBounds, start, 90, false, mBarPaint);
        // Redrawing only while shown ends the frame loop when the view is hidden; the next draw
        // starts it again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
