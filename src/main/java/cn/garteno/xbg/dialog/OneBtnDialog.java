/*
 * Single-button notice dialog. show(content, btnText) fills in the message and the label before
 * displaying it. The button either dismisses the dialog or, when a listener was given, passes the
 * click on.
 */
package cn.garteno.xbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteno.xiaobaogao.R;

/**
 * 一个按钮的提示框。有监听时按钮交给监听（由它关闭），没有时按钮直接关闭
 */
public class OneBtnDialog extends Dialog implements View.OnClickListener {

	private TextView dialog_content;
	private Button btn_confirm;
	private View.OnClickListener listener;

	public OneBtnDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.dialog_base);
		this.listener = listener;
		setContentView(R.layout.dg_one_btn);
		dialog_content = (TextView) findViewById(R.id.dialog_content);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	public void show(String content, String btnText) {
		dialog_content.setText(content);
		btn_confirm.setText(btnText);
		show();
	}

	@Override
	public void onClick(View v) {
		// When a listener is set, the dialog stays open until that listener dismisses it.
		if (listener != null) {
			listener.onClick(v);
		} else {
			dismiss();
		}
	}
}
