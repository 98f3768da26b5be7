/*
 * Exercises the rant detail, comment list and feedback detail screens against the in-process
 * backend. setUp makes sure an author account exists, inserts one rant with a picture and keeps
 * its id, so each test starts from a known rant. Praise state is then read from b.rants with a
 * type code per target: here "1" for a rant, "2" for a feedback and "4" for a comment. Actions
 * that need a user are first tried logged out, where the next started screen must be the login
 * screen, and are then repeated after login.
 */
package cn.garteno.xbg.home;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import cn.garteno.xbg.pop.ShareAc;

import com.garteno.xiaobaogao.R;

@RunWith(RobolectricTestRunner.class)
public class RantDetailTest {

	private Backend b;
	private Map<String, String> author;
	private String id;

	@Before
	public void setUp() {
		b = backend();
		logout();
		// Looks the author up before creating it, so repeated setUp runs reuse one account instead
		// of creating the same mobile twice.
		author = b.accounts.byMobile("13900000009") != null ? b.accounts.byMobile("13900000009")
				: b.accounts.create("13900000009", "123456");
		b.call("/app/ridicule/insert.do", "create_by", author.get("user_id"), "industry", "3", "brand", "详情品牌",
				"address", "北京市朝阳区", "angry_level", "5", "content", "快递三天没到，客服电话一直打不通，太气人了",
				"ridicule_picture", "http://xiaobaogao.oss-cn-hangzhou.aliyuncs.com/upload/images/a.png");
		// Reads index 0, relying on a newly inserted rant being placed first in the list.
		id = b.rants.rants.get(0).get("ridicule_id");
	}

	/**
	 * Opens the detail for the rant from setUp and waits for its brand to appear; the wait's
	 * result is not asserted, so a failed load shows up in the caller's later assertions.
	 */
	private ShitsDetailAc detail() {
		ShitsDetailAc a = open(ShitsDetailAc.class, new Intent().putExtra("id", id));
		waitFor(() -> texts(a.getWindow().getDecorView()).contains("详情品牌"), 5000);
		return a;
	}

