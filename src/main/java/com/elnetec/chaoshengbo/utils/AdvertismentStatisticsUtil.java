/*
 * Reports one advertisement click to the server through NetUtil, passing the ad id. The response
 * handler only logs success or failure, and nothing is returned to the caller.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;

import com.elnetec.chaoshengbo.net.NetUtil;
import com.lottery.sdk.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 广告点击统计：每次点击向服务器上报一次广告 id，结果只记日志。
 */
public class AdvertismentStatisticsUtil {
	private static final String TAG = "AdvertismentStatistics";

	public static void advertismentStatistics(String id, Context context) {
		NetUtil.advertismentStatistics(id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset, for the log only.
				klog.i(TAG, "广告统计 " + id + ": " + new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				klog.e(TAG, "广告统计失败 " + id + ": " + error);
			}
		});
	}
}
