/*
 * Opens and closes activities with slide animations: left when opening, right when closing. The
 * two sentinel codes choose between startActivity and startActivityForResult, and between
 * finishing with or without setResult.
 */
package cn.garteno.xbg.util;

import android.app.Activity;
import android.content.Intent;

import com.garteno.xiaobaogao.R;

/**
 * 带动画的打开和关闭页面。-123455 表示不要结果地打开，-123456 表示关闭时不设结果
 */
public class ZYActivityTrans {

	public static final int NO_REQUEST = -123455;
	public static final int NO_RESULT = -123456;

	public static void startMove(Activity activity, Intent intent, int requestCode) {
		start(activity, intent, requestCode, R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void finishMove(Activity activity, Intent data, int resultCode) {
		finish(activity, data, resultCode, R.anim.push_right_in, R.anim.push_right_out);
	}

	public static void start(Activity activity, Intent intent, int requestCode, int enterAnim, int exitAnim) {
		if (requestCode == NO_REQUEST) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
		// overridePendingTransition is called right after the start or finish so that it applies
		// to that transition.
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * 可以在非 UI 线程调用
	 */
	public static void finish(final Activity activity, final Intent data, final int resultCode, final int enterAnim,
			final int exitAnim) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// NO_RESULT skips setResult, so whatever result was set before is left as it is.
				if (resultCode != NO_RESULT) {
					activity.setResult(resultCode, data);
				}
				activity.finish();
				activity.overridePendingTransition(enterAnim, exitAnim);
			}
		});
	}
}
