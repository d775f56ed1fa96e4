package com.lottery.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One call to the server: its address (getServerUrl, else getDomain, plus the appended path), its
 * method and parameters, and how its JSON answer is parsed. Run it with {@link YouyRestClient#execute}
 * after a {@link YouyHttpResponseHandler} has been made for it.
 */
public abstract class YouyServerAPI {

    public static final int HTTP_GET = 1;
    public static final int HTTP_POST = 2;

    private final String mAppendString;
    private Map<String, Object> mParams;
    private String mToken;
    private YouyHttpResponseHandler mResponseHandler;

    public YouyServerAPI(String appendString) {
        mAppendString = appendString;
    }

    /** keyNeedSortWithoutJwc: the keys of params to send, in this order (all keys when null). */
    public YouyServerAPI(String appendString, Map<String, Object> params, String[] keyNeedSortWithoutJwc) {
        this(appendString);
        if (params != null && keyNeedSortWithoutJwc != null) {
            Map<String, Object> sorted = new java.util.LinkedHashMap<String, Object>();
            for (String key : keyNeedSortWithoutJwc) sorted.put(key, params.get(key));
            params = sorted;
        }
        mParams = params;
    }

    /** The token is sent as the "token" parameter next to params. */
    public YouyServerAPI(String appendString, Map<String, Object> params, String token) {
        this(appendString);
        mParams = params;
        mToken = token;
    }

    public abstract String getDomain();

    public abstract int getServerAPIVersion();

    public abstract void setHeader(AsyncHttpClient client);

    protected abstract String getServerUrl();

    protected int getHttpRequestType() {
        return HTTP_GET;
    }

    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        if (mParams != null) {
            for (Map.Entry<String, Object> e : mParams.entrySet()) {
                if (e.getValue() != null) params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        params.put("token", mToken);
        return params;
    }

    /** The answer of this call; by default only code and msg. */
    protected BasicResponse parseResponse(JSONObject json) {
        try {
            return new BasicResponse(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUrl() {
        String base = getServerUrl();
        if (base == null) base = getDomain();
        return (base == null ? "" : base) + mAppendString;
    }

    void setResponseHandler(YouyHttpResponseHandler handler) {
        mResponseHandler = handler;
    }

    YouyHttpResponseHandler getResponseHandler() {
        return mResponseHandler;
    }

    RequestHandle send(AsyncHttpClient client, AsyncHttpResponseHandler handler) {
        setHeader(client);
        if (getHttpRequestType() == HTTP_POST) {
            return client.post(getUrl(), getRequestParams(), handler);
        }
        return client.get(getUrl(), getRequestParams(), handler);
    }
}
