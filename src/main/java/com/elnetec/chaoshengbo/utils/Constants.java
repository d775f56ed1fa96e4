/*
 * Holds app-wide integer codes for chat kinds, online state, match events, supported team, anchor
 * kind and follow state, along with messaging limits, account strings and storage paths. It also
 * keeps two pieces of writable shared state: a play position and a Canvas reached through a getter
 * and a setter. The storage paths are built once, when the class is first loaded.
 */
package com.elnetec.chaoshengbo.utils;

import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * Static and writable, so any caller can change it; it starts at -1.
	 */
	public static int playPosition = -1;
	public static final int TYPE_CHAT_COMPETITION = 1; //聊球吧	
	public static final int TYPE_CHAT_TOPIC = 2; //聊话题
	
	public static final int TYPE_OFFLINE = 0;  //离线
	public static final int TYPE_ONLINE =1;  //在线
	
	public static final int TYPE_EVENT_GOAL =1;  //事件 进球
	public static final int TYPE_EVENT_RED= 2 ;  //事件 红牌
	public static final int TYPE_EVENT_YELLOW= 3 ;  //事件 黄牌
	public static final int TYPE_EVENT_DIANPIU = 7;
	public static final int TYPE_EVENT_MISTAKE = 8 ; //事件 失误
	public static final int TYPE_EVENT_TWO_TRUN_RED = 9 ; //事件 两黄变一红
	
	public static final int TYPE_SUPPORT_VISITING =0;  //支持 客队
	public static final int TYPE_SUPPORT_HOME= 1 ;  //支持 主队
	
	public static final int TYPE_OFFICIAL = 1; //官方主播
	
	public static final int TYPE_CUSTOM =0;  //原创
	public static final int TYPE_ANCHOR =2;  //主播
	
	public static final int TYPE_ATTENTION =1; //已关注
	public static final int TYPE_CANCEL_ATTENTION =0; //取消关注
	
	public static final int MAX_TEXT_MSG_LENGTH = 1024;
	public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;
	public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
	public static final String SDK_APPID = "YOUR_SDK_APPID";
	public static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
	public static final String TENCENT_ID_PREFIX = "liaoqiuba";
	
	public static final String EMPTY_STR = "";
	public static final boolean IS_DEBUG = false;
	
	public static final String DEFAULT_SETTING = "lottery";
	/**
	 * Relative paths: lottery/cache and lottery/image.
	 */
	public static final String IAMGE_CACHE_SDCARD_PATH = DEFAULT_SETTING + "/cache";
	public static final String IAMGES_CACHE_SDCARD_PATH = DEFAULT_SETTING + "/image";
	public static final String DOWNLOAD_CACHE_PATH = Environment.DIRECTORY_DOWNLOADS;
	
	/**
	 * Resolved at class initialization by joining the external storage root, the separator and the
	 * relative path, giving root/lottery/cache here and root/lottery/image below.
	 */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ IAMGE_CACHE_SDCARD_PATH;
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ IAMGES_CACHE_SDCARD_PATH;
	
	/**
	 * Holds a single Canvas: setCanvas replaces it, and getCanvas returns null until it is set.
	 */
	private static Canvas canvas;
	
	/**
	 * Returns the compile-time flag IS_DEBUG.
	 */
	public static boolean isDebug(){
		return IS_DEBUG;
	}

	public static Canvas getCanvas() {
		return canvas;
	}

	public static void setCanvas(Canvas canvas) {
		Constants.canvas = canvas;
	}
}
