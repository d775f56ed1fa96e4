/*
 * Signs the user in through QQ, Weibo or WeChat with ShareSDK, then trades the platform's open id
 * and access token for an app user on the server. A tap on a platform icon needs the protocol
 * checkbox and network. It sets mPlatformType and calls authorize, which either uses a still-valid
 * platform account directly or asks the SDK for user info. SDK callbacks only post messages to
 * MyHandler, and its handleMessage then calls login or resets the screen. On status 10000, login
 * stores the user, login flag and token, registers the push alias, opens MainTabActivity and
 * optionally a push page. isClick blocks taps while an authorization is in progress, and isToMain
 * controls where back navigation goes.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.YouyHttpResponseHandler;
import com.lottery.sdk.http.YouyRestClient;
import com.lottery.sdk.http.YouyServerAPI;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.ThirdPartAPIQQ;
import com.elnetec.chaoshengbo.net.ThirdPartAPIWechat;
import com.elnetec.chaoshengbo.net.ThirdPartAPIWeibo;
import com.elnetec.chaoshengbo.net.UserGetInfoAPIResponse;
import com.elnetec.chaoshengbo.push.PushUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.NoDoubleClickUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private TextView mProtocol;
    private LinearLayout mLeftText;
    private ImageView mLeftView;
    private TextView mTitleView;
    private CheckBox mCheckBox;
    private ImageView mSinaView;
    private ImageView mWechatView;
    private ImageView mQQView;

    /**
     * Created in onCreate, so its messages are handled on the thread that created the activity.
     * The PlatformActionListener callbacks do no UI work themselves.
     */
    private MyHandler mHandler;

    //是否回到首页
    private boolean isToMain = true;

    /**
     * Intent extra read in onCreate; when it is missing the value defaults to true.
     */
    public static final String KEY_TO_MAIN = "isToMain";

    // 1qq，2新浪微博，3微信登陆
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_WECHAR = 3;

    /**
     * Set on each platform tap before authorize and written into UserInfo after a successful
     * server login.
     */
    private int mPlatformType = 0;

    private UserInfo user;

    public static final String TOKEN = "token";

    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_AUTH_INSTALL_WECHAT = 5;

    private Bundle preBundle = null;//点击事件传递过来的bundle数据

    private Boolean isClick = true ;//防止快速点击
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Kept so that PushUtil.openPushPage can open the requested page once the login succeeds.
        preBundle = getIntent().getBundleExtra("bundle");
        mSinaView = (ImageView) findViewById(R.id.tvWeibo);
        mCheckBox = (CheckBox) findViewById(R.id.login_checkbox_protocol);
        mWechatView = (ImageView) findViewById(R.id.tvWeixin);
        mProtocol = (TextView) findViewById(R.id.protocol);
        mQQView = (ImageView) findViewById(R.id.tvQq);
        mProtocol.setOnClickListener(this);
        mSinaView.setOnClickListener(this);
        mWechatView.setOnClickListener(this);
        mQQView.setOnClickListener(this);
        mHandler = new MyHandler();
        isToMain = getIntent().getBooleanExtra(KEY_TO_MAIN, true);
        initTitleView();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // objs holds {platform name, user id, token} as built in onComplete. login takes
                // them as name, token, id, hence the reordering below.
                case MSG_AUTH_COMPLETE://成功
                    Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    Object[] objs = (Object[]) msg.obj;
                    String platform = (String) objs[0];
                    String openId = (String) objs[1];
                    String accessToken = (String) objs[2];

                    klog.i("login", "objs===>" + objs.toString() + "   platform===>" + platform + "   openId===>" + openId);
                    // Progress stays visible and isClick stays false until the server callback in
                    // login runs.
                    login(platform, accessToken, openId);
                    break;
                case MSG_AUTH_ERROR:
                    // Allows another tap so the user can retry after the failure.
                    isClick=true;
                    dismissProgress();
                    Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                    break;
                case MSG_AUTH_CANCEL:
                    isClick=true;
                    dismissProgress();
                    Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_AUTH_INSTALL_WECHAT:
                    isClick=true;
                    dismissProgress();
                    Toast.makeText(LoginActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    private void initTitleView() {
        mLeftText = (LinearLayout) findViewById(R.id.login_back);
        mLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isToMain, switches the existing main screen to tab 2 if it exists and
                // starts MainTabActivity without finishing this one; otherwise it simply finishes.
                if (isToMain) {
                    if (MainTabActivity.mInstance != null)
                        MainTabActivity.mInstance.mTabHost.setCurrentTab(2);
                    Intent i = new Intent(LoginActivity.this, MainTabActivity.class);
                    startActivity(i);
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // While isClick is false, every tap is ignored, including the protocol link.
        if(isClick){
        switch (v.getId()) {
            // 协议
            case R.id.protocol:
                if (CommonUtils.isNetOk(this))
                    CommonUtils.startBrowser(getApplicationContext(), "http://www.app.example/portal/index/protocol");
                break;
            default:
                // Every platform icon requires the agreement checkbox; the protocol link does not.
                if (!mCheckBox.isChecked()) {
                    Toast.makeText(this, "请勾选用户协议", Toast.LENGTH_SHORT).show();
                } else {
                    switch (v.getId()) {
                        //微博登录
                        case R.id.tvWeibo:
                            // NoDoubleClickUtils adds a time-based debounce on top of the isClick
                            // gate.
                            if (CommonUtils.isNetOk(this) && !NoDoubleClickUtils.isDoubleClick()) {
                                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                                mPlatformType = TYPE_WEIBO;
                                authorize(sina);
                            }
                            break;
                        //微信登录
                        case R.id.tvWeixin:
                            if (CommonUtils.isNetOk(this)&& !NoDoubleClickUtils.isDoubleClick()) {
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                mPlatformType = TYPE_WECHAR;
                                authorize(wechat);
                            }
                            break;
                        //QQ登录
                        case R.id.tvQq:
                            if (CommonUtils.isNetOk(this)&& !NoDoubleClickUtils.isDoubleClick()) {
                                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                mPlatformType = TYPE_QQ;
                                authorize(qq);
                            }
                            break;
                    }
                }
                break;
        }
        }
    }

    private void authorize(Platform plat) {
        // Blocks further platform taps. The error, cancel and install-WeChat messages and a failed
        // server login set it back to true.
        isClick = false;
        showProgress();
        // Removes the stored platform account and clears cookies on authorize, so the isValid
        // check runs after that removal.
        plat.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        // A valid platform account with a non-null user id skips the SDK round trip and goes
        // straight to the server login.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            String accsseToken = plat.getDb().getToken();
            klog.i("login", "getDb---->" + plat.getDb().toString());
            if (userId != null) {

                login(plat.getName(), accsseToken, userId);
                return;
            }
        }
        klog.i("login", "getDb---->" + plat.getDb().toString());
        String name = plat.getDb().getUserId();
        String name1 = plat.getDb().getToken();
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Starts the SDK user-info request, whose outcome arrives in onComplete, onError or
        // onCancel with ACTION_USER_INFOR.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        //返回的平台名，用户open_id,access_token都在下面获取
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), platform.getDb().getUserId(), platform.getDb().getToken()};
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            // Any WeChat user-info error is reported as "install WeChat"; errors from other
            // platforms get the generic failure message.
            if(platform.getName().equals(Wechat.NAME)){
                mHandler.sendEmptyMessage(MSG_AUTH_INSTALL_WECHAT);
            }else{
                mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
            }
        }
        // The stack trace is printed for every action type, not only for user info.
        throwable.printStackTrace();
        klog.i("throwable", throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * 第三方登录，请求服务器
     */
    private void login(String platformName, String accessToken, String openId) {
        // Stays null for any name other than the three platform names checked here.
        YouyServerAPI mAPIAsyn = null;
        if (platformName.equals(QQ.NAME)) {
            mAPIAsyn = new ThirdPartAPIQQ(accessToken, openId);
        } else if (platformName.equals(Wechat.NAME)) {
            mAPIAsyn = new ThirdPartAPIWechat(accessToken, openId);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            mAPIAsyn = new ThirdPartAPIWeibo(accessToken, openId);
        }
        // This local name hides the MyHandler field inside this method; the response arrives in
        // OnRemoteApiFinish.
        final YouyHttpResponseHandler mHandler = new YouyHttpResponseHandler(mAPIAsyn, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgress();
                // Progress has already been dismissed above whichever branch is taken.
                if (response.status == 10000) {
                    UserInfo ui = ((UserGetInfoAPIResponse) response).mUserInfo;
                    /**
                     *
                     * 视频SDK登陆
                     */
                    LotteryApp.getInst().mLoginModel.videoSDKLogin(ui);
                    LotteryApp.getInst().mLoginModel.setmBLogin(true);

                    ui.setPlatformType(mPlatformType);
                    LotteryApp.getInst().mUserModel.setUser(ui);

                    klog.e("登陆成功11");

                    // The token is saved under TOKEN only when it is non-empty; commit writes it
                    // synchronously.
                    if(!LotteryApp.getInst().mUserModel.getUser().getToken().equals("")){
                        klog.e("登陆成功111：" + "true");
                        LotteryApp.getInst().getSharedPreferences().edit().putString(TOKEN, LotteryApp.getInst().mUserModel.getUser().getToken()).commit();

                    }else{
                        klog.e("登陆成功111：" + "false");
                    }
                    klog.i("token", "isToMain---->" + isToMain);
                    // Both branches start MainTabActivity; the else branch first switches an
                    // existing main screen to tab 2.
                    if (isToMain) {
                        Intent i = new Intent(LoginActivity.this, MainTabActivity.class);
                        startActivity(i);
                    } else {
                        if (MainTabActivity.mInstance != null)
                            MainTabActivity.mInstance.mTabHost.setCurrentTab(2);
                        Intent i = new Intent(LoginActivity.this, MainTabActivity.class);
                        startActivity(i);
                    }

                    //注册推送别名
                    LotteryApp.getInst().registerAlias();
                    // openPushPage still runs after finish, because preBundle is a field and the
                    // activity context is still in use.
                    finish();

                    if(preBundle !=null){
                        PushUtil.openPushPage(LoginActivity.this,preBundle);
                    }

                } else {//冻结用户
                    klog.e("登陆不成功：");
                    // Re-enables taps so the user can try again, then shows the frozen-account
                    // dialog.
                    isClick = true;
                    dialogWarn(LoginActivity.this);
                }
            }


        });
        YouyRestClient.execute(mAPIAsyn);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 捕获返回键，回到首页
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With isToMain, also starts MainTabActivity on tab 2; the key is still passed on to
        // super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK && isToMain) {
            if (MainTabActivity.mInstance != null)
                MainTabActivity.mInstance.mTabHost.setCurrentTab(2);

            Intent i = new Intent(LoginActivity.this, MainTabActivity.class);
            startActivity(i);
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * 提示冻结用户
     */
    public static void dialogWarn(Context context) {
        // Type 1 dialog with a single OK label; both button listeners do nothing extra.
        NormalAlertDialog mDialog = new NormalAlertDialog(context, context.getString(R.string.Freeze_warn));
        mDialog.setType(1);
        mDialog.setOk_btn_text("好的");
        mDialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
            @Override
            public void onOkBtnClick() {

            }

            @Override
            public void onCancleBtnClick() {

            }
        });
        mDialog.show();
    }

}
