package com.lottery.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of a server answer: "code" (10000 is success) and "msg". Subclasses read the rest.
 */
public class BasicResponse {

    /** The request got no usable answer (network error, HTTP error, or a body that is not JSON). */
    public static final int STATUS_ERROR = -1;

    public int status;
    public String msg;

    public BasicResponse(JSONObject json) throws JSONException {
        status = json.optInt("code", STATUS_ERROR);
        msg = json.optString("msg");
    }

    public BasicResponse(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public interface APIFinishCallback {
        void OnRemoteApiFinish(BasicResponse response);
    }
}
