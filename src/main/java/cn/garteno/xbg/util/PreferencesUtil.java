/*
 * Static getters and setters over several SharedPreferences files. userInfo holds the phone,
 * password, old password, city and a first-run flag; gao holds one draft; sina holds a Weibo OAuth
 * token; xiaobaogao holds the wx login id; and a file named wx_login_info holds a third-party name
 * and image. Every write goes through commit, which writes synchronously before returning. String
 * getters default to an empty string, so an unset value and a stored empty one look the same.
 */
package cn.garteno.xbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;

/**
 * SharedPreferences工具包
 * 
 */
public class PreferencesUtil {

	private final static int PRIVATE = 0;

	// Sina Token
	private static final String KEY_UID = "uid";
	/**
	 * Keys for the Weibo token's fields inside the sina file.
	 */
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	private static final String USER = "userInfo";
	/**
	 * File for the draft written by setGaoData and emptied by clearGaoData.
	 */
	private  static final  String DATA="gao";
	private static String PID = "xiaobaogao";    //微信登录
	/**
	 * Used both as a key inside the PID file and as a separate file name of its own by SetUserInfo
	 * and its getters. The two stores are separate.
	 */
	private static  String WXLOGININFO="wx_login_info";

	// 新浪授权信息的存储文件名
	private static final String PREFERENCES_NAME = "sina";


    /*****************************************
     *
     * 在使用wx授权登陆的时候，保存授权登录的id
     */

    public static void setWXLoginID(String id, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PID, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(WXLOGININFO, id);
        editor.commit();
    }
    /***
     * 设置旧密码
     * @param context
     * @param
     */
    public static void setOldPwd(Context context,String oldPwd){
        SharedPreferences.Editor editor = context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit();
        // Stored in userInfo under its own key beside the current password, so setPwd does not
        // overwrite it.
        editor.putString("old", oldPwd);
        editor.commit();

    }
    /***
     * 获得旧密码
     * @param context
     *
     */
    public  static  String getOldPwd(Context context){
        SharedPreferences mySharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        return mySharedPreferences.getString("old", "");
    }
    // 获取保存的内容
    public static String getWXLoginID(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PID, Activity.MODE_PRIVATE);
        String name = mySharedPreferences.getString(WXLOGININFO, "");
        return name;
    }

	public static void writeAccessToken(Context context, Oauth2AccessToken token)
	{
		// A null context or token makes this do nothing, which leaves any stored token as it was.
		if (null == context || null == token)
		{
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// Expiry is stored as a long, matching getExpiresTime.
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		editor.commit();

	}

	public static void clear(Context context)
	{
		if (null == context)
		{
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in the sina file, not only the three token fields.
		editor.clear();
		editor.commit();

	}

	public static Oauth2AccessToken readAccessToken(Context context)
	{
		if (null == context)
		{
			return null;
		}

		// A token is returned whenever context is non-null. If nothing was stored, its uid and
		// token are empty and its expiry is 0, so callers must check these themselves.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}


	/**
	 * 用于设置登陆的手机号码
	 *
	 * @param activity
	 * @param username
	 */
	public static void setMobile(Context activity, String username) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(USER,
				Context.MODE_PRIVATE).edit();
		editor.putString("telephone", username);
		editor.commit();

	}

	/**
	 * 获得登陆的手机号码
	 *
	 * @param activity
	 * @return
	 */
	public static String getMobile(Activity activity) {
		// Takes an Activity while setMobile accepts any Context; both use the same file and key.
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(
				USER, Context.MODE_PRIVATE);
		return mySharedPreferences.getString("telephone", "");
	}

	/**
	 * 用于保存登陆的密码
	 *
	 * @param activity
	 * @param pwd
	 */
	public static void setPwd(Context activity, String pwd) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(USER,
				Context.MODE_PRIVATE).edit();
		// getPwd reads this same key string, so the two must stay in step.
		editor.putString("passworld", pwd);
		editor.commit();
	}

	/**
	 * 获得密码
	 *
	 * @param activity
	 * @return
	 */
	public static String getPwd(Activity activity) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(
				USER, Context.MODE_PRIVATE);
		return mySharedPreferences.getString("passworld", "");
	}
	/**
	 * 用于设置登陆的城市
	 *
	 * @param activity
	 * @param city
	 */
	public static void setCity(Activity activity, String city) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(USER,
				Context.MODE_PRIVATE).edit();
		editor.putString("city", city);
		editor.commit();

	}
	public static String getCity(Activity activity) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(
				USER, Context.MODE_PRIVATE);
		return mySharedPreferences.getString("city", "");
	}
	public static void setIsFirst(Context activity, boolean isFirst) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(USER,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isFirst", isFirst);
		editor.commit();

	}

	/**
	 * 是否是第一次
	 *
	 * @return
	 */
	public static boolean IsFirst(Context activity) {
		// Reads true until setIsFirst stores false.
		return activity.getSharedPreferences(USER, Context.MODE_PRIVATE).getBoolean("isFirst", true);
	}
    /*****************************
     *
     * 保存发稿消息
     * @param activity
     */
    public static void setGaoData(Activity activity, String industry, String brand, String address,
                                  int angry_level,String content,ArrayList<String> list) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DATA,
                Context.MODE_PRIVATE).edit();
         editor.putString("industry", industry);
          editor.putString("brand", brand);
          editor.putString("address", address);
          editor.putInt("angry_level", angry_level);
          editor.putString("content", content);
          // Entries are joined with a trailing comma, e.g. [a, b] gives a,b, and an empty list
          // gives an empty string. list must not be null, and entries must not contain commas if
          // they are to be split back apart.
          StringBuffer sb=new StringBuffer();
          for(int i=0;i<list.size();i++){
              sb.append(list.get(i)).append(",");
          }
          editor.putString("list", sb.toString());
        editor.commit();

    }
    public static  void clearGaoData(Context activity){
        // Removes all draft keys at once, so each draft getter below returns its default
        // afterwards.
        SharedPreferences.Editor editor = activity.getSharedPreferences(DATA,Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    //获取存储在本地的行业信息
    public  static  String getIndustry(Context activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        return  sharedPreferences.getString("industry", "");
    }

    public  static  String getBrand(Context activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        return  sharedPreferences.getString("brand", "");
    }
    public  static  String getAddress(Context activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        return  sharedPreferences.getString("address", "");
    }
    public  static  int  getAngry_level(Context activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // -1 means no level is stored.
        return  sharedPreferences.getInt("angry_level", -1);
    }
    public  static  String getContent(Context activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        return  sharedPreferences.getString("content", "");
    }
    public static String getList(Context activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);

         // Returns the raw joined string. String.split(",") on a,b, gives a and b, because
         // trailing empty pieces are dropped.
         return sharedPreferences.getString("list", "");
    }

    /***
     * 存储第三方登录信息
     * @param context
     */
    public static void SetUserInfo(Context context, String userName, String image) {
        SharedPreferences.Editor editor = context.getSharedPreferences(WXLOGININFO, Context.MODE_PRIVATE).edit();
        editor.putString("name", userName);
        editor.putString("image", image);
        editor.commit();
    }
    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WXLOGININFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString("name", "");
    }
    public static String getImage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WXLOGININFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString("image", "");
    }
}
