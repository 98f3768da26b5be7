/*
 * Reads and writes strings in the app's default SharedPreferences; writing null removes the key
 * instead of storing it.
 */
package com.mitaro.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写，值为null时删除
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		if (value == null) {
			// commit writes synchronously, so the caller waits until the change is on disk.
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
		}
	}
}
