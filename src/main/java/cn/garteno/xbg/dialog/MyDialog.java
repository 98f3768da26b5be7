/*
 * Two-button confirm dialog. Its message, button labels and listeners are set through chained
 * setters that each return the dialog, so a caller can configure it and then call show, or use
 * show(content, cancelText, confirmText) in one step. Both buttons share one click handler, which
 * dismisses the dialog first and then calls the listener for that button, if one was set.
 */
package cn.garteno.xbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteno.xiaobaogao.R;

/**
 * 取消、确定两个按钮的对话框。两个按钮都先关闭对话框，再通知监听
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	public interface onCancelClickListen {
		void onCancelClick();
	}

	public interface onConfirmClickListen {
		void onConfirmClick();
	}

	private TextView dialog_content;
	private Button btn_cancel, btn_confirm;
	private onCancelClickListen cancelListen;
	private onConfirmClickListen confirmListen;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dg_dialog);
		dialog_content = (TextView) findViewById(R.id.dialog_content);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	public MyDialog setOnCancelClickListen(onCancelClickListen listen) {
		cancelListen = listen;
		return this;
	}

	public MyDialog setOnConfirmClickListen(onConfirmClickListen listen) {
		confirmListen = listen;
		return this;
	}

	public MyDialog setContent(String content) {
		dialog_content.setText(content);
		return this;
	}

	public MyDialog setCancelText(String text) {
		btn_cancel.setText(text);
		return this;
	}

	public MyDialog setConfirmText(String text) {
		btn_confirm.setText(text);
		return this;
	}

	public void show(String content, String cancelText, String confirmText) {
		setContent(content).setCancelText(cancelText).setConfirmText(confirmText);
		show();
	}

	@Override
	public void onClick(View v) {
		// Because the dialog is dismissed before the callback, a listener that opens another
		// dialog or finishes the activity acts after this one is gone. If no listener is set, the
		// dialog simply closes.
		dismiss();
		if (v == btn_cancel && cancelListen != null) {
			cancelListen.onCancelClick();
		} else if (v == btn_confirm && confirmListen != null) {
			confirmListen.onConfirmClick();
		}
	}
}
