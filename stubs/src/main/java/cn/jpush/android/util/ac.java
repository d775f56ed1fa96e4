// Stand-in for the JPush push SDK (cn.jpush.android, not served): its internal logger, called
// (without arguments) by the first-commit files in cn/jpush/android/a; the stand-in logs nothing.
package cn.jpush.android.util;

public class ac {
    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }
}
