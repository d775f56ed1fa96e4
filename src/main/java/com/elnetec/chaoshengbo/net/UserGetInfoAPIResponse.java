/*
 * Parses a user-info reply. The base class reads the common fields first. Only when status is
 * 10000 is the "data" object turned back into text and mapped by Gson onto a UserInfo. Any failure
 * leaves the constructor as a JSONException.
 */
package com.elnetec.chaoshengbo.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lottery.sdk.http.BasicResponse;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.utils.klog;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetInfoAPIResponse extends BasicResponse{

    /**
     * Stays null for any status other than 10000; on success it holds the Gson result.
     */
    public UserInfo mUserInfo;
    
    public UserGetInfoAPIResponse(JSONObject json) throws JSONException {
        super(json);
        
        if (status == 10000) {
            // Placeholder value that the Gson result replaces once mapping succeeds.
            mUserInfo = new UserInfo(true);
            JSONObject data = json.getJSONObject("data");
            klog.i("lqb", data.toString());
           if (data != null) {
               try{
               Type type = new TypeToken<UserInfo>(){}.getType();
               Gson gson = new Gson();
               // If Gson fails, a JSONException is thrown, as for a missing "data" key.
               mUserInfo = gson.fromJson(data.toString(), type);
               }catch(Exception e)
               {
                  e.printStackTrace();
                  // String.valueOf turns a null exception message into the text "null", so the
                  // rethrown exception always has a message.
                  throw new JSONException(String.valueOf(e.getMessage()));
               }
            }
        }
        
    }

}
