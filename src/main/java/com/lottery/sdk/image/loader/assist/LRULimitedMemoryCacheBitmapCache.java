/*
 * Extends the library's size-limited bitmap cache so that eviction follows access order. A
 * parallel access-ordered LinkedHashMap mirrors every accepted put, get, remove and clear, and
 * removeNext hands the library its eldest entry. Sizes are counted in bitmap bytes, and the
 * references the library keeps for values are weak ones.
 */
package com.lottery.sdk.image.loader.assist;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.LimitedMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap memory cache limited to sizeLimit bytes of strong references (the least recently used go
 * first); bitmaps dropped from the limit stay reachable through weak references until collected.
 */
public class LRULimitedMemoryCacheBitmapCache extends LimitedMemoryCache {

    /**
     * The third constructor argument true makes iteration run from least to most recently
     * accessed, which removeNext depends on; the wrapper synchronizes single calls, and removeNext
     * locks it for its multi-step iteration.
     */
    private final Map<String, Bitmap> mLruCache =
            Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.1f, true));

    public LRULimitedMemoryCacheBitmapCache(int sizeLimit) {
        super(sizeLimit);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Only entries the parent accepted under its limit are tracked, so this map holds exactly
        // the strongly counted set.
        if (super.put(key, value)) {
            mLruCache.put(key, value);
            return true;
        }
        return false;
    }

    @Override
    public Bitmap get(String key) {
        mLruCache.get(key); // marks the entry as recently used
        return super.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        mLruCache.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        mLruCache.clear();
        super.clear();
    }

    @Override
    protected int getSize(Bitmap value) {
        // Example: a 100x100 ARGB_8888 bitmap counts 4 bytes per pixel, 40000 in all.
        return value.getByteCount();
    }

    @Override
    protected Bitmap removeNext() {
        synchronized (mLruCache) {
            Iterator<Map.Entry<String, Bitmap>> it = mLruCache.entrySet().iterator();
            if (!it.hasNext()) return null;
            Bitmap eldest = it.next().getValue();
            // Removing through the iterator drops the eldest from the order map; the returned
            // bitmap is the one the parent evicts from its limit.
            it.remove();
            return eldest;
        }
    }

    @Override
    protected Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }
}
