/*
 * Fetches the anchors a given user follows and turns each element of the reply's "list" array into
 * an AnchorInfo. The base class fills status first. The list is built only for status 10000, so
 * callers see null for other statuses and an empty list when the array is empty. A parse failure
 * reaches the caller as a null response.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.BasicResponse;
import com.elnetec.chaoshengbo.entity.AnchorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIAnchorList extends YouyTravelServerAPI {

    public static final String RELATIVE_URL = "/user/app/getUserFollow?userId=";

    public UserInfoAPIAnchorList(String userid) {
        // The user id is appended as given, so "42" gives /user/app/getUserFollow?userId=42.
        super(RELATIVE_URL + userid);
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        UserInfoAPIAnchorListResponse response = null;
        try {
            response = new UserInfoAPIAnchorListResponse(json);          
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    
    public class UserInfoAPIAnchorListResponse extends BasicResponse {

        /**
         * Null unless status is 10000; the order of elements follows the JSON array.
         */
        public List<AnchorInfo> mList = null;

        public UserInfoAPIAnchorListResponse(JSONObject json) throws JSONException {
            super(json);
            if (status == 10000) {
                mList = new ArrayList<AnchorInfo>();
                // getJSONArray and getJSONObject throw when "list" is missing or one of its
                // elements is not an object. The whole response is then lost, not just that entry.
                JSONArray infos = json.getJSONArray("list");
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject info = infos.getJSONObject(i);
                    AnchorInfo anchor = new AnchorInfo();
                    // Absent keys fall back to "" or 0, so an entry holding only anchorId still
                    // adds an AnchorInfo with zero counts.
                    anchor.setAnchorId(info.optString("anchorId"));
                    anchor.setAnchorName(info.optString("anchorName"));
                    anchor.setAnchorAvatar(info.optString("anchorAvatar"));
                    anchor.setAnchorChatroomId(info.optString("anchorChatroomId"));
                    anchor.setAnchorIntroduction(info.optString("anchorIntroduction"));
                    anchor.setAnchorStatus(info.optInt("anchorStatus"));
                    anchor.setBeFollowedNum(info.optInt("beFollowedNum"));
                    anchor.setBePraisedNum(info.optInt("bePraisedNum"));
                    anchor.setCreatTime(info.optString("createTime"));
                    anchor.setOnlineNum(info.optInt("onlineViewerNum"));
                    anchor.setAnchorSig(info.optString("anchorSig"));
                    mList.add(anchor);
                }
            }
        }
    }
}
