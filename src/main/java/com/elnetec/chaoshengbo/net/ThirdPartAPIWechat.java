/*
 * Asks the app server for the user profile linked to a WeChat token and open id, and turns the
 * reply into a UserGetInfoAPIResponse.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartAPIWechat extends YouyTravelServerAPI{

    public static final String RELATIVE_URL = "/user/app/getWxUser2_1?token=";
    
    public ThirdPartAPIWechat(String token, String openId) {
        // RELATIVE_URL already ends in "token=", so the token follows it directly: token T and id
        // O give /user/app/getWxUser2_1?token=T&openId=O.
        super(RELATIVE_URL + token + "&" + "openId=" + openId );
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
