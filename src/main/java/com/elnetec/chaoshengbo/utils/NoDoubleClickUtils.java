/*
 * Filters repeated clicks with one static timestamp shared by all callers.
 */
package com.elnetec.chaoshengbo.utils;

/**
 * 防止重复点击
 */
public class NoDoubleClickUtils {
	private static final int SPACE_TIME = 1000;
	private static long lastClickTime;

	/**
	 * 距上一次点击不足 1 秒时返回 true
	 */
	public synchronized static boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		boolean isDoubleClick = currentTime - lastClickTime <= SPACE_TIME;
		// Only accepted clicks move the timestamp, so rapid taps do not extend the blocked window.
		if (!isDoubleClick) {
			lastClickTime = currentTime;
		}
		return isDoubleClick;
	}
}
