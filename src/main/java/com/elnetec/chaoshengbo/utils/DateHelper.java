/*
 * Formats a timestamp given in seconds as month, day and time text, and tests whether two
 * second-based times are more than 300 apart.
 */
package com.elnetec.chaoshengbo.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
	public static String GetStringFormat(long time){
		SimpleDateFormat _Sdf = new SimpleDateFormat("MM月dd HH:mm");
		// Multiplied by 1000 because Date takes milliseconds.
		Date _dt = new java.sql.Date(time * 1000);
		return _Sdf.format(_dt);
	}
	
	
	public static final long DIS_INTERVAL = 300;
	
	public static boolean LongInterval(long currentTime, long nextTime){
		// For example, times 1000 and 1301 differ by 301, which gives true.
		if ((nextTime - currentTime) > DIS_INTERVAL){
			return true;
		}
		return false;
	}
}
