// Stand-in for the Weibo sign-in SDK (a sign-in service, not rebuilt). authorize answers with the account that a test's own call of
// setAccount has set, and with cancel when none is set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static String[] account;

	/** The Weibo account the next authorization answers with: uid, screen name, avatar URL; null for none. */
	public static void setAccount(String... uidNameImage) {
		account = uidNameImage;
	}

	/** The account with this uid, if it is the one set. */
	public static String[] account(long uid) {
		return account != null && account[0].equals(String.valueOf(uid)) ? account : null;
	}

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		if (account == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", account[0]);
		values.putString("access_token", "token-" + account[0]);
		values.putString("expires_in", "7776000");
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
