/*
 * Login screen for phone-and-password login and for third-party login through QQ, WeChat or Weibo.
 * The fields type, key and value hold the login mode, the open-id parameter name and its value. A
 * button click sets them, onActivityResult fills value from the third-party screen, and
 * isBindPhone then either logs in with those fields or sends the user to RegisterAc to bind a
 * phone. A successful login stores the user in Constants and preferences and closes the screen
 * with an animation. Saved credentials are restored or cleared according to checkBox1.
 */
package cn.garteno.xbg.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.log.ZYLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.alibaba.fastjson.JSON;
import com.garteno.xiaobaogao.R;
import com.garteno.xiaobaogao.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitaro.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
@SetContentView(R.layout.fragment_login)
public class LoginAc extends ZYActivity implements TextView.OnEditorActionListener {

	@FindView
	private Button butright;
	@FindView
	private EditText et_name, et_pwd;
	@FindView
	private TextView tv_title, wjmm;
	@FindView
	private ImageButton ibtn_back;
	@FindView
	private CheckBox checkBox1;
	/**
	 * Sent as login_type: "0" password, "1" Weibo, "2" WeChat, "3" QQ, as set in onBtnClick.
	 */
	String type = "0";
	String key = "qq_open_id";
	String value = "YOUR_QQ_APP_ID";
	/**
	 * Request code used when starting the QQ and Weibo screens.
	 */
	public static final int result = 65846;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
	}

	private void initview() {
		et_name.setText(PreferencesUtil.getMobile(LoginAc.this));
		et_pwd.setText(PreferencesUtil.getPwd(LoginAc.this));
		// Runs before the listener is attached, so restoring the check state does not rewrite the
		// saved values.
		if (et_name.length() > 0) {
			checkBox1.setChecked(true);
		} else {
			checkBox1.setChecked(false);
		}
		tv_title.setText("登录");
		et_name.setOnEditorActionListener(this);
		et_pwd.setOnEditorActionListener(this);
		wjmm.setText(Html.fromHtml("<u>忘记密码?</u>"));

		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking saves the current text; unticking clears both saved values.
				if (isChecked) {
					PreferencesUtil.setMobile(LoginAc.this, et_name.getText().toString().trim());
					PreferencesUtil.setPwd(LoginAc.this, et_pwd.getText().toString());
				} else {
					PreferencesUtil.setMobile(LoginAc.this, "");
					PreferencesUtil.setPwd(LoginAc.this, "");
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		ZYActivityTrans.finish(LoginAc.this, null, -1, R.anim.alpha_scale_in, R.anim.rotate_right_out);
	}

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.wjmm: // 忘记密码
			startAc(ForgetPwdAc.class);
			break;
		case R.id.ll_qq:// qq登录
			Constants.isThridLogin = true;
			type = "3";
			key = "qq_open_id";
			value = "YOUR_QQ_APP_ID";
			startAc(new Intent(LoginAc.this, QQLoginAc.class), result);
			break;
		case R.id.ll_we:// 微信登录
			Constants.isThridLogin = true;
			type = "2";
			key = "weixin_open_id";
			Intent intent = new Intent(this, WXEntryActivity.class);
			intent.putExtra("type", 0);
			startAc(intent);
			break;
		case R.id.ll_sina:// 新浪认证登录
			Constants.isThridLogin = true;
			type = "1";
			key = "weibo_open_id";
			value = "YOUR_WEIBO_APP_ID";
			startAc(new Intent(LoginAc.this, SinaLoginAc.class), result);
			break;
		case R.id.butleft:// 注册
			startAc(RegisterAc.class);
			break;
		case R.id.butright:// 登录
			Constants.isThridLogin = false;
			String user = et_name.getText().toString().trim();
			String pwd = et_pwd.getText().toString();
			// Saved before the request, so the stored credentials follow the checkbox even when
			// the login fails.
			if (checkBox1.isChecked()) {
				PreferencesUtil.setMobile(LoginAc.this, user);
				PreferencesUtil.setPwd(LoginAc.this, pwd);
			} else {
				PreferencesUtil.setMobile(LoginAc.this, "");
				PreferencesUtil.setPwd(LoginAc.this, "");
			}
			type = "0";
			// Clearing key and value keeps getParams from adding an open id and blanking the
			// password.
			key = null;
			value = null;
			login(user, pwd);
			break;

		default:
			ZYActivityTrans.finish(LoginAc.this, null, -1, R.anim.alpha_scale_in, R.anim.rotate_right_out);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("xbgError", "登录是否登录===" + Constants.IsLogin);
		// Closes this screen whenever the global login flag is already set on return.
		if (Constants.IsLogin) {
			finish();
		}
	}

	@Override
	// 接收第三方登录反馈
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data continues; value takes the "value" extra returned by the
		// third-party screen, and the binding check follows.
		if (data == null) {
			return;
		}
		if (resultCode == RESULT_OK) {

		} else {
			return;
		}
		value = data.getStringExtra("value");
		isBindPhone();
	}

	/**
	 * 提交登录
	 */
	private void login(final String user, final String pwd) {
		// A null user marks a third-party login from isBindPhone and skips the empty-field check;
		// for a non-null user, an empty name or password stops here.
		if (user != null && (user.length() == 0 || pwd.length() == 0)) {
			showToast("请输入用户名或密码");
		} else {
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
			network(new StringRequest(Method.POST, "http://203.0.113.1:80/littleReport/app/user/login.do", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					pDialog.dismiss();
					Gson gson = new Gson();
					BaseBean<UserBean> bean = gson.fromJson(response, new TypeToken<BaseBean<UserBean>>() {
					}.getType());
					// Any status other than 0 counts as success, and bean.getData() must then be
					// present.
					if (bean.getStatus() == 0) {
						showToast(bean.getMsg());
					} else {
						Constants.userBean = bean.getData();
						Constants.IsLogin = true;
						PreferencesUtil.setOldPwd(LoginAc.this, bean.getData().getPassword());
						// The user is kept both in memory and as fastjson text under the "user"
						// preference key.
						PreferenceUtils.setPrefString(LoginAc.this, "user", JSON.toJSONString(Constants.userBean));
						ZYActivityTrans.finish(LoginAc.this, null, -1, R.anim.alpha_scale_in, R.anim.rotate_right_out);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pDialog.dismiss();
					ZYLog.e(error.getMessage(), error.getCause());
					Tools.showToast(LoginAc.this, "网络连接失败");
				}
			}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					if (user != null && pwd != null) {
						map.put("mobile", user);
						map.put("password", pwd);
					}
					map.put("phone_type", "0");
					// Third-party fields go in last so they overwrite password; e.g. after a QQ
					// result the body is phone_type "0", qq_open_id set to value, password "",
					// login_type "3".
					if (key != null && value != null) {
						map.put(key, value);
						map.put("password", "");
					}
					map.put("login_type", type);
					return map;
				}
			});
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.et_name:
			// Only a real Enter key event acts; IME actions with a null event fall through.
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				et_pwd.requestFocus();
			}
			break;
		case R.id.et_pwd:
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				// Enter in the password field logs in exactly as tapping the login button does.
				onBtnClick(butright);
			}
			break;
		}
		// Returning false leaves the editor's default handling in place.
		return false;
	}

	/**
	 * 判断是否绑定手机
	 */
	private void isBindPhone() {
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		network(new StringRequest(Method.POST, "http://203.0.113.1:80/littleReport/app/user/isBindOtherLogin.do", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				BaseBean<?> baseBean = gson.fromJson(response, new TypeToken<BaseBean<?>>() {
				}.getType());
				// Status 0 leads straight to login(null, null), which sends the stored type, key
				// and value; any other status opens RegisterAc titled for phone binding, with
				// those fields as extras.
				if (baseBean != null) {
					if (baseBean.getStatus() == 0) {
						login(null, null);
					} else {
						Intent intent = new Intent(LoginAc.this, RegisterAc.class);
						intent.putExtra("title", "绑定手机号");
						intent.putExtra("login_type", type);
						intent.putExtra("open_id", value);
						intent.putExtra("key", key);
						startAc(intent);
					}
				}
			}
		}, mErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("open_id", value);
				map.put("login_type", type);
				return map;
			}
		});
	}
}
