/*
 * Receives server error callbacks from the REST client and ignores them, because the body is
 * empty.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.YouyRestClient;

public class YouyServerErrorHandler implements YouyRestClient.YouyServerErrorHandler {

    @Override
    public void onServerError(int errorReason, String target) {
    }
}
