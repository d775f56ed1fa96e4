// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): the Sina Weibo platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 1;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
