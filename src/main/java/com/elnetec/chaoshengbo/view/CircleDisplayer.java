/*
 * Shows images loaded by Universal Image Loader as circles. toRound crops the centered square of
 * the bitmap and paints it through a shader into a new square ARGB bitmap, leaving the area
 * outside the circle transparent.
 */
package com.elnetec.chaoshengbo.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形显示：取图片中间的正方形裁成圆。
 */
public class CircleDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(toRound(bitmap));
    }

    private static Bitmap toRound(Bitmap source) {
        // The square side is the shorter edge, so a 200x120 image gives 120.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its center square lands at the origin. For 200x120 the offset is
        // (-40, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        // The circle of radius size/2 fills the output square, and anti-aliasing smooths its edge.
        new Canvas(output).drawCircle(r, r, r, paint);
        return output;
    }
}
