/*
 * Exercises the posting screen GaoAc from end to end against the backend. It covers filling the
 * form, picking a picture, uploading it to the object store and storing the rant. It also covers
 * the dialogs shown on success, on failure, without a picture, for short content, when logged out
 * and when offline. The helpers fill the form through its real widgets, read the texts of every
 * showing dialog, and look up a stored rant by its brand. Other tests cover an address taken from
 * a location through a shadowed Geocoder, the city picker, and a theme post that offers its task
 * afterwards.
 */
package cn.garteno.xbg.home;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import cn.garteno.person.CityAc;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.reward.TaskDetailAc;
import cn.garteno.xbg.mcqImg.TestPicActivity;

import com.garteno.xbg.db.util.DataInit;
import com.garteno.xiaobaogao.R;
import com.garteno.xiaobaogao.SortModel;

@RunWith(RobolectricTestRunner.class)
public class GaoTest {

	private Backend b;

	@Before
	public void setUp() {
		b = backend();
		logout();
		// addressStr is static and set by location lookups; clearing it keeps a previous test's
		// address out of this form.
		Constants.addressStr = "";
	}

	/**
	 * Sets every field the form checks: the industry from the popup list, the brand, the anger
	 * level and the content. After this the post test expects industry "4" and angry_level "4" to
	 * be stored.
	 */
	private void fill(GaoAc a, String brand, String content) {
		a.findViewById(R.id.btn_business).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView industries = (ListView) pop.getContentView().findViewById(R.id.lv_list);
		industries.performItemClick(null, 4, 4);
		((EditText) a.findViewById(R.id.et_brand)).setText(brand);
		a.onClickLeveThree(null);
		((EditText) a.findViewById(R.id.et_content)).setText(content);
	}

