// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served): the calls the app makes; nothing
// is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
