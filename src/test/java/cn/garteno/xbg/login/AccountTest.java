package cn.garteno.xbg.login;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.Accounts;
import backend.Backend;
import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.ShitsAc;

import com.garteno.xiaobaogao.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.garteno.xiaobaogao.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Backend b;

	@Before
	public void setUp() {
		b = backend();
		logout();
		open(ShitsAc.class, new Intent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String dialogText() {
		return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void phoneLoginIsRememberedAndSurvivesARestart() {
		b.accounts.create("13600000001", "secret1");
		LoginAc a = open(LoginAc.class, new Intent());
		type(a, R.id.et_name, "13600000001");
		type(a, R.id.et_pwd, "secret1");
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(true);
		assertTrue(texts(a.findViewById(R.id.butleft)).contains("注册") && texts(a.findViewById(R.id.butright)).contains("登录"));
		a.findViewById(R.id.butright).performClick();
		assertTrue(waitFor(() -> Constants.IsLogin, 5000));
		assertEquals("13600000001", Constants.userBean.getMobile());
		assertEquals(Accounts.md5("secret1"), Constants.userBean.getPassword());
		assertTrue(a.isFinishing());

		LoginAc again = open(LoginAc.class, new Intent());
		assertEquals("13600000001", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());

		Constants.IsLogin = false;
		Constants.userBean = new UserBean();
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertTrue(Constants.IsLogin);
		assertEquals("13600000001", Constants.userBean.getMobile());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		b.accounts.create("13600000002", "secret2");
		LoginAc a = open(LoginAc.class, new Intent());
		type(a, R.id.et_name, "13600000002");
		type(a, R.id.et_pwd, "nope");
		a.findViewById(R.id.butright).performClick();
		assertTrue(waitFor(() -> dialogText().contains("密码错误"), 5000));
		assertFalse(Constants.IsLogin);
	}

	@Test
	public void registerChecksTheCodeAndThePhoneThenSetsThePassword() {
		RegisterAc a = open(RegisterAc.class, new Intent());
		type(a, R.id.phone, "13600000003");
		a.findViewById(R.id.buttontj).performClick();
		assertTrue(waitFor(() -> b.accounts.codes.containsKey("13600000003"), 5000));
		idle(1000);
		type(a, R.id.editpwd, "000000".equals(b.accounts.codes.get("13600000003")) ? "111111" : "000000");
		a.findViewById(R.id.butright).performClick();
		idle(300);
		assertTrue(dialogText().contains("验证码错误"));

		type(a, R.id.editpwd, b.accounts.codes.get("13600000003"));
		a.findViewById(R.id.butright).performClick();
		assertNotNull(started(a, SetpwdAc.class, 5000));

		SetpwdAc set = open(SetpwdAc.class, new Intent().putExtra("phone", "13600000003"));
		type(set, R.id.mima1, "newpass1");
		type(set, R.id.mima2, "newpass1");
		set.findViewById(R.id.butright).performClick();
		assertTrue(waitFor(() -> Constants.IsLogin, 5000));
		assertEquals(Accounts.md5("newpass1"), b.accounts.byMobile("13600000003").get("password"));

		RegisterAc twice = open(RegisterAc.class, new Intent());
		type(twice, R.id.phone, "13600000003");
		twice.findViewById(R.id.buttontj).performClick();
		waitFor(() -> false, 500);
		type(twice, R.id.editpwd, b.accounts.codes.get("13600000003"));
		twice.findViewById(R.id.butright).performClick();
		assertTrue(waitFor(() -> dialogText().contains("该手机号已注册"), 5000));

		twice.findViewById(R.id.textxieyi).performClick();
		assertNotNull(started(twice, AgreementAc.class, 1000));
	}

	@Test
	public void forgottenPasswordIsResetOnTheServer() {
		b.accounts.create("13600000004", "oldpass");
		ForgetPwdAc a = open(ForgetPwdAc.class, new Intent());
		type(a, R.id.et_userName, "13600000004");
		a.findViewById(R.id.btn_get_code).performClick();
		assertTrue(waitFor(() -> b.accounts.codes.containsKey("13600000004"), 5000));
		idle(1000);
		type(a, R.id.et_code, "wrong");
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(waitFor(() -> dialogText().contains("验证码错误"), 5000));
		type(a, R.id.et_code, b.accounts.codes.get("13600000004"));
		a.findViewById(R.id.btn_next).performClick();
		assertNotNull(started(a, ForgetPwdNextAc.class, 5000));

		ForgetPwdNextAc n = open(ForgetPwdNextAc.class, new Intent().putExtra("mobile", "13600000004"));
		type(n, R.id.et_userName, "fresh123");
		type(n, R.id.et_code, "fresh123");
		n.findViewById(R.id.btn_next).performClick();
		assertNotNull(started(n, LoginAc.class, 5000));
		assertEquals(Accounts.md5("fresh123"), b.accounts.byMobile("13600000004").get("password"));
	}

	@Test
	public void changingThePasswordChecksTheOldOneThenLogsOut() {
		b.accounts.create("13600000005", "before1");
		LoginAc l = open(LoginAc.class, new Intent());
		type(l, R.id.et_name, "13600000005");
		type(l, R.id.et_pwd, "before1");
		l.findViewById(R.id.butright).performClick();
		assertTrue(waitFor(() -> Constants.IsLogin, 5000));

		ModifypwdAc a = open(ModifypwdAc.class, new Intent());
		type(a, R.id.et_userName, "wrong1");
		type(a, R.id.et_code, "after123");
		type(a, R.id.et_code2, "after123");
		a.findViewById(R.id.btn_next).performClick();
		idle(500);
		assertEquals(Accounts.md5("before1"), b.accounts.byMobile("13600000005").get("password"));

		type(a, R.id.et_userName, "before1");
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(waitFor(() -> !Constants.IsLogin, 5000));
		assertEquals(Accounts.md5("after123"), b.accounts.byMobile("13600000005").get("password"));
	}

	@Test
	public void qqSignInBindsAPhoneOnceThenSignsInDirectly() {
		b.accounts.create("13600000006", "qqpass1");
		Tencent.setAccount("qq-openid-6", "QQ小六", "http://example.invalid/q6.png");
		LoginAc a = open(LoginAc.class, new Intent());
		a.findViewById(R.id.ll_qq).performClick();
		Intent qq = started(a, QQLoginAc.class, 1000);
		QQLoginAc q = Robolectric.buildActivity(QQLoginAc.class, qq).setup().get();
		assertTrue(waitFor(q::isFinishing, 5000));
		assertEquals("qq-openid-6", shadowOf(q).getResultIntent().getStringExtra("value"));
		shadowOf(a).receiveResult(qq, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
		Intent bind = started(a, RegisterAc.class, 5000);
		assertEquals("绑定手机号", bind.getStringExtra("title"));

		RegisterAc r = open(RegisterAc.class, bind);
		type(r, R.id.phone, "13600000006");
		r.findViewById(R.id.buttontj).performClick();
		waitFor(() -> b.accounts.codes.containsKey("13600000006"), 5000);
		idle(300);
		type(r, R.id.editpwd, b.accounts.codes.get("13600000006"));
		r.findViewById(R.id.butright).performClick();
		assertTrue(waitFor(() -> Constants.IsLogin, 5000));
		assertEquals("qq-openid-6", b.accounts.byMobile("13600000006").get("qq_open_id"));

		logout();
		shadowOf(a).receiveResult(qq, Activity.RESULT_OK, new Intent().putExtra("value", "qq-openid-6"));
		assertTrue(waitFor(() -> Constants.IsLogin, 5000));
		assertEquals("13600000006", Constants.userBean.getMobile());
	}

	@Test
	public void weiboSignInReturnsTheUidAndCancelWithoutAccount() {
		SsoHandler.setAccount(null);
		SinaLoginAc none = Robolectric.buildActivity(SinaLoginAc.class).setup().get();
		assertTrue(waitFor(none::isFinishing, 3000));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

		SsoHandler.setAccount("5566", "微博用户", "http://example.invalid/w.png");
		SinaLoginAc s = Robolectric.buildActivity(SinaLoginAc.class).setup().get();
		assertTrue(waitFor(s::isFinishing, 3000));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("5566", shadowOf(s).getResultIntent().getStringExtra("value"));
		assertEquals("微博用户", cn.garteno.xbg.util.PreferencesUtil.getUserName(s));
	}

	@Test
	public void weChatSignInGoesToBindingThenSignsInOnceBound() throws Exception {
		javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(b.weChat.clientSockets());
		IWXAPI.setAuthCode(b.weChat.account("wx-openid-7", "微信小七", "http://example.invalid/w7.png"));
		LoginAc a = open(LoginAc.class, new Intent());
		a.findViewById(R.id.ll_we).performClick();
		WXEntryActivity ask = open(WXEntryActivity.class, started(a, WXEntryActivity.class, 1000));
		assertTrue(ask.isFinishing());
		WXEntryActivity answer = open(WXEntryActivity.class, started(ask, WXEntryActivity.class, 1000));
		Intent bind = started(answer, RegisterAc.class, 8000);
		assertEquals("wx-openid-7", bind.getStringExtra("open_id"));
		assertEquals("weixin_open_id", bind.getStringExtra("key"));
		assertEquals("微信小七", cn.garteno.xbg.util.PreferencesUtil.getUserName(answer));

		b.accounts.create("13600000007", "wxpass1").put("weixin_open_id", "wx-openid-7");
		IWXAPI.setAuthCode(b.weChat.account("wx-openid-7", "微信小七", "http://example.invalid/w7.png"));
		a.findViewById(R.id.ll_we).performClick();
		WXEntryActivity ask2 = open(WXEntryActivity.class, started(a, WXEntryActivity.class, 1000));
		open(WXEntryActivity.class, started(ask2, WXEntryActivity.class, 1000));
		assertTrue(waitFor(() -> Constants.IsLogin, 8000));
		assertEquals("13600000007", Constants.userBean.getMobile());

		IWXAPI.setAuthCode(null);
		logout();
		a.findViewById(R.id.ll_we).performClick();
		WXEntryActivity ask3 = open(WXEntryActivity.class, started(a, WXEntryActivity.class, 1000));
		WXEntryActivity cancelled = open(WXEntryActivity.class, started(ask3, WXEntryActivity.class, 1000));
		assertTrue(cancelled.isFinishing());
		assertFalse(Constants.IsLogin);
	}
}
