/*
 * Robolectric tests for the personal-centre screens, run against an in-memory Backend whose maps
 * the tests read and edit directly. setUp takes a fresh backend and logs out. Each test logs in
 * its own phone number, opens screens with open, and polls with waitFor until replies reach the UI
 * or the backend's user map. answering replaces one endpoint's reply while a block runs, so a test
 * can check the failure path of the same screen.
 */
package cn.garteno.person;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import cn.garteno.SwipeMenuListView.SwipeMenuListView;
import cn.garteno.xbg.about.AboutAc;
import cn.garteno.xbg.about.SettingAc;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.MessageAc;
import cn.garteno.xbg.home.MycollectAc;
import cn.garteno.xbg.home.MytaskAc;

import com.garteno.xiaobaogao.InvitationAc;
import com.garteno.xiaobaogao.R;
import com.gghl.view.wheelview.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	private Backend b;

	@Before
	public void setUp() {
		b = backend();
		logout();
	}

	/**
	 * Returns all text in the newest dialog, or an empty string if none has been shown, so
	 * contains checks work before any dialog appears.
	 */
	private static String dialogText() {
		return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void centreShowsTheUsersCountsTagsAndOpensEachRow() {
		// Gives the user two tags and one rant before the screen opens, so the counter should read
		// 挑刺(1) and the tag grid should hold 2 items.
		Map<String, String> me = login("13400000001");
		b.accounts.users.get(me.get("user_id")).put("label", "吃货,旅行");
		b.call("/app/ridicule/insert.do", "create_by", me.get("user_id"), "industry", "1", "brand", "中心品牌", "address", "",
				"angry_level", "0", "content", "小区门口的路灯坏了三个月没人修理", "ridicule_picture", "");
		PersonAc a = open(PersonAc.class, new Intent());
		assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("挑刺(1)"), 5000));
		String shown = texts(a.getWindow().getDecorView());
		// With no tasks, the task counter reads 任务(0) and the level name 见习特工 is shown.
		assertTrue(shown, shown.contains("任务(0)") && shown.contains("见习特工"));
		assertEquals(2, ((GridView) a.findViewById(R.id.extraGridView1)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.round).getVisibility());

		// rows and screens are parallel arrays: clicking rows[i] must start screens[i] within a
		// second.
		int[] rows = { R.id.message, R.id.shouchang, R.id.renwu, R.id.tuchao, R.id.guanyu, R.id.yaoqingma, R.id.yaoqing, R.id.touxiang };
		Class<?>[] screens = { MessageAc.class, MycollectAc.class, MytaskAc.class, MyshitsAc.class, AboutAc.class,
				InvitationAc.class, SettingAc.class, PersondataAc.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertNotNull(screens[i].getName(), started(a, screens[i], 1000));
		}
		// The coupon row must open MyintegralAc, with a longer wait than the other rows.
		a.findViewById(R.id.youhuijuan).performClick();
		assertNotNull(started(a, cn.garteno.xbg.home.MyintegralAc.class, 5000));

		// A userCenter reply with an empty exp must still let the centre render the level name.
		answering("/app/user/userCenter.do", r -> {
			Map<String, String> v = b.accounts.view(b.accounts.users.get(me.get("user_id")));
			v.put("exp", "");
			return Backend.ok(v);
		}, () -> {
			PersonAc none = open(PersonAc.class, new Intent());
			assertTrue(waitFor(() -> texts(none.getWindow().getDecorView()).contains("见习特工"), 5000));
		});
	}

	@Test
	public void profileSavesANewAvatarNameAndCity() {
		Map<String, String> me = login("13400000002");
		PersondataAc a = open(PersondataAc.class, new Intent());
		assertTrue(texts(a.getWindow().getDecorView()).contains("头像"));
		// Clicking R.id.pz and then callBack(0, 2) must start a pick activity. Returning a content
		// URI must lead to the system crop action, whose bitmap result becomes the new avatar.
		a.findViewById(R.id.pz).performClick();
		a.callBack(0, 2);
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));

		// The name and city screens are answered with results directly, then button1 saves all
		// three changes at once.
		a.findViewById(R.id.person_yhm).performClick();
		shadowOf(a).receiveResult(started(a, UsernameAc.class, 1000), Activity.RESULT_OK, new Intent().putExtra("name", "新名字"));
		a.findViewById(R.id.person_cs).performClick();
		shadowOf(a).receiveResult(started(a, CityAc.class, 1000), Activity.RESULT_OK, new Intent().putExtra("city", "杭州市"));
		a.findViewById(R.id.button1).performClick();
		Map<String, String> u = b.accounts.users.get(me.get("user_id"));
		assertTrue(waitFor(() -> "新名字".equals(u.get("user_name")), 8000));
		assertEquals("杭州市", u.get("city"));
		assertTrue(waitFor(() -> "杭州市".equals(Constants.userBean.getCity()), 5000));
		// The avatar must be uploaded under Constants.OssUrl. Dropping the http scheme from icon
		// gives the key stored in b.objects.
		assertTrue(u.get("icon").startsWith(Constants.OssUrl + "upload/images/"));
		assertNotNull(b.objects.get(u.get("icon").substring("http://".length())));
		new cn.garteno.xbg.util.GetImgUtil(a).showDialog();
		// The image-source dialog must offer exactly two choices.
		assertEquals(2, shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

		// A server refusal must appear in a dialog, keep the screen open and leave no progress
		// indicator up.
		answering("/app/user/updateUserInfo.do", r -> Backend.fail("昵称含有敏感词"), () -> {
			PersondataAc again = open(PersondataAc.class, new Intent());
			again.findViewById(R.id.button1).performClick();
			assertTrue(waitFor(() -> dialogText().contains("昵称含有敏感词"), 5000));
			assertFalse(again.isFinishing());
			assertFalse(progressShown());
		});
	}

	@Test
	public void detailsNeedEveryFieldRefuseAFutureBirthdayAndLockOnceSaved() {
		Map<String, String> me = login("13400000003");
		PersonDetailAc a = open(PersonDetailAc.class, new Intent());
		// idle gives the detail request time to finish before the wheels are driven.
		idle(1000);
		int[] rows = { R.id.rl_sex, R.id.rl_nation, R.id.rl_marriage, R.id.rl_income, R.id.rl_education, R.id.rl_ishas_child };
		// Each row opens a wheel popup, and choosing item 1 and confirming fills that field.
		for (int row : rows) {
			a.findViewById(row).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			((WheelView) pop.getContentView().findViewById(R.id.wv)).setCurrentItem(1);
			pop.getContentView().findViewById(R.id.btn_confirm).performClick();
		}
		// Birthday and job are still empty, so saving must send nothing and gender stays blank on
		// the backend.
		a.findViewById(R.id.ibutright).performClick();
		idle(300);
		assertEquals("", b.accounts.users.get(me.get("user_id")).get("gender"));

		a.findViewById(R.id.rl_birth).performClick();
		PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) date.getContentView().findViewById(R.id.year)).setCurrentItem(999);
		((WheelView) date.getContentView().findViewById(R.id.month)).setCurrentItem(11);
		((WheelView) date.getContentView().findViewById(R.id.day)).setCurrentItem(30);
		// Setting the year, month and day wheels to high indices picks a future date, so
		// confirming must show a refusal dialog and keep the screen open.
		date.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertTrue(dialogText().contains("生日不能大于当前时间"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.rl_birth).performClick();
		date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) date.getContentView().findViewById(R.id.year)).setCurrentItem(90);
		// Year index 90 must map to 1990, as the saved brithday later shows.
		date.getContentView().findViewById(R.id.btn_confirm).performClick();
		// The job value arrives as an activity result instead of through a popup.
		a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("value", "教师"));
		a.findViewById(R.id.ibutright).performClick();
		Map<String, String> u = b.accounts.users.get(me.get("user_id"));
		// Wheel item 1 must be saved as gender 1 and income 2, and the reopened screen must show
		// gender 女.
		assertTrue(waitFor(() -> "1".equals(u.get("gender")), 5000));
		assertTrue(u.get("brithday").startsWith("1990-"));
		assertEquals("2", u.get("income"));
		assertTrue(waitFor(() -> dialogText().contains("资料修改完成"), 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertTrue(a.isFinishing());

		PersonDetailAc again = open(PersonDetailAc.class, new Intent());
		assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.tv_sex)).getText().toString().equals("女"), 5000));
		// Saved fields come back locked, with Boolean.FALSE as the row tag.
		assertEquals(Boolean.FALSE, again.findViewById(R.id.rl_income).getTag());
		assertEquals(Boolean.FALSE, again.findViewById(R.id.rl_sex).getTag());
		// A detail fetch refused with 请先登录 must not close the screen.
		answering("/app/user/userDetailInfo.do", r -> Backend.fail("请先登录"),
				() -> assertFalse(open(PersonDetailAc.class, new Intent()).isFinishing()));
	}

	@Test
	public void tagsAreChosenUpToFiveAndSaved() {
		Map<String, String> me = login("13400000004");
		MytagAc a = open(MytagAc.class, new Intent());
		GridView more = (GridView) a.findViewById(R.id.gv_more_tag);
		assertTrue(waitFor(() -> more.getAdapter().getCount() == 12, 5000));
		// Six adds from the suggestion grid: the sixth must be refused with the five-tag limit
		// dialog.
		for (int i = 0; i < 6; i++) {
			more.performItemClick(more.getChildAt(0), 0, 0);
			idle(500);
		}
		assertTrue(dialogText().contains("最多只能添加五个标签"));
		GridView mine = (GridView) a.findViewById(R.id.gv_my_data);
		assertEquals(5, mine.getAdapter().getCount());
		// Removing one of the five tags leaves four, which must be saved comma-joined with no
		// trailing comma.
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		idle(500);
		a.findViewById(R.id.ibutright).performClick();
		assertTrue(waitFor(() -> b.accounts.users.get(me.get("user_id")).get("label").split(",").length == 4, 5000));
		assertFalse(b.accounts.users.get(me.get("user_id")).get("label").endsWith(","));
	}

	@Test
	public void myRantsAreListedAndASwipedRowIsDeleted() {
		Map<String, String> me = login("13400000005");
		for (int i = 0; i < 2; i++) {
			b.call("/app/ridicule/insert.do", "create_by", me.get("user_id"), "industry", "1", "brand", "我的品牌" + i, "address",
					"", "angry_level", "0", "content", "楼下的垃圾桶天天满出来也没人清理" + i, "ridicule_picture", "");
		}
		MyshitsAc a = open(MyshitsAc.class, new Intent());
		SwipeMenuListView list = (SwipeMenuListView) a.findViewById(R.id.swipeMenuListView1);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));
		// Measuring and laying out the list at 1080 px wide creates the row views, so the delete
		// button in the swipe menu can be clicked.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(0);
		// A delete handler that throws must show 删除失败, keep both rants in the list and leave no
		// progress indicator.
		answering("/app/ridicule/deleteRidicule.do", r -> {
			throw new IllegalStateException("服务器维护中");
		}, () -> {
			((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
			assertTrue(waitFor(() -> dialogText().contains("删除失败"), 5000));
		});
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(progressShown());
		((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 5000));
		// Counts the rants this user still owns on the backend; one of the two must remain.
		int left = 0;
		for (Map<String, String> m : b.rants.rants) {
			left += m.get("create_by").equals(me.get("user_id")) ? 1 : 0;
		}
		assertEquals(1, left);

		// a list that never came: no dialog left up, and a pull-up does nothing
		answering("/app/ridicule/appList.do", r -> {
			throw new IllegalStateException("服务器维护中");
		}, () -> {
			MyshitsAc none = open(MyshitsAc.class, new Intent());
			assertFalse(progressShown());
			none.onPullUpToRefresh(null);
		});
	}

	@Test
	public void levelIndustryAndNameScreensAnswer() {
		login("13400000006");
		LevelAc level = open(LevelAc.class, new Intent());
		ListView levels = (ListView) level.findViewById(R.id.lv);
		// Row 3 of the level list must read 特工之王.
		assertTrue(texts(levels.getAdapter().getView(3, null, levels)).contains("特工之王"));
		IndustryAc industry = open(IndustryAc.class, new Intent());
		ListView jobs = (ListView) industry.findViewById(R.id.lv);
		// Item 4 of the industry list must return 个体经营 in the value extra.
		jobs.performItemClick(null, 4, 4);
		assertEquals("个体经营", shadowOf(industry).getResultIntent().getStringExtra("value"));
		UsernameAc name = open(UsernameAc.class, new Intent());
		((EditText) name.findViewById(R.id.editText1)).setText("小张");
		name.findViewById(R.id.ibutright).performClick();
		// The name screen must return the typed text under the name extra.
		assertEquals("小张", shadowOf(name).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void anInvitationCodeWorksOnceAndUnknownOnesAreRefused() {
		// The friend is created directly on the backend, so only me is logged in.
		Map<String, String> friend = b.accounts.create("13400000007", "123456");
		Map<String, String> me = login("13400000008");
		InvitationAc a = open(InvitationAc.class, new Intent());
		assertTrue(texts(a.getWindow().getDecorView()).contains(me.get("invitation_code")));
		((EditText) a.findViewById(R.id.et_invite)).setText("ZZZZZ");
		a.findViewById(R.id.btn_submit).performClick();
		// An unknown code must be refused with the dialog 邀请码不存在.
		assertTrue(waitFor(() -> dialogText().contains("邀请码不存在"), 5000));
		((EditText) a.findViewById(R.id.et_invite)).setText(friend.get("invitation_code"));
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(waitFor(a::isFinishing, 5000));
		// A valid code closes the screen and credits 50 points to the user and 10 to the friend.
		assertEquals("50", b.accounts.users.get(me.get("user_id")).get("score_num"));
		assertEquals("10", friend.get("score_num"));
		InvitationAc twice = open(InvitationAc.class, new Intent());
		((EditText) twice.findViewById(R.id.et_invite)).setText(friend.get("invitation_code"));
		// onConfirmClick submits directly, and reusing the same code must be refused with
		// 您已使用过推荐码.
		twice.onConfirmClick();
		assertTrue(waitFor(() -> dialogText().contains("您已使用过推荐码"), 5000));
	}
}
