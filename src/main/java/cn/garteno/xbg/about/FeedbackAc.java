/*
 * Feedback screen: it counts characters as the user types, and on submit it posts the text, the
 * rating bar value and the logged-in user id in a Volley POST. It then shows the server's message
 * as a toast. The progress dialog pDialog is shown before the request and dismissed when a
 * response arrives.
 */
package cn.garteno.xbg.about;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.net.base.NetField;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 意见反馈Activity
 * 
 */
@SetContentView(R.layout.fragment_feedback)
public class FeedbackAc extends ZYActivity {
	@FindView
	private TextView textts, tv_title;
	@FindView
	private RatingBar room_ratingbar;
	@FindView
	private EditText editfk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("意见反馈");
		editfk.addTextChangedListener(countWatcher);
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it.
	 * onTextChanged stores the latest text, and afterTextChanged, which the platform calls after
	 * it, shows its length over 200; for example, 37 typed characters show 37/200字符.
	 */
	TextWatcher countWatcher = new TextWatcher() {
		CharSequence editzs;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			editzs = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			textts.setText(editzs.length() + "/200字符");
		}
	};

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.buttc:
			// Empty input shows a one-button notice instead of sending.
			if (editfk.length() > 0) {
				sendFeedBack();
			} else {
				dia("您还没有填写反馈哦", "我知道了");
			}
			break;
		default:
			super.onBtnClick(view);
			break;
		}
	}

	OneBtnDialog oBtnDialog;

	// 提交意见反馈
	private void sendFeedBack() {
		// Guarded so repeated taps do not call show on a dialog that is already visible.
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		network(
				new StringRequest(Request.Method.POST,
						NetField.myFeedBack,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								pDialog.dismiss();
								Gson gson = new Gson();
								BaseBean<?> bean;
								try {
									// The TypeToken keeps the generic BaseBean type for Gson.
									// Malformed JSON is caught and reported with a failure toast,
									// and a null bean (e.g. from an empty body) shows nothing.
									bean = gson.fromJson(response, new TypeToken<BaseBean<?>>() {
									}.getType());
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
									showToast("数据请求失败");
									return;
								}
								if (bean != null) {
									showToast(bean.getMsg());
								}

							}
						}, mErrorListener) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						// Volley calls getParams when it builds the request body, so the text and
						// rating are read then, not when sendFeedBack ran; Constants.userBean must
						// be set because its user id is read directly.
						map.put("user_id", Constants.userBean.getUser_id());
						map.put("feedback_content", editfk.getText().toString());
						map.put("star_level", String.valueOf(room_ratingbar
								.getProgress()));
						return map;
					}
				});

	}
}
