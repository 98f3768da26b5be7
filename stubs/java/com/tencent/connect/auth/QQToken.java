// Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt): the session's token and open id.
package com.tencent.connect.auth;

public class QQToken {

	String accessToken;
	String openId;

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
