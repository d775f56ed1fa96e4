/*
 * Sets the status bar colour on API 21 and up and switches its icons to dark on API 23 and up; on
 * older versions both do nothing.
 */
package com.elnetec.chaoshengbo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色
 */
public class StatusBarUtil {

	/**
	 * 5.0 及以上把状态栏设为 colorId 的颜色
	 */
	public static void setStatusBarColor5(Activity activity, int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// A translucent status bar ignores the colour, so that flag is cleared first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Without this flag the window does not draw the bar background, and setStatusBarColor
			// has no effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorId));
		}
	}

	/**
	 * 6.0 及以上状态栏使用深色文字图标
	 */
	public static void StatusBarLightMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = activity.getWindow().getDecorView();
			// ORs into the current flags, so other system UI settings are kept.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
