/*
 * Serves as the shared base for this package's server calls. Each subclass passes its path up
 * through one of three constructors, which forward unchanged to YouyServerAPI. This class fixes
 * the server URL to NetUtil.YBXC_URL, the API version to 1, the domain to null and the header
 * setup to empty.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.AsyncHttpClient;
import com.lottery.sdk.http.YouyServerAPI;

import java.util.Map;

public class YouyTravelServerAPI extends YouyServerAPI {

    public YouyTravelServerAPI(String appendString, Map<String, Object> params, String[] keyNeedSortWithoutJwc) {
        super(appendString, params, keyNeedSortWithoutJwc);
    }

    public YouyTravelServerAPI(String appendString, Map<String, Object> params, String token) {
        super(appendString, params, token);
    }

    public YouyTravelServerAPI(String appendString) {
        super(appendString);
    }

    @Override
    public String getDomain() {
        return null;
    }

    @Override
    public int getServerAPIVersion() {
        return 1;
    }
    
    @Override
    public void setHeader(AsyncHttpClient client) {

    }
    
    @Override
    protected String getServerUrl() {
        // Every class in this package inherits this URL, since none of them overrides
        // getServerUrl.
        return NetUtil.YBXC_URL;
    }

}
