// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk, not served): a share/sign-in platform.
// No client app or network is used: share() reports onComplete(ACTION_SHARE); showUser() authorises
// with the stand-in account "standin-<NAME>" / token "standin-token-<NAME>" and reports
// onComplete(ACTION_USER_INFOR). Listeners are called on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Unlike the real ShareSDK platform, which authorises through the platform's client app or web
 * page and shares over the network, this stub only sets fixed account strings in showUser and
 * posts onComplete with an empty map on the main thread; isClientValid always returns true.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public abstract int getId();

    public PlatformDb getDb() {
        return mDb;
    }

    public boolean isValid() {
        return mDb.token != null;
    }

    /** The stand-in treats every platform's client app as installed. */
    public boolean isClientValid() {
        return true;
    }

    public void removeAccount() {
        removeAccount(false);
    }

    public void removeAccount(boolean removeCookie) {
        mDb.userId = null;
        mDb.token = null;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        mListener = l;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        mDb.userId = "standin-" + getName();
        mDb.token = "standin-token-" + getName();
        report(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE);
    }

    private void report(final int action) {
        final PlatformActionListener l = mListener;
        if (l != null) {
            mHandler.post(() -> l.onComplete(this, action, new HashMap<String, Object>()));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
