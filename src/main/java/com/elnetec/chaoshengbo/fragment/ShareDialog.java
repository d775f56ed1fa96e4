/*
 * A bottom-anchored dialog that shares a ShareEntity's title, text, image and download link to
 * QZone, Sina Weibo or WeChat Moments through ShareSDK, or closes on cancel. The dialog registers
 * itself as the listener on the chosen platform. Each result callback only posts a message code to
 * handler, which shows any toast and dismisses the dialog.
 */
package com.elnetec.chaoshengbo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.ShareEntity;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    private TextView mQZoneView;
    private TextView mSinaView;
    private TextView mWechatView;
    private Button mCancelView;
    private Context mContext;
    /**
     * Supplies the values for every share request; it is read only when a share button is clicked.
     */
    private ShareEntity mEntity;

    private Animation animShow;
    private Animation animHide;

    /**
     * init runs before mContext and mEntity are assigned. It only builds views and listeners, and
     * both fields are read later, in click and message handling.
     */
    public ShareDialog(Context context, ShareEntity entity) {
        super(context, R.style.dialog);
        init();
        mContext = context;
        mEntity = entity;
    }

    /**
     * requestWindowFeature must come before setContentView, since Android rejects window features
     * requested after content is set.
     */
    private void init() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);

        mQZoneView = (TextView) findViewById(R.id.tv_qq);
        mSinaView = (TextView) findViewById(R.id.tv_sina);
        mWechatView = (TextView) findViewById(R.id.tv_wechat);
        mCancelView = (Button) findViewById(R.id.btn_cancel);

        //加入动画效果
        window.setWindowAnimations(R.style.main_menu_animstyle);

        // Full width with bottom gravity docks the dialog along the bottom edge of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        mQZoneView.setOnClickListener(this);
        mSinaView.setOnClickListener(this);
        mWechatView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Handles the four views registered in init; any other id is ignored.
        switch (id) {

            case R.id.tv_sina:
                shareSina();
                break;

            case R.id.tv_wechat:
                shareWechat();
                break;

            case R.id.tv_qq:
                shareQQ();
                break;

            case R.id.btn_cancel:
                dismiss();
                break;
        }

    }

    private void shareQQ() {
        QZone.ShareParams params = new QZone.ShareParams();
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        params.setImageUrl(mEntity.getImgurl());
        // For QZone, the download link is appended to the text and is also the title link.
        params.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
        params.setTitle(mEntity.getTitle());
        params.setTitleUrl(mEntity.getDonwlLoadUrl());
        qZone.setPlatformActionListener(this);
        qZone.share(params);
    }

    private void shareWechat() {
        Platform mWeixin = ShareSDK.getPlatform(WechatMoments.NAME);
        WechatMoments.ShareParams weChatParam = new WechatMoments.ShareParams();
        weChatParam.setImageUrl(mEntity.getImgurl());
        weChatParam.setTitle(mEntity.getTitle());
        weChatParam.setText(mEntity.getContent());
        weChatParam.setUrl(mEntity.getDonwlLoadUrl());
        // Shared as a web page whose link is the download URL.
        weChatParam.setShareType(Platform.SHARE_WEBPAGE);
        weChatParam.setSiteUrl("http://share-site.example/");
        mWeixin.setPlatformActionListener(this);
        mWeixin.share(weChatParam);
    }

    private void shareSina() {
        Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
        SinaWeibo.ShareParams param = new SinaWeibo.ShareParams();
        param.setImageUrl(mEntity.getImgurl());
        param.setTitle(mEntity.getTitle());
        param.setTitleUrl("http://share-site.example/");
        // For Weibo, the text is the content followed by the download link.
        param.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
        param.setUrl(mEntity.getDonwlLoadUrl());
        sinaWeiBo.setPlatformActionListener(this);
        sinaWeiBo.share(param);
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
        // A completed Weibo share gets no success toast and does not close the dialog here. Every
        // other platform shows success and dismisses.
        if (!platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
        }
    }

    @Override
    public void onError(Platform platform, int errorCode, Throwable throwable) {
        // Only a Weibo error with code 9 gets the install-the-client message. Every other error
        // just dismisses.
        if (platform.getName().equals(SinaWeibo.NAME) && errorCode == 9) {
            handler.sendEmptyMessage(MSG_SHARE_INSTALL_SINA_WEIBO);
        } else {
            handler.sendEmptyMessage(MSG_SHARE_ERROR);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancelling is handled like an error: the dialog closes without a message.
        handler.sendEmptyMessage(MSG_SHARE_ERROR);
    }


    /**
     * Message codes sent by the share callbacks and matched in handleMessage; each value is
     * distinct.
     */
    private final int MSG_SHARE_COMPLETE = 1;
    private final int MSG_SHARE_ERROR = 2;
    private final int MSG_SHARE_INSTALL_SINA_WEIBO = 3;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * toasts and dismiss run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE_COMPLETE:
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;

                case MSG_SHARE_ERROR:
                    dismiss();
                    break;

                case MSG_SHARE_INSTALL_SINA_WEIBO:
                    Toast.makeText(mContext, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
        }
    };

}
