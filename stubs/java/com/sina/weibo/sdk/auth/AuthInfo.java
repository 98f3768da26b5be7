// Stand-in for the Weibo sign-in SDK (a sign-in service, not rebuilt): the app's key and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
