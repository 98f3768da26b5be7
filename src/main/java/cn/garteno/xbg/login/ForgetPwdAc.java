/*
 * First step of password recovery: it checks the phone number, asks the server for a verification
 * code and, once the user's entry matches it, opens ForgetPwdNextAc with the number. Local checks
 * and the SMS SDK callback write their outcome into the shared fields type and isSuccess, then
 * send a THREAD message. handler_request then runs thread(), which picks the toast or the
 * navigation from that pair. A MyTime countdown locks the get-code button for 60 seconds after
 * each request.
 */
package cn.garteno.xbg.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.util.HttpUtil;
import cn.garteno.xbg.util.Tools;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 忘记密码，找回密码
 * 
 */
@SetContentView(R.layout.ac_forget_pwd)
public class ForgetPwdAc extends ZYActivity {

	@FindView
	private EditText et_userName, et_code;
	@FindView
	private Button btn_next, btn_get_code;
	@FindView
	private TextView tv_title;
	@FindView
	private ImageButton ibtn_back;
	/**
	 * Read by thread() together with isSuccess; both must be set before THREAD is sent.
	 */
	private int type = 0;// 0 发送验证码，1 提交验证码
	private boolean isSuccess = true;
	public final static int THREAD = 2;
	/**
	 * Filled from the server reply in sendVCode; stays null until a reply with a true status
	 * arrives.
	 */
	private String code = null;
	
	// 返回handler
	public Handler handler_request = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Routes the message to thread(), which runs on the looper this handler was built on.
			case THREAD:
				thread();
				break;
			}
			return false;
		}
	});

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishAc();
			break;
		case R.id.btn_get_code:
			sendVCode(et_userName.getText().toString().trim());
			break;
		case R.id.btn_next:
			if (Tools.isNull(et_userName.getText().toString())) {
				dia("请输入手机号");
			} else if (!Tools.validatePhone(et_userName.getText().toString())) {
				dia("请输入正确的手机号码");
			} else if (Tools.isNull(et_code.getText().toString())) {
				dia("请输入短信验证码");
			} else {
				checkVCode(et_userName.getText().toString().trim(), et_code.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	protected void thread() {
		if (isSuccess) {
			switch (type) {
			case 0:
				showToast("验证码发送成功");
				break;
			case 1:
				Intent intent = new Intent(this, ForgetPwdNextAc.class);
				intent.putExtra("mobile", et_userName.getText().toString());
				startAc(intent);
				finishAc();
				break;
			}
		} else {
			switch (type) {
			case 0:
				showToast("验证码发送失败");
				break;
			case 1:
				showToast("验证码错误");
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("找回密码");

		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}
	
	/**
	 * 发送验证码
	 */
	private void sendVCode(String user) {
		if (Tools.isNull(user)) {
			showToast("请输入账号");
		} else if(!Tools.validatePhone(user)){
			showToast("请输入正确的手机号");
		}else {
			// The countdown starts before the request, so the button is locked even if the request
			// fails; with 60000 ms and 1000 ms ticks the label counts down from 59s.
			myTime = new MyTime(60000, 1000);
			myTime.start();
			HttpUtil.get("http://203.0.113.1:80/littleReport/weiXinUser/get.do?phone="+user, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if(response.getBoolean("status")){
							// The expected code is kept here and compared in checkVCode; a false
							// status or a parse error leaves the previous value.
							ForgetPwdAc.this.code = response.getString("result");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 检查验证码
	 */
	private void checkVCode(String user, String code) {
		if (Tools.isNull(user, code)) {
			showToast("请输入手机号或验证码");
		}else if(!code.equals(this.code)){
			type = 1;
			isSuccess = false;
			handler_request.sendEmptyMessage(THREAD);
		} else {
			type = 1;
			isSuccess = true;
			handler_request.sendEmptyMessage(THREAD);
		}
	}

	private EventHandler eh = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {
			// Only sets the shared fields and posts to handler_request; thread() does the UI work.
			if (result == SMSSDK.RESULT_COMPLETE) {
				isSuccess = true;
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码的回调
					type = 1;
					handler_request.sendEmptyMessage(THREAD);// 返回消息
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					type = 0;// 获取验证码的结果
					handler_request.sendEmptyMessage(THREAD);// 返回消息
				}
			} else {
				// On failure, type keeps its last value, so which failure toast appears depends on
				// the previous request.
				isSuccess = false;
				((Throwable) data).printStackTrace();
				handler_request.sendEmptyMessage(THREAD);
			}
		}
	};

	// 控制按钮状态
	MyTime myTime;
	Button btn_confirm;// 对话框按钮
	TextView dialog_title, dialog_content, dialog_content1;// 对话框的标示text

	class MyTime extends CountDownTimer {

		public MyTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, e.g. 42300 ms gives "42s后再次获取"; the button stays
			// unclickable and grey until onFinish restores it.
			btn_get_code.setText(millisUntilFinished / 1000 + "s后再次获取");
			btn_get_code.setClickable(false);
			btn_get_code.setBackgroundResource(R.drawable.bg_grey_shallow_corner);
		}

		@Override
		public void onFinish() {
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.bg_green_deep_corner);
		}

	}

}
