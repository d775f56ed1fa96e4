/*
 * Installs one process-wide handler for uncaught exceptions. It logs the thread name and the full
 * stack trace through klog, then passes the exception to the handler that was the default before
 * init, so the platform's usual crash handling still runs afterwards.
 */
package com.elnetec.chaoshengbo;

import android.content.Context;

import com.elnetec.chaoshengbo.utils.klog;

/**
 * 未捕获异常处理：记录异常后交回系统默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * Holds the handler that was the default before init. It stays null if there was none, and
     * then uncaughtException only logs.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // 再次 init 时不把自己记成默认处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        klog.e(TAG, "uncaught exception in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
