/*
 * Collects form parameters in insertion order and renders them as URL-encoded key=value pairs
 * joined by '&'.
 */
package com.lottery.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, kept in the order they were put; null values are skipped.
 */
public class RequestParams {

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null key or value is dropped silently. Putting an existing key replaces its value but
        // keeps its first position.
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    public boolean isEmpty() {
        return mParams.isEmpty();
    }

    /** application/x-www-form-urlencoded text, UTF-8. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // URLEncoder turns spaces into '+', so key "q" with value "a b&c" yields
                // q=a+b%26c.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
