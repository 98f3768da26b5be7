/*
 * Runs WeChat sign-in through a chain of requests. Started with type 0, it sends an authorization
 * request and finishes. WeChat's reply then reaches onResp through handleIntent. onResp trades the
 * code for an access token and openid, then fetches the nickname and avatar, then asks the app
 * server whether the openid is bound to a phone. A bound account is logged in and stored in
 * Constants and preferences, and an unbound one is sent to RegisterAc to bind a number. openId is
 * the state that all later steps share.
 */
package com.garteno.xiaobaogao.wxapi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.login.RegisterAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.PreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitaro.utils.PreferenceUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录。"type" 为 0 时向微信请求授权；微信带着授权码回到这里后取 token 和用户信息，
 * 已绑定手机的直接登录，没有绑定的去绑定手机号
 */
public class WXEntryActivity extends ZYActivity implements IWXAPIEventHandler {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	private IWXAPI api;
	private String openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		// handleIntent returns false when the intent carries no WeChat callback. The activity then
		// sends the request if type is 0 and closes either way, and the reply is handled when
		// WeChat starts this activity again.
		if (!api.handleIntent(getIntent(), this)) {
			if (getIntent().getIntExtra("type", -1) == 0) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "xiaobaogao";
				api.sendReq(req);
			}
			finish();
		}
	}

	@Override
	public void onResp(SendAuth.Resp resp) {
		// Any error code, such as a user cancel, closes the screen without sending any request.
		if (resp.errCode != SendAuth.Resp.ERR_OK) {
			finish();
			return;
		}
		get(NetField.WX_ACCESS_TOKEN + "?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + resp.code
				+ "&grant_type=authorization_code", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject token = new JSONObject(response);
					// openId is kept in a field because the user-info, bind-check and login
					// requests all need it.
					openId = token.getString("openid");
					getUserInfo(token.getString("access_token"));
				} catch (JSONException e) {
					// A reply without openid or access_token, such as an error reply, ends the
					// chain here with a toast.
					showToast("微信授权失败");
				}
			}
		});
	}

	private void getUserInfo(String accessToken) {
		get(NetField.WX_USER_INFO + "?access_token=" + accessToken + "&openid=" + openId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject user = new JSONObject(response);
							PreferencesUtil.SetUserInfo(WXEntryActivity.this, user.getString("nickname"),
									user.getString("headimgurl"));
							PreferencesUtil.setWXLoginID(openId, WXEntryActivity.this);
							isBindPhone();
						} catch (JSONException e) {
							showToast("获取微信用户信息失败");
						}
					}
				});
	}

	/**
	 * Shows the progress dialog, which stays up across the chained requests until isBindPhone or
	 * login dismisses it on their success paths. Request errors go to the shared mErrorListener.
	 */
	private void get(String url, Response.Listener<String> listener) {
		pDialog.show();
		network(new StringRequest(Method.GET, url, listener, mErrorListener));
	}

	/**
	 * 是否已绑定手机：绑定了直接登录，没有就去绑定
	 */
	private void isBindPhone() {
		network(new StringRequest(Method.POST, "http://203.0.113.1:80/littleReport/app/user/isBindOtherLogin.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BaseBean<?> bean = new Gson().fromJson(response, new TypeToken<BaseBean<?>>() {
						}.getType());
						// In the bind check, status 0 means the openid is already bound, so login
						// follows. Any other status opens phone binding with login type 2 and this
						// openid under the key weixin_open_id.
						if (bean.getStatus() == 0) {
							login();
						} else {
							pDialog.dismiss();
							Intent intent = new Intent(WXEntryActivity.this, RegisterAc.class);
							intent.putExtra("title", "绑定手机号");
							intent.putExtra("login_type", "2");
							intent.putExtra("open_id", openId);
							intent.putExtra("key", "weixin_open_id");
							startAc(intent);
							// Finishing after startAc leaves only the binding screen open.
							finish();
						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("open_id", openId);
				map.put("login_type", "2");
				return map;
			}
		});
	}

	private void login() {
		network(new StringRequest(Method.POST, "http://203.0.113.1:80/littleReport/app/user/login.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						BaseBean<UserBean> bean = new Gson().fromJson(response, new TypeToken<BaseBean<UserBean>>() {
						}.getType());
						// Here status 0 is a failure whose message is shown in a toast, the
						// opposite of what it means in the bind check.
						if (bean.getStatus() == 0) {
							showToast(bean.getMsg());
							return;
						}
						// The user is kept in memory in Constants and also stored as JSON under
						// the key user in the default preferences, together with the returned
						// password.
						Constants.userBean = bean.getData();
						Constants.IsLogin = true;
						PreferencesUtil.setOldPwd(WXEntryActivity.this, bean.getData().getPassword());
						PreferenceUtils.setPrefString(WXEntryActivity.this, "user", JSON.toJSONString(Constants.userBean));
						finish();
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("weixin_open_id", openId);
				// Sends an empty password and login type 2, the same type the bind check uses.
				map.put("password", "");
				map.put("phone_type", "0");
				map.put("login_type", "2");
				return map;
			}
		});
	}
}
