/*
 * Binds the current UserInfo to the object that FileNetworkModel stores in mObject. setUser hands
 * a user to persistToLocal, and a network read uses a UserGetInfoAPI built from that stored user's
 * id. The response is then unwrapped back into a UserInfo.
 */
package com.elnetec.chaoshengbo.model;

import android.content.Context;
import android.text.TextUtils;

import com.lottery.model.FileNetworkModel;
import com.lottery.model.NetworkObject;
import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.YouyServerAPI;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.UserGetInfoAPI;
import com.elnetec.chaoshengbo.net.UserGetInfoAPIResponse;

public class UserModel extends FileNetworkModel
{
    
    public UserModel(Context context)
    {
        super(context);
    }
    
    @Override
    protected void notifyModelChange(int errorCode)
    {
        
    }
    
    @Override
    protected YouyServerAPI getReadNetworkApi()
    {
        // A read request needs a stored user with a non-empty id; otherwise the method returns
        // null and no API is built.
        if(mObject!=null && !TextUtils.isEmpty(((UserInfo)mObject).getUserId())){
            return new UserGetInfoAPI(((UserInfo)mObject).getUserId());
        }
        return null;
    }
    
    @Override
    protected NetworkObject getAPIResponse(BasicResponse serverResponse)
    {
        // The cast assumes the response came from the UserGetInfoAPI built above; any other
        // response type would throw ClassCastException.
        return ((UserGetInfoAPIResponse)serverResponse).mUserInfo;
    }
    
    public UserInfo getUser(){
        return (UserInfo)mObject;
    }
    
    public void setUser(UserInfo user){
        persistToLocal(user);
    }

}
