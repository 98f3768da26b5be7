/*
 * About screen: it shows the app version and opens the feedback, app info, help or terms screen
 * for each tapped row, while the update row only shows a dialog.
 */
package cn.garteno.xbg.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.util.Tools;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

/**
 * 
 * 关于 Activity
 * 
 */
@SetContentView(R.layout.fragment_about)
public class AboutAc extends ZYActivity {
	@FindView
	private Button buttc;
	@FindView
	private TextView textbanben, tv_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("关于我们");
		// Version text comes from Tools.getVerName for this context, prefixed with V.
		textbanben.setText("当前版本为V" + Tools.getVerName(this));

	}

	@Override
	public void onBtnClick(View view) {

		switch (view.getId()) {
		case R.id.about_yijian:
			startAc(FeedbackAc.class);
			break; // 意见反馈
		case R.id.about_gy:
			startAc(AboutxbgAc.class);
			break; // 关于小报告
		case R.id.about_bz:
			startAc(HelpAc.class);
			break; // 帮助
		case R.id.about_tk:
			startAc(TermsAc.class);
			break; // 条款
		case R.id.about_bbgx:
			dia("当前版本为最新版");
			break; // 版本更新

		// Ids not handled here go to the base class's click handling.
		default:
			super.onBtnClick(view);
			break;
		}
	}
}
