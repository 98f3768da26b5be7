/*
 * Second step of password recovery: it takes the phone number from the "mobile" extra and asks for
 * the new password twice. It then posts the number and password to the retrieve endpoint. On
 * status 1 it opens LoginAc and closes itself; otherwise it shows the server message.
 */
package cn.garteno.xbg.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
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
 * 忘记密码，找回密码
 * 
 */
@SetContentView(R.layout.ac_forget_pwd_next)
public class ForgetPwdNextAc extends ZYActivity {

	@FindView
	private EditText et_userName,et_code;
	@FindView
	private Button btn_next;
	@FindView
	private TextView tv_title;
	@FindView
	private ImageButton ibtn_back;
	
	String mobile;

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishAc();
			break;
		case R.id.btn_next:
			if (judgePwd()) {
				forgetPwd(mobile,et_code.getText().toString());
			}
			break;
		}
	}

	private boolean judgePwd() {
		// Both fields must be non-empty and equal; the text of et_code is what forgetPwd sends as
		// the new password.
		if (et_userName.length() > 0 && et_code.length() > 0) {
			if (!et_code.getText().toString().equals(et_userName.getText().toString())) {
				dia("两次密码不一致");
			} else {
				return true;
			}
		} else {
			dia("请输入密码或确认密码");
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("找回密码");
		mobile = getIntent().getStringExtra("mobile");
	}

	private void forgetPwd(String user,String pwd) {
		// Shown once per request and dismissed in onResponse.
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		network(new StringRequest(Method.POST, "http://203.0.113.1:80/littleReport/app/user/retrieve.do", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				pDialog.dismiss();
				Gson gson = new Gson();
				// The wildcard type leaves data unparsed as any particular class, since only
				// status and msg are read here.
				BaseBean<?> bean = gson.fromJson(response, new TypeToken<BaseBean<?>>(){}.getType());
				if(bean.getStatus()==1){
					startAc(LoginAc.class);
					finishAc();
				}else{
					showToast(bean.getMsg());
				}
			}
		} , mErrorListener ) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when building the POST body; user and pwd are captured from
				// forgetPwd's arguments.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", user);
				map.put("password", pwd);
				return map;
			}
		});
	}
	
}
