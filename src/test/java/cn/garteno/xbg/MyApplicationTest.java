/*
 * Checks that the application's onCreate restores a login from the "user" preference. A saved JSON
 * user logs in with its name, and an empty object leaves the app logged out.
 */
package cn.garteno.xbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import com.mitaro.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void savedUserIsLoggedInAgainAndEmptyOneIsNot() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

		PreferenceUtils.setPrefString(app, "user", "{\"user_id\":\"7\",\"user_name\":\"小明\"}");
		// The flag is reset first so that the assertion depends only on what onCreate does.
		Constants.IsLogin = false;
		app.onCreate();
		assertTrue(Constants.IsLogin);
		assertEquals("小明", Constants.userBean.getUser_name());

		PreferenceUtils.setPrefString(app, "user", "{}");
		Constants.IsLogin = false;
		// The bean is replaced as well, so the second pass cannot pass on data left over from the
		// first user.
		Constants.userBean = new UserBean();
		app.onCreate();
		assertFalse(Constants.IsLogin);
	}
}
