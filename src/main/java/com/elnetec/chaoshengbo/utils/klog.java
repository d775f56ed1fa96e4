/*
 * Thin wrappers over android.util.Log at debug, info and error levels. The one-argument forms use
 * the fixed TAG. String.valueOf turns a null message into the text "null".
 */
package com.elnetec.chaoshengbo.utils;

import android.util.Log;

/**
 * 日志工具：一个参数时用默认 TAG，两个参数时第一个是 tag。
 */
public class klog {
	public static final String TAG = "chaoshengbo";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Same as e(msg): logs at error level under the default tag.
	 */
	public static void ErrorLog(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
