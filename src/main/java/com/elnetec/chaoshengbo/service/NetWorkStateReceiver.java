/*
 * Tracks the active network type in the static networkStatus: 2 for Wi‑Fi, 1 for any other
 * available network, 0 for none. On a non-Wi‑Fi network it notifies the callback and shows a
 * data-usage prompt whose buttons forward to the callback. Only one prompt exists at a time.
 * isLiving picks the button labels for broadcasting or watching, and a later switch to Wi‑Fi
 * dismisses any prompt still showing.
 */
package com.elnetec.chaoshengbo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.utils.klog;

/**
 * 4g网络监听
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public static final String NETWORKSTATE = "com.elnetec.chaoshengbo.service.network.state";
    /**
     * Static, so every instance shares it; it reads 0 until the first connectivity broadcast.
     */
    public static int networkStatus;

    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    /**
     * Taken from the latest broadcast; the dialog is built with it.
     */
    private Context context;
    /**
     * Non-null while a prompt is showing, which stops repeated mobile broadcasts from stacking
     * dialogs.
     */
    private NormalAlertDialog mDialog;
    public boolean isLiving; //直播状态
    private NetworkCallback callback;

    //当网络状态变为4g
    public interface NetworkCallback {//网络监听接口
        void netChangeTo4g();

        void cancel();

        void enSure();
    }

    /**
     * callback must be non-null before a non-Wi‑Fi broadcast arrives, because onReceive calls it
     * directly.
     */
    public NetWorkStateReceiver(NetworkCallback callback, boolean isLiving) {
        setCallback(callback);
        this.isLiving = isLiving;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
        klog.e("setcallback--------");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        klog.e("===============onReceive");
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                // Any other type name, for example "MOBILE", takes the mobile branch.
                if (name.equals("WIFI")) {//wifi情况
                    networkStatus = 2;
                    klog.e("网络状态变化，切换到了WIFI");
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } else {//4g情况
                    klog.e("网络状态变化，切换到了4g");
                    // Called on every non-Wi‑Fi broadcast, even while a prompt is already showing.
                    callback.netChangeTo4g();
                    networkStatus = 1;
                    showDialgo(isLiving);
                }
            } else {//没有网络
                networkStatus = 0;
                klog.e("网络不可用--------");

            }
        }
    }

    private void showDialgo(boolean isLiving) {
        if (mDialog == null) {
            mDialog = new NormalAlertDialog(context, "您正在使用移动流量，将产生流量消耗，是否继续？");
            mDialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
                @Override
                public void onOkBtnClick() {
                    callback.enSure();
                    // Clearing the field lets the next mobile broadcast show a new prompt.
                    mDialog = null;
                }

                @Override
                public void onCancleBtnClick() {
                    callback.cancel();
                    mDialog = null;
                }
            });
            if (isLiving) {
                mDialog.setOk_btn_text("继续直播");
                mDialog.setCancle_btn_text("停止直播");
            } else {
                mDialog.setOk_btn_text("继续观看");
                mDialog.setCancle_btn_text("停止播放");
            }
            mDialog.show();
        }
    }


    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
