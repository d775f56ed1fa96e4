/*
 * Converts between date strings, epoch milliseconds and Date objects using SimpleDateFormat
 * patterns, and builds a relative "time ago" label in Chinese. The parse and format methods create
 * a fresh SimpleDateFormat on each call, while the static formatter fields are shared instances.
 * getFORMAT_MMdd chains getDateTime with the shared MM月dd日 formatter, so its input must match the
 * full date-time pattern.
 */
package com.elnetec.chaoshengbo.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转化工具类
 * */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	public static final String FORMAT_HH_MM = "HH:mm";
	public static final String FORMAT_MM月dd日 = "MM月dd日";
	public static final String FORMAT_MM_DD_HH_MM = "MM.dd HH:mm";
	public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String FORMAT_MM_DD = "MM-dd";
	public static final String FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

	/**
	 * Shared formatter instances; of these, only MM_DD_Z is used here, by getFORMAT_MMdd.
	 */
	public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat(FORMAT_YYYY_MM_DD_HH_MM_SS);
	public static final SimpleDateFormat HH_MM = new SimpleDateFormat(FORMAT_HH_MM);
	public static final SimpleDateFormat MM_DD_Z = new SimpleDateFormat(FORMAT_MM月dd日);
	public static final SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat(FORMAT_YYYY_MM_DD);
	public static final SimpleDateFormat MM_DD = new SimpleDateFormat(FORMAT_MM_DD);
	
	
	/**
	 * 获取时间戳
	 * */
	public static long getTime(String time, String format) {
		// Returns 0 both for a null or empty string and for text that does not match the pattern.
		long re_time = 0;
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date d;
			try {
				d = sdf.parse(time);
				re_time = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return re_time;
	}
	
	public static String getFORMAT_MMdd(String time) {
		// The input must be "yyyy-MM-dd HH:mm:ss". An empty string yields the current day, because
		// getDateTime returns now for empty input, and a parse failure yields null.
		Date msgTime = getDateTime(time ,FORMAT_YYYY_MM_DD_HH_MM_SS);
		if (msgTime == null) {
			return null;
		}
		return MM_DD_Z.format(msgTime);
	}

	/**
	 * Units are in milliseconds, with a fixed 30-day month and 360-day year; minute is 60000.
	 */
	private static final long minute =       1000*60l         ;
	private static final long hour   = 1000*60*60l    ;
	private static final long day    = 1000*60*60*24l ;
	private static final long month  = 1000*60*60*24*30l  ;
	private static final long year   = 1000l*60*60*24*30*12 ;
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		// Example: a diff of 5,400,000 ms is not above a day but is above an hour (3,600,000), so
		// it gives 5,400,000 / 3,600,000 = 1 and "1小时前". The thresholds are strict, so exactly
		// 60000 ms, or a future date with a negative diff, gives 刚刚.
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}

	
	/**将时间字符串解析为日期，解析失败返回null
	 * @param time 时间
	 * @param format 格式
	 * */
	public static Date getDateTime(String time,String format){
		// Starts as the current time, so a null or empty input returns now rather than null; only
		// a parse failure returns null.
		Date date = new Date();
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date d;
			try {
				d = sdf.parse(time);
				date = d;
			} catch (ParseException e) {
				date=null;
				e.printStackTrace();
			}
		}
		return date;
	}

	/**格式化时间*/
	public static String getFormatDate(long time,String format){
		// time is epoch milliseconds and is rendered in the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date date = new Date();
		date.setTime(time);
		return simpleDateFormat.format(date);
	}
}
