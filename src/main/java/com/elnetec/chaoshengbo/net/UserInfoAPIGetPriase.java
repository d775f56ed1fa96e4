/*
 * Posts a user id and room id to the carousel path and reads an integer count from the top level
 * of the reply into the inner Response.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIGetPriase extends YouyTravelServerAPI {
    
    public static final String RELATIVE_URL = "/Portal/Message/carousel";
    
    public UserInfoAPIGetPriase(String uid, String cid) {
        super(RELATIVE_URL);
        mUid = uid;
        mCid = cid;
    }
    
    private String mUid;
    /**
     * Both ids are kept as strings and sent unchanged, unlike the int room id in the favorite
     * call.
     */
    private String mCid;
    
//    请求参数  备注
//    uid   用户id
//    cid   直播间id
   
    @Override
    protected int getHttpRequestType() {
        return 2;
    }
    
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("uid", mUid);
        params.put("cid", mCid);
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
         * Stays 0 for any status other than 10000.
         */
        public int count = 0;

        public Response(JSONObject json) throws JSONException {
            super(json);
            
            if(status == 10000){
                // The count is read from the top level, so {"count":5} gives 5; a missing key also
                // gives 0.
                count = json.optInt("count");
            }
           
        }

    }
}
