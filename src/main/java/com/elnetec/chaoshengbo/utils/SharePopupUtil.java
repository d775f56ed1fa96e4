/*
 * Shows a sharing panel pinned to the bottom of a given root view, with buttons for WeChat
 * friends, WeChat Moments, QQ and Sina Weibo, and sends the current ShareEntity to the chosen
 * platform through ShareSDK. One lazily created instance keeps the entity, context, callback and
 * popup from the latest show call, and the share methods, listener and handler all read those
 * fields. ShareSDK results go to platformActionListener, which turns them into message codes for
 * handler. On success the handler closes the popup, reports the share to the server, shows a toast
 * and, if a PostMessage callback was given, passes it a "share" comment message carrying the user
 * name.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.ShareEntity;
import com.elnetec.chaoshengbo.javabean.MessageContent;
import com.elnetec.chaoshengbo.javabean.MsgInforBean;
import com.elnetec.chaoshengbo.net.NetUtil;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * @des 分享面板
 */
public class SharePopupUtil {

    /**
     * Created on the first getInstance call and then held for the life of the process; each show
     * call overwrites the state below.
     */
    private static SharePopupUtil sharePopupUtil;

    private PopupWindow popupWindow;

    private ShareEntity mEntity;

    private Context mContext;
    private PostMessage mPostMessage;

    public static SharePopupUtil getInstance() {
        if (sharePopupUtil == null) {
            sharePopupUtil = new SharePopupUtil();
        }
        return sharePopupUtil;
    }

    private SharePopupUtil() {

    }

