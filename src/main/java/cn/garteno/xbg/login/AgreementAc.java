/*
 * Shows the registration agreement from a bundled asset page in a WebView, with the left button
 * labelled agree and the right one disagree; either button returns result code 1 to the caller
 * with a "check" extra and closes the screen.
 */
package cn.garteno.xbg.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.fragment_agreement)
public class AgreementAc extends ZYActivity {

	@FindView
	private Button butleft, butright;
	@FindView
	private TextView tv_title;
	@FindView
	private WebView wv_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
	}

	private void initview() {
		tv_title.setText("注册协议");
		butleft.setText("同意");
		butright.setText("不同意");
		wv_agreement.loadUrl("file:///android_asset/index.html");// 展示本地协议页面
	}

	@Override
	public void onBtnClick(View view) {
		final Intent intent = new Intent();// 不启动页面 只为了传递值 
		switch (view.getId()) {
		case R.id.butleft:
			intent.putExtra("check", "0");
			// Both buttons use result code 1, so the caller must read the "check" extra to tell
			// them apart: "0" for the left button, "1" for the right.
			setResult(1, intent);
			finishAc();
			break;
		case R.id.butright:
			intent.putExtra("check", "1");
			setResult(1, intent);
			finishAc();
			break;
		}
		super.onBtnClick(view);
	}
}
