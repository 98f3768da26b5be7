/*
 * Collects a new password twice and either registers the phone number or completes a third-party
 * login with it, chosen by the "isThirdLogin" extra. Tapping the right title button validates both
 * fields. It then either calls register(), whose success triggers the two-argument login(), or
 * calls the one-argument login(), which also sends the third-party id fields taken from the
 * intent. Each request shows the shared pDialog first and dismisses it in its response listener,
 * and network errors go to the inherited mErrorListener. Successful logins store the user in
 * Constants.userBean and set Constants.IsLogin before the activity finishes with RESULT_OK.
 */
package cn.garteno.xbg.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 *设置密码界面
 */
@SetContentView(R.layout.fragment_setpwd)
public class SetpwdAc extends ZYActivity {
	@FindView
	private Button butleft,butright;
	@FindView
	private EditText mima1,mima2;
	@FindView
	private TextView tv_title;
	/**
	 * Rebound to a fresh view on every initdialog call, so they only point at the most recently
	 * shown dialog.
	 */
	TextView dialog_title,dialog_content,dialog_content1;
	Button btn_confirm;
	Dialog dialog;
	/**
	 * Sent as "mobile" by register and by both login variants.
	 */
	String phone;
	boolean isThirdLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		Intent it = getIntent();
		phone = it.getStringExtra("phone");
		// Defaults to false, so an intent without this extra takes the register path.
		isThirdLogin = it.getBooleanExtra("isThirdLogin", false);
	}
	/**
	 * The title is shown in dialog_content1 while dialog_title stays hidden. The button text also
	 * selects the behaviour: only "确定" finishes the activity with RESULT_OK, and any other text,
	 * such as "再来", just closes the dialog so the user can retype.
	 */
	private void  initdialog(String title, String content, final String buttonText){
		dialog = new Dialog(SetpwdAc.this,R.style.dialog_base);
		View v_dialog = LayoutInflater.from(SetpwdAc.this).inflate(R.layout.dg_dialog2, null);
		
		dialog_content1 = (TextView) v_dialog.findViewById(R.id.dialog_content1);
		dialog_content = (TextView) v_dialog.findViewById(R.id.dialog_content);
		dialog_title = (TextView) v_dialog.findViewById(R.id.dialog_title);
		btn_confirm = (Button) v_dialog.findViewById(R.id.btn_confirm);
		dialog_title.setVisibility(View.GONE);
		dialog_content1.setVisibility(View.VISIBLE);
		dialog_content1.setText(title);
		dialog_content.setText(content);
		btn_confirm.setText(buttonText);
		dialog.setContentView(v_dialog);
		dialog.show();
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (buttonText.equals("确定")) {
					ZYActivityTrans.finish(SetpwdAc.this, null, RESULT_OK,R.anim.alpha_scale_in, R.anim.rotate_right_out);
				}

			}
		});
	}
	private void initview() {
		
		tv_title.setText("设置密码");
		butleft.setVisibility(View.GONE);
		butright.setWidth(1);
		butright.setText("完成");
	}
	@Override
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.butright:
			// Only the first field is checked for emptiness; the equality test below covers the
			// second, because a non-empty mima1 equal to mima2 implies mima2 is non-empty too.
			if (Tools.isNull(mima1.getText().toString())) {
				initdialog("提示", "请输入密码", "再来");
				return;
			}
			// For example, "abc" and "abd" differ, so the mismatch dialog appears and nothing is
			// sent.
			if (mima1.getText().toString().equals(mima2.getText().toString())) {
				if (!isThirdLogin) {
					
					
					register();
				}else {
					login(mima1.getText().toString());
				}
			}else {
				initdialog("两次密码输入不一致噢~", "请重新输入", "再来");
			}
			break;

		default:
			super.onBtnClick(v);
			break;
		}
	}
	/**
	 * Third-party path: on success it finishes straight away without a confirmation dialog.
	 */
	private void login(final String pwd) {
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		
		StringRequest sq = new StringRequest(Method.POST, NetField.login,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String t) {
						pDialog.dismiss();
						Gson gson = new Gson();
						BaseBean<UserBean> bean = gson.fromJson(t,
								new TypeToken<BaseBean<UserBean>>() {
								}.getType());
						// Any status other than 0 counts as success here, whereas register()
						// requires exactly 1.
						if (bean.getStatus() != 0) {
							Constants.userBean = bean.getData();
							Constants.IsLogin = true;
							ZYActivityTrans.finish(SetpwdAc.this, null, RESULT_OK,R.anim.alpha_scale_in, R.anim.rotate_right_out);
						} else {
							showToast(bean.getMsg());
						}

					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobile", phone);
				map.put("password",pwd);
				map.put("phone_type", "0");
				// Both the parameter name and its value come from intent extras ("key" and
				// "open_id"), so the caller decides which id field the server receives.
				map.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("open_id"));
				map.put("login_type", getIntent().getStringExtra("login_type"));
				
				return map;
			}
		};
		network(sq);
	}
	/**
	 * Called after a successful registration. The toast shows only when user is non-null and both
	 * strings are empty; any other input sends the request.
	 */
	private void login(final String user, final String pwd) {
		if (user!=null&&user.length() == 0&&pwd.length() == 0) {
			// 这儿可以Toast给用户提示请输入用户名和密码
			showToast("请输入用户名或密码");
			
		} else {
			// 这儿请求午服务器进行登录
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
			
			StringRequest sq = new StringRequest(Method.POST,
					NetField.login, new Response.Listener<String>() {
						@Override
						public void onResponse(String t) {
							pDialog.dismiss();
							Gson gson = new Gson();
							BaseBean<UserBean> bean = gson.fromJson(t,
									new TypeToken<BaseBean<UserBean>>() {
									}.getType());
							if (bean.getStatus() != 0) {
								Constants.userBean = bean.getData();
								Constants.IsLogin = true;
								// The "确定" button text makes confirming this dialog finish the
								// activity with RESULT_OK.
								initdialog("提示", "注册成功", "确定");
							} else {
								showToast(bean.getMsg());
							}

						}
					}, mErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile", user);
					map.put("password",pwd);
					map.put("phone_type", "0");
					// The login type is fixed to "0" here, while the third-party login passes the
					// caller's "login_type" extra through.
					map.put("login_type", "0");
					
					return map;
				}
			};
			network(sq);
		}
	}
	private void register() {
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		
		StringRequest sq = new StringRequest(Method.POST,
				NetField.register, new Response.Listener<String>() {
					@Override
					public void onResponse(String t) {
						pDialog.dismiss();
						Gson gson = new Gson();
						// Only status and msg are read, so the payload type is left as a wildcard.
						BaseBean<?> bean = gson.fromJson(t,
								new TypeToken<BaseBean<?>>() {
								}.getType());
						if (bean.getStatus() == 1) {
							
							// Reads the password field again at response time, so the login uses
							// whatever the field holds when the reply arrives.
							login(phone,mima1.getText().toString());
						} else {
							showToast(bean.getMsg());
						}

					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobile", phone);
				// Volley calls getParams while building the request body, so the field is read
				// then, not when register() is invoked.
				map.put("password",mima1.getText().toString());
				map.put("login_type", "0");
				map.put("phone_type", "0");
				
				return map;
			}
		};
		network(sq);
	}
}
