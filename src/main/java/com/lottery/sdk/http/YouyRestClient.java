/*
 * Holds process-wide settings for server calls in static fields set by init, and sends each
 * YouyServerAPI through a new AsyncHttpClient to the YouyHttpResponseHandler already attached to
 * it. errorResponse first reports the error type and target to the error handler, then builds a
 * STATUS_ERROR BasicResponse whose message comes from the parameter object. log writes only when
 * debug was set. init should run before execute, because while the static fields are null or false
 * the helpers skip reporting, messages and logging.
 */
package com.lottery.sdk.http;

import android.content.Context;
import android.util.Log;

/**
 * Runs {@link YouyServerAPI} calls. init once with the app's parameters and error handler.
 */
public class YouyRestClient {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_PARSE = 2;

    private static final String TAG = "YouyRestClient";

    public interface YouyRestClientParameter {
        boolean isClientRelease();

        String getClientVersion();

        String getErrorMessage(int errorType);
    }

    public interface YouyServerErrorHandler {
        void onServerError(int errorReason, String target);
    }

    private static YouyRestClientParameter sParameter;
    private static YouyServerErrorHandler sErrorHandler;
    private static boolean sDebug;

    public static void init(Context context, YouyRestClientParameter parameter,
                            YouyServerErrorHandler errorHandler, boolean debug) {
        sParameter = parameter;
        sErrorHandler = errorHandler;
        sDebug = debug;
    }

    /** Sends the call; its answer goes to the YouyHttpResponseHandler made for it. */
    public static RequestHandle execute(YouyServerAPI api) {
        // The YouyHttpResponseHandler constructor attaches this handler, so it must be made before
        // this call; otherwise execution stops with IllegalStateException.
        YouyHttpResponseHandler handler = api.getResponseHandler();
        if (handler == null) {
            throw new IllegalStateException("no YouyHttpResponseHandler for " + api.getUrl());
        }
        log((api.getHttpRequestType() == YouyServerAPI.HTTP_POST ? "POST " : "GET ") + api.getUrl());
        return api.send(new AsyncHttpClient(), handler);
    }

    static BasicResponse errorResponse(int errorType, String target) {
        if (sErrorHandler != null) sErrorHandler.onServerError(errorType, target);
        // Without init, msg stays null and the BasicResponse carries no message.
        String msg = sParameter == null ? null : sParameter.getErrorMessage(errorType);
        return new BasicResponse(BasicResponse.STATUS_ERROR, msg);
    }

    static void log(String text) {
        if (sDebug) Log.d(TAG, text);
    }
}
