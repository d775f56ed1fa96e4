/*
 * Runs HTTP requests on a shared pool of daemon threads. get appends the encoded parameters to the
 * URL, and post sends them as a form body. send posts the start callback, submits run to the pool,
 * and returns a handle holding its Future. run writes any body, then reads the status, body and
 * headers and hands them to the handler, which delivers them on the main thread.
 */
package com.lottery.sdk.http;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends GET and form-encoded POST requests with HttpURLConnection on a worker thread and reports to
 * an {@link AsyncHttpResponseHandler} on the main thread.
 */
public class AsyncHttpClient {

    private static final String TAG = "AsyncHttpClient";

    /**
     * The cached pool adds a thread per concurrent request and reuses idle ones. Daemon threads do
     * not keep the JVM alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AsyncHttpClient");
        t.setDaemon(true);
        return t;
    });

    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (params != null && !params.isEmpty()) {
            // A url of "a?x=1" with params b=2 becomes "a?x=1&b=2". A url without a '?' gets one
            // added.
            url += (url.indexOf('?') < 0 ? "?" : "&") + params;
        }
        return send("GET", url, null, handler);
    }

    public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // POST passes an empty string rather than null when there are no params, so run still sets
        // the form content type.
        return send("POST", url, params == null ? "" : params.toString(), handler);
    }

    private RequestHandle send(final String method, final String url, final String body,
                               final AsyncHttpResponseHandler handler) {
        RequestHandle handle = new RequestHandle(handler);
        // The start callback is posted before the task is queued, so on the main thread onStart
        // comes before any response.
        handler.sendStartMessage();
        // mFuture is set only after submit returns. A cancel before that point just flags the
        // handler.
        handle.mFuture = POOL.submit(() -> run(method, url, body, handler));
        return handle;
    }

    private static void run(String method, String url, String body, AsyncHttpResponseHandler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming sends the exact byte count as Content-Length instead of
                // buffering the body.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            int status = conn.getResponseCode();
            // A status of 400 or more is read from the error stream, which may be null, and the
            // body is then null.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] responseBody = in == null ? null : readAll(in);
            List<Header> list = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The null key holds the status line, which is not a header.
                if (e.getKey() == null) continue;
                for (String v : e.getValue()) list.add(new BasicHeader(e.getKey(), v));
            }
            Header[] responseHeaders = list.toArray(new Header[0]);
            // Only statuses below 300 count as success. Any other status is passed as a failure
            // with an IOException naming it.
            handler.sendResponseMessage(status, responseHeaders, responseBody,
                    status < 300 ? null : new IOException("HTTP " + status + " " + conn.getResponseMessage()));
        } catch (Exception e) {
            Log.w(TAG, method + " " + url + " failed: " + e);
            // Connection or I/O failures are reported as status 0 with no headers or body.
            handler.sendResponseMessage(0, null, null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
