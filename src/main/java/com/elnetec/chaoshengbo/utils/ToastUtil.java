/*
 * Shows short or long toasts. disPlayOnlyMesShort keeps one shared toast, so a new message cancels
 * the previous one instead of queueing behind it.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtil {
	// disPlayOnlyMesShort 共用的一个 Toast，新的提示替换旧的
	private static Toast onlyToast;

	public static void diaplayMesShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void diaplayMesLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 同一时刻只显示一个提示
	 */
	public static void disPlayOnlyMesShort(Context context, String msg) {
		if (onlyToast != null) {
			onlyToast.cancel();
		}
		// Built on the application context, so the static field never keeps an activity reachable.
		onlyToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		onlyToast.show();
	}

	public static void showShort(Context context, String msg) {
		diaplayMesShort(context, msg);
	}
}
