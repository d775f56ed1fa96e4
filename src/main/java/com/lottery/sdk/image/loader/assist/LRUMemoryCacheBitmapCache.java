/*
 * Keeps bitmaps in an access-ordered LinkedHashMap and tracks their total byte count in mSize.
 * Each put adds the new size, subtracts any replaced bitmap, then trims the eldest entries until
 * the total fits maxSize. Methods touching the map are synchronized on the instance, and clear
 * reuses the trim with a limit of -1 so every entry goes.
 */
package com.lottery.sdk.image.loader.assist;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap memory cache holding strong references up to maxSize bytes; the least recently used
 * bitmaps are dropped first.
 */
public class LRUMemoryCacheBitmapCache implements MemoryCache {

    /**
     * Access order means get also moves an entry to the end, so the iterator in trimToSize meets
     * the least recently used first.
     */
    private final LinkedHashMap<String, Bitmap> mMap = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
    private final int mMaxSize;
    private int mSize;

    public LRUMemoryCacheBitmapCache(int maxSize) {
        if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
        mMaxSize = maxSize;
    }

    @Override
    public synchronized boolean put(String key, Bitmap value) {
        if (key == null || value == null) return false;
        // Example: maxSize 100000 with two 40000-byte bitmaps stored; a third of 40000 makes mSize
        // 120000, and the trim removes the eldest, leaving 80000.
        mSize += value.getByteCount();
        Bitmap previous = mMap.put(key, value);
        if (previous != null) mSize -= previous.getByteCount();
        trimToSize(mMaxSize);
        return true;
    }

    @Override
    public synchronized Bitmap get(String key) {
        return key == null ? null : mMap.get(key);
    }

    @Override
    public synchronized Bitmap remove(String key) {
        Bitmap previous = key == null ? null : mMap.remove(key);
        if (previous != null) mSize -= previous.getByteCount();
        return previous;
    }

    @Override
    public synchronized Collection<String> keys() {
        return new ArrayList<String>(mMap.keySet());
    }

    @Override
    public void clear() {
        // With a limit of -1 the loop runs while entries remain, since a total of stored byte
        // counts is at least 0.
        trimToSize(-1);
    }

    private synchronized void trimToSize(int maxSize) {
        Iterator<Map.Entry<String, Bitmap>> it = mMap.entrySet().iterator();
        while (mSize > maxSize && it.hasNext()) {
            mSize -= it.next().getValue().getByteCount();
            it.remove();
        }
    }
}
