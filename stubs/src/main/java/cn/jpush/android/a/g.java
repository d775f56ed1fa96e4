// Stand-in for the JPush push SDK (cn.jpush.android, not served): the GPS source of the
// location task in d.java (field i). The stand-in has no fix.
package cn.jpush.android.a;

import android.content.Context;

public class g {
    public g(Context context) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }

    public void c() {
    }

    public String d() {
        return null;
    }

    public long e() {
        return 0;
    }
}
