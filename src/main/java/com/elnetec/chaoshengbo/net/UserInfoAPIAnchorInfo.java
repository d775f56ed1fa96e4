/*
 * Fetches one anchor's profile by anchor id. The response class copies the fields of the reply's
 * "list" object into an AnchorInfo. It does not check status first, so any reply without that
 * object fails to parse. parseResponse catches the resulting JSONException and returns null.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;
import com.elnetec.chaoshengbo.entity.AnchorInfo;
import com.elnetec.chaoshengbo.utils.klog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIAnchorInfo extends YouyTravelServerAPI {

    public static final String RELATIVE_URL = "/user/app/getAnchorInfo?anchorId=";

    public UserInfoAPIAnchorInfo(String anchorId) {
        super(RELATIVE_URL + anchorId);
        // Logs the full relative path under the tag "lqb".
        klog.i("lqb", "setAnchorInfo------------===============----"+RELATIVE_URL + anchorId);
    }

    
    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        UserInfoAPIAnchorInfoResponse response = null;
        try {
            response = new UserInfoAPIAnchorInfoResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Declared as an inner class, so it can only be built with an enclosing UserInfoAPIAnchorInfo
     * instance, as parseResponse does.
     */
    public class UserInfoAPIAnchorInfoResponse extends BasicResponse {

        public AnchorInfo mAnchorInfo;

        public UserInfoAPIAnchorInfoResponse(JSONObject json) throws JSONException {
            super(json);
           
            // getJSONObject throws when "list" is missing or is not an object, and that failure
            // aborts the whole parse.
            JSONObject info = json.getJSONObject("list");
            mAnchorInfo = new AnchorInfo();
            // optString and optInt return "" and 0 for absent keys, so a sparse "list" object
            // still yields an AnchorInfo.
            mAnchorInfo.setAnchorId(info.optString("anchorId"));
            mAnchorInfo.setAnchorName(info.optString("anchorName"));
            mAnchorInfo.setAnchorAvatar(info.optString("anchorAvatar"));
            mAnchorInfo.setAnchorChatroomId(info.optString("anchorChatroomId"));
            mAnchorInfo.setAnchorIntroduction(info.optString("anchorintroduction"));
            mAnchorInfo.setAnchorStatus(info.optInt("anchorStatus"));
            mAnchorInfo.setBeFollowedNum(info.optInt("beFollowedNum"));
            mAnchorInfo.setBePraisedNum(info.optInt("bePraisedNum"));
            mAnchorInfo.setCreatTime(info.optString("createTime"));
            // getInt, unlike the opt calls around it, throws when onlineViewerNum is absent or not
            // numeric, and the whole response then becomes null.
            mAnchorInfo.setOnlineNum(info.getInt("onlineViewerNum"));
            mAnchorInfo.setAnchorSig(info.optString("anchorSig"));
            
            mAnchorInfo.setmAnchorSex(info.optString("anchorSex"));
            mAnchorInfo.setmAnchorLocation(info.optString("anchorLocation"));
        }
    }
}
