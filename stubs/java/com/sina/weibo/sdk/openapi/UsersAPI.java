// Stand-in for the Weibo sign-in SDK (a sign-in service, not rebuilt): a user's profile, as JSON.
package com.sina.weibo.sdk.openapi;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
	}

	/**
	 * Answers at once on the caller's thread, unlike the Weibo SDK's asynchronous network request.
	 */
	public void show(long uid, RequestListener listener) {
		String[] account = SsoHandler.account(uid);
		if (account == null) {
			listener.onWeiboException(new WeiboException("{\"error\":\"User does not exists!\",\"error_code\":20003}"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("id", uid).put("screen_name", account[1])
					.put("profile_image_url", account[2]).toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
