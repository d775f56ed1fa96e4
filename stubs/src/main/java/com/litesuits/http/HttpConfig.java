// Stand-in for the LiteHttp client (com.litesuits.http; no package of it on Maven Central): its settings,
// as the app sets them. The app configures LiteHttp but sends nothing through it, so the stand-in has
// nothing to hand them on to.
package com.litesuits.http;

import android.content.Context;

public class HttpConfig {
    public HttpConfig(Context context) {
    }

    public HttpConfig setDebugged(boolean debugged) {
        return this;
    }

    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        return this;
    }

    public HttpConfig setDoStatistics(boolean doStatistics) {
        return this;
    }

    public HttpConfig setUserAgent(String userAgent) {
        return this;
    }

    public HttpConfig setTimeOut(int connectTimeout, int socketTimeout) {
        return this;
    }
}
