/*
 * Reports whether the device declares the camera feature, as seen by the package manager.
 */
package cn.garteno.xbg.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

	/**
	 * 是否有摄像头
	 */
	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
