package cn.garteno.xbg.config;

import android.text.TextUtils;

import cn.garteno.xbg.bean.UserBean;

/**
 * Process-wide state: the logged-in user, the located address and the OSS bucket the pictures go to.
 */
public class Constants {

	public static UserBean userBean = new UserBean();
	public static boolean IsLogin = false;
	public static boolean isThridLogin = false;

	/** 定位到的地址 */
	public static String addressStr = "";
	public static double Latitude;
	public static double Longitude;

	/** 问卷是否已做完 */
	public static boolean isFinish = false;
	/** UploadAc 选的首页标签 */
	public static int ids;

	/** OSS */
	public static String AccessKeyID = "YOUR_OSS_ACCESS_KEY_ID";
	public static String AccessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET";
	public static String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
	public static String bucketName = "xiaobaogao";
	public static String OssUrl = "http://xiaobaogao.oss-cn-hangzhou.aliyuncs.com/";

	/**
	 * 没有登录用户
	 */
	public static boolean isEmpty() {
		return userBean == null || TextUtils.isEmpty(userBean.getUser_id());
	}
}
