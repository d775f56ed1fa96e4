/*
 * Base activity that keeps itself in mContext from onCreate and reports resume and pause to
 * MobclickAgent. It offers two progress dialogs, each with a show and dismiss pair. Each dialog is
 * created on first show, and dismiss sets its field back to null, so the next show builds a new
 * one.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lottery.widget.dialog.ProgressiveDialog;
import com.umeng.analytics.MobclickAgent;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.NoramlProgress;
import com.elnetec.chaoshengbo.model.VideoCountModel;

/**
 * @Title: BaseActivity.java
 * @Description: 基类BaseActivity
 *
 */

public class BaseActivity extends Activity {
    private VideoCountModel hintModel;
    protected ProgressiveDialog mProgressiveDialog;
    protected NoramlProgress progresdialog;
    protected Activity mContext;

    /**
     * Setting the field to null makes the next showProgressDialog build and configure a new
     * dialog.
     */
    protected void dismissProgressDialog() {
        if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
            mProgressiveDialog.dismiss();
        }
        mProgressiveDialog = null;
    }
    protected void dismissProgress() {
        if (progresdialog != null && progresdialog.isShowing()) {
            progresdialog.dismiss();
        }
        progresdialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    /**
     * Nothing is shown once the activity is finishing. A cancelled dialog is passed to
     * onDialogCancel, which subclasses can override.
     */
    protected void showProgressDialog() {
        if (this != null) {
            if (isFinishing()) {
                return;
            }
            if (mProgressiveDialog == null) {
                mProgressiveDialog = new ProgressiveDialog(this);
                mProgressiveDialog.setProgressBarColor(getResources().getColor(
                        R.color.lottery_color4));
                mProgressiveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onDialogCancel(dialog);
                    }
                });
            }
            if (!mProgressiveDialog.isShowing()) {
                mProgressiveDialog.show();
            }
        }
    }

    /**
     * The dialog is shown only when it is created. If progresdialog is still set, even though
     * hidden, this does nothing, so dismissProgress must run between two shows.
     */
    protected void showProgress() {
        if (progresdialog == null) {
            progresdialog = new NoramlProgress(this, R.style.dialog1);

            Window wd = progresdialog.getWindow();
            WindowManager.LayoutParams lp = wd.getAttributes();
            // An alpha of 1.0f makes the dialog window fully opaque.
            lp.alpha = 1.0f; // 透明度，浮点类型，范围为0.0f ~ 1.0f，完全透明到完全不透明
            wd.setAttributes(lp);
            progresdialog.show();
        }
    }
    public void onDialogCancel(DialogInterface dialog) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    // 获取字符串的长度，如果有中文，则每个中文字符计为2位
    public int getBytes(String chStr) {
        int valueLength = 0;
        try {
            byte[] bytes = chStr.getBytes("gb2312");
            valueLength =  bytes.length;
        } catch (Exception e) {
            System.out.println("ERROR:ChineseSpelling.class-getChsAscii(String chs)" + e);
        }
        return valueLength;
    }
}
