/*
 * Plays a GIF from a raw resource in a loop using android.graphics.Movie. setMovieResource decodes
 * the stream, resets the start time, and asks for layout and redraw. onMeasure sizes the view to
 * the movie frame within the parent's limits. onDraw picks the frame for the elapsed time, scales
 * it to fit, centers it, and schedules the next frame while the view is visible.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放 raw 里的 GIF（android.graphics.Movie），按视图大小等比缩放居中。
 */
public class GifView extends View {
    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Movie 不支持硬件加速绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        InputStream is = getResources().openRawResource(movieResId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Zero marks the clock as not started. The next onDraw sets it, so playback begins at the
        // first frame.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A null movie, or one with no size, falls back to default measuring, and onDraw then
        // draws nothing.
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the movie's size unless the spec forces or caps it.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // A movie reporting no duration is given 1000 ms, so the modulo below never divides by
        // zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Elapsed time wraps around the duration: 2500 ms into a 1000 ms GIF shows frame time 500.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // The fit scale keeps the aspect ratio. A 100x50 movie in a 300x300 view scales by 3, is
        // drawn at 300x150, and is offset 75 down.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Frames are requested only while the view is visible, so a hidden view stops advancing
        // until something redraws it.
        if (getVisibility() == View.VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
