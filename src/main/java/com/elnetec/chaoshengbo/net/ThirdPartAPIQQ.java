/*
 * Asks the app server for the user profile linked to a QQ access token and open id, and turns the
 * reply into a UserGetInfoAPIResponse.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartAPIQQ extends YouyTravelServerAPI{

    public static final String RELATIVE_URL = "/user/app/getQQUser2_1?";
    
    public ThirdPartAPIQQ(String access_token, String openId) {
        // The query is built by plain string joining: token T and id O give
        // /user/app/getQQUser2_1?accessToken=T&openId=O.
        super(RELATIVE_URL + "accessToken=" + access_token + "&openId=" + openId);
    }
    
    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        UserGetInfoAPIResponse response = null;
        try {
            response = new UserGetInfoAPIResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        return response;
    }


}
