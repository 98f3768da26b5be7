/*
 * Dialog that collects a typed code. The confirm button goes straight to the caller's listener,
 * which reads the trimmed text with getCode and can reset it with clearCode; the dialog does not
 * dismiss itself on confirm. The cancel button only dismisses.
 */
package cn.garteno.xbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.garteno.xiaobaogao.R;

/**
 * 输入校验码。确定交给监听（按钮 id 为 btn_confirm），取消关闭
 */
public class CodeDialog extends Dialog implements View.OnClickListener {

	private EditText et_code;

	public CodeDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.dialog_base);
		setContentView(R.layout.dg_code);
		et_code = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_confirm).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public String getCode() {
		return et_code.getText().toString().trim();
	}

	public void clearCode() {
		et_code.setText("");
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
