// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): the QQ platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 7;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
