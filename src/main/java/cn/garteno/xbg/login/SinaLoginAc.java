/*
 * Runs Weibo SSO authorization, fetches the authorized user's profile, and returns the user's uid
 * to the calling activity. onCreate reuses a saved token if its session is still valid. Otherwise
 * it starts SSO, and onActivityResult must forward the SDK's result so that AuthListener receives
 * it. After a successful authorization the token is saved and the profile request goes to
 * mListener. mListener stores the screen name and avatar URL and finishes with the uid under the
 * "value" extra. Cancel, exception or an invalid token finish with RESULT_CANCELED.
 */
package cn.garteno.xbg.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.util.PreferencesUtil;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;

public class SinaLoginAc extends ZYActivity {

	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;

	/**
	 * 用于获取微博信息流等操作的API
	 */
	UsersAPI usersAPI;
	
	AuthInfo mAuthInfo;
	SsoHandler mSsoHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在通过微博授权时，传入此参数，授权完成后，可以返回到当前界面。
		mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 创建SsoHandler实例
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// 获取当前应用的 Token
		mAccessToken = PreferencesUtil.readAccessToken(this);
		// Built with the token read at startup, before any new authorization.
		usersAPI = new UsersAPI(this, "YOUR_SINA_APP_KEY", mAccessToken);

		// 判断是否已授权过,如果已经授权过则直接进入
		if (!mAccessToken.isSessionValid()) {
			// 单独走SSO授权流程
			mSsoHandler.authorize(new AuthListener());
		}else {
			// The uid string is parsed as a long, so a non-numeric uid throws
			// NumberFormatException.
			System.out.println("uid=="+Long.parseLong(mAccessToken.getUid()));
			usersAPI.show(Long.parseLong(mAccessToken.getUid()), mListener);
		}

	}
	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			// Lets the SDK route the SSO activity's result to the AuthListener given to
			// authorize().
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Each outcome other than a valid token shows a toast and finishes with RESULT_CANCELED.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {

				// Saving the token lets the next launch skip authorization through the
				// isSessionValid check in onCreate.
				PreferencesUtil.writeAccessToken(SinaLoginAc.this, mAccessToken);
				usersAPI.show(Long.parseLong(mAccessToken.getUid()), mListener);
			} else {
				// 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
				String code = values.getString("code");
				String message = "授权失败";
				// The code is appended only when the Bundle carries one.
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				showToast(message);
				setResult(RESULT_CANCELED);
				SinaLoginAc.this.finish();
			}
		}
		@Override
		public void onCancel() {
			showToast("取消授权");
			setResult(RESULT_CANCELED);
			SinaLoginAc.this.finish();
		}
		@Override
		public void onWeiboException(WeiboException e) {
			showToast("Auth exception : " + e.getMessage());
			setResult(RESULT_CANCELED);
			SinaLoginAc.this.finish();
		}
	}
	/**
	 * 微博 OpenAPI 回调接口。
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// Only a non-empty response is parsed into a User.
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);
				if (user != null) {
					PreferencesUtil.SetUserInfo(SinaLoginAc.this, user.screen_name,
							user.profile_image_url);
					Intent it = new Intent();
					// The caller reads the uid from the "value" extra.
					it.putExtra("value",mAccessToken.getUid());
					setResult(RESULT_OK,it);
					SinaLoginAc.this.finish();
					
				} else {
					showToast("获取用户信息失败");
					finishAc(null, RESULT_CANCELED);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// The parsed error is not used, and the uid is still returned with RESULT_OK, so the
			// caller gets the uid even when the profile fetch fails.
			ErrorInfo.parse(e.getMessage());
			Intent it = new Intent();
			it.putExtra("value",mAccessToken.getUid());
			finishAc(it, RESULT_OK);
		}
	};
}
