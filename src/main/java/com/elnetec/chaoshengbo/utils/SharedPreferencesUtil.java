/*
 * Static helpers that store, read and remove int values in a private SharedPreferences file chosen
 * by name. Writes use commit, so they finish before the call returns; reads return the caller's
 * default when the key is absent.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;

public class SharedPreferencesUtil {
	
	//首页信息
	public static void putHomeInfoInt(Context context,String name,String valueName, int number) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(valueName, number).commit();
	}
	
	public static int getHomeInfoInt(Context context,String name,String valueName, int number) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(valueName, number);
	}

	public static void clearHomeInfoWithId(Context context, String name,String id) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(id).commit();

	}
}
