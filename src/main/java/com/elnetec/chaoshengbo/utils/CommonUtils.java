package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elnetec.chaoshengbo.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具：网络、版本、屏幕、数字与字符串格式化。
 */
public class CommonUtils {

	/**
	 * 网络是否可用，不可用时提示
	 */
	public static boolean isNetOk(Context context) {
		// Runs the same check as isNetOkNoToast; the toast is shown only on failure.
		boolean ok = isNetOkNoToast(context);
		if (!ok) {
			ToastUtil.disPlayOnlyMesShort(context, context.getString(R.string.errcode_network_unavailable));
		}
		return ok;
	}

	/**
	 * 网络是否可用，不提示
	 */
	public static boolean isNetOkNoToast(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否 WIFI 连接
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 数据为空时提示 msg 并返回 false
	 */
	public static boolean isNotEmptyData(Context context, String data, String msg) {
		if (TextUtils.isEmpty(data)) {
			ToastUtil.diaplayMesShort(context, msg);
			return false;
		}
		return true;
	}

	/**
	 * 用外部浏览器打开 url
	 */
	public static void startBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int getPackageVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns 0 when this package's info cannot be found.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 状态栏高度（px）
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, which gives a height of 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 标题栏加上状态栏的高度（沉浸式状态栏）
	 */
	public static void resetHeight(Context context, View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Adds to the current height, so each call grows the view again; the view must already
		// have layout params.
		lp.height += getStatusBarHeight(context);
		view.setLayoutParams(lp);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 数量显示：一万及以上显示为 "x.x万"，如 "12345" 为 "1.2万"；不是数字的原样返回
	 */
	public static String getFormaterNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return "0";
		}
		try {
			// Surrounding spaces are ignored. Negative values are below 10000 and come back as
			// plain digits.
			long n = Long.parseLong(number.trim());
			if (n < 10000) {
				return String.valueOf(n);
			}
			// e.g. 12345 gives 1.2345 and "1.2万". 10000 gives "1万" because "#" drops a zero
			// decimal. DecimalFormat rounds half-even, so 12500 gives "1.2万".
			return new DecimalFormat("0.#").format(n / 10000.0) + "万";
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/**
	 * 数字按千位分隔，如 1234567 为 "1,234,567"
	 */
	public static String getSplitNumber(int number) {
		return new DecimalFormat("#,###").format(number);
	}

	/**
	 * 时间显示：秒数（unix 时间）格式化为 "yyyy-MM-dd HH:mm"，其它文本原样返回
	 */
	public static String formatTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			long seconds = Long.parseLong(time.trim());
			// Seconds become milliseconds for Date; the text uses the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 递归截取：从第 index 个字符起累计显示宽度（中文计 2），超过 max 时截断并加 "..."
	 */
	public static String idgui(String str, int max, int index) {
		if (str == null) {
			return "";
		}
		if (index >= str.length()) {
			// Reaching the end without going over max returns the whole string without "...".
			return str;
		}
		// Each call sums the widths of characters 0..index again, so the recursion is as deep as
		// the cut point. e.g. "ab中c" with max 3 reaches widths 1, 2, then 4 at index 2, giving
		// "ab...".
		int width = 0;
		for (int i = 0; i <= index; i++) {
			// Chars above 0xFF count as 2; all others count as 1.
			width += str.charAt(i) > 0xff ? 2 : 1;
		}
		if (width > max) {
			return str.substring(0, index) + "...";
		}
		return idgui(str, max, index + 1);
	}

	/**
	 * 用户 id 以十六进制大写显示
	 */
	public static String strToHex(long id) {
		// e.g. 255 gives "FF"; a negative id gives the 16 hex digits of its two's complement.
		return Long.toHexString(id).toUpperCase();
	}

	/**
	 * 字符串转 unicode，如 "中a" 为 "\u4e2d\u0061"
	 */
	public static String string2Unicode(String string) {
		StringBuilder unicode = new StringBuilder();
		for (int i = 0; i < string.length(); i++) {
			// Works per UTF-16 char, so a character outside the BMP becomes two escapes, one per
			// surrogate.
			unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
		}
		return unicode.toString();
	}

	/**
	 * unicode 转字符串；不是 \\uXXXX 的字符原样保留
	 */
	public static String unicode2String(String unicode) {
		StringBuilder string = new StringBuilder();
		int i = 0;
		while (i < unicode.length()) {
			// An escape needs all six chars present; a shorter tail or non-hex digits are copied
			// as plain text.
			if (unicode.startsWith("\\u", i) && i + 6 <= unicode.length()) {
				try {
					string.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是合法的 unicode 序列，按普通字符处理
				}
			}
			string.append(unicode.charAt(i));
			i++;
		}
		return string.toString();
	}

	/**
	 * 是否包含表情字符
	 */
	public static boolean containsEmoji(String source) {
		for (int i = 0; i < source.length(); ) {
			int cp = source.codePointAt(i);
			// Any code point above U+FFFF counts. So do the listed BMP symbol blocks, the
			// variation selector U+FE0F, the zero-width joiner U+200D and the combining keycap
			// U+20E3.
			if (Character.isSupplementaryCodePoint(cp)
					|| (cp >= 0x2600 && cp <= 0x27BF)
					|| (cp >= 0x2300 && cp <= 0x23FF)
					|| (cp >= 0x2B00 && cp <= 0x2BFF)
					|| cp == 0xFE0F || cp == 0x200D || cp == 0x20E3) {
				return true;
			}
			// Advances by 2 over a surrogate pair, so its halves are not tested separately.
			i += Character.charCount(cp);
		}
		return false;
	}
}
