/*
 * Draws outlined text by running TextView's drawing twice. The first pass uses the stroke color
 * with a stroked paint. The second restores the saved colors and draws with a fill paint.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先用描边色画一遍加粗的轮廓，再画文字本身。
 */
public class StrokeTextView extends TextView {
    private int strokeColor = Color.BLACK;
    private float strokeWidth;
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        super(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The outline is 2dp, which is 6 pixels on a density-3 screen.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList textColors = getTextColors();
        TextPaint paint = getPaint();
        // 换色画轮廓时不触发重绘
        drawingStroke = true;
        setTextColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        super.onDraw(canvas);
        // Restores the full ColorStateList rather than one color, so state-dependent text colors
        // keep working.
        setTextColor(textColors);
        paint.setStyle(Paint.Style.FILL);
        drawingStroke = false;
        // The fill pass covers the inner half of the centered stroke, leaving its outer half as
        // the visible outline.
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // Invalidation requests are dropped only while drawingStroke is set, which happens inside
        // onDraw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
