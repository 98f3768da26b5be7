/*
 * Holds shared constants: an auto-update flag, and folder paths for APKs, office files and images;
 * only the image folder lacks a leading slash.
 */
package com.mitaro.utils;

public class Constant {

	public static final Boolean MyAutoUpdate = true;

	public static final String Path_APK = "/XiaoBaoGao/udpate/"; // 存放apk的路径

	public static final String Path_Office = "/XiaoBaoGao/office/"; // 存放office的路径

	/**
	 * 存放图片的文件夹(文件名)
	 */
	public static final String FILE_NAME = "XiaoBaoGao/images/";

}
