/*
 * Abstract base for support-library fragment activities, with the same ZYActivityTrans navigation,
 * ZYInject injection and on-demand Volley queue as ZYActivity. It has no progress or message
 * dialog: its error listener only logs, and showToast passes straight to Tools.showToast.
 * onDestroy stops the queue and cancels requests tagged with this activity.
 */
package cn.garteno.xbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.ZYInject;
import cn.zy.log.ZYLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public abstract class ZYFragmentActivity extends FragmentActivity {

	/**
	 * Set to this in onCreate.
	 */
	protected Activity mCurActivity;
	private RequestQueue mRequestQueue;

	protected Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ZYLog.e(error.getMessage(), error.getCause());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCurActivity = this;
		ZYInject.inject(this);
	}

	/**
	 * Lets layout buttons declare onBtnClick to close the screen through the ZYActivityTrans exit.
	 */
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

	protected void showToast(String content) {
		Tools.showToast(this, content);
	}

	/**
	 * 网络信息请求
	 */
	protected <T> void network(Request<T> request) {

		// Created on the first request and reused until onDestroy sets it back to null.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		mRequestQueue.add(request);
		mRequestQueue.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue.cancelAll(this);
			mRequestQueue = null;
		}
	}
}
