/*
 * Lazily created singleton that writes a bitmap as JPEG, at quality 100, to a file at the root of
 * external storage and returns that file.
 */
package cn.garteno.xbg.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * 图片保存
 */
public class ImgUtil {

	private static ImgUtil instance;

	public static synchronized ImgUtil getInstance() {
		if (instance == null) {
			instance = new ImgUtil();
		}
		return instance;
	}

	/**
	 * 以 JPEG 存到外部存储根目录下的 fileName
	 */
	public File savaBitmap2SDCard(Bitmap bitmap, String fileName) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			// Closing in finally releases the stream even when compress throws. An IOException
			// from opening or closing goes to the caller.
			out.close();
		}
		return file;
	}
}
