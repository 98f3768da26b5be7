// Stand-in for the logging helper the app was written against: writes to Android's log.
package cn.zy.log;

import android.util.Log;

public class ZYLog {

	private static final String TAG = "ZYLog";

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
