/*
 * Converts dp to pixels and reports the screen's height-to-width ratio from the current display
 * metrics.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕比例
 */
public class DisplayUtil {

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 屏幕高宽比，如 1920x1080 为 1.777
	 */
	public static float getScreenRate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (float) dm.heightPixels / (float) dm.widthPixels;
	}
}
