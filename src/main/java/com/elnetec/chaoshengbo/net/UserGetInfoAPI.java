/*
 * Fetches one user's profile by user id and parses the reply into a UserGetInfoAPIResponse.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetInfoAPI extends YouyTravelServerAPI{

    public static final String RELATIVE_URL = "/user/app/getUserInfo?userId=";
    public UserGetInfoAPI(String userId) {
        // The id is appended as given, so userId "42" gives /user/app/getUserInfo?userId=42.
        super(RELATIVE_URL + userId); 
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
