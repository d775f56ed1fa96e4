/*
 * Shows a bottom-anchored share sheet and sends the content it was given to QQ, WeChat chat,
 * WeChat Moments or Sina Weibo through ShareSDK. shareShow reads the intent extras into fields and
 * a ShareEntity, builds the dialog, shows it and wires the buttons. onClick then routes each
 * button to its platform method. The WeChat and Weibo methods build their parameters on a new
 * background thread because they may download an image first. ShareSDK reports the outcome through
 * the PlatformActionListener callbacks, which pass a message code to the handler so the toast is
 * shown on the thread that created this object.
 */
package com.elnetec.chaoshengbo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.ReportActivity;
import com.elnetec.chaoshengbo.entity.ShareEntity;

import java.util.HashMap;

public class ShareUtil implements View.OnClickListener, PlatformActionListener {
    private static      Boolean ISFULL                         = false;
    /**
     * Codes used as Message.what between the share callbacks and handler; each one matches a case
     * in handleMessage.
     */
    private final       int     MSG_SHARE_COMPLETE             = 1;
    private final       int     MSG_SHARE_ERROR                = 2;
    private final       int     MSG_SHARE_INSTALL_SINA_WEIBO   = 3;
    private static final int MSG_AUTH_INSTALL_WECHAT = 5;
    private Context             context;
    private String              from;
    private Dialog              dialog;
    /**
     * Holds the most recently started parameter-building thread; each WeChat, Moments or Weibo
     * share overwrites it.
     */
    private Thread              urlThread;
    private RelativeLayout      share_layout;
    private TextView            mShare_qq, mShare_weixin, mShare_quan, mShare_sina, mShare_jubao;
    private ImageView           mShare_close;
    private LinearLayout        jubao_layout;
    private View                view;
    private Animation           animShow;
    private Bitmap              mBitmap;
    /**
     * Read at first dialog creation to pick the layout; a later value does not switch the already
     * inflated view.
     */
    private boolean             contentFlag;                                                                             /* 是否显示内容 */
    private String                      shareTitle, shareUrl, shareImg, shareContent, isAnthor, anthorId, shareThumbImg; /* 分享内容 */
    /**
     * Replaced on every initConfig call and read by all four share methods, including from their
     * background threads.
     */
    private ShareEntity mEntity;
    private String                      url;
    
    /**
     * The context is used to inflate layouts, build the Dialog, show toasts, decode the icon
     * resource and start ReportActivity.
     */
    public ShareUtil(Context context) {
        this.context = context;
    }
    
