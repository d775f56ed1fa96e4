/*
 * Receives push broadcasts and logs each action. Only notification-opened intents are passed whole
 * to PushUtil.openPushInfo. isAppInFront is a separate check of whether the process named after
 * this app's package is in the foreground.
 */
package com.elnetec.chaoshengbo.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.elnetec.chaoshengbo.utils.klog;

import java.util.List;

/**
 * 极光推送的接收者：用户点开通知时交给 PushUtil.openPushInfo 打开对应页面，其它推送广播只记日志。
 */
public class CsbReceiver extends BroadcastReceiver {
	private static final String TAG = "CsbReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		klog.i(TAG, "onReceive " + intent.getAction());
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			PushUtil.openPushInfo(context, intent);
		}
	}

	/**
	 * 本应用的进程是否在前台（有界面在最前面）
	 */
	public static boolean isAppInFront(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// The system may return null, which is treated as not in front.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process named after the package matches, so the app's other processes are
			// ignored; if nothing matches, the result is false.
			if (context.getPackageName().equals(info.processName)) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
