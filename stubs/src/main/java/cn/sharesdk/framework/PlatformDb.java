// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): the account a platform holds
// once authorised.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PlatformDb{userId=" + userId + ", token=" + token + "}";
    }
}
