/*
 * Covers the home screen ShitsAc and the startup list SelectNextActivity against the backend. The
 * splash GuideAc is started at most once, under a static flag; it fills the city database and then
 * closes. Home loads rants ten at a time and pages with pull-up, and repeated pulls past the last
 * page must not repeat any rant. The startup list sorts by comments or by date, and an empty page
 * from the server must not add entries again. The tabs and the person button open different
 * screens depending on login.
 */
package cn.garteno.xbg.home;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import backend.Backend;
import cn.garteno.xbg.Robo;
import cn.garteno.view.PullToRefreshScrollViewExtend;
import cn.garteno.xbg.util.PreferencesUtil;

import com.garteno.xbg.db.util.DBDaoUtil;
import com.garteno.xiaobaogao.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Backend b;

	@Before
	public void setUp() {
		b = backend();
		logout();
	}

	/**
	 * Inserts a rant directly through the backend and returns its id. The backend keeps the newest
	 * rant at index 0, which is why get(0) is the one just inserted.
	 */
	private String rant(Map<String, String> user, String brand, String content) {
		b.call("/app/ridicule/insert.do", "create_by", user.get("user_id"), "industry", "2", "brand", brand, "address",
				"上海市徐汇区", "angry_level", "4", "content", content, "ridicule_picture", "");
		return b.rants.rants.get(0).get("ridicule_id");
	}

	@Test
	public void launcherShowsTheSplashOnceWhichFillsTheCitiesAndCloses() throws Exception {
		// guideShown is a private static field; it is reset by reflection so that the splash shows
		// again even if an earlier test already opened home.
		Field shown = ShitsAc.class.getDeclaredField("guideShown");
		shown.setAccessible(true);
		shown.set(null, false);
		ShitsAc home = open(ShitsAc.class, new Intent());
		assertEquals(GuideAc.class.getName(), next(home));
		// A second home screen must not start the splash again.
		assertNotEquals(GuideAc.class.getName(), next(open(ShitsAc.class, new Intent())));

		ActivityController<GuideAc> splash = Robolectric.buildActivity(GuideAc.class).setup();
		assertTrue(waitFor(() -> splash.get().isFinishing(), 8000));
		// After the splash, the first-launch preference is cleared.
		assertFalse(PreferencesUtil.IsFirst(splash.get()));
		DBDaoUtil db = new DBDaoUtil(RuntimeEnvironment.getApplication());
		// The splash must have written the city data to the database.
		assertTrue(db.getCities().contains("上海市"));
		db.closeDB();
	}

	@Test
	public void homeListsRantsPageByPageAndOpensOne() {
		Map<String, String> user = login("13800000001");
		// Twelve rants make one full page of ten and two more on the next page.
		for (int i = 0; i < 12; i++) {
			rant(user, "首页品牌" + i, "这家店的服务态度实在是太差了，排队一个小时" + i);
		}
		ShitsAc home = open(ShitsAc.class, new Intent());
		ListView list = (ListView) home.findViewById(R.id.listview);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10, 5000));
		PullToRefreshScrollViewExtend ptr = (PullToRefreshScrollViewExtend) home.findViewById(R.id.ptr_sv);
		// The pull-up handler is called directly instead of through a gesture.
		home.onPullUpToRefresh(ptr);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 10, 5000));
		// up to the last page and past it: no rant is shown twice
		for (int i = 0; i < b.rants.rants.size() / 10 + 3; i++) {
			// This runs past the last page: with 12 rants the loop runs 12/10+3 = 4 times.
			home.onPullUpToRefresh(ptr);
			idle(500);
		}
		java.util.Set<String> ids = new java.util.HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((cn.garteno.xbg.bean.ShitsBean) list.getAdapter().getItem(i)).getRidicule_id());
		}
		// The adapter ends with exactly as many items as the server holds, each with a distinct
		// id.
		assertEquals(b.rants.rants.size(), list.getAdapter().getCount());
		assertEquals(list.getAdapter().getCount(), ids.size());
		assertTrue(texts(list).contains("首页品牌11"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(ShitsDetailAc.class.getName(), opened.getComponent().getClassName());
		// The first list item is the newest rant, so its id is the extra passed to the detail
		// screen.
		assertEquals(b.rants.rants.get(0).get("ridicule_id"), opened.getStringExtra("id"));
	}

	@Test
	public void tabsAndPersonButtonOpenTheirScreens() {
		ShitsAc home = open(ShitsAc.class, new Intent());
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.rg_switch);
		tabs.check(R.id.rbtn_gao);
		assertEquals(GaoAc.class.getName(), next(home));
		// Checking the gao tab starts GaoAc, but the selection goes back to the see tab.
		assertEquals(R.id.rbtn_see, tabs.getCheckedRadioButtonId());
		tabs.check(R.id.rbtn_reward);
		assertEquals("cn.garteno.xbg.home.reward.RewardAc", next(home));
		home.findViewById(R.id.rl_person).performClick();
		// When logged out the person button leads to login; after logging in it leads to PersonAc.
		assertEquals("cn.garteno.xbg.login.LoginAc", next(home));
		login("13800000002");
		home.findViewById(R.id.rl_person).performClick();
		assertEquals("cn.garteno.person.PersonAc", next(home));
		home.findViewById(R.id.rl_shits).performClick();
		assertEquals(SelectNextActivity.class.getName(), next(home));
	}

	@Test
	public void startupListSortsByCommentsOrDateWithoutRepeatingPageOne() {
		Map<String, String> user = login("13800000003");
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			b.call("/app/ridicule/insert.do", "create_by", user.get("user_id"), "industry", "8", "brand", "创业" + i,
					"address", "", "angry_level", "0", "content", "创业路上遇到的坑，注册公司跑了五趟" + i, "ridicule_picture", "");
			ids[i] = b.rants.rants.get(0).get("ridicule_id");
		}
		// One comment on the first inserted rant puts it at the top of the comment-sorted list.
		b.call("/app/ridiculeComment/save.do", "user_id", user.get("user_id"), "ridicule_id", ids[0], "content", "顶");
		SelectNextActivity a = open(SelectNextActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertTrue(waitFor(() -> list.getAdapter().getCount() >= 3, 5000));
		assertEquals(ids[0], ((cn.garteno.xbg.bean.ShitsBean) list.getAdapter().getItem(0)).getRidicule_id());
		// The footer is enabled, so pull-up paging is possible on this list.
		assertTrue(((PullToRefreshScrollViewExtend) a.findViewById(R.id.ptr_sv)).getMode().showFooterLoadingLayout());
		a.onPullUpToRefresh(null);
		idle(800);
		int n = list.getAdapter().getCount();
		// While the list endpoint answers with an empty page, a pull-up must leave the count
		// unchanged.
		answering("/app/ridicule/appList.do", Robo::emptyPage, () -> {
			a.onPullUpToRefresh(null);
			idle(800);
		});
		assertEquals(n, list.getAdapter().getCount());
		// a date without zero padding shows as it is
		Map<String, String> first = b.rants.rants.get(2);
		// put returns the previous time, which is restored in finally so that later checks see the
		// original data.
		String time = first.put("create_time", "2016-1-5");
		try {
			// Pull-down reloads page one, and the item view must show the date exactly as stored.
			a.onPullDownToRefresh(null);
			assertTrue(waitFor(() -> list.getAdapter().getCount() > 0
					&& texts(list.getAdapter().getView(0, null, list)).contains("2016-1-5"), 5000));
		} finally {
			first.put("create_time", time);
		}
		// Switching to date order keeps the count at n and puts ids[2], the last rant inserted,
		// first.
		a.onClickDate(null);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == n
				&& ids[2].equals(((cn.garteno.xbg.bean.ShitsBean) list.getAdapter().getItem(0)).getRidicule_id()), 5000));
	}
}
