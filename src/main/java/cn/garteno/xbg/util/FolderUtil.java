/*
 * Returns the image folder on external storage after creating it and any missing parents. The
 * result of mkdirs is ignored, so a folder that already exists is returned as it is.
 */
package cn.garteno.xbg.util;

import java.io.File;

import android.os.Environment;

import com.mitaro.utils.Constant;

/**
 * 图片文件夹
 */
public class FolderUtil {

	/**
	 * 建好并返回存放图片的文件夹
	 */
	public static File createFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), Constant.FILE_NAME);
		dir.mkdirs();
		return dir;
	}
}