    /**
     * Unlike showSharePopup, this variant inflates the full layout, keeps the window's height at
     * wrap content, and ignores every button while the network check fails.
     */
    public void showFullSharePopup(ShareEntity entity, final Context context, ViewGroup rootViewById, PostMessage postMessage) {
        this.mEntity = entity;
        this.mContext = context;
        this.mPostMessage=postMessage;
        View popupView =
                LayoutInflater.from(context).inflate(R.layout.fullshare_popupmenu, null);
        TextView weixinshare = (TextView) popupView.findViewById(R.id.weixinsharebtn);
        TextView quanshare = (TextView) popupView.findViewById(R.id.quansharebtn);
        TextView qqshare = (TextView) popupView.findViewById(R.id.qqsharebtn);
        TextView weiboshare = (TextView) popupView.findViewById(R.id.weibosharebtn);
        ImageView closeshare = (ImageView) popupView.findViewById(R.id.closesharebtn);
        // The true flag makes the window focusable. Together with the outside-touchable flag and
        // the empty background set below, this lets a tap outside the panel or the back key
        // dismiss it.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rootViewById, Gravity.BOTTOM, 0, 0);

        View.OnClickListener sharecclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.isNetOk returns false, no branch runs, so even the close button
                // does nothing until the network is back.
                if (CommonUtils.isNetOk(context)) {
                    switch (v.getId()) {
                        case R.id.weixinsharebtn:// 微信
                            shareWechat();
                            break;
                        case R.id.quansharebtn:// 朋友圈
                            shareWechatMoments();
                            break;
                        case R.id.qqsharebtn:// QQ
                            shareQQ();
                            break;
                        case R.id.weibosharebtn:// 新浪微博
                            shareSina();
                            break;
                        case R.id.closesharebtn:// 关闭分享
                            popupWindow.dismiss();
                            break;

                        default:
                            break;
                    }
                }

            }
        };
        weixinshare.setOnClickListener(sharecclick);
        quanshare.setOnClickListener(sharecclick);
        qqshare.setOnClickListener(sharecclick);
        weiboshare.setOnClickListener(sharecclick);
        closeshare.setOnClickListener(sharecclick);

    }

    public void showSharePopup(ShareEntity entity, final Context context, ViewGroup rootViewById, PostMessage postMessage) {
        this.mEntity = entity;
        this.mContext = context;
        this.mPostMessage=postMessage;
        View popupView =
                LayoutInflater.from(context).inflate(R.layout.share_popupmenu, null);
        TextView weixinshare = (TextView) popupView.findViewById(R.id.weixinsharebtn);
        TextView quanshare = (TextView) popupView.findViewById(R.id.quansharebtn);
        TextView qqshare = (TextView) popupView.findViewById(R.id.qqsharebtn);
        TextView weiboshare = (TextView) popupView.findViewById(R.id.weibosharebtn);
        ImageView closeshare = (ImageView) popupView.findViewById(R.id.closesharebtn);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Height is fixed at 190 dp converted to pixels; at a density of 2.0 that is 190 * 2.0 +
        // 0.5 = 380.5, truncated to 380 px.
        popupWindow.setHeight(dip2px(190));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rootViewById, Gravity.BOTTOM, 0, 0);

        View.OnClickListener sharecclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.weixinsharebtn:// 微信
                        shareWechat();
                        break;
                    case R.id.quansharebtn:// 朋友圈
                        shareWechatMoments();
                        break;
                    case R.id.qqsharebtn:// QQ
                        shareQQ();
                        break;
                    case R.id.weibosharebtn:// 新浪微博
                        shareSina();
                        break;
                    case R.id.closesharebtn:// 关闭分享
                        popupWindow.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        weixinshare.setOnClickListener(sharecclick);
        quanshare.setOnClickListener(sharecclick);
        qqshare.setOnClickListener(sharecclick);
        weiboshare.setOnClickListener(sharecclick);
        closeshare.setOnClickListener(sharecclick);

    }

    /**
     * QQ分享
     */

    private void shareQQ() {
        // QQ is shared without a client-installed check; if the entity is null the params stay
        // empty, and any failure reaches onError and maps to code 2, which is only logged.
        QQ.ShareParams sp = new QQ.ShareParams();
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        if (mEntity != null) {
            sp.setImageUrl(mEntity.getImgurl());
            sp.setText(mEntity.getContent());
            sp.setTitle(mEntity.getTitle());
            sp.setTitleUrl(mEntity.getDonwlLoadUrl());
        }
        qzone.setPlatformActionListener(platformActionListener);
        qzone.share(sp);
    }

    /**
     * 朋友圈
     */
    private void shareWechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        // isClientValid gates the share on WeChat being installed; otherwise the user only gets a
        // toast and nothing is sent.
        if (wechatMoments.isClientValid()) {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            String url = mEntity.getDonwlLoadUrl();
            if (!TextUtils.isEmpty(url) && url.contains("\\r\\n"))
                url = url.replace("\\r\\n", "");
            if (mEntity != null) {
                sp.setImageUrl(mEntity.getImgurl());
                // Moments gets title and content joined by a space: "Match" and "Live now" give
                // "Match Live now".
                sp.setTitle(mEntity.getTitle() + " " + mEntity.getContent());
                sp.setText(mEntity.getContent());
                sp.setUrl(url);
                sp.setTitleUrl(url);
            }
            // Webpage type sends a link card built from the URL, title, text and image set above.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setSiteUrl("http://www.share-site.example/");
            wechatMoments.setPlatformActionListener(platformActionListener);
            wechatMoments.share(sp);
        } else {
            ToastUtil.diaplayMesShort(mContext, "分享失败，请安装微信");
        }

    }

    /**
     * 微信好友
     */
    private void shareWechat() {
        // No installed-client check here; a missing WeChat shows up through onError, whose Wechat
        // branch makes the handler show the install-WeChat toast.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // 设置分享内容
        String url = mEntity.getDonwlLoadUrl();
        if (!TextUtils.isEmpty(url) && url.contains("\\r\\n"))
            url = url.replace("\\r\\n", "");

        if (mEntity != null) {
            sp.setImageUrl(mEntity.getImgurl());
            sp.setTitle(mEntity.getTitle());
            sp.setText(mEntity.getContent());
            sp.setUrl(url);
            sp.setTitleUrl(url);

        }
        klog.i("share", "title--->" + mEntity.getTitle() + "  content--->" + mEntity.getContent() + " Imgurl--->" + mEntity.getImgurl() + "  share_url--->" + mEntity.getDonwlLoadUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setSiteUrl("http://www.share-site.example/");
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    /**
     * Weibo checks for an installed client first and, unlike the WeChat paths, passes the download
     * URL on without removing the literal \r\n sequence.
     */
    private void shareSina() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sina.isClientValid()) {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setImageUrl(mEntity.getImgurl());
            sp.setTitle(mEntity.getTitle());
            sp.setTitleUrl(mEntity.getDonwlLoadUrl());
            sp.setText(mEntity.getTitle() + " " + mEntity.getContent() + mEntity.getDonwlLoadUrl());
            sp.setUrl(mEntity.getDonwlLoadUrl());
            sina.setPlatformActionListener(platformActionListener);
            sina.share(sp);
        } else {
            ToastUtil.diaplayMesShort(mContext, " 分享失败，请安装微博客户端");
        }

    }


    /**
     * DIP转化
     */
    private int dip2px(float dpValue) {
        // Multiplies by the screen density and adds 0.5 so the int cast rounds to the nearest
        // pixel: 190 dp at density 2.625 is 498.75 + 0.5 = 499.25, giving 499.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Callbacks only post message codes, so all UI work (dismiss, toasts, the server report) runs
     * in handler on its looper thread.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Success is handled 200 ms later rather than at once, through message 1.
            handler.sendEmptyMessageDelayed(1, 200);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // A Weibo error with code 9 maps to the Weibo install toast (3). Any WeChat friends
            // error, whatever its cause, maps to the install-WeChat toast (5). Errors from
            // Moments, QQ and other Weibo codes map to 2, which only logs.
            if (platform.getName().equals(SinaWeibo.NAME) && i == 9) {
                handler.sendEmptyMessage(3);
            } else if (platform.getName().equals(Wechat.NAME)) {
                handler.sendEmptyMessage(5);
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancelled share is treated like an unhandled error: message 2, logged and nothing
            // shown.
            handler.sendEmptyMessage(2);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton, so
     * getInstance must first be called on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Dismisses the popup from the most recent show call; the panel closes only on
                    // success, not on error or cancel.
                    popupWindow.dismiss();
                    klog.i("zjh", "MSG_SHARE_COMPLETE");
                    Log.e("bbb","分享回调");
                    // Reports the share to the server before the toast; this reads the logged-in
                    // user from LotteryApp and the room id from mEntity.
                    getLiveGiftInfor();
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                    if (mPostMessage != null) {
                        MsgInforBean msgbean = new MsgInforBean();
                        msgbean.setMessage_type("comment");
                        //添加自己的信息
                        MessageContent msgcontent = new MessageContent();
                        // The message is built locally from the app's current user model; only its
                        // type and user name are filled in before it goes to the caller.
                        msgcontent.setUsername(LotteryApp.getInst().mUserModel.getUser().getUser_name());
                        msgcontent.setType("share");
                        msgbean.setMessage_content(msgcontent);
                        mPostMessage.postMessage(msgbean);
                    }
                    break;
                case 2:
                    klog.i("zjh", "MSG_SHARE_ERROR");
                    break;
                case 3:
                    klog.i("zjh", "MSG_SHARE_INSTALL_SINA_WEIBO");
                    Toast.makeText(mContext, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(mContext, "分享失败，请安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Posts the user id and the shared entity's room id through NetUtil.postShare. A successful
     * response body is only logged; a failure with status 10101 opens NetUtil's warning dialog,
     * and other failures are ignored.
     */
    public void getLiveGiftInfor() {
        NetUtil.postShare(LotteryApp.getInst().mUserModel.getUser().getUser_id(), mEntity.getRoom_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] b) {
                Log.e("bbb","分享内容"+new String(b));

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] b, Throwable throwable) {
                if (i == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }
    /**
     * Callback given to the show methods and kept in mPostMessage; after a successful share it
     * gets a comment-type message with share content, and passing null skips that step.
     */
    public interface PostMessage {
        void postMessage(MsgInforBean bean);
    }
}
