/*
 * Posts a praise for a chat room and reads back the count. The fixed path carries no query string.
 * The user id, unique id and room id are kept in fields and sent as request parameters built in
 * getRequestParams. The reply is parsed into the inner Response.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIFavorite extends YouyTravelServerAPI {
    
    public static final String RELATIVE_URL = "/Chatroom/index/Praise";
    
    public UserInfoAPIFavorite(String uid, String uuid, int cid) {
        super(RELATIVE_URL);
        mUid = uid;
        mUuid = uuid;
        mCid = cid;
    }
    
    private String mUid;
    private String mUuid;
    private int mCid;
    
//    提交参数:
//    uid      用户id
//    uuid     用户唯一id
//    cid     直播间id
    @Override
    protected int getHttpRequestType() {
        return 2;
    }
    
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("uid", mUid);
        params.put("uuid", mUuid);
        // The room id is stored as an int and sent as its decimal string, so 7 becomes "7".
        params.put("cid", String.valueOf(mCid));
        return params;
    }
    
    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        Response response = null;
        try {
            response = new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        return response;
    }
    
    public class Response extends BasicResponse {

        /**
         * Stays 0 unless status is 10000 and the reply holds a count.
         */
        public int count = 0;

        public Response(JSONObject json) throws JSONException {
            super(json);
            
            // The value is nested as count.count, so {"count":{"count":12}} gives 12.
            if(status == 10000)
            count  = json.optJSONObject("count").optInt("count");
        }

    }

}
