// Stand-in for the JPush push SDK (cn.jpush.android, not served): the entry points the app
// calls. No push connection is made; setAliasAndTags answers on the main thread: success (code 0,
// the alias is kept in `alias`), or 6002 (timeout) while a test has set `standInTimeouts` above 0.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Set;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The alias the push service holds for this device; null until one is set. */
    public static String alias;
    /** How many of the next setAliasAndTags calls time out with 6002. Only a test sets it. */
    public static int standInTimeouts;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        final int code;
        if (standInTimeouts > 0) {
            standInTimeouts--;
            code = 6002;
        } else {
            JPushInterface.alias = alias;
            code = 0;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, tags));
        }
    }
}
