/*
 * Drives the personal-area screens (own tasks, collections, a report page and messages) against
 * the in-process backend. Each test seeds server state through b.call, then asserts both what the
 * screens show and what the backend holds afterwards. Each test logs in with its own mobile
 * number. Answers and collections in the backend are keyed as user id, colon, task or report id,
 * so the checks read those keys directly. The lists are pull-to-refresh lists whose adapters carry
 * a header, so data rows start at adapter position 1 and row counts leave out headers and footers.
 */
package cn.garteno.xbg.home;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import cn.garteno.xbg.Robo;
import cn.garteno.xbg.home.reward.TaskDetailAc;
import cn.garteno.xbg.pop.ShareAc;

import com.garteno.xiaobaogao.R;
import com.garteno.xiaobaogao.SampleAc;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * Set afresh in setUp; used both to seed data through call and to read stored state such as
	 * answers, collections and messages.
	 */
	private Backend b;

	@Before
	public void setUp() {
		b = backend();
		// Every test starts logged out, so each one that needs a user calls login itself.
		logout();
	}

	/**
	 * Returns the plain ListView inside the pull-to-refresh widget; adapter positions, item clicks
	 * and row views all go through this inner list.
	 */
	private static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView l) {
		// Counts only data rows: an adapter count of 2 with one header and no footer gives 1.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void myTasksListTheAnsweredTaskAndItsSampleCanBeDeleted() {
		Map<String, String> me = login("13300000001");
		// Answering a question of paper k1 is what puts k1 among this user's tasks; the answer is
		// stored under user id:k1, the key the last assertion checks.
		b.call("/app/task/answerQuestion.do", "question_id", "q11", "answer_option", "o2", "answer_content", "", "question_type",
				"1", "paper_id", "k1", "app_user_id", me.get("user_id"), "question_order", "1");
		MytaskAc a = open(MytaskAc.class, new Intent());
		ListView tasks = list(a, R.id.mytasklist);
		assertTrue(waitFor(() -> rows(tasks) == 1, 5000));
		// Position 1 is the first data row, since the header takes adapter position 0.
		tasks.performItemClick(null, 1, 1);
		assertEquals("k1", started(a, TaskDetailAc.class, 1000).getStringExtra("id"));
		// The row's report button leads somewhere other than the row itself: to the sample screen,
		// with the same task id.
		tasks.getAdapter().getView(1, null, tasks).findViewById(R.id.btn_see_report).performClick();
		Intent sample = started(a, SampleAc.class, 1000);
		assertEquals("k1", sample.getStringExtra("id"));

		SampleAc s = open(SampleAc.class, sample);
		ListView answers = (ListView) s.findViewById(R.id.listView1);
		assertTrue(waitFor(() -> answers.getAdapter().getCount() == 1, 5000));
		assertTrue(texts(answers.getAdapter().getView(0, null, answers)).contains("每周"));
		// The right title button deletes the answer sheet; both the emptied list and the removed
		// backend key are checked.
		s.findViewById(R.id.ibutright).performClick();
		assertTrue(waitFor(() -> answers.getAdapter().getCount() == 0, 5000));
		assertFalse(b.rewards.answers.containsKey(me.get("user_id") + ":k1"));
	}

	@Test
	public void collectionListsTasksAndReportsAndUncollects() {
		Map<String, String> me = login("13300000002");
		// One task and one report are collected; the screen opens on the task side, so only a
		// single row, k2, is expected.
		b.call("/app/task/collectTask.do", "task_id", "k2", "user_id", me.get("user_id"), "type", "1");
		b.call("/app/tbReport/collection.do", "report_id", "r1", "user_id", me.get("user_id"), "type", "1");
		MycollectAc a = open(MycollectAc.class, new Intent());
		ListView l = list(a, R.id.listmycollect);
		assertTrue(waitFor(() -> rows(l) == 1, 5000));
		l.performItemClick(null, 1, 1);
		assertEquals("k2", started(a, TaskDetailAc.class, 1000).getStringExtra("id"));
		// Unticking the row's checkbox uncollects; the backend entry and the list row must both
		// go.
		l.getAdapter().getView(1, null, l).findViewById(R.id.checkBoxCancelCollect).performClick();
		assertTrue(waitFor(() -> !b.rewards.collections.contains(me.get("user_id") + ":k2"), 5000));
		assertTrue(waitFor(() -> rows(l) == 0, 5000));

		// imagebg switches the screen to collected reports, where the one report r1 is listed.
		a.findViewById(R.id.imagebg).performClick();
		assertTrue(waitFor(() -> rows(list(a, R.id.listmycollect)) == 1, 5000));
		list(a, R.id.listmycollect).performItemClick(null, 1, 1);
		assertEquals("r1", started(a, ReportAc.class, 1000).getStringExtra("id"));

		// A second screen instance checks that a pull-up on the reports side ends its refresh
		// without adding a copy of the one collected report.
		MycollectAc again = open(MycollectAc.class, new Intent());
		again.findViewById(R.id.imagebg).performClick();
		PullToRefreshListView reports = (PullToRefreshListView) again.findViewById(R.id.listmycollect);
		assertTrue(pullUp(reports));
		assertTrue(waitFor(() -> !reports.isRefreshing(), 5000));
		assertEquals(1, rows(reports.getRefreshableView()));
	}

	@Test
	public void collectedTasksStayWhenTheServerHasNoMoreOrFails() {
		Map<String, String> me = login("13300000005");
		b.call("/app/task/collectTask.do", "task_id", "k3", "user_id", me.get("user_id"), "type", "1");
		MycollectAc a = open(MycollectAc.class, new Intent());
		PullToRefreshListView tasks = (PullToRefreshListView) a.findViewById(R.id.listmycollect);
		assertTrue(waitFor(() -> rows(tasks.getRefreshableView()) == 1, 5000));
		// While the collection path answers with an empty page, a pull-up must keep the existing
		// row rather than clear the list.
		answering("/app/user/myCollectionTask.do", Robo::emptyPage, () -> {
			assertTrue(pullUp(tasks));
			assertTrue(waitFor(() -> !tasks.isRefreshing(), 5000));
		});
		assertEquals(1, rows(tasks.getRefreshableView()));
		// A server error thrown during pull-down must not leave a progress indicator showing.
		answering("/app/user/myCollectionTask.do", r -> {
			throw new IllegalStateException("服务器维护中");
		}, () -> {
			a.onPullDownToRefresh(tasks);
			idle(800);
		});
		assertFalse(progressShown());
		// A non-JSON reply to the uncollect call must bring up the request-failed dialog.
		answering("/app/task/collectTask.do", r -> new Backend.Page("<html>502 Bad Gateway</html>"), () -> {
			tasks.getRefreshableView().getAdapter().getView(1, null, tasks.getRefreshableView())
					.findViewById(R.id.checkBoxCancelCollect).performClick();
			assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("数据请求失败"), 5000));
		});
	}

	@Test
	public void reportShowsItsPageCountsPraiseCollectShareAndComments() {
		Map<String, String> me = login("13300000003");
		ReportAc a = open(ReportAc.class, new Intent().putExtra("id", "r2"));
		WebView web = (WebView) a.findViewById(R.id.wv_data);
		assertTrue(waitFor(() -> ((ShadowWebView) shadowOf(web)).getLastLoadedUrl() != null, 5000));
		// The web view is pointed at the report detail address built from the report id r2.
		assertTrue(((ShadowWebView) shadowOf(web)).getLastLoadedUrl().endsWith("/app/tbReport/reportDetail.do?report_id=r2"));
		TextView zan = (TextView) a.findViewById(R.id.tv_zan);
		// Praise is a toggle: two clicks take the count from 0 to 1 and back to 0.
		assertTrue(waitFor(() -> "0".equals(zan.getText().toString()), 5000));
		a.findViewById(R.id.ll_zan).performClick();
		assertTrue(waitFor(() -> "1".equals(zan.getText().toString()), 5000));
		a.findViewById(R.id.ll_zan).performClick();
		assertTrue(waitFor(() -> "0".equals(zan.getText().toString()), 5000));
		a.findViewById(R.id.ibtn_collect).performClick();
		// Collecting is a toggle as well, checked in people.reportCollections under user id:r2.
		assertTrue(waitFor(() -> b.people.reportCollections.contains(me.get("user_id") + ":r2"), 5000));
		idle(500);
		a.findViewById(R.id.ibtn_collect).performClick();
		assertTrue(waitFor(() -> !b.people.reportCollections.contains(me.get("user_id") + ":r2"), 5000));
		a.findViewById(R.id.ibtn_share).performClick();
		assertTrue(started(a, ShareAc.class, 1000).getStringExtra("url").endsWith("shareReport.do?report_id=r2"));
		a.findViewById(R.id.ll_comment).performClick();
		Intent comments = started(a, CommentListAc.class, 1000);
		// Type 1 marks the comment list as belonging to a report; comment lists opened for a rant
		// in the rant tests use type 0.
		assertEquals(1, comments.getIntExtra("type", 0));
		assertEquals("r2", comments.getStringExtra("id"));
		// a broken reply leaves the screen as it was
		answering("/app/tbReport/view.do", r -> new Backend.Page("<html>502 Bad Gateway</html>"),
				() -> assertFalse(open(ReportAc.class, new Intent().putExtra("id", "r2")).isFinishing()));
	}

	@Test
	public void messagesArePagedByPullingUpMarkedReadAndOpenTheirTarget() {
		Map<String, String> me = login("13300000004");
		// Nine copies of the third message are appended to this user's message list, so the
		// messages fill more than one page.
		List<Map<String, String>> mine = b.people.messages(me.get("user_id"));
		for (int i = 0; i < 9; i++) {
			mine.add(new LinkedHashMap<String, String>(mine.get(2)));
		}
		MessageAc a = open(MessageAc.class, new Intent());
		ListView l = list(a, R.id.mytasklist);
		// The first page shows 7 rows; pulling up loads the next page, for 12 in total.
		assertTrue(waitFor(() -> rows(l) == 7, 5000));
		assertTrue(pullUp((PullToRefreshListView) a.findViewById(R.id.mytasklist)));
		assertTrue(waitFor(() -> rows(l) == 12, 5000));
		// With an empty page as the answer, a further pull-up keeps all 12 rows.
		answering("/app/user/myMessage.do", Robo::emptyPage, () -> {
			assertTrue(pullUp((PullToRefreshListView) a.findViewById(R.id.mytasklist)));
			idle(800);
		});
		assertEquals(12, rows(l));
		// Row 1 is a rant message and opens the rant detail, which loads that rant's text.
		l.performItemClick(null, 1, 1);
		ShitsDetailAc rant = open(ShitsDetailAc.class, started(a, ShitsDetailAc.class, 1000));
		assertTrue(waitFor(() -> texts(rant.getWindow().getDecorView()).contains("外卖送到时汤全洒了"), 5000));
		l.performItemClick(null, 2, 2);
		assertEquals("r1", started(a, ReportAc.class, 1000).getStringExtra("id"));
		// Row 2 is message index 1, once the header is counted; opening it sets that message's
		// status to "1".
		assertTrue(waitFor(() -> "1".equals(b.people.messages(me.get("user_id")).get(1).get("status")), 5000));
		l.performItemClick(null, 3, 3);
		assertEquals("k1", started(a, TaskDetailAc.class, 1000).getStringExtra("id"));
	}
}
