// Stand-in for the JPush push SDK (cn.jpush.android, not served): the cell-information source of
// the location task in d.java (field h). The stand-in has no cell data.
package cn.jpush.android.a;

import android.content.Context;

import org.json.JSONArray;

public class b {
    public b(Context context) {
    }

    public int a() {
        return 0;
    }

    public JSONArray b() {
        return null;
    }

    public JSONArray c() {
        return null;
    }

    public int[] d() {
        return new int[0];
    }

    public boolean e() {
        return false;
    }

    public boolean f() {
        return false;
    }

    public void g() {
    }
}
