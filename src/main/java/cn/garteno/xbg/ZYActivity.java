/*
 * Base activity that gives subclasses a progress dialog, a reusable one-button message dialog, a
 * login check, screen changes through ZYActivityTrans and a Volley queue built when first needed.
 * onCreate registers the activity with MyApplication and runs ZYInject. onDestroy unregisters it
 * and shuts the queue down, so subclasses that override either method must call super. Umeng
 * analytics is told of each resume and pause.
 */
package cn.garteno.xbg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.ZYInject;
import cn.zy.log.ZYLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.umeng.analytics.MobclickAgent;

public class ZYActivity extends Activity {

	public static final int SHANGYE_CHAODIAN = 0;
	public static final int GM_CHAODIAN = 1;
	public static final int Egg_CHAODIAN = 2;

	protected Activity mCurActivity;
	protected ProgressDialog pDialog;
	protected Handler handler = new Handler();
	private RequestQueue mRequestQueue;

	/**
	 * Shared error handler for requests: it hides pDialog, which onCreate creates, and logs the
	 * failure.
	 */
	public Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			pDialog.dismiss();
			ZYLog.e(error.getMessage(), error.getCause());
		}
	};

	OneBtnDialog oneBtnDialog;

	@Override
	public Resources getResources() {
		// Each call resets the configuration to its defaults before returning, so values such as
		// font scale come back as 1 whatever the system setting is.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	protected void dia(String content) {
		// Creates the dialog on first use and reuses it afterwards; the button reads 确定.
		if (oneBtnDialog == null) {
			oneBtnDialog = new OneBtnDialog(this, null);
		}
		oneBtnDialog.show(content, "确定");
	}

	protected void dia(String content, String btnText) {
		if (oneBtnDialog == null) {
			oneBtnDialog = new OneBtnDialog(this, null);
		}
		oneBtnDialog.show(content, btnText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在请求数据，请稍后");
		mCurActivity = this;
		MyApplication.getInstance().setActivity(this);

		ZYInject.inject(this);
		
	}

	/**
	 * Returns true when logged in. Otherwise it opens LoginAc and returns false, so the caller can
	 * stop.
	 */
	public boolean jdugeLogin() {
		if (!Constants.IsLogin) {
			startAc(LoginAc.class);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The back key and any button wired to onBtnClick both leave through finishAc, so the
	 * ZYActivityTrans exit transition applies.
	 */
	public void onBackPressed() {
		finishAc();
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	public void onBtnClick(View view) {
		finishAc();
	}

	protected void startAc(Class<?> clazz) {
		startAc(new Intent(this, clazz));
	}

	protected void startAc(Intent intent) {
		ZYActivityTrans.startMove(this, intent, ZYActivityTrans.NO_REQUEST);
	}

	protected void startAc(Intent intent, int requestCode) {
		ZYActivityTrans.startMove(this, intent, requestCode);
	}

	protected void finishAc() {
		finishAc(null, ZYActivityTrans.NO_RESULT);
	}

	protected void finishAc(Intent intent, int result_code) {
		ZYActivityTrans.finishMove(this, intent, result_code);
	}

	/**
	 * Despite the name, non-null content is shown in the one-button dialog rather than a Toast,
	 * and null is ignored.
	 */
	protected void showToast(String content) {
		if (content != null) {
			dia(content);
		}
	}

	protected void showToast(String content, String btnText) {
		if (content != null) {
			dia(content, btnText);
		}
	}

	/**
	 * 网络信息请求
	 */
	public <T> void network(Request<T> request) {

		// The queue is built on the first request and reused until onDestroy.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		mRequestQueue.add(request);
		mRequestQueue.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// Cancels requests tagged with this activity and drops the queue, so a later network call
		// builds a new one.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue.cancelAll(this);
			mRequestQueue = null;
		}
	}

}
