// Stand-in for the Pili video player SDK (com.pili.pldroid.player, not served): player options.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mInts = new HashMap<>();

    public void setInteger(String key, int value) {
        mInts.put(key, value);
    }

    public boolean containsKey(String key) {
        return mInts.containsKey(key);
    }

    public int getInteger(String key) {
        Integer v = mInts.get(key);
        return v == null ? 0 : v;
    }
}
