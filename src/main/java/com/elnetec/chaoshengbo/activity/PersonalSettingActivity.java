/*
 * Runs the account settings screen, where users bind or rebind a phone, send feedback, rate the
 * app, read the about page, clear the cache, check for updates and log out. A single click
 * listener sends each row to its action by view id. onCreate builds the views, then shows a cache
 * size stored in shared preferences or measures it on a background task; onResume refreshes the
 * phone row from the logged-in user. Logging out passes through a confirm dialog, wipes
 * preferences and third-party logins, and ends in onLogoutSuccess, which clears the user model
 * before opening the login screen.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.utils.NetworkUtils;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.VersionModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.Constants;
import com.elnetec.chaoshengbo.utils.DataCleanManager;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class PersonalSettingActivity extends BaseActivity {
	/**
	 * 绑定手机
	 */
	private RelativeLayout layoutPhone;
	/**
	 * 意见反馈
	 */
	private RelativeLayout layoutOpinion;
	/**
	 * 关于我们
	 */
	private RelativeLayout layoutAbout;

	/**
	 * 给我评分
	 */
	private RelativeLayout layoutGrade;
	private RelativeLayout layoutCache;
	/**
	 * 更新
	 */
	private RelativeLayout layoutUpdateVersion;
	/**
	 * 退出登录
	 */
	private TextView tvExit;
	private RelativeLayout personalset_layout; 
	/**
	 * 返回键
	 */
	private ImageView mLeftImage;
	/**
	 * 缓存大小
	 */
	private TextView tvCache;

	/**
	 * Assigned only when the exit row is tapped, so that onLogoutSuccess can pick the third-party
	 * platform of the user who was logged in at that moment.
	 */
	private UserInfo mUserInfo;
	/**
	 * Holds the last parsed update response; checkVersion writes it and the update dialog reads
	 * the download link from it later.
	 */
	private VersionModel versionResult;

	private CalculateCacheTask mTask;
	private String CacheImage;
	private TextView phone_number;
	private TextView phone_text;
	private String phoneNumber; //如果手机号码不为空，则为换绑状态，跳转到重新绑定界面

	/**
	 * 按钮监听
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_phone://手机绑定
				// phoneNumber is set only in onResume while a user is logged in; until then it
				// stays null and mode 0 is passed.
				if(phoneNumber !=null && !phoneNumber.isEmpty()){
					BindingPhone.intoBindPhoneNumber(PersonalSettingActivity.this, 1);
				}else{
					BindingPhone.intoBindPhoneNumber(PersonalSettingActivity.this, 0);
				}
				break;
			case R.id.rl_opinion://意见反馈
				if (LotteryApp.getInst().mUserModel.getUser() != null) {
					Intent intent = new Intent(PersonalSettingActivity.this, FeedbackActivity.class);
					startActivity(intent);
				} else {
					//点击评论跳到登陆页面
					TabsUtil.toLogin(PersonalSettingActivity.this);
				}
				break;
			case R.id.rl_grade: //给点评分
				// The market scheme needs an installed store app to handle it; without one,
				// startActivity throws and the catch below shows a toast instead of crashing.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intentGrade = new Intent(Intent.ACTION_VIEW, uri);
				intentGrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intentGrade);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(PersonalSettingActivity.this, "未找到应用市场", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_update_version: //更新版本号
				// The progress indicator is shown before the request, and both the success and
				// failure callbacks of checkVersion dismiss it.
				if (NetworkUtils.isNetworkAvaliable(PersonalSettingActivity.this)) {
					showProgress();
					checkVersion();
				} else {
					Toast.makeText(PersonalSettingActivity.this, R.string.errcode_network_unavailable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_about://跳转该产品介绍(关于适应软件界面)
				Intent intent = new Intent(PersonalSettingActivity.this, GuideActivity.class);
				intent.putExtra("from", "geren");
				startActivity(intent);
				break;
			case R.id.rl_cache://清除缓存
				// Both directories are emptied and the stored size becomes an empty string, so the
				// next onCreate measures again instead of showing a stale value; the label here is
				// set to "0M" without measuring.
				DataCleanManager.cleanCustomCache(Constants.CACHE_PATH);
				DataCleanManager.cleanCustomCache(Constants.IMAGE_PATH);
				LotteryApp.getInst().getSharedPreferences().edit().putString("cache", "").commit();
				tvCache.setText("0M");
				Toast.makeText(PersonalSettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_exit: //退出登录
				// The user is read again at click time; when nobody is logged in, the button opens
				// the login screen instead of the dialog.
				mUserInfo = LotteryApp.getInst().mUserModel.getUser();
				if (mUserInfo == null) {
					startActivity(new Intent(PersonalSettingActivity.this, LoginActivity.class).putExtra("isToMain", true));
				} else {
					logout();
				}
				break;

			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_personal_setting);
		String cachePath = getCacheDir().getPath();
		CacheImage = cachePath + File.separator + "uil-images";
		klog.i("cache", CacheImage);
		initTitleView();
		initView();

		// An empty value means no size is stored: on first run, after the cache is cleared, or
		// after logout wipes preferences. In that case the task measures the directory at
		// Constants.CACHE_PATH.
		String cache = LotteryApp.getInst().getSharedPreferences().getString("cache", "");
		if (TextUtils.isEmpty(cache)) {
			mTask = new CalculateCacheTask();
			mTask.execute(new File(Constants.CACHE_PATH));

		} else {
			tvCache.setText(cache);
		}
		// Translucent status bar flags exist only from API 19 (KitKat), hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//当从重新绑定手机回到设置界面时，需要重新设置为绑定手机或换绑手机时也要重新设置
	  if(LotteryApp.getInst().mUserModel.getUser() != null){ //是否登录状态
			phoneNumber = LotteryApp.getInst().mUserModel.getUser().getPhone();
			if(phoneNumber != null && !phoneNumber.isEmpty()){
				klog.e("回到设置界面", "重置绑定手机护着换绑手机"+ phoneNumber+"--换绑手机");
				phone_text.setText("换绑手机");
				phone_number.setText(formatePhoneNumber(phoneNumber));
			}else{
				phone_text.setText("绑定手机");
				klog.e("回到设置界面", "重置绑定手机护着换绑手机"+ phoneNumber+"--绑定手机");
			}
			
		}
		

	}

	// 标题栏
	void initTitleView() {
		TextView tt = (TextView) findViewById(R.id.title_bar_title);
		tt.setText("设置");
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftImage.setImageResource(R.drawable.back_icon);

		LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		layoutBack.setVisibility(View.VISIBLE);
		View textView = findViewById(R.id.title_bar_left_text2);
		textView.setVisibility(View.GONE);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 控件加载
	void initView() {
		personalset_layout = (RelativeLayout) findViewById(R.id.personalset_layout);
		layoutPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		layoutOpinion = (RelativeLayout) findViewById(R.id.rl_opinion);
		layoutAbout = (RelativeLayout) findViewById(R.id.rl_about);
		layoutGrade = (RelativeLayout) findViewById(R.id.rl_grade);
		layoutCache = (RelativeLayout) findViewById(R.id.rl_cache);
		layoutUpdateVersion = (RelativeLayout)findViewById(R.id.rl_update_version);
		tvCache = (TextView) findViewById(R.id.tv_cache);
		tvExit = (TextView) findViewById(R.id.tv_exit);
		phone_text = (TextView) findViewById(R.id.phone_text);
		phone_number = (TextView) findViewById(R.id.phone_number);


		layoutPhone.setOnClickListener(myOnClickListener);
		layoutOpinion.setOnClickListener(myOnClickListener);
		layoutAbout.setOnClickListener(myOnClickListener);
		layoutGrade.setOnClickListener(myOnClickListener);
		layoutCache.setOnClickListener(myOnClickListener);
		layoutUpdateVersion.setOnClickListener(myOnClickListener);
		tvExit.setOnClickListener(myOnClickListener);
	}

	/**
	 * 统计缓存的后台任务
	 *
	 */
	private class CalculateCacheTask extends AsyncTask<File, String, String> {
		//后台任务，计算缓存大小
		@Override
		protected String doInBackground(File... params) {
			// If measuring throws, null is returned and passed on to onPostExecute.
			String cacheSize = null;
			try {
				//缓存计算
				cacheSize = DataCleanManager.getCacheSize(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cacheSize;
		}

		@Override
		//计算结束后，将缓存保存到sharedPreference中
		protected void onPostExecute(String s) {
			// onPostExecute runs on the UI thread, so it may update tvCache; the stored string is
			// what onCreate shows next time without measuring.
			LotteryApp.getInst().getSharedPreferences().edit().putString("cache", s).commit();
			tvCache.setText(s);
		}
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		NormalAlertDialog mDialog = new NormalAlertDialog(PersonalSettingActivity.this);
		mDialog.setContent("您确定退出吗？");
		mDialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
			@Override
			public void onOkBtnClick() {
				// 退出之后清除登陆标识
						klog.i("登", "webUrl退出------------===============----");
		
						// SharedPreferences.Editor applies clear() before any put on commit, so
						// every key is removed and "token" ends up as an empty string.
						LotteryApp.getInst().getSharedPreferences().edit().putString("token", "").clear().commit();
						klog.i("登", "webUrl退出--------为空----===============----");
						
                        showProgress();
                        // QQ is removed here whatever the login type; onLogoutSuccess then removes
                        // the platform matching the user's type as well.
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                        // Called right away on the same thread, so the progress shown just above
                        // is dismissed inside onLogoutSuccess.
                        onLogoutSuccess();
			}

			@Override
			public void onCancleBtnClick() {
			}
		});
		mDialog.show();

	}

	//退出成功后跳转到登录页,并记录退出时的版本号
	private void onLogoutSuccess() {
		//清除登录状态
		if (mUserInfo != null) {
			Platform form = null;
			// Type 1 maps to QQ, 2 to Sina Weibo and 3 to WeChat; any other value leaves form null
			// and nothing is removed.
			switch (mUserInfo.getPlatformType()) {
			case 1:
				form = ShareSDK.getPlatform(QQ.NAME);
				break;
			case 2:
				form = ShareSDK.getPlatform(SinaWeibo.NAME);
				break;
			case 3:
				form = ShareSDK.getPlatform(Wechat.NAME);
				break;
			default:
				break;
			}
			if (form != null) {
				form.removeAccount(true);
			}
		}
		dismissProgress();
		// The in-memory user and the alias are cleared only after the third-party accounts have
		// been removed.
		LotteryApp.getInst().mUserModel.clearObject();
		LotteryApp.getInst().releaseAlias();
		
		SharedPreferences.Editor mEditor = LotteryApp.getInst().getSharedPreferences().edit();
			// Written after the preferences were wiped at logout, so the current version code is
			// the one key that survives into the login screen.
			int	code = CommonUtils.getPackageVersionCode(PersonalSettingActivity.this);
			mEditor.putInt("versionCode", code).commit();
		
		startActivity(new Intent(PersonalSettingActivity.this, LoginActivity.class).putExtra("isToMain", true));
	}



	private void checkVersion() {
		NetUtil.getVersion(NetUtil.getUrl(PersonalSettingActivity.this), this, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					dismissProgress();
					// Only decoding can raise the checked exception caught below; the body is read
					// as UTF-8 before parsing.
					String responseSting = new String(responseBody, "UTF-8");
					versionResult = ParserJson.ResultModelParser(responseSting);

					klog.i("version", "type------------===============----" + responseSting.toString());
					// Code "10001" means there is no newer version. Otherwise the dialog appears
					// only when the soft code is above zero and a link is present; any other
					// response ends silently after the progress is dismissed.
					if (versionResult != null && versionResult.getCode().equals("10001")) {
						Toast.makeText(PersonalSettingActivity.this, "暂时没有更新的版本", Toast.LENGTH_SHORT).show();
					} else if (versionResult != null && versionResult.getData().getList().getSoftCode() > 0 && !TextUtils.isEmpty(versionResult.getData().getList().getSoftLink())) {
						showVersionDialog();
					}

				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgress();
				Toast.makeText(PersonalSettingActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void showVersionDialog() {
		NormalAlertDialog mDialog = new NormalAlertDialog(mContext);
		mDialog.setContent("有新版本是否更新？");
		mDialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
			@Override
			public void onOkBtnClick() {
				// The link comes from versionResult when the user taps OK, that is, from the most
				// recent response parsed.
				CommonUtils.startBrowser(getApplicationContext(), versionResult.getData().getList().getSoftLink());
			}

			@Override
			public void onCancleBtnClick() {
			}
		});
		mDialog.show();
	}
	
	//隐藏手机号中间几位
	private String formatePhoneNumber(String pNumber){
		// Numbers of six characters or fewer come back unchanged. Longer ones have positions 3 to
		// 6 masked, e.g. "13812345678" becomes "138****5678" and "1234567" becomes "123****".
		if(TextUtils.isEmpty(pNumber)||pNumber.length()<=6)return pNumber;
		char c;
		StringBuilder sb=new StringBuilder();  
	    for( int i=0;i<pNumber.length();i++)  
	    {  
	    	c=pNumber.charAt(i);  
	        if(i>=3 && i<=6)  
	        sb.append('*');  
	    else  
	        sb.append(c);  
	    }  
	    return sb.toString();
	}
}
