package com.lottery.sdk.http;

import java.util.concurrent.Future;

/**
 * Handle of a request sent by {@link AsyncHttpClient}; cancelling it stops any further callback.
 */
public class RequestHandle {

    private final AsyncHttpResponseHandler mHandler;
    volatile Future<?> mFuture;

    RequestHandle(AsyncHttpResponseHandler handler) {
        mHandler = handler;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        mHandler.mCancelled = true;
        Future<?> f = mFuture;
        return f != null && f.cancel(mayInterruptIfRunning);
    }

    public boolean isFinished() {
        Future<?> f = mFuture;
        return f != null && f.isDone();
    }
}
