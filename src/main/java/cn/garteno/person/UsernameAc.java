/*
 * Lets the user edit their user name, starting from the "userName" extra, and returns the new
 * value to the caller under "name" with RESULT_OK.
 */
package cn.garteno.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.fragment_username)
public class UsernameAc extends ZYActivity {
	@FindView
	private TextView tv_title;
	@FindView
	private Button ibutright;
	@FindView
	private EditText editText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
	}

	private void initview() {
		ibutright.setVisibility(View.VISIBLE);
		ibutright.setText("保存");
		tv_title.setText("用户名");
		editText1.setText(getIntent().getStringExtra("userName"));
	}

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.ibutright:
			Intent intent = new Intent();
			// An empty box is refused with a toast and the screen stays open; any non-empty text
			// is returned.
			if (editText1.length() > 0) {
				intent.putExtra("name", editText1.getText().toString());
				setResult(RESULT_OK, intent);
				finishAc();
			} else {
				showToast("请输入用户名");
			}
			break;

		default:
			super.onBtnClick(view);
		}
	}

}
