// Stand-in for Sauron Software's Java Base64 (it.sauronsoftware.base64; no package of it on Maven
// Central): the decode the app calls, handed on to java.util.Base64.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String decode(String str) {
        return new String(java.util.Base64.getMimeDecoder().decode(str), StandardCharsets.UTF_8);
    }
}
