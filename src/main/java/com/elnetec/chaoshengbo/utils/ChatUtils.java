/*
 * Helpers for chat messages: string keys, the type values in MESSAGE_TYPE, Gson parsing of a
 * JSONObject into ChatMetaInfo, decoding of raw response bytes, and checks on a message's type
 * string against those values.
 */
package com.elnetec.chaoshengbo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elnetec.chaoshengbo.entity.ChatMetaInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatUtils {
	/**聊天消息*/
	public static final String CHAT_NEW_COMMENT = "new comment";
	public static final String CHAT_ROOM_INFO = "room info";
	public static final String LIVE_FINISH = "ended";
	public static final String MIC_LINK = "miclink";
	public static final String RED_ENVELOP = "redenvelop";
	public static final String PRIVACY = "privacy";
	
	public static final String PARAMS_DATA = "text";
	
	public enum MESSAGE_TYPE{
		CHAT("chat"),   
		REWARD("reward"),   
		REDENVELOP("redenvelop");
		MESSAGE_TYPE(String type) {
			this.type = type;
		}   
		  
		public String type;
	}
	
	private static Gson mGson;
	/**
	 * Created on first use and reused for every later parse.
	 */
	private static Gson getGson(){
		if(mGson == null)
			mGson = new Gson();
		return mGson;
	}
	
	public static ChatMetaInfo parseComments(JSONObject jsonObject) {		
		String json = jsonObject.toString();			
		return getGson().fromJson(json, ChatMetaInfo.class);
	}
	
	/**
	 * Returns null for null bytes; otherwise trims the text and returns the JSONObject or
	 * JSONArray from JSONTokener when it starts with { or [, else the trimmed string itself.
	 * Malformed JSON throws JSONException.
	 */
	public static Object parseResponse(byte[] bytes) throws JSONException {
	    if (bytes == null) return null;
	    String str = new String(bytes);
	    Object value = null;
	    if (str != null) {
	        str = str.trim();
	        if (str.startsWith("{") || str.startsWith("[")) {
	            value = new JSONTokener(str).nextValue();
	        }
	    }
	    return (value != null) ? value: str;
	}
	
	/**
	 * Unquotes embedded objects: {"a":"{"b":1}"} becomes {"a":{"b":1}} after the first and third
	 * replacements.
	 */
	public static String convertStandardJSONString(String data_json) {
		data_json = data_json.replace("\"{", "{");
		data_json = data_json.replace("}\",", "},");
		data_json = data_json.replace("}\"", "}");
		return data_json;
	}

	/**
	 * True only for a non-null reward message whose sound flag is set.
	 */
	public static boolean isSoundGift(ChatMetaInfo chatMetaInfo){
		if (chatMetaInfo == null)return false;
		if (MESSAGE_TYPE.REWARD.type.equals(chatMetaInfo.getType())&&chatMetaInfo.isSound()){//打开声音
			return true;
		}
		return false;
	}

	public static boolean isChat(String type){
		// A null or empty type also counts as chat.
		if (TextUtils.isEmpty(type)||MESSAGE_TYPE.CHAT.type.equals(type)){
			return true;
		}
		return false;
	}

	public static boolean isReward(String type){
		// A null or empty type is never a reward.
		if (!TextUtils.isEmpty(type)&& MESSAGE_TYPE.REWARD.type.equals(type)){
			return true;
		}
		return false;
	}
}
