// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): the WeChat (friends) platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 4;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
