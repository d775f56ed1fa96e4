package com.lottery.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The directory cacheDir (e.g. "lottery/cache") on external storage, made when missing; the
     * app's internal cache directory when external storage is not mounted or the directory cannot
     * be made.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory(), cacheDir);
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
        }
        return context.getCacheDir();
    }
}
