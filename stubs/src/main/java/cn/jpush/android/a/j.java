// Stand-in for the JPush push SDK (cn.jpush.android, not served): the wifi source of the
// location task in d.java (field s). The stand-in hands out the WifiManager and has no scan results.
package cn.jpush.android.a;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

public class j {
    private final Context mContext;

    public j(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean a() {
        return false;
    }

    public WifiManager b() {
        return (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public JSONArray c() {
        return null;
    }
}
