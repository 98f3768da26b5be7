/*
 * Sets up services for the whole process when the application starts, and offers shared helpers to
 * the rest of the app. onCreate records the screen size and starts the SMS SDK, the image loader
 * and the crop helper. It then restores a saved user from preferences into Constants and builds a
 * shared OSS client. Other code reads the static fields it fills. Activities register in a list so
 * that exit can finish them before ending the process. A set of static builders return
 * DisplayImageOptions variants for the image loader.
 */
package cn.garteno.xbg;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.util.CropImage;
import cn.smssdk.SMSSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.garteno.xiaobaogao.R;
import com.mitaro.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyApplication extends Application {

	private static MyApplication instance;
	public static final String UMAPP_KEY = "YOUR_UMENG_APP_KEY";
	public static final String SHARE_SDK_APP_KEY = "YOUR_SHARE_SDK_APP_KEY";
	public static final String SHARE_SDK_APP_SECRET = "YOUR_SHARE_SDK_APP_SECRET";

	public static int SCREEN_H;// 屏幕高
	public static int SCREEN_W;// 屏幕宽
	public static boolean is_360 = false;
	public static OSSClient oss;

	@Override
	public void onCreate() {
		super.onCreate();
		// Filled from display metrics in onCreate, so both fields read 0 before the application
		// object has been created.
		SCREEN_H = getResources().getDisplayMetrics().heightPixels;
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;

		SMSSDK.initSDK(this, SHARE_SDK_APP_KEY, SHARE_SDK_APP_SECRET);
		initImageLoader();
		CropImage.init(this);

		// Stored before the preference read below, which passes instance as its Context.
		instance = this;

		// The user is kept as a JSON string under the "user" key, and null or empty means no saved
		// login. IsLogin is set only when Constants.isEmpty reports the parsed bean as not empty.
		String user = PreferenceUtils.getPrefString(instance, "user", null);
		if (!TextUtils.isEmpty(user)) {
			Constants.userBean = JSON.parseObject(user, UserBean.class);
			if (!Constants.isEmpty()) {
				Constants.IsLogin = true;
			}
		}

		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constants.AccessKeyID,Constants.AccessKeySecret);
		ClientConfiguration conf = new ClientConfiguration();
		// Connect and socket timeouts are 15 * 1000 = 15000 ms, with at most 5 requests at once
		// and 2 retries after an error.
		conf.setConnectionTimeout(15 * 1000);
		conf.setSocketTimeout(15 * 1000);
		conf.setMaxConcurrentRequest(5);
		conf.setMaxErrorRetry(2);	
		oss = new OSSClient(getApplicationContext(), Constants.endpoint,credentialProvider, conf);

	}

	/**
	 * Returns the object stored by onCreate. If called before that, it builds and keeps a separate
	 * MyApplication that has not gone through onCreate.
	 */
	public static MyApplication getInstance() {
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}

	/**
	 * ZYActivity adds itself here in onCreate and leaves in onDestroy, so exit calls finish on
	 * the activities still alive.
	 */
	private ArrayList<Activity> list = new ArrayList<Activity>();

	public void setActivity(Activity activity) {
		list.add(activity);
	}

	public void removeActivity(Activity activity) {
		list.remove(activity);
	}

	/**
	 * Finishes the registered activities, then notifies Umeng analytics before the process ends
	 * with the given status.
	 */
	public void exit(int status) {
		for (Activity activity : list) {
			activity.finish();
		}
		MobclickAgent.onKillProcess(this);
		System.exit(status);
	}

	private void initImageLoader() {
		// Configures the global ImageLoader singleton. Tasks queued last load first (LIFO), memory
		// keeps one cached size per image, and getDefaultOptions applies to display calls that
		// pass no options of their own.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(getDefaultOptions()).build();

		ImageLoader.getInstance().init(imageLoaderConfiguration);

	}

	/**
	 * 图片options，正常默认
	 * 
	 * @return 控件显示方式options
	 */
	public static DisplayImageOptions getDefaultOptions() {
		// Uses the default_png placeholder while loading, for an empty URI and on failure, with
		// RGB_565 bitmaps (2 bytes per pixel), disk cache only, and a 300 ms fade-in.
		DisplayImageOptions myOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_png)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_png)
				.showImageOnFail(R.drawable.default_png).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return myOptions;
	}

	/**
	 * 图片options，带内存缓存和本地缓存
	 * 
	 * @return 控件显示方式options
	 */
	public static DisplayImageOptions getShitOptions() {
		// Same as getDefaultOptions, but also caches images in memory.
		DisplayImageOptions myOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_png)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_png)
				.showImageOnFail(R.drawable.default_png).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.build();
		return myOptions;
	}

	public static DisplayImageOptions getOptions() {
		// Stretches images to the exact view size and uses memory and disk cache, with no
		// placeholder and no fade.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	public static DisplayImageOptions getOptions(Drawable drawable) {
		// Like getOptions(), but shows the given drawable for an empty URI or a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(drawable).showImageOnFail(drawable)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	/**
	 * 图片圆角options
	 * 
	 * @param round
	 *            弧度数值
	 * @return 控件显示方式options
	 */
	public static DisplayImageOptions getRoundOptions(int round) {
		// Rounded corners with a radius of round pixels take the place of the fade displayer, and
		// default_png shows while loading and on failure.
		DisplayImageOptions myOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.default_png)
				.showImageOnLoading(R.drawable.default_png)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(round)).build();
		return myOptions;
	}

	/**
	 * 图片圆角options
	 * 
	 * @param round
	 *            弧度数值
	 * @return 控件显示方式options
	 */
	public static DisplayImageOptions getRoundOptionsIvPerson(int round) {
		// Differs from getRoundOptions only in its placeholders: default_png for an empty URI and
		// on failure, and nothing while loading.
		DisplayImageOptions myOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(R.drawable.default_png)
				.showImageOnFail(R.drawable.default_png)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(round)).build();
		return myOptions;
	}

}
