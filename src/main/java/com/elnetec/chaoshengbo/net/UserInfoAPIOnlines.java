/*
 * Posts the user, unique and room ids to the online-count path. On status 10000 it copies four
 * integers from the reply's top level into a ChatRoomStatus: the viewer count, guest and home
 * support, and a status value.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.RequestParams;
import com.elnetec.chaoshengbo.entity.ChatRoomStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIOnlines extends YouyTravelServerAPI {
    
    public static final String RELATIVE_URL = "/Chatroom/index/Onlines";
    
    public UserInfoAPIOnlines(String uid, String uuid, String cid) {
        super(RELATIVE_URL);
        mCid = cid;
        mUid = uid;
        mUuid = uuid;
    }
    
    /**
     * All three ids are kept as strings and sent unchanged as request parameters.
     */
    private String mCid;
    private String mUid;
    private String mUuid;
    
    
//    cid        直播间id
//    uid        用户的id
//    uuid        用户的uuid
    @Override
    protected int getHttpRequestType() {
        return 2;
    }
    
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("uid", mUid);
        params.put("uuid", mUuid);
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
         * Null whenever status is not 10000.
         */
        public ChatRoomStatus mRoomStatus;

        public Response(JSONObject json) throws JSONException {
            super(json);
            
            if(status == 10000)
            {
                mRoomStatus = new ChatRoomStatus();
                // optInt gives 0 for absent keys, so a reply holding only "count" still yields a
                // ChatRoomStatus with zero support figures.
                mRoomStatus.setCount(json.optInt("count"));
                mRoomStatus.setGuestSupport(json.optInt("guestsupport"));
                mRoomStatus.setHomeSupport(json.optInt("homesupport"));
                // The room's status comes from the reply's "status" key, separately from the
                // status field the base class sets.
                mRoomStatus.setStatus(json.optInt("status"));
            }
        }

    }
}
