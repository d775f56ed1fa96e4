// Stand-in for the LiteHttp client (com.litesuits.http; no package of it on Maven Central): the client
// holding its HttpConfig. The app calls no request method, so none is written.
package com.litesuits.http;

public class LiteHttp {
    private final HttpConfig config;

    private LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static LiteHttp newApacheHttpClient(HttpConfig config) {
        return new LiteHttp(config);
    }

    public HttpConfig getConfig() {
        return config;
    }
}
