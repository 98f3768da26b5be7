// Stand-in for the WeChat SDK (a sign-in service, not rebuilt). sendReq answers, as WeChat does, by starting the app's
// wxapi.WXEntryActivity: with the code that a test's own call of setAuthCode has set, else with cancel.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class IWXAPI {

	private static String authCode;

	private final Context context;

	/** The code the next authorization answers with; null answers with cancel. */
	public static void setAuthCode(String code) {
		authCode = code;
	}

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(SendAuth.Req req) {
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("_wxapi_errcode", authCode == null ? SendAuth.Resp.ERR_USER_CANCEL : SendAuth.Resp.ERR_OK);
		intent.putExtra("_wxapi_code", authCode);
		intent.putExtra("_wxapi_state", req.state);
		context.startActivity(intent);
		return true;
	}

	/** Passes WeChat's answer in the intent to the handler; false when the intent carries none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra("_wxapi_errcode")) {
			return false;
		}
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = intent.getIntExtra("_wxapi_errcode", SendAuth.Resp.ERR_USER_CANCEL);
		resp.code = intent.getStringExtra("_wxapi_code");
		resp.state = intent.getStringExtra("_wxapi_state");
		handler.onResp(resp);
		return true;
	}
}
