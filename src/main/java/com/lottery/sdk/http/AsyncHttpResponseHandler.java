package com.lottery.sdk.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Callbacks of one request, all delivered on the main thread: onStart, then onSuccess (status below
 * 300) or onFailure (other status, or no answer: status 0 and the error), then onFinish. A cancelled
 * request gets no further callback.
 */
public abstract class AsyncHttpResponseHandler {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    volatile boolean mCancelled;

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onStart() {
    }

    public void onFinish() {
    }

    private void postToMain(final Runnable r) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) r.run();
            }
        });
    }

    void sendStartMessage() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    void sendResponseMessage(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        onSuccess(statusCode, headers, body);
                    } else {
                        onFailure(statusCode, headers, body, error);
                    }
                } finally {
                    onFinish();
                }
            }
        });
    }
}
