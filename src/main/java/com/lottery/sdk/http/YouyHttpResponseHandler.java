package com.lottery.sdk.http;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Turns the answer of a {@link YouyServerAPI} into its BasicResponse (api.parseResponse) and hands
 * it to the callback on the main thread. A failed request, or an answer that does not parse, is
 * handed on as a BasicResponse with status {@link BasicResponse#STATUS_ERROR}.
 */
public class YouyHttpResponseHandler extends AsyncHttpResponseHandler {

    private final YouyServerAPI mApi;
    private final BasicResponse.APIFinishCallback mCallback;

    public YouyHttpResponseHandler(YouyServerAPI api, BasicResponse.APIFinishCallback callback) {
        mApi = api;
        mCallback = callback;
        api.setResponseHandler(this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BasicResponse response = null;
        try {
            response = mApi.parseResponse(new JSONObject(new String(responseBody, "UTF-8")));
        } catch (Exception e) {
            YouyRestClient.log("bad answer from " + mApi.getUrl() + ": " + e);
        }
        if (response == null) {
            response = YouyRestClient.errorResponse(YouyRestClient.ERROR_PARSE, mApi.getUrl());
        }
        mCallback.OnRemoteApiFinish(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        YouyRestClient.log(mApi.getUrl() + " failed: " + error);
        mCallback.OnRemoteApiFinish(YouyRestClient.errorResponse(YouyRestClient.ERROR_NETWORK, mApi.getUrl()));
    }
}
