// Stand-in for the Weibo sign-in SDK (a sign-in service, not rebuilt): an access token with its user id.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	/**
	 * Only uid, token and expiry are read; the refresh token the real SDK also keeps is dropped.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setUid(values.getString("uid", ""));
		t.setToken(values.getString("access_token", ""));
		t.setExpiresTime(System.currentTimeMillis() + 1000 * Long.parseLong(values.getString("expires_in", "0")));
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
