/*
 * Shows the app title and version, and dials a fixed number when the tv_hezuo view is tapped.
 */
package cn.garteno.xbg.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.util.Tools;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.fragment_aboutxbg)
public class AboutxbgAc extends ZYActivity {
	@FindView
	private TextView tv_ver, tv_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("关于小报告");
		tv_ver.setText("当前版本:V" + Tools.getVerName(this));
	}

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_hezuo:
			// Tools.callPhone receives this activity and the number string; any other id falls
			// through to the base handler.
			Tools.callPhone(this, "000-00000000");
			break;
		default:
			super.onBtnClick(view);
			break;
		}
	}
}
