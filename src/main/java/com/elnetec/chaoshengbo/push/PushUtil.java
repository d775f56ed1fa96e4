/*
 * Routes tapped JPush notifications to app screens and also holds small helpers for push setup and
 * device info. openPushInfo either launches MainTabActivity with the raw push bundle, when the app
 * is not in front, or calls openPushPage. openPushPage parses the JSON extra, reads a numeric page
 * id from its path field and starts the matching activity. The message-list ids check for a
 * logged-in user first and send the bundle to the login flow otherwise. Each activity started here
 * sets FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the Context is not an Activity.
 */
package com.elnetec.chaoshengbo.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.activity.AccountMsgActivity;
import com.elnetec.chaoshengbo.activity.AcitvityMsgActivity;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.MainTabActivity;
import com.elnetec.chaoshengbo.activity.NoticeMsgActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.SystemMsgActivity;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushUtil {

	/**
	 * Meta-data name read by getAppKey from the application manifest.
	 */
	public static final String KEY_APP_KEY = "JPUSH_APPKEY";
	public static final int MSG_RECHARGE = 0;
	/**
	 * 提现
	 */
	public static final int MSG_WITHDRAW_DEPOSIT = 1;

	private static final String TAG = "PushUtil";

	private static final int MSG_TYPE_ACCOUNT = 0;
	private static final int MSG_TYPE_SYSTEM = 1;
	private static final int MSG_TYPE_ACTIVITY = 2;
	private static final int MSG_TYPE_NOTICE = 3;

	/**
	 * Page id used when the push extra has no path or an empty one; it also has its own case in
	 * openPushPage that opens the main tab.
	 */
	private static final int DEFAULT_PAGE_ID = 99999;

	enum Type {WATCH,LIVING } 
	
	/**
	 * Entry point for a tapped notification; the intent's extras are the JPush bundle.
	 */
	public static void openPushInfo(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		boolean appStarted = CsbReceiver.isAppInFront(context);
		if (!appStarted) {
			// When the app is not in front, nothing is routed here: the whole bundle goes to
			// MainTabActivity under "push" with is_push true, and CLEAR_TOP drops any activities
			// above an existing main tab.
			Intent intentToMainTab = new Intent(context, MainTabActivity.class);
			intentToMainTab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToMainTab.putExtra("is_push", true);
			intentToMainTab.putExtra("push", bundle);
			intentToMainTab.putExtra("from", "0");
			context.startActivity(intentToMainTab);

		} else {
			// App already in front, so the target page is opened directly.
			openPushPage(context, bundle);
		}
	}
	
	/**
	 * Acts only when the bundle holds EXTRA_EXTRA; a null bundle or one without it starts nothing.
	 */
	public static void openPushPage(Context context, Bundle bundle) {
		int pageId = DEFAULT_PAGE_ID;

		/*
		 * 值为json，具体内容由推送设置,包含页面id
		 */
		if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
			// The extra is a JSON string such as {"path":"13001","live_id":...}, from which the
			// page id and any room or anchor fields are read.
			String extra = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
			JSONObject jsonObject = JSONObject.parseObject(extra);
			if (jsonObject.containsKey("path")) {
				if (!TextUtils.isEmpty(jsonObject.get("path").toString())) {
					// A non-numeric path makes Integer.valueOf throw NumberFormatException, which
					// propagates to the caller. For example, path "14001" gives pageId 14001 and
					// opens the notice list.
					pageId = Integer.valueOf(jsonObject.get("path").toString());
				} else {
					pageId = DEFAULT_PAGE_ID;
				}
			} else {
				pageId = DEFAULT_PAGE_ID;
			}
			klog.i(TAG, "EXTRA[path] " + pageId);

			/**
			 * 如果接收到消息，且页面id合法，则进入指定页面
			 */
			if (pageId > 0) {
				switch (pageId) {
				/*
				 * 系统消息
				 */
				case 10001:
					klog.i(TAG, "收到系统消息");
					// Without a logged-in user the bundle goes to the login flow instead of the
					// message list.
					if(	LotteryApp.getInst().mUserModel.getUser() == null){
						TabsUtil.toLogin(context, bundle);
					}else{
						processSystemInfo(context, MSG_TYPE_SYSTEM);
					}
					break;

				/* 账户消息 */
				case 11001:
				// Ids 11001, 12001, 12002 and 12003 all open the same account message list after
				// the same login check.
				case 12001: // 充值提示
				case 12002: // 充值失败
				case 12003: // 提现成功

					klog.i(TAG, "收到充值、提现消息");
					if(	LotteryApp.getInst().mUserModel.getUser() == null){
						TabsUtil.toLogin(context, bundle);
					}else{
						processAccountInfo(context, MSG_TYPE_ACCOUNT);
					}
					break;

				/*
				 * 公告消息
				 */
				case 14001:
					klog.i(TAG, "收到公告消息");
					// Notice and activity messages open without any login check.
					processNoticeInfo(context, MSG_TYPE_NOTICE);
					break;

				/*
				 * 活动消息
				 */
				case 14002:
					klog.i(TAG, "收到活动消息");
					processActivitiesInfo(context, MSG_TYPE_ACTIVITY);
					break;
					
					
				// A room push opens a live room: horizontal "0" starts LivingActivity in watch
				// mode with roomId, and "1" starts PclivingActivity with room_id; any other value,
				// including a missing field, starts nothing.
				case 13001:
					// 房间消息
					String live_id = jsonObject.getString("live_id");
					String anchor_id = jsonObject.getString("anchor_id");
					String horizontal = jsonObject.getString("horizontal");
					String snapshot = jsonObject.getString("snapshot");
					klog.i("lqb", "push的封面图" + snapshot);
					if ("0".equals(horizontal)) {
						Intent intent = new Intent(context,LivingActivity.class);
						intent.putExtra("EXTRA_TYPE", LivingActivity.Type.WATCH);
						intent.putExtra("roomId", live_id);
						// A null or empty snapshot is replaced by "", so the loadImage extra is
						// always a string.
						if (!TextUtils.isEmpty(snapshot)) {
							intent.putExtra("loadImage", snapshot);
						}else {
							intent.putExtra("loadImage", "");
						}
						intent.putExtra("LIVING_USER_ID", anchor_id);
						
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if ("1".equals(horizontal)) {
						Intent intent = new Intent(context, PclivingActivity.class);
						intent.putExtra("room_id", live_id);
						if (!TextUtils.isEmpty(snapshot)) {
							intent.putExtra("loadImage", snapshot);
						}else {
							intent.putExtra("loadImage", "");
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;

				// An anchor push opens AnchorActivity for the anchor_id given in the JSON.
				case 13002:
					// 主播
					String uid = jsonObject.getString("anchor_id");
					String name = jsonObject.getString("anchor_name");
					Intent intentToAnchor = new Intent(context, AnchorActivity.class);
					intentToAnchor.putExtra("uid", uid);
					intentToAnchor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentToAnchor);
					break;

				/* 跳入主页面 */
				case DEFAULT_PAGE_ID:
					klog.i(TAG, "未指定page id的消息，进入首页");
					Intent intentToMainTab = new Intent(context, MainTabActivity.class);
					intentToMainTab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentToMainTab.putExtra("is_push", false);
					intentToMainTab.putExtra("from", "0");
					context.startActivity(intentToMainTab);
					break;
				}
			}
		}
	}

	/**
	 * Each process method opens its message list in a new task and marks the launch with
	 * push_intent true.
	 */
	private static void processActivitiesInfo(Context context, int tag) {
		Intent intent = new Intent(context, AcitvityMsgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push_intent", true);
		context.startActivity(intent);
	}

	private static void processNoticeInfo(Context context, int tag) {
		Intent intent = new Intent(context, NoticeMsgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push_intent", true);
		context.startActivity(intent);
	}

	private static void processAccountInfo(Context context, int tag) {
		Intent intent = new Intent(context, AccountMsgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push_intent", true);
		context.startActivity(intent);
	}

	private static void processSystemInfo(Context context, int tag) {
		Intent intent = new Intent(context, SystemMsgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push_intent", true);
		context.startActivity(intent);
	}

	/**
	 * True for null, empty or whitespace-only input; for example "  " trims to length 0 and gives
	 * true, while " a " gives false.
	 */
	public static boolean isEmpty(String s) {
		if (null == s)
			return true;
		if (s.length() == 0)
			return true;
		if (s.trim().length() == 0)
			return true;
		return false;
	}

	// 校验Tag Alias 只能是数字、英文字母、中文和部分符号
	public static boolean isValidTagAndAlias(String s) {
		// Needs at least one character, each of them a CJK character in the given range, an ASCII
		// digit or letter, or one of the listed symbols. For example "tag_1" matches, while "a b"
		// fails on the space and "" fails the +. A null s throws from matcher.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|￥¥]+$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	// 取得AppKey
	public static String getAppKey(Context context) {
		// Returns null unless the manifest meta-data has JPUSH_APPKEY set to a string of exactly
		// 24 characters; a NameNotFoundException also leaves null.
		Bundle metaData = null;
		String appKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != ai)
				metaData = ai.metaData;
			if (null != metaData) {
				appKey = metaData.getString(KEY_APP_KEY);
				if ((null == appKey) || appKey.length() != 24) {
					appKey = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return appKey;
	}

	// 取得版本号
	public static String GetVersion(Context context) {
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return manager.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}

	/**
	 * Uses the device identifier that the JPush SDK reports.
	 */
	public static String getDeviceId(Context context) {
		return JPushInterface.getUdid(context);
	}

	/**
	 * Posting to the main looper lets this be called from any thread.
	 */
	public static void showToast(final String toast, final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// A Toast needs a Looper on the calling thread, so it is shown on the main
				// thread's Looper.
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * False when there is no active network, or when the active one is not connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return (null != info && info.isConnected());
	}

	/**
	 * The imei argument is the fallback: it is returned unchanged when the TelephonyManager call
	 * throws, for example a SecurityException without the phone-state permission.
	 */
	public static String getImei(Context context, String imei) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Log.e(PushUtil.class.getSimpleName(), e.getMessage());
		}
		return imei;
	}

	public static final String PREFS_NAME = "JPUSH_EXAMPLE";
	public static final String PREFS_DAYS = "JPUSH_EXAMPLE_DAYS";
	public static final String PREFS_START_TIME = "PREFS_START_TIME";
	public static final String PREFS_END_TIME = "PREFS_END_TIME";
}