	/** The texts of every dialog on screen (the location stand-in may show its own as well). */
	private static String dialogText() {
		// Dialogs that are no longer showing add nothing, so only what is on screen is searched.
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			sb.append(d.isShowing() ? texts(d.getWindow().getDecorView()) : "");
		}
		return sb.toString();
	}

	/**
	 * Returns the first showing dialog whose text contains the given text, or null; the tests poll
	 * it with waitFor until the dialog appears.
	 */
	private static Dialog dialogWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Always acts on the most recent dialog, so each call must come right after the dialog it
	 * means.
	 */
	private static void press(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Returns null while no rant with that brand is stored; the tests use this as "nothing was
	 * posted".
	 */
	private Map<String, String> stored(String brand) {
		for (Map<String, String> m : b.rants.rants) {
			if (m.get("brand").equals(brand)) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void postsWithPicturesUploadedToTheBucket() throws Exception {
		Map<String, String> me = login("13700000001");
		GaoAc a = open(GaoAc.class, new Intent());
		fill(a, "图片品牌", "门口的台阶坏了好几个月都没人修，老人差点摔倒");
		File pic = new File(a.getCacheDir(), "p1.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { 7, 7, 7 });
		}
		// the grid's add cell, then the album
		a.clickListen(0, 1);
		a.callBack(0, 2);
		// The album option starts TestPicActivity, and its result is fed back with receiveResult
		// as if the picker had returned.
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(TestPicActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(pic.getPath()))));
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(waitFor(() -> stored("图片品牌") != null, 8000));
		Map<String, String> m = stored("图片品牌");
		assertEquals(me.get("user_id"), m.get("create_by"));
		assertEquals("4", m.get("industry"));
		assertEquals("4", m.get("angry_level"));
		// Picture URLs are built from Constants.OssUrl followed by an upload/images/ key.
		assertTrue(m.get("ridicule_picture").startsWith(Constants.OssUrl + "upload/images/"));
		String key = m.get("ridicule_picture").substring("http://".length());
		assertArrayEquals(new byte[] { 7, 7, 7 }, b.objects.get(key));

		// The success dialog comes after the post is stored, and confirming it sends the user back
		// to the home screen.
		assertTrue(waitFor(() -> dialogWith("上交成功") != null, 8000));
		dialogWith("上交成功").findViewById(R.id.btn_confirm).performClick();
		assertEquals(ShitsAc.class.getName(), next(a));
	}

	@Test
	public void aFailedUploadOrPostIsToldAndItsLoadingHidden() throws Exception {
		login("13700000006");
		GaoAc a = open(GaoAc.class, new Intent());
		fill(a, "重试品牌", "排队两个小时才轮到我，窗口却说系统坏了让明天再来");
		// This file is not written before the first submit, so the upload fails.
		File pic = new File(a.getCacheDir(), "p2.png");
		a.clickListen(0, 1);
		a.callBack(0, 2);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(pic.getPath()))));
		// the picture is gone before the upload
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(waitFor(() -> dialogWith("数据提交失败，请重试") != null, 8000));
		// A failed upload means that no post reaches the server.
		assertNull(stored("重试品牌"));
		dialogWith("数据提交失败，请重试").dismiss();

		// This time the picture exists, but the insert endpoint answers with a failure, so the
		// same message must come from the post step.
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { 5 });
		}
		answering("/app/ridicule/insert.do", r -> Backend.fail("发表失败"), () -> {
			a.findViewById(R.id.btn_submit).performClick();
			assertTrue(waitFor(() -> dialogWith("数据提交失败，请重试") != null, 8000));
		});
		// After both failures the loading view ends up hidden.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void withoutPicturesTheReminderOffersPicturesOrSubmits() {
		login("13700000002");
		GaoAc a = open(GaoAc.class, new Intent());
		fill(a, "无图品牌", "公交车晚点四十分钟，站牌上的时刻表形同虚设");
		a.findViewById(R.id.btn_submit).performClick();
		// Without a picture, submit first shows a reminder dialog instead of posting.
		assertTrue(dialogText().contains("有图片，能得更赞哦~"));
		press(R.id.btn_confirm);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		idle(500);
		assertNull(stored("无图品牌"));

		a.findViewById(R.id.btn_submit).performClick();
		// Cancelling the reminder submits without pictures, and the stored picture field is then
		// an empty string.
		press(R.id.btn_cancel);
		assertTrue(waitFor(() -> stored("无图品牌") != null, 5000));
		assertEquals("", stored("无图品牌").get("ridicule_picture"));
	}

	@Test
	public void shortContentAndLoggedOutUserAreRefused() {
		GaoAc a = open(GaoAc.class, new Intent());
		// The content has three characters, which is below the 15-character minimum checked later.
		fill(a, "短文品牌", "太差了");
		a.findViewById(R.id.btn_submit).performClick();
		// While logged out, submit sends the user to the login screen before any content check.
		assertEquals("cn.garteno.xbg.login.LoginAc", next(a));
		login("13700000003");
		a.findViewById(R.id.btn_submit).performClick();
		// Cancelling the picture reminder leads on to the length check, which refuses the post.
		press(R.id.btn_cancel);
		assertTrue(dialogText().contains("评论内容至少15字"));
		idle(500);
		assertNull(stored("短文品牌"));
	}

	/** The device's geocoder, answering with the addresses a test sets. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		/**
		 * This list is static so a test can set it before the activity exists; every shadowed
		 * Geocoder returns it.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	@Test
	@Config(shadows = Geocoding.class)
	public void locationFillsTheAddressAndTheCityPickerReplacesIt() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.4);
		// With fine location granted and a last known GPS fix set, the screen can read a location
		// without waiting for an update.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address addr = new Address(java.util.Locale.CHINA);
		addr.setAddressLine(0, "上海市徐汇区漕溪北路");
		Geocoding.addresses = Arrays.asList(addr);
		GaoAc a = open(GaoAc.class, new Intent());
		Button address = (Button) a.findViewById(R.id.btn_address);
		// The address button is filled asynchronously, so the test waits for it.
		assertTrue(waitFor(() -> "上海市徐汇区漕溪北路".equals(address.getText().toString()), 5000));
		assertEquals("上海市徐汇区漕溪北路", Constants.addressStr);

		// Loads the city database that the city picker lists.
		DataInit.getInstance().init(RuntimeEnvironment.getApplication());
		address.performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(CityAc.class.getName(), pick.getComponent().getClassName());
		CityAc city = open(CityAc.class, new Intent());
		ListView cities = (ListView) city.findViewById(R.id.sortListView);
		// The list starts with a located-city header followed by the current address.
		assertTrue(texts(cities).startsWith("定位城市\n上海市徐汇区漕溪北路"));
		SortModel second = (SortModel) cities.getAdapter().getItem(1);
		SortModel last = (SortModel) cities.getAdapter().getItem(cities.getAdapter().getCount() - 1);
		// Item 1 is sorted under "B" and the last item under "热门", so that group comes at the end.
		assertEquals("B", second.getSortLetters());
		assertEquals("热门", last.getSortLetters());
		((EditText) city.findViewById(R.id.clearEditText1)).setText("杭州");
		// After the filter, the matching city is at position 0, and the result carries the full
		// name ending in 市.
		cities.performItemClick(null, 0, 0);
		Intent result = shadowOf(city).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertEquals("杭州市", result.getStringExtra("city"));
		// The picker's result is fed back to GaoAc, which puts the chosen city on the address
		// button.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals("杭州市", address.getText().toString());
	}

	@Test
	public void aThemePostCarriesTheThemeThenOffersItsTask() {
		login("13700000004");
		// The extras make the screen show a theme name and attach themeid 1 to the post.
		GaoAc a = open(GaoAc.class, new Intent().putExtra("id", "t3").putExtra("themeid", 1).putExtra("isView", true));
		assertEquals("政府炒点", ((TextView) a.findViewById(R.id.theme_name)).getText().toString());
		fill(a, "主题品牌", "社保窗口只开一个，排队的人一直排到门外面");
		a.findViewById(R.id.btn_submit).performClick();
		press(R.id.btn_cancel);
		assertTrue(waitFor(() -> stored("主题品牌") != null, 5000));
		// theme_id is stored as the string form of the themeid extra.
		assertEquals("1", stored("主题品牌").get("theme_id"));
		assertTrue(waitFor(() -> dialogText().contains("去做任务"), 5000));
		// The task dialog's next button opens TaskDetailAc with id "k1".
		dialogWith("去做任务").findViewById(R.id.next_rl).performClick();
		Intent task = shadowOf(a).getNextStartedActivity();
		assertEquals(TaskDetailAc.class.getName(), task.getComponent().getClassName());
		assertEquals("k1", task.getStringExtra("id"));
	}

	@Test
	public void offlineTheDraftIsKeptAndTheUserTold() {
		login("13700000005");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen keeps a draft instead of posting.
		shadowOf(cm).setActiveNetworkInfo(null);
		GaoAc a = open(GaoAc.class, new Intent());
		fill(a, "离线品牌", "地铁站的电梯又坏了，拎着箱子爬了三层楼梯");
		a.findViewById(R.id.btn_submit).performClick();
		press(R.id.btn_cancel);
		assertTrue(dialogText().contains("网络优良时在后台帮您自动提交"));
		// The draft is saved in the "gao" shared preferences under "brand".
		assertEquals("离线品牌", a.getSharedPreferences("gao", Context.MODE_PRIVATE).getString("brand", null));
		press(R.id.btn_confirm);
		// Confirming closes the dialog, and the lookup after a short idle shows that nothing was
		// posted.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		idle(300);
		assertNull(stored("离线品牌"));
	}
}
