/*
 * Gift image path and bitmap save helpers; the path getter returns null and the save does nothing.
 */
package com.elnetec.chaoshengbo.utils;

import android.graphics.Bitmap;

public class FileUtils {
	
	
	public static String getGiftImagePath(){
		return null;
	}
	
	public static void saveBitMap(Bitmap bitmap, String absoluteFilePath){
	}
 }
