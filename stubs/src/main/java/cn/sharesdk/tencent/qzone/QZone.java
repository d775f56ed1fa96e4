// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): the QQ Zone platform.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 3;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
