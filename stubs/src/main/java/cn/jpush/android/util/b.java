// Stand-in for the JPush push SDK (cn.jpush.android, not served): its internal device helper
// as cn/jpush/android/a/d.java calls it. The stand-in reports every checked feature as unavailable.
package cn.jpush.android.util;

import android.content.Context;

public class b {
    public static boolean c(Context context, String name) {
        return false;
    }

    public static boolean w(Context context) {
        return false;
    }
}
