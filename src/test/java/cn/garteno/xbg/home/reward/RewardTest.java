/*
 * Covers the reward tab and the task flow behind it: theme listing and filters, theme pages, task
 * codes, people search, the task detail screen, and the questionnaire screen RecordAc with the
 * screens that follow it. Tests drive the screens and then read what the in-process backend
 * received. last finds the most recent request to a path, and b.rewards.answers holds stored
 * answers keyed by user id:task id and then by question id. Questionnaires are opened through
 * record and moved with choose, write and next. One test edits the shared seed questions and
 * restores them in a finally block, so later tests see the original paper.
 */
package cn.garteno.xbg.home.reward;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import cn.garteno.view.PwdEditText;
import cn.garteno.xbg.bean.PrickBean;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.GaoAc;
import cn.garteno.xbg.home.MyintegralAc;
import cn.garteno.xbg.home.ShitsAc;
import cn.garteno.xbg.pop.ShareAc;
import cn.garteno.xbg.slidingPlayView.AbSlidingPlayView;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitaro.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

	private Backend b;

	@Before
	public void setUp() {
		b = backend();
		logout();
	}

	/**
	 * Joins each row's content text with a trailing comma, so themes A and B give "A,B," and an
	 * empty list gives an empty string; comparing the whole string checks both order and count.
	 */
	private static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content)).getText()).append(',');
		}
		return sb.toString();
	}

	/**
	 * Walks every recorded request and keeps the last one whose path matches, so the result is the
	 * most recent call; it is null when the path was never requested.
	 */
	private Backend.Request last(String path) {
		Backend.Request found = null;
		for (Backend.Request r : b.requests) {
			found = r.path.equals(path) ? r : found;
		}
		return found;
	}

	@Test
	public void rewardTabShowsBannersAndThemesThatTheFiltersNarrow() {
		RewardAc a = open(RewardAc.class, new Intent());
		ListView themes = (ListView) a.findViewById(R.id.lv_data);
		// The unfiltered tab lists two themes, and the banner pager ends up with 4 pages.
		assertTrue(waitFor(() -> titles(themes).equals("网购退货难,外卖包装大吐槽,"), 5000));
		AbSlidingPlayView banner = (AbSlidingPlayView) a.findViewById(R.id.vp_content);
		assertTrue(waitFor(() -> ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 4, 5000));

		// The handlers are called directly with a null view: onClickZhengFu narrows the list to
		// one theme, and onClickShangYe gives two again.
		a.onClickZhengFu(null);
		assertTrue(waitFor(() -> titles(themes).equals("办事大厅排队,"), 5000));
		a.onClickShangYe(null);
		assertTrue(waitFor(() -> themes.getAdapter().getCount() == 2, 5000));
		EditText search = (EditText) a.findViewById(R.id.et_search);
		search.setText("退货");
		// Action id 3 is EditorInfo.IME_ACTION_SEARCH, so this runs the search; the typed text is
		// sent as task_name.
		a.onEditorAction(search, 3, null);
		assertTrue(waitFor(() -> titles(themes).equals("网购退货难,"), 5000));
		assertEquals("退货", last("/app/theme/appList.do").get("task_name"));

		search.setText("");
		a.findViewById(R.id.ibtn_select).performClick();
		// tv_egg picks a category in the filter dialog, which is sent as theme_name, and tv_ok
		// applies the choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_egg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(waitFor(() -> titles(themes).equals("共享单车乱停,"), 5000));
		assertEquals("蛋挑槽点", last("/app/theme/appList.do").get("theme_name"));

		// the type and the order chosen last, in the row's pops or in the filter dialog, are sent
		pop(a, R.id.ll_type, 5);
		// Here the position picked equals the value sent: type 5 and order 2 send industry "5" and
		// orderBy "2", and grid positions 4 and 3 in the dialog later send "4" and "3".
		pop(a, R.id.ll_default, 2);
		assertTrue(waitFor(() -> sent("5", "2"), 5000));
		a.findViewById(R.id.ibtn_select).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview_order)).performItemClick(null, 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(waitFor(() -> sent("4", "3"), 5000));
		// The order is picked before the type here, and both values still arrive as "0" and "1",
		// so neither choice resets the other.
		pop(a, R.id.ll_default, 1);
		pop(a, R.id.ll_type, 0);
		assertTrue(waitFor(() -> sent("0", "1"), 5000));
	}

	/**
	 * Opens the pop for a filter row, takes the newest popup window from the application shadow
	 * and clicks position choice in its list.
	 */
	private static void pop(RewardAc a, int row, int choice) {
		a.findViewById(row).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.lv_list)).performItemClick(null, choice, choice);
	}

	/**
	 * Compares industry and orderBy of the latest theme list request against the expected pair.
	 */
	private boolean sent(String industry, String orderBy) {
		Backend.Request r = last("/app/theme/appList.do");
		return industry.equals(r.get("industry")) && orderBy.equals(r.get("orderBy"));
	}

	@Test
	public void aThemeOpensItsPageWhichStartsAReportOnIt() {
		RewardAc a = open(RewardAc.class, new Intent());
		ListView themes = (ListView) a.findViewById(R.id.lv_data);
		assertTrue(waitFor(() -> themes.getAdapter().getCount() == 2, 5000));
		// This list has no header, so position 1 is the second theme: id t1, whose title the theme
		// page later contains.
		themes.performItemClick(null, 1, 1);
		Intent page = started(a, WebViewActivity.class, 1000);
		assertEquals("t1", page.getStringExtra("id"));

		WebViewActivity w = open(WebViewActivity.class, page);
		WebView web = (WebView) w.findViewById(R.id.webView);
		assertTrue(waitFor(() -> ((ShadowWebView) shadowOf(web)).getLastLoadDataWithBaseURL() != null, 5000));
		assertTrue(((ShadowWebView) shadowOf(web)).getLastLoadDataWithBaseURL().data.contains("外卖包装大吐槽"));
		w.findViewById(R.id.bt).performClick();
		Intent gao = started(w, GaoAc.class, 1000);
		assertEquals("t1", gao.getStringExtra("id"));
		// Started from a theme page, the report screen gets the theme id, themeid 0 and isView
		// true.
		assertEquals(0, gao.getIntExtra("themeid", -1));
		assertTrue(gao.getBooleanExtra("isView", false));
	}

	@Test
	public void theTaskCodeFindsItsTaskAndPeopleSearchListsMissingPersonsAndOpensTheSearchScreen() {
		RewardAc a = open(RewardAc.class, new Intent());
		// Task codes need login; the first click goes to the login screen.
		a.findViewById(R.id.rl_task_code).performClick();
		assertNotNull(started(a, cn.garteno.xbg.login.LoginAc.class, 1000));
		login("13500000001");
		a.findViewById(R.id.rl_task_code).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((PwdEditText) dialog.findViewById(R.id.pet_pwd)).setText("FK1000");
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("k1", started(a, TaskDetailAc.class, 5000).getStringExtra("id"));

		// A non-zero width shows that the search icon has been laid out before it is clicked.
		assertTrue(a.findViewById(R.id.iv_search).getWidth() > 0);
		a.findViewById(R.id.iv_search).performClick();
		Intent people = started(a, PeopleSearchAc.class, 1000);
		PeopleSearchAc p = open(PeopleSearchAc.class, people);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) p.findViewById(R.id.lv_data)).getRefreshableView();
		// Two people-search rows plus whatever header and footer the list carries; the request
		// asks for task_type "5".
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000));
		assertEquals("5", last("/app/task/list.do").get("task_type"));
		com.handmark.pulltorefresh.library.PullToRefreshListView rows = (com.handmark.pulltorefresh.library.PullToRefreshListView) p
				.findViewById(R.id.lv_data);
		// A reply with null data on pull-down must still end the refresh; setRefreshing(false)
		// enters the refreshing state without scrolling, and then the handler is called directly.
		answering("/app/task/list.do", r -> Backend.ok(null), () -> {
			rows.setRefreshing(false);
			p.onPullDownToRefresh(rows);
			assertTrue(waitFor(() -> !rows.isRefreshing(), 5000));
		});

		// The list adapter is a header wrapper; the RewardAdapter inside gets a single bean of
		// task_type 0, and clicking that row's search icon opens SearchAc.
		cn.garteno.xbg.adapter.RewardAdapter adapter = (cn.garteno.xbg.adapter.RewardAdapter)
				((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.setList(new java.util.ArrayList<>(java.util.List.of(new Gson().fromJson("{\"task_type\":\"0\"}", RewardBean.class))));
		adapter.getView(0, null, list).findViewById(R.id.iv_search).performClick();
		SearchAc s = open(SearchAc.class, started(p, SearchAc.class, 1000));
		((EditText) s.findViewById(R.id.et_search)).setText("张三");
		// The cancel button empties the search field.
		s.findViewById(R.id.ibtn_cancel).performClick();
		assertEquals("", ((EditText) s.findViewById(R.id.et_search)).getText().toString());
	}

	@Test
	public void taskDetailCollectsSharesChecksTheCodeAndOpensTheMall() {
		Map<String, String> me = login("13500000002");
		TaskDetailAc a = open(TaskDetailAc.class, new Intent().putExtra("id", "k2"));
		assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("门店试吃"), 5000));
		a.findViewById(R.id.ibtn_collect).performClick();
		assertTrue(waitFor(() -> b.rewards.collections.contains(me.get("user_id") + ":k2"), 5000));
		a.findViewById(R.id.ibtn_share).performClick();
		assertTrue(started(a, ShareAc.class, 1000).getStringExtra("url").endsWith("shareTask.do?task_id=k2"));

		// A wrong code keeps the questionnaire closed: after 1234 no RecordAc starts, while 8888
		// opens it with the k2 task bean.
		a.findViewById(R.id.btn_do_task).performClick();
		EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_code);
		code.setText("1234");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		idle(200);
		assertNull(started(a, RecordAc.class, 300));
		a.findViewById(R.id.btn_do_task).performClick();
		code.setText("8888");
		// The same code field is used again, and its dialog's confirm button is reached through
		// the field's root view.
		code.getRootView().findViewById(R.id.btn_confirm).performClick();
		Intent record = started(a, RecordAc.class, 1000);
		assertEquals("k2", ((RewardBean) record.getSerializableExtra("bean")).getTask_id());

		a.findViewById(R.id.tv_money_reward).performClick();
		Intent mall = started(a, MyintegralAc.class, 5000);
		// The money reward link opens the mall page with the user id in its address.
		assertTrue(mall.getStringExtra("url").contains("/app/coupon/mall.do?user_id=" + me.get("user_id")));
		MyintegralAc m = open(MyintegralAc.class, mall);
		WebView page = (WebView) m.findViewById(R.id.webview);
		assertEquals(mall.getStringExtra("url"), ((ShadowWebView) shadowOf(page)).getLastLoadedUrl());
		// A mall link carrying action=share is intercepted (the call returns true) and brings up a
		// dialog whose first item is the decoded share title after a label.
		assertTrue(((ShadowWebView) shadowOf(page)).getWebViewClient().shouldOverrideUrlLoading(page,
				mall.getStringExtra("url") + "&action=share&shareTitle=%E5%95%86%E5%9F%8E"));
		assertEquals("标题：商城", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());

		answering("/app/task/preview.do", r -> Backend.fail("暂无预览"), () -> {
			TaskDetailAc none = open(TaskDetailAc.class, new Intent().putExtra("id", "k2"));
			assertTrue(waitFor(() -> texts(none.getWindow().getDecorView()).contains("门店试吃"), 5000));
			idle(300);
			// When the preview request fails, the see button brings up the preview-failed dialog.
			none.findViewById(R.id.ibtn_see).performClick();
			assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请求预览数据失败"));
		});
	}

	private RecordAc record(String task, Map<String, String> me) {
		// Fetches the task from findOne.do and turns its data into a RewardBean through a Gson
		// round trip, the same kind of bean TaskDetailAc passes in the bean extra; waiting for a
		// non-empty stem means the first question has loaded.
		Map<?, ?> reply = (Map<?, ?>) b.call("/app/task/findOne.do", "task_id", task, "user_id", me.get("user_id"));
		RewardBean bean = new Gson().fromJson(new Gson().toJson(reply.get("data")), RewardBean.class);
		RecordAc a = open(RecordAc.class, new Intent().putExtra("bean", bean));
		waitFor(() -> ((TextView) a.findViewById(R.id.tv_stem)).length() > 0, 5000);
		return a;
	}

	private static String stem(RecordAc a) {
		return ((TextView) a.findViewById(R.id.tv_stem)).getText().toString();
	}

	/**
	 * Clicks each listed row's choice area; clicking a row a second time deselects it, as the
	 * questionnaire test relies on.
	 */
	private static void choose(RecordAc a, int... rows) {
		ListView options = (ListView) a.findViewById(R.id.lv_question);
		for (int row : rows) {
			options.getAdapter().getView(row, null, options).findViewById(R.id.ll_choice).performClick();
		}
	}

	/**
	 * Fills the text fields of the first rows in order; the views come fresh from the adapter each
	 * time, yet the tests show the typed text still reaches the answer.
	 */
	private static void write(RecordAc a, String... texts) {
		ListView options = (ListView) a.findViewById(R.id.lv_question);
		for (int i = 0; i < texts.length; i++) {
			((EditText) options.getAdapter().getView(i, null, options).findViewById(R.id.et_edit)).setText(texts[i]);
		}
	}

	/**
	 * Clicks next and asserts that the stem changes to stemAfter, which is also the failure
	 * message.
	 */
	private static void next(RecordAc a, String stemAfter) {
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(stemAfter, waitFor(() -> stem(a).equals(stemAfter), 5000));
	}

	@Test
	public void questionnaireRunsThroughEveryTypeFollowingRedirectsAndBack() throws Exception {
		Map<String, String> me = login("13500000003");
		RecordAc a = record("k1", me);
		assertEquals("你多久点一次外卖？", stem(a));
		// Next with nothing chosen is refused with the choose-an-answer dialog.
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择答案"));
		choose(a, 0);
		// an attachment goes with this answer only
		File attachment = File.createTempFile("attachment", ".png");
		Files.write(attachment.toPath(), new byte[] { 1 });
		a.onActivityResult(RecordAc.requestCode, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("list", new ArrayList<String>(List.of(attachment.getPath()))));
		next(a, "你常点哪些菜系？（最多三项）");
		assertTrue(b.rewards.answers.get(me.get("user_id") + ":k1").get("q11").get("imageUrl").startsWith(Constants.OssUrl));
		// Four picks exceed the limit of three; repeating the same four clicks deselects them all,
		// so the next refusal says no answer is chosen and the stem stays.
		choose(a, 0, 1, 2, 3);
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最多只能选择三个答案"));
		choose(a, 0, 1, 2, 3);
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择答案"));
		idle(300);
		assertEquals("你常点哪些菜系？（最多三项）", stem(a));
		choose(a, 0, 1, 2);
		next(a, "给下面几项打分（1-10）");
		a.findViewById(R.id.btn_previous).performClick();
		assertTrue(waitFor(() -> stem(a).equals("你常点哪些菜系？（最多三项）"), 5000));
		// Rows 0 to 2 are stored as o4,o5,o6, read after going back, so the answer was saved on
		// the way forward.
		assertEquals("o4,o5,o6", b.rewards.answers.get(me.get("user_id") + ":k1").get("q12").get("answer_option"));
		next(a, "给下面几项打分（1-10）");
		// With only one score field filled, next keeps the same question.
		write(a, "8");
		a.findViewById(R.id.btn_next).performClick();
		idle(300);
		assertEquals("给下面几项打分（1-10）", stem(a));
		// a cleared field is no answer
		write(a, "8", "6");
		write(a, "8", "");
		a.findViewById(R.id.btn_next).performClick();
		idle(300);
		assertEquals("给下面几项打分（1-10）", stem(a));
		write(a, "8", "6");
		next(a, "你对外卖还有什么建议？");
		// Answering the last question ends the paper; confirming the finished dialog starts
		// UploadAc.
		write(a, "多放餐具");
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("整套试卷已经完成了"), 5000));
		assertEquals("多放餐具", b.rewards.answers.get(me.get("user_id") + ":k1").get("q14").get("answer_content"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertNotNull(started(a, UploadAc.class, 1000));

		UploadAc up = open(UploadAc.class, new Intent());
		assertTrue(waitFor(() -> texts(up.getWindow().getDecorView()).contains("报告生成！"), 3000));
		// Choosing to see feedback on the upload screen makes the next reward tab that opens start
		// the rant screen ShitsAc.
		up.findViewById(R.id.bnt_see_feedback).performClick();
		RewardAc tab = open(RewardAc.class, new Intent());
		assertNotNull(started(tab, ShitsAc.class, 1000));
	}

	@Test
	public void anImageAnswerIsUploadedThenTheNextQuestionFollows() throws Exception {
		JsonObject q21 = null;
		// Scans all seed questions and keeps the last one whose id is q21.
		for (JsonElement q : b.seed.getAsJsonArray("questions")) {
			q21 = q.getAsJsonObject().get("question_id").getAsString().equals("q21") ? q.getAsJsonObject() : q21;
		}
		JsonObject q22 = JsonParser.parseString("{'question_id':'q22','paper_id':'k2','question_order':'2',"
				+ "'question_desc':'还想试吃哪道菜？','question_type':4,'redirect':'','optionsList':[]}").getAsJsonObject();
		// q21 is made to redirect to order 2 and q22 is added to paper k2, so the upload has a
		// next question; the finally block puts both back.
		q21.addProperty("redirect", "2");
		b.seed.getAsJsonArray("questions").add(q22);
		try {
			Map<String, String> me = login("13500000006");
			RecordAc a = record("k2", me);
			assertEquals("拍下你试吃的菜品", stem(a));
			// one of the pictures is gone by the upload; the answer goes once it is taken out
			File dish = File.createTempFile("dish", ".png");
			Files.write(dish.toPath(), new byte[] { 3 });
			a.clickListen(0, 1);
			// The picture list handed back holds a file that does not exist, then the dish, so the
			// first next fails with the upload-failed dialog; clickListen(0, 0) then takes the
			// missing picture out.
			a.onActivityResult(RecordAc.requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list",
					new ArrayList<String>(List.of(new File(a.getCacheDir(), "gone.png").getPath(), dish.getPath()))));
			a.findViewById(R.id.btn_next).performClick();
			assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传失败"), 5000));
			a.clickListen(0, 0);
			next(a, "还想试吃哪道菜？");
			String image = b.rewards.answers.get(me.get("user_id") + ":k2").get("q21").get("answer_image");
			assertArrayEquals(new byte[] { 3 }, b.objects.get(image.substring("http://".length())));
			// a photo taken as an attachment leaves the picture grid as it was
			GridView grid = (GridView) a.findViewById(R.id.gv_img);
			int cells = grid.getAdapter().getCount();
			a.findViewById(R.id.bt_up_image).performClick();
			a.callBack(0, 1);
			// Result code 112 with a bitmap is the photo result this test feeds in; the picture
			// grid's cell count must not change.
			a.onActivityResult(112, Activity.RESULT_OK,
					new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)));
			assertEquals(cells, grid.getAdapter().getCount());
		} finally {
			q21.addProperty("redirect", "");
			b.seed.getAsJsonArray("questions").remove(q22);
		}
	}

	@Test
	public void aSavedTextAnswerWithACommaComesBackWhole() {
		Map<String, String> me = login("13500000007");
		RecordAc a = record("k3", me);
		// A comma inside a text answer must survive saving and reloading as one answer, not be
		// split in two.
		write(a, "在公园,也在车站");
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(waitFor(() -> b.rewards.answers.containsKey(me.get("user_id") + ":k3"), 5000));
		RecordAc again = record("k3", me);
		ListView options = (ListView) again.findViewById(R.id.lv_question);
		assertEquals("在公园,也在车站", ((EditText) options.getAdapter().getView(0, null, options).findViewById(R.id.et_edit))
				.getText().toString());
	}

	@Test
	public void aSingleChoiceRedirectsPastQuestionsAndProgressIsKeptOrCancelled() {
		Map<String, String> me = login("13500000004");
		RecordAc a = record("k1", me);
		// Choosing row 2 on the first question redirects straight to the last question.
		choose(a, 2);
		next(a, "你对外卖还有什么建议？");
		// Back press plus confirm finishes the screen but keeps the progress, so reopening resumes
		// at the same stem.
		a.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertTrue(a.isFinishing());
		RecordAc again = record("k1", me);
		assertEquals("你对外卖还有什么建议？", stem(again));

		// Cancel plus confirm finishes the screen and deletes the stored answers for this task.
		again.findViewById(R.id.btn_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertTrue(waitFor(again::isFinishing, 5000));
		assertFalse(b.rewards.answers.containsKey(me.get("user_id") + ":k1"));
	}
}
