/*
 * Drives the settings, about and feedback screens against the in-process backend, with each test
 * starting logged out. Logging out from settings must clear the saved user, so a later onCreate of
 * the application does not log back in. The about test checks the version text, the screen each
 * row opens, the dial intent and the two bundled pages. The feedback test checks that empty input
 * is refused, which fields reach the server, and what is shown when the server answers with a
 * non-JSON page.
 */
package cn.garteno.xbg.about;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import backend.Backend;
import cn.garteno.person.PersonAc;
import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.ShitsAc;
import cn.garteno.xbg.login.ModifypwdAc;

import com.garteno.xiaobaogao.R;
import com.mitaro.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private Backend b;

	@Before
	public void setUp() {
		// The Backend instance is kept so that tests can read what the server stored.
		b = backend();
		// Login state is static, so it is cleared before each test to keep an earlier test's user
		// out.
		logout();
	}

	@Test
	public void logoutAfterConfirmStaysLoggedOutAfterARestart() {
		login("13200000001");
		// PersonAc is opened first so the test can check that the logout finishes it.
		PersonAc person = open(PersonAc.class, new Intent());
		SettingAc a = open(SettingAc.class, new Intent());
		a.findViewById(R.id.about_xgmm).performClick();
		assertNotNull(started(a, ModifypwdAc.class, 1000));
		a.findViewById(R.id.rl_exit).performClick();
		// Exit only asks for confirmation through a dialog; its confirm button is what performs
		// the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertFalse(Constants.IsLogin);
		assertNull(PreferenceUtils.getPrefString(a, "user", null));
		assertTrue(person.isFinishing());
		assertNotNull(started(a, ShitsAc.class, 1000));
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertFalse(Constants.IsLogin);
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsPagesWhichShipInTheApp() throws Exception {
		AboutAc a = open(AboutAc.class, new Intent());
		assertTrue(texts(a.getWindow().getDecorView()).contains("当前版本为V1.0"));
		int[] rows = { R.id.about_yijian, R.id.about_gy, R.id.about_bz, R.id.about_tk };
		Class<?>[] screens = { FeedbackAc.class, AboutxbgAc.class, HelpAc.class, TermsAc.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			// started drains the started intents until one of the expected class appears, so each
			// row is matched with the screen at the same index.
			assertNotNull(started(a, screens[i], 1000));
		}
		AboutxbgAc x = open(AboutxbgAc.class, new Intent());
		x.findViewById(R.id.tv_hezuo).performClick();
		Intent dial = shadowOf(x).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());

		HelpAc help = open(HelpAc.class, new Intent());
		WebView page = (WebView) help.findViewById(R.id.wv_help);
		assertEquals("file:///android_asset/help.htm", ((ShadowWebView) shadowOf(page)).getLastLoadedUrl());
		TermsAc terms = open(TermsAc.class, new Intent());
		assertEquals("file:///android_asset/index.html",
				((ShadowWebView) shadowOf((WebView) terms.findViewById(R.id.wv_help))).getLastLoadedUrl());
		// The web views here only record the URL they load, so the assets are opened directly to
		// prove they exist and contain the app name.
		for (String asset : new String[] { "help.htm", "index.html" }) {
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("小报告"));
			}
		}
	}

	@Test
	public void feedbackSendsContentAndStarsAndShowsTheServersMessage() {
		Map<String, String> me = login("13200000002");
		FeedbackAc a = open(FeedbackAc.class, new Intent());
		a.findViewById(R.id.buttc).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有填写反馈哦"));
		((RatingBar) a.findViewById(R.id.room_ratingbar)).setRating(4);
		((EditText) a.findViewById(R.id.editfk)).setText("希望增加夜间模式");
		a.findViewById(R.id.buttc).performClick();
		assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感谢您的反馈"), 5000));
		// The last feedback entry is the one just sent.
		Map<String, String> sent = b.people.feedback.get(b.people.feedback.size() - 1);
		assertEquals("希望增加夜间模式", sent.get("feedback_content"));
		assertEquals("4", sent.get("star_level"));
		assertEquals(me.get("user_id"), sent.get("user_id"));
		// For this block the endpoint answers with an HTML page instead of JSON. answering
		// restores the old route afterwards, even when the assertion inside fails.
		answering("/app/user/insertMyFeedback.do", r -> new Backend.Page("<html>502 Bad Gateway</html>"), () -> {
			a.findViewById(R.id.buttc).performClick();
			assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("数据请求失败"), 5000));
		});
	}
}