	@Test
	public void detailShowsTheRantItsFeedbackAndOpensPicturesShareAndComments() {
		// Adds a feedback before the screen opens, so the feedback list has a row to click.
		b.rants.answer(id, "客服小李", "已联系快递公司加急处理");
		ShitsDetailAc a = detail();
		String shown = texts(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("快递三天没到"));
		assertTrue(shown.contains("北京市朝阳区"));
		assertTrue(shown.contains("已联系快递公司加急处理"));

		ListView feedback = (ListView) a.findViewById(R.id.lv_comment);
		feedback.getAdapter().getView(0, null, feedback).performClick();
		// getNextStartedActivity hands out started intents in order, so each click's intent is
		// read right after that click.
		Intent fb = shadowOf(a).getNextStartedActivity();
		assertEquals(FeedBackDetailAc.class.getName(), fb.getComponent().getClassName());
		// The clicked feedback must be the last one in the backend list, the one answer has just
		// added.
		assertEquals(b.rants.feedbacks.get(b.rants.feedbacks.size() - 1).get("feedback_id"), fb.getStringExtra("id"));

		GridView pictures = (GridView) a.findViewById(R.id.gv_img);
		pictures.performItemClick(null, 0, 0);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://xiaobaogao.oss-cn-hangzhou.aliyuncs.com/upload/images/a.png", viewer.getStringArrayExtra("imageUrls")[0]);

		a.findViewById(R.id.ibtn_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareAc.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("url").endsWith("shareView.do?id=" + id));

		// Login comes only before the comment button; the earlier actions in this test run logged
		// out.
		login("13900000010");
		a.findViewById(R.id.ll_comment).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListAc.class.getName(), comments.getComponent().getClassName());
		assertEquals(id, comments.getStringExtra("id"));
	}

	@Test
	public void praiseNeedsLoginThenTogglesAndCounts() {
		ShitsDetailAc a = detail();
		a.findViewById(R.id.ll_zan).performClick();
		// Logged out, praise goes to the login screen and the rant's praise count stays 0.
		assertEquals("cn.garteno.xbg.login.LoginAc", next(a));
		assertEquals(0, b.rants.praiseCount("1", id));

		Map<String, String> me = login("13900000011");
		a.findViewById(R.id.ll_zan).performClick();
		TextView zan = (TextView) a.findViewById(R.id.tv_zan);
		assertTrue(waitFor(() -> "1".equals(zan.getText().toString()), 5000));
		assertTrue(b.rants.praised("1", id, me.get("user_id")));
		a.findViewById(R.id.ll_zan).performClick();
		assertTrue(waitFor(() -> "0".equals(zan.getText().toString()), 5000));
		assertFalse(b.rants.praised("1", id, me.get("user_id")));
	}

	@Test
	public void commentsNeedLoginThenPostListAndPraiseOnce() {
		// Type 0 ties the comment list to the rant id; reportCommentsGoToTheReport uses type 1 for
		// a report.
		CommentListAc a = open(CommentListAc.class, new Intent().putExtra("id", id).putExtra("type", 0));
		((EditText) a.findViewById(R.id.et_content)).setText("同感，我也遇到过");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals("cn.garteno.xbg.login.LoginAc", next(a));

		Map<String, String> me = login("13900000012");
		a.findViewById(R.id.btn_send).performClick();
		TextView header = (TextView) a.findViewById(R.id.tv_comment);
		// The header count follows the posted comment, here one.
		assertTrue(waitFor(() -> header.getText().toString().equals("全部评论(1)"), 5000));
		assertTrue(texts(a.findViewById(R.id.lv_comment)).contains("同感，我也遇到过"));

		String commentId = b.rants.comments.get(0).get("id");
		// clickCallBack(0) praises the comment in row 0; the second call is refused with the
		// already-praised dialog, and the count stays at 1.
		a.clickCallBack(0);
		assertTrue(waitFor(() -> b.rants.praised("4", commentId, me.get("user_id")), 5000));
		idle(300);
		a.clickCallBack(0);
		idle(300);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已经点过赞了"));
		assertEquals(1, b.rants.praiseCount("4", commentId));
	}

	@Test
	public void reportCommentsGoToTheReport() {
		login("13900000013");
		CommentListAc a = open(CommentListAc.class, new Intent().putExtra("id", "r-77").putExtra("type", 1));
		((EditText) a.findViewById(R.id.et_content)).setText("报告写得很清楚");
		a.findViewById(R.id.btn_send).performClick();
		assertTrue(waitFor(() -> texts(a.findViewById(R.id.lv_comment)).contains("报告写得很清楚"), 5000));
		// With type 1, the comment is stored with the given id as its report_id.
		assertEquals("r-77", b.rants.comments.get(0).get("report_id"));
	}

	@Test
	public void feedbackDetailShowsAndTogglesItsPraise() {
		// on the seeded rant, which has no pictures
		String fid = b.rants.answer("s1", "客服小王", "门店已整改").get("feedback_id");
		Map<String, String> me = login("13900000014");
		FeedBackDetailAc a = open(FeedBackDetailAc.class, new Intent().putExtra("id", fid));
		assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("门店已整改"), 5000));
		// The seeded rant has no pictures, so the feedback's picture grid has no cells.
		assertEquals(0, ((GridView) a.findViewById(R.id.gv_img)).getAdapter().getCount());
		a.findViewById(R.id.ll_zan).performClick();
		assertTrue(waitFor(() -> b.rants.praised("2", fid, me.get("user_id")), 5000));
		TextView zan = (TextView) a.findViewById(R.id.tv_zan);
		assertTrue(waitFor(() -> "1".equals(zan.getText().toString()), 5000));
		a.findViewById(R.id.ll_zan).performClick();
		assertTrue(waitFor(() -> !b.rants.praised("2", fid, me.get("user_id")), 5000));

		// the feedback stays readable once its rant is deleted
		b.call("/app/ridicule/insert.do", "create_by", me.get("user_id"), "industry", "1", "brand", "已删品牌", "address", "",
				"angry_level", "0", "content", "快递柜坏了一周，包裹一直取不出来", "ridicule_picture", "");
		// Index 0 again holds the rant just inserted, as in setUp.
		String rid = b.rants.rants.get(0).get("ridicule_id");
		String gone = b.rants.answer(rid, "客服小李", "快递柜已修好").get("feedback_id");
		// The rant is deleted after its feedback exists, so the feedback screen must load without
		// its rant.
		b.call("/app/ridicule/deleteRidicule.do", "ridicule_id", rid, "user_id", me.get("user_id"));
		FeedBackDetailAc d = open(FeedBackDetailAc.class, new Intent().putExtra("id", gone));
		assertTrue(waitFor(() -> texts(d.getWindow().getDecorView()).contains("快递柜已修好"), 5000));
	}
}
