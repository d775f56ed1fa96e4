/*
 * Hosts the app's five bottom tabs in a TabHost and handles what arrives with its launch intent.
 * onCreate builds the tabs and opens the third one. It then reads push extras through processPush,
 * refreshes the logged-in user through getUserStatus and asks for storage permission; onNewIntent
 * reruns processPush for later intents. The static mInstance and ivDot fields let other screens
 * reach this activity and the red dot on the personal tab, and the permission helpers use
 * mInstance as their context. A camera request goes through getWriteStoragePermission(1) and ends
 * in LivePrepareActivity once the camera is granted.
 */
package com.elnetec.chaoshengbo.activity;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.model.ResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.push.PushUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.StatusBarUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import org.apache.http.Header;

public class MainTabActivity extends TabActivity{
	private final static String TAG = "MainTabActivity";
	/**
	 * Set in onCreate and used as the context for the permission checks and requests, so those
	 * must not run before onCreate.
	 */
	public static MainTabActivity mInstance;
	private Intent pageIntent;
	/**
	 * Set by processPush for a push launch; onResume starts pageIntent only while this is true and
	 * then clears it.
	 */
	private boolean isPushFlg = false;

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.elnetec.chaoshengbo.MESSAGE_RECEIVED_ACTION";
    public static boolean isCurr = false;
    public TabHost mTabHost;
    /**
     * Badge view returned by TabsUtil for the personal tab; it is null until initTabHost has run,
     * so setMainTabDotIsShow must not be called before that.
     */
    public static ImageView ivDot;
	public String path;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_tab);

		mInstance = this;
		ShareSDK.initSDK(getApplicationContext());
		ShareSDK.removeCookieOnAuthorize(true); // 去除cookie

		// initTabHost must come first because setCurrentTab and processPush both use mTabHost.
		initTabHost();
		// Index 2 is the third tab added in initTabHost, the LiveActivity tab.
		mTabHost.setCurrentTab(2);
		processPush();
		// A null callback only refreshes the stored user and notifies nobody.
		getUserStatus(null);
		// 4 matches neither request code, so the call takes the default branch and checks storage
		// permission.
		getWriteStoragePermission(4);
		StatusBarUtil.setStatusBarColor5(this, R.color.blue);
		StatusBarUtil.StatusBarLightMode(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		
		klog.e(TAG, "isPushFlg : "+isPushFlg);
		klog.e(TAG, "pageIntent : "+(pageIntent == null));
		// Starting the page once and clearing both the flag and the intent keeps a later resume
		// from opening it again.
		if(isPushFlg && pageIntent != null){
			startActivity(pageIntent);
			isPushFlg = false;
			pageIntent = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The stored intent must be replaced because processPush reads getIntent(), which would
		// otherwise still return the first launch intent.
		setIntent(intent);
		processPush();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @Title: processPush
	 * @Description: 处理推送页面跳转
	 */
	private void processPush(){
		String from = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(from) && from.equals("2")){
			mTabHost.setCurrentTab(2);
		}
		// A push launch carries is_push=true plus a "push" bundle; the flag is set even when the
		// bundle is missing, but the page is opened only when a bundle is present.
		if(getIntent() != null && getIntent().getBooleanExtra("is_push", false)){
			isPushFlg = true;
			Bundle bundle = getIntent().getBundleExtra("push");
			if(bundle != null){
				PushUtil.openPushPage(this, bundle);
			}
		}
	}

	/**
	 * 设置MainActivity底部是否显示小红点
	 */
	public void setMainTabDotIsShow(){
		// The dot shows when either static flag is true and hides only when both are false.
		if (SettingsActivity.CSJDIsShow || MyNewsActivity.SETING_IS_SHOW) { //通知栏有未读消息，或者我的消息有未读消息
			ivDot.setVisibility(View.VISIBLE);

		}else {
			ivDot.setVisibility(View.GONE);
		}
	}

    /**
     * Tab positions follow the call order (home, match list, live, topic, personal), not the
     * number passed as the fourth argument, so child index 4 of the tab widget is the personal
     * tab.
     */
    void initTabHost(){
		Intent nullIntent = new Intent(this, TopicActivity.class);
		nullIntent.putExtra("videoTitle", "videoTitle");

		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		mTabHost.getTabWidget().setDividerDrawable(null);
		TabsUtil.addTab(mTabHost,getString(R.string.first),R.drawable.tab_nav_icon_home_selector, 0,new Intent(this, HomeInfoActivity.class));
		TabsUtil.addTab(mTabHost,getString(R.string.race),R.drawable.tab_nav_icon_match_selector, 4,new Intent(this, com.elnetec.chaoshengbo.activity.MatchListActivity.class));
		TabsUtil.addTab(mTabHost,getString(R.string.live),R.drawable.tab_nav_icon_live_selector, 1,new Intent(this, LiveActivity.class));
		TabsUtil.addTab(mTabHost,getString(R.string.topic),R.drawable.tab_nav_icon_topic_selector, 2,nullIntent);
		// Only the personal tab's return value is kept, and it becomes the red-dot view.
		ivDot = (ImageView)TabsUtil.addTab(mTabHost,getString(R.string.personal),R.drawable.tab_nav_icon_person_selector, 3,new Intent(this, SettingsActivity.class));
		setMainTabDotIsShow();

		// Replacing the personal tab's click listener lets myTabClick decide whether to switch
		// tabs or route to login.
		mTabHost.getTabWidget().getChildAt(4).setOnClickListener(new myTabClick(4));

    }

	/* 权限请求码 */
	public final int WRITESTORAGE_REQUEST_CODE = 0;
	public final int CAMERA_REQUEST_CODE = 1;
	/**
	 * 判断是否获取读取SD卡权限
	 * @param code
	 */
	public void getWriteStoragePermission(int code){
		// Code 1 checks camera and microphone together and opens the live setup screen directly
		// when both are held. Every other code, such as 0 or the 4 passed from onCreate, checks
		// storage.
		switch (code){
			case CAMERA_REQUEST_CODE: /*相机*/
				if (ContextCompat.checkSelfPermission(MainTabActivity.mInstance, Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(MainTabActivity.mInstance, Manifest.permission.RECORD_AUDIO)
						== PackageManager.PERMISSION_GRANTED) {

					LivePrepareActivity.into(this);// 跳转到开直播界面
					klog.e("11111我已有权限","已有权限");

				} else {
					// Both permissions are requested under code 1 so onRequestPermissionsResult
					// can finish the flow.
					ActivityCompat.requestPermissions(MainTabActivity.mInstance,new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},CAMERA_REQUEST_CODE);
				}
			break;
			default:/*获取SD卡权限*/
				if (ContextCompat.checkSelfPermission(MainTabActivity.mInstance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(MainTabActivity.mInstance,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
							WRITESTORAGE_REQUEST_CODE);
				} else {
					klog.e("00000我已有权限","已有权限");
				}
			break;
		}
	}

	/**
	 * 处理权限申请回调
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case WRITESTORAGE_REQUEST_CODE: {
				// The request code 0 doubles as the index of the write-storage result, which is
				// the first permission in the request array.
				if (grantResults.length >= 1 && grantResults[WRITESTORAGE_REQUEST_CODE] ==
						PackageManager.PERMISSION_GRANTED) {
					//读取SD卡权限申请通过
					klog.e("0000000text", "SD permission has now been granted. Showing preview."
					);
				} else {
					ToastUtil.diaplayMesShort(this,"请在设置中打开超声波的SD卡读取权限，用于显示图片信息");
					//读取SD卡权限申请被拒绝
				}
			}
			break;
			// Results arrive in request order: index 0 is the camera and index 1 the microphone. A
			// denied microphone only shows a hint, and the live setup still opens as long as the
			// camera was granted.
			case CAMERA_REQUEST_CODE:{
				/*相机*/
				if (grantResults.length >= 1 && grantResults[WRITESTORAGE_REQUEST_CODE] ==
						PackageManager.PERMISSION_GRANTED) {
					//相机权限申请通过，检查麦克风权限
					if(grantResults[CAMERA_REQUEST_CODE] !=
							PackageManager.PERMISSION_GRANTED){
						ToastUtil.diaplayMesShort(this,"请在设置中打开超声波的麦克风权限，用于录入声音");
					}
					LivePrepareActivity.into(this);// 跳转到开直播界面

				} else {
					//相机权限申请被拒绝
					ToastUtil.diaplayMesShort(this,"请在设置中打开超声波的相机权限，用于开启直播");
				}
			}break;
		}
	}
    /**
     * Tab click handler. With no logged-in user it selects the tab and then opens login. With a
     * user it selects the tab only when the network check passes; otherwise the tap does nothing.
     */
    class myTabClick implements View.OnClickListener{
    	private int itemTab = 2;
		public myTabClick(int item){
			this.itemTab = item;
		}

		@Override
		public void onClick(View v) {
			if(LotteryApp.getInst().mUserModel.getUser() == null){
				mTabHost.setCurrentTab(itemTab);
				TabsUtil.toLogin(MainTabActivity.this);
			}else{
				if(CommonUtils.isNetOk(MainTabActivity.this)){
                    mTabHost.setCurrentTab(itemTab);
                }
			}
		}
    }

	public interface GetUserCallBack{
		void onSuccess();
		void onFailure();
	}
	/**
	 * Reloads the current user's data from the server, and reports success at once when nobody is
	 * logged in. Response code 10101 shows the warning dialog and reports failure. Code 10000
	 * parses the body, replaces the stored user when parsing yields a result, and reports success.
	 * Any other code, a parse exception or a transport failure calls neither callback method.
	 */
	public void getUserStatus(final GetUserCallBack callBack) {
		if (LotteryApp.getInst().mUserModel.getUser() != null) {
			NetUtil.getLiveOneselfInfor(LotteryApp.getInst().mUserModel.getUser().getUser_id(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String str = new String(bytes);
					klog.e("bbb", str);
					MResponse bean = JSON.parseObject(str, MResponse.class);
					if (bean.getCode().equals("10101")) {
						NetUtil.dialogWarn(MainTabActivity.this);
						if (callBack != null) {
							callBack.onFailure();
						}
					} else if (bean.getCode().equals("10000")) {
						try {
							String responseSting = new String(bytes);
							klog.i(responseSting);
							ResultModel resultData = ParserJson.editPersonalInfo(responseSting);
							klog.e("登陆成功2222：" + (LotteryApp.getInst().mUserModel.getUser().getToken()));
							if (resultData != null) {
								LotteryApp.getInst().mUserModel.setUser(resultData.getData());
							}
							if (callBack != null) {
								callBack.onSuccess();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					// On transport failure, only a status of 10101 shows the warning dialog.
					if (i == 10101) {
						NetUtil.dialogWarn(MainTabActivity.this);
					}

				}
			});
		}else {
			if (callBack != null) {
				callBack.onSuccess();
			}
		}
	}


}
