/*
 * Logs, at error level under the PullToRefresh tag, which deprecated attribute is in use and what
 * replaces it.
 */
package com.elnetec.chaoshengbo.pull;

import com.elnetec.chaoshengbo.utils.klog;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
		klog.e(LOG_TAG, "You're using the deprecated " + depreacted
				+ " attr, please switch over to " + replacement);
	}
	
}