    /**
     * 显示分享
     *
     * @param intent
     */
    public void shareShow(Intent intent) {
        // Must run first so contentFlag is already set when the layout is chosen below.
        initConfig(intent);
        // The dialog and view are built only on the first call and reused afterwards. A later
        // intent with a different shareFlag therefore still shows the first layout.
        if (dialog == null) {
            if (contentFlag) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_share, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.fullshare_popupmenu, null);
            }
            dialog = new Dialog(context, R.style.Transparent);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.share_animstyle);
            // MATCH_PARENT lets the content fill the window, so share_layout covers the screen and
            // a tap on it outside the buttons closes the sheet.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(view, lp);
        }
        // The guard avoids calling show on a dialog that is already visible, for example when
        // shareShow is called twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Looks up and binds the views after every show. Repeating this on a reused view just sets
        // the same listeners again.
        initView();
    }
    
    /**
     * 退出分享
     */
    private void shareDismiss() {
        // Does nothing if shareShow was never called or the sheet is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
    
    /**
     * 初始化
     */
    private void initConfig(Intent intent) {
        // A fresh entity is made on every call, so a null intent leaves it empty. The string
        // fields keep any values from an earlier call.
        mEntity = new ShareEntity();
        if (intent != null) {
            from = intent.getStringExtra("from");// 是从哪里来的
            contentFlag = intent.getBooleanExtra("shareFlag", false);
            shareTitle = intent.getStringExtra("shareTitle");
            shareUrl = intent.getStringExtra("shareUrl");
            isAnthor = intent.getStringExtra("isAnthor");
            anthorId = intent.getStringExtra("anthorId");
            shareContent = intent.getStringExtra("shareContent");
            shareImg = intent.getStringExtra("shareImg");
            shareThumbImg = intent.getStringExtra("shareThumbImg");
            
            mEntity.setTitle(shareTitle);
            mEntity.setContent(shareContent);
            mEntity.setImgurl(shareImg);
            mEntity.setDonwlLoadUrl(shareUrl);
            
            mEntity.setImgurlThumb(shareThumbImg);
            klog.i("share", "title-->" + shareTitle + "  content-->" + shareContent + "  img---->" + shareImg + "  url--->" + shareUrl);
        }
    }
    
    /**
     * Every lookup reads from the view inflated in shareShow, so it must not be called before
     * shareShow.
     */
    void initView() {
        share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);
        mShare_weixin = (TextView) view.findViewById(R.id.weixinsharebtn);
        mShare_weixin.setOnClickListener(this);
        mShare_quan = (TextView) view.findViewById(R.id.quansharebtn);
        mShare_quan.setOnClickListener(this);
        mShare_sina = (TextView) view.findViewById(R.id.weibosharebtn);
        mShare_sina.setOnClickListener(this);
        mShare_qq = (TextView) view.findViewById(R.id.qqsharebtn);
        mShare_qq.setOnClickListener(this);
        mShare_qq.setClickable(true);
        mShare_sina.setClickable(true);
        mShare_quan.setClickable(true);
        mShare_weixin.setClickable(true);
        
        if (contentFlag) {
        }
        mShare_close = (ImageView) view.findViewById(R.id.closesharebtn);
        mShare_close.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Both a tap on the outer layout and the close icon only hide the sheet.
        switch (v.getId()) {
            case R.id.share_layout:
            case R.id.closesharebtn:
                shareDismiss();
                break;
            case R.id.weixinsharebtn:
                klog.i("zjh", "weixinsharebtn");
                // A share starts only when the network check passes and the tap is not a rapid
                // repeat; otherwise the click is ignored with no message.
                if (CommonUtils.isNetOk(context) && !NoDoubleClickUtils.isDoubleClick()) {
                    shareWechat();
                }
                break;
            case R.id.quansharebtn:
                klog.i("zjh", "quansharebtn");
                if (CommonUtils.isNetOk(context) && !NoDoubleClickUtils.isDoubleClick()) {
                    shareWechatMoments();
                }
                break;
            case R.id.qqsharebtn:
                klog.i("zjh", "qqsharebtn");
                if (CommonUtils.isNetOk(context) && !NoDoubleClickUtils.isDoubleClick()) {
                    shareQQ();
                }
                break;
            case R.id.weibosharebtn:
                klog.i("zjh", "weibosharebtn");
                if (CommonUtils.isNetOk(context) && !NoDoubleClickUtils.isDoubleClick()) {
                    shareSina();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * QQ分享
     */
    private void shareQQ() {
        // Unlike the other platforms, this one does no installed-client check and builds its
        // parameters directly on the calling thread.
        QQ.ShareParams params = new QQ.ShareParams();
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (mEntity != null) {
            // Prefers the thumbnail URL. For example, an empty thumbnail with image "a.jpg" sends
            // "a.jpg" as the image URL.
            if(TextUtils.isEmpty(mEntity.getImgurlThumb())) {
                params.setImageUrl(mEntity.getImgurl());
            } else {
                params.setImageUrl(mEntity.getImgurlThumb());
            }

            params.setText(mEntity.getContent());
            params.setTitle(mEntity.getTitle());
            params.setTitleUrl(mEntity.getDonwlLoadUrl());
        }
        qq.setPlatformActionListener(this);
        qq.share(params);
    }
    
    /**
     * 微信朋友圈分享
     */
    private void shareWechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        // If the WeChat client is not usable, a toast is shown and nothing is shared.
        if (wechatMoments.isClientValid()) {
            
            final WechatMoments.ShareParams params = new WechatMoments.ShareParams();
            
            if (!TextUtils.isEmpty(shareUrl)) {
                // The pattern is the literal four characters backslash, r, backslash, n, not a
                // line break. Only the entity's URL is cleaned, while shareUrl itself keeps them.
                if (shareUrl.contains("\\r\\n")) {
                    mEntity.setDonwlLoadUrl(shareUrl.replace("\\r\\n", ""));
                }
            }
            if (mEntity != null) {
                // 耗时操作开启子线程处理
                urlThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        
                        // With no thumbnail, the full image is downloaded and sent as bitmap data,
                        // falling back to the app icon when the download returns null. With a
                        // thumbnail, only its URL is passed on.
                        if(TextUtils.isEmpty(mEntity.getImgurlThumb())) {
                            mBitmap = ImageUtil.getBitmap(mEntity.getImgurl());
                            if (mBitmap != null) {
                                params.setImageData(mBitmap);
                            } else {
                                params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                            }
                            
                        } else {
                            params.setImageUrl(mEntity.getImgurlThumb());
                        }
                        
                        // Both title and text take the content string; the entity's title is not
                        // used for Moments.
                        params.setTitle(mEntity.getContent());
                        params.setText(mEntity.getContent());
                        params.setUrl(mEntity.getDonwlLoadUrl());// 网页内容
                        params.setTitleUrl(mEntity.getDonwlLoadUrl());
                        params.setShareType(Platform.SHARE_WEBPAGE);// 支持图文
                        
                        params.setSiteUrl("http://www.share-site.example");// 微信点开后跳转
                        // The listener is set just before share, so this object's onComplete,
                        // onError and onCancel receive the outcome.
                        wechatMoments.setPlatformActionListener(ShareUtil.this); // 设置分享事件回调
                        wechatMoments.share(params);// 执行图文分享
                    }
                });
                urlThread.start();
            }
        } else {
            ToastUtil.diaplayMesShort(context, "分享失败，请安装微信客户端");
        }
        
    }
    
    /**
     * 微信分享
     */
    private void shareWechat() {
        // Same flow as shareWechatMoments, but the target is a WeChat chat.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isClientValid()) {
            final Wechat.ShareParams params = new Wechat.ShareParams();
            if (!TextUtils.isEmpty(shareUrl)) {
                // Strips the literal backslash-r-backslash-n characters from the entity's URL
                // only; shareUrl is left unchanged.
                if (shareUrl.contains("\\r\\n")) {
                    mEntity.setDonwlLoadUrl(shareUrl.replace("\\r\\n", ""));
                }
            }
            
            if (mEntity != null) {
                // 耗时操作开启子线程处理
                urlThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Downloads the full image when there is no thumbnail, using the icon if
                        // the result is null. Otherwise it sends the thumbnail URL.
                        if (TextUtils.isEmpty(mEntity.getImgurlThumb())) {
                            mBitmap = ImageUtil.getBitmap(mEntity.getImgurl());
                            if(mBitmap!=null){
                                params.setImageData(mBitmap);
                            }else{
                                params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                            }
                        } else {
                            params.setImageUrl(mEntity.getImgurlThumb());
                        }
                        
                        params.setTitle(mEntity.getContent());
                        params.setText(mEntity.getContent());
                        params.setUrl(mEntity.getDonwlLoadUrl());// 网页内容
                        params.setTitleUrl(mEntity.getDonwlLoadUrl());
                        params.setShareType(Platform.SHARE_WEBPAGE);// 支持图文
                        params.setSiteUrl("http://www.share-site.example");// 微信点开后跳转
                        wechat.setPlatformActionListener(ShareUtil.this); // 设置分享事件回调
                        wechat.share(params);// 执行图文分享
                    }
                });
                urlThread.start();
            }
        } else {
            ToastUtil.diaplayMesShort(context, "分享失败，请安装微信客户端");
        }
    }
    
    /**
     * sina微博分享
     */
    private void shareSina() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        // A missing Weibo client gets a toast and no share.
        if (sina.isClientValid()) {
            final SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
            urlThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Weibo always downloads the full image and ignores the thumbnail, falling
                    // back to the app icon on a null result.
                    mBitmap = ImageUtil.getBitmap(mEntity.getImgurl());
                    if (mBitmap != null) {
                        params.setImageData(mBitmap);
                    } else {
                        params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                    }
                    params.setTitle(mEntity.getTitle());
                    params.setTitleUrl(mEntity.getDonwlLoadUrl());
                    // The link is appended directly to the text with no separator. From "zhuanti"
                    // or "zixun" with title "T", content "C" and URL "U", the text is "T CU"; any
                    // other or empty from gives "CU".
                    if (!TextUtils.isEmpty(from)) {
                        if (from.equals("zhuanti") || from.equals("zixun")) {
                            params.setText(mEntity.getTitle() + " " + mEntity.getContent() + mEntity.getDonwlLoadUrl());
                        } else {
                            params.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
                        }
                    } else {
                        params.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
                    }
                    
                    params.setUrl(mEntity.getDonwlLoadUrl());
                    sina.setPlatformActionListener(ShareUtil.this); // 设置分享事件回调
                    sina.share(params);
                }
            });
            urlThread.start();
        } else {
            ToastUtil.diaplayMesShort(context, "分享失败，请安装微博客户端");
        }
    }
    
    /**
     * Opens ReportActivity and passes the anthorId read from the last intent.
     */
    private void shareJubao() {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("anthorId", anthorId);
        context.startActivity(intent);
    }
    
    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled share reuses the error code, which only logs, so the user sees no message.
        handler.sendEmptyMessage(MSG_SHARE_ERROR);
    }
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The sheet is closed before the success toast is queued.
        shareDismiss();
        klog.i("zjh", "     platform.getName()——————" + platform.getName());
        klog.i("zjh", "     Wechat.NAME——————" + Wechat.NAME);
        handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
    }
    
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        klog.i("zjh", "platform" + platform.getId());
        klog.i("zjh", "platform" + platform.getName());
        klog.i("zjh", "platform" + Wechat.NAME);
        // A Weibo error shows the install prompt only when action equals 9; other Weibo errors
        // fall to the generic code.
        if (platform.getName().equals(SinaWeibo.NAME) && (action == 9)) {
            handler.sendEmptyMessage(MSG_SHARE_INSTALL_SINA_WEIBO);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(MSG_AUTH_INSTALL_WECHAT);
        } else {
            handler.sendEmptyMessage(MSG_SHARE_ERROR);
        }
    }
    
    /**
     * Created with no Looper argument, so it is bound to the thread that constructed ShareUtil and
     * the toasts run there whichever thread the SDK calls back on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE_COMPLETE:
                    klog.i("zjh", "MSG_SHARE_COMPLETE");
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                // Logs only, so errors and cancels end silently for the user.
                case MSG_SHARE_ERROR:
                    klog.i("zjh", "MSG_SHARE_ERROR");
                    break;
                case MSG_SHARE_INSTALL_SINA_WEIBO:
                    klog.i("zjh", "MSG_SHARE_INSTALL_SINA_WEIBO");
                    Toast.makeText(context, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_AUTH_INSTALL_WECHAT:
                    
                    Toast.makeText(context, "分享失败，请安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    
}
