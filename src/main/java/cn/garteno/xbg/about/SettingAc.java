/*
 * Settings screen: the cache row only shows a message, and the password row opens password change
 * when logged in or login otherwise. The exit row asks for confirmation through a shared MyDialog
 * before logging out. This activity is both the dialog's cancel listener and its confirm listener,
 * so the confirm callback performs the logout.
 */
package cn.garteno.xbg.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garteno.person.PersonAc;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.MyDialog;
import cn.garteno.xbg.home.ShitsAc;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.login.ModifypwdAc;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;
import com.mitaro.utils.PreferenceUtils;

/**
 * 设置
 * 
 */
@SetContentView(R.layout.ac_setting)
public class SettingAc extends ZYActivity implements MyDialog.onCancelClickListen,
		MyDialog.onConfirmClickListen {

	@FindView
	TextView tv_title;
	/**
	 * Built once in onCreate and reused; its texts are set each time before it is shown.
	 */
	private MyDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDialog();
		tv_title.setText("设置");
	}

	private void initDialog() {
		myDialog = new MyDialog(this, R.style.dialog_base);
		myDialog.setOnCancelClickListen(this);
		myDialog.setOnConfirmClickListen(this);
		// Shown and dismissed at once, so the dialog is created but not left visible when the
		// screen opens.
		myDialog.show();
		myDialog.dismiss();
	}

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {

		case R.id.about_qchc:// 清除缓存
			dia("成功清除缓存");
			break;
		case R.id.about_xgmm:
			if (Constants.IsLogin) {
				startAc(ModifypwdAc.class);
			} else {
				startAc(LoginAc.class);
			}
			break;

		// When not logged in, the login screen opens instead of the dialog.
		case R.id.rl_exit:

			// 退出登录
			if (Constants.IsLogin) {
				myDialog.setContent("您确定要退出登陆吗？");
				myDialog.setConfirmText("确定");
				myDialog.setCancelText("取消");
				myDialog.show();

			} else {
				startAc(LoginAc.class);
			}

			break;
		default:
			super.onBtnClick(view);
			break;
		}
	}

	/**
	 * Cancel does nothing here.
	 */
	@Override
	public void onCancelClick() {

	}

	/**
	 * Logout clears the login flag, the stored user and the old password. Then it finishes
	 * PersonAc, opens ShitsAc and closes this screen. PersonAc.instance must be non-null when
	 * this runs.
	 */
	@Override
	public void onConfirmClick() {
		Constants.IsLogin = false;
		PreferenceUtils.setPrefString(this, "user", null);
		PreferencesUtil.setOldPwd(mCurActivity, null);
		PersonAc.instance.finish();
		startAc(ShitsAc.class);
		finishAc();
	}

}
