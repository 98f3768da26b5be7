/*
 * Fragment counterpart of ZYActivity. It offers a progress dialog created in onCreate, a reusable
 * one-button dialog, ZYActivityTrans navigation through the host activity, and a Volley queue
 * built when first needed. Each call that needs a Context uses getActivity(), so these helpers
 * need the fragment to be attached. onDestroy stops the queue. FragmentCallBack lets a fragment
 * report a type code and a string value to its host.
 */
package cn.garteno.xbg;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.log.ZYLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class ZYFragment extends Fragment {
	protected ProgressDialog pDialog;
	private RequestQueue mRequestQueue;

	OneBtnDialog oneBtnDialog;
	protected Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Dismisses pDialog, so it relies on onCreate having run.
			pDialog.dismiss();
			ZYLog.e(error.getMessage(), error.getCause());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("正在请求数据，请稍后");
	}

	protected void dia(String content) {
		if (oneBtnDialog == null) {
			oneBtnDialog = new OneBtnDialog(getActivity(), null);
		}
		oneBtnDialog.show(content, "确定");
	}

	protected void dia(String content, String btnText) {
		if (oneBtnDialog == null) {
			oneBtnDialog = new OneBtnDialog(getActivity(), null);
		}
		oneBtnDialog.show(content, btnText);
	}

	protected void startAc(Intent intent) {
		ZYActivityTrans.startMove(getActivity(), intent, ZYActivityTrans.NO_REQUEST);
	}

	protected void startAc(Intent intent, int requestCode) {
		ZYActivityTrans.startMove(getActivity(), intent, requestCode);
	}

	protected void finishAc() {
		finishAc(null, ZYActivityTrans.NO_RESULT);
	}

	protected void finishAc(Intent intent, int result_code) {
		ZYActivityTrans.finishMove(getActivity(), intent, result_code);
	}

	protected void startAc(Class<?> clazz) {
		startAc(new Intent(getActivity(), clazz));
	}

	protected void showToast(String content) {
		// Content that Tools.isNull rejects is skipped, and anything else opens the one-button
		// dialog.
		if (!Tools.isNull(content)) {
			dia(content);
		}
	}

	/**
	 * 网络信息请求
	 */
	protected <T> void network(Request<T> request) {

		// Built on the first request from the host activity's context, and reused until onDestroy.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		mRequestQueue.add(request);
		mRequestQueue.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			// Cancellation uses the host activity as the tag, so only requests tagged with that
			// activity are cancelled.
			mRequestQueue.cancelAll(getActivity());
			mRequestQueue = null;
		}
	}

	public interface FragmentCallBack {
		void callBack(int type, String value);
	}

}
