/*
 * Gives the REST client fixed settings: a non-release flag, the app's version code as the client
 * version, and a null error message for every error type.
 */
package com.elnetec.chaoshengbo.net;

import android.content.res.Resources;

import com.lottery.sdk.http.YouyRestClient;
import com.lottery.utils.PackageUtils;
import com.elnetec.chaoshengbo.LotteryApp;

public class YouyRestClientParameterImpl implements YouyRestClient.YouyRestClientParameter {

    private String mUDID;
    private Resources mRes;

    private String mClientVersion;

    public YouyRestClientParameterImpl(Resources res) {
        mRes = res;
        // The version code is read once here from LotteryApp.getInst() and cached, so a version
        // code of 23 is always reported as "23".
        mClientVersion =  String.valueOf(PackageUtils.getVersionCode(LotteryApp.getInst()));
    }
    
    
    @Override
    public boolean isClientRelease() {
        // Always reports a non-release client.
        return false;
    }
    
    
    @Override
    public String getClientVersion() {
        return mClientVersion;
    }
    
    @Override
    public String getErrorMessage(int errorType) {
        // Returns null for every error type, so no per-type message text is supplied.
        return null;
    }
}
