// Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt): the signed-in account's profile.
package com.tencent.connect;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers at once on the caller's thread, not through the QQ SDK's network request.
	 */
	public void getUserInfo(IUiListener listener) {
		String[] account = Tencent.signedIn(token);
		if (account == null) {
			listener.onError(new UiError(100030, "not signed in"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("nickname", account[1]).put("figureurl_1", account[2]));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}
}
