// Stand-in for Umeng analytics: analytics is not rebuilt, every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
