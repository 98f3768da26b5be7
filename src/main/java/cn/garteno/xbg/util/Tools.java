/*
 * Static helpers for input checks, MD5 hashing, toasts, dialing, resource lookups, date handling
 * and network state. Each method stands alone and keeps no state.
 */
package cn.garteno.xbg.util;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.garteno.xiaobaogao.R;

/**
 * 常用工具
 */
public class Tools {

	/**
	 * 有一个为空（null 或空白）就返回 true
	 */
	public static boolean isNull(String... strs) {
		for (String s : strs) {
			// A string of only whitespace counts as empty. An empty argument list returns false.
			if (s == null || s.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 11 位手机号
	 */
	public static boolean validatePhone(String phone) {
		// Accepts 1, then a digit from 3 to 9, then nine more digits: 13912345678 passes and
		// 12912345678 fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * MD5，小写十六进制
	 */
	public static String encodeMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, so
				// every byte gives exactly two characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null input, comes out as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A package name that cannot be found yields an empty string.
			return "";
		}
	}

	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a context that is not an activity start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 等级名在 R.array.level 中的序号，从 1 开始；没有返回 null
	 */
	public static Integer getLevel(Context context, String levelName) {
		int i = Arrays.asList(context.getResources().getStringArray(R.array.level)).indexOf(levelName);
		// indexOf gives 0 for the first name, so the result is 1-based: the third entry returns 3.
		return i < 0 ? null : i + 1;
	}

	public static int getIdForName(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, R.class.getPackage().getName());
	}

	/**
	 * 毫秒数格式化
	 */
	public static String parse(String millis, String pattern) {
		// millis must be decimal text of epoch milliseconds; other text throws
		// NumberFormatException.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
	}

	public static Date parseTime(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			// Text that cannot be parsed falls back to the current time instead of failing.
			return new Date();
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
