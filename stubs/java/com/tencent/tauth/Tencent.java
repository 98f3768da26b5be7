// Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt). login answers with the account
// that a test's own call of setAccount has set, and with cancel when none is set.
package com.tencent.tauth;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private static String[] account;

	private final QQToken token = new QQToken();

	/** The QQ account the next sign-in answers with: open id, nickname, avatar URL; null for none. */
	public static void setAccount(String... openIdNicknameFigure) {
		account = openIdNicknameFigure;
	}

	/** The account whose sign-in gave this token, or null. */
	public static String[] signedIn(QQToken token) {
		return account != null && account[0].equals(token.getOpenId()) ? account : null;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null && token.getOpenId() != null;
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (account == null) {
			listener.onCancel();
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("access_token", "token-" + account[0]).put("expires_in", "7776000")
					.put("openid", account[0]));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
