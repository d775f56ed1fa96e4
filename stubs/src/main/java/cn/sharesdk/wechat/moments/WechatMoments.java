// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 5;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
