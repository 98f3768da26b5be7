/*
 * Keeps the application context from the one passed to init, for later static use.
 */
package cn.garteno.xbg.util;

import android.content.Context;

/**
 * 裁剪图片用的应用上下文
 */
public class CropImage {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
