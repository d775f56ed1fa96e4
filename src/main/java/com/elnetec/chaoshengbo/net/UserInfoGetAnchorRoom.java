/*
 * Looks up an anchor's chat room by anchor id and, on status 10000, copies the reply's "list"
 * object onto a ChatRoom. That gives the owner, the room id and type, and the IM and live ids.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;
import com.elnetec.chaoshengbo.entity.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoGetAnchorRoom extends YouyTravelServerAPI {

    public static final String RELATIVE_URL = "/user/app/getAnchorChatroom?anchorId=";
    
    public UserInfoGetAnchorRoom(String anchorId) {
        // The id is appended as given, so "9" gives /user/app/getAnchorChatroom?anchorId=9.
        super(RELATIVE_URL + anchorId);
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
         * Null for any status other than 10000, and also when a successful reply has no "list"
         * object, so callers must check it even on success.
         */
        public ChatRoom mChatRoom;

        public Response(JSONObject json) throws JSONException {
            super(json);
            
            if(status == 10000)
            {
                mChatRoom= new ChatRoom();
                // optJSONObject returns null rather than throwing when "list" is missing or not an
                // object.
                JSONObject list = json.optJSONObject("list");
                if(list==null)
                {
                    // Drops the ChatRoom made above, so a missing room reads as null and not as an
                    // empty room.
                    mChatRoom = null;
                }
                else
                {
                    // Absent string keys become "" and a missing ctype becomes 0.
                    mChatRoom.setUid(list.optString("uid"));
                    mChatRoom.setUname(list.optString("uname"));
                    mChatRoom.setCid(list.optString("cid"));
                    mChatRoom.setCtype(list.optInt("ctype"));
                    mChatRoom.setmIMId(list.optString("imid"));
                    mChatRoom.setmLiveId(list.optString("liveid"));
                }
            }
        }

    }
}
