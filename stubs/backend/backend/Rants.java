// Part of the replacement of the app's server: rants, the feedback under them, comments on rants and
// on reports, praises per user.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

import backend.Backend.Request;

public class Rants {

	private final Backend b;
	public final List<Map<String, String>> rants = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	/** comments of rants (ridicule_id) and of reports (report_id) */
	public final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	/** "kind:target id:user id" for each praise */
	public final Set<String> praises = new HashSet<String>();

	Rants(Backend b) {
		this.b = b;
		b.route("/app/ridicule/insert.do", this::insert);
		b.route("/app/ridicule/list.do", r -> Backend.ok(Backend.page(find(r), r, "ridiculeList", true)));
		b.route("/app/ridicule/appList.do", r -> Backend.ok(Backend.page(find(r), r, "ridiculeList", true)));
		b.route("/app/ridicule/findOne.do", this::findOne);
		b.route("/app/ridicule/deleteRidicule.do", this::delete);
		b.route("/app/ridicule/addPraise.do", r -> praise("1", r.get("ridicule_id"), r));
		b.route("/app/feedback/addPraise.do", r -> praise("2", r.get("feedback_id"), r));
		b.route("/app/user/cancelPraise.do", r -> {
			praises.remove(r.get("target_type") + ":" + r.get("target_id") + ":" + r.get("user_id"));
			return Backend.reply(1, "已取消", null);
		});
		b.route("/app/feedback/view.do", this::feedbackView);
		b.route("/app/ridiculeComment/list.do", r -> commentList("ridicule_id", r));
		b.route("/app/reportCommen/list.do", r -> commentList("report_id", r));
		b.route("/app/ridiculeComment/save.do", r -> commentSave("ridicule_id", r));
		b.route("/app/reportCommen/save.do", r -> commentSave("report_id", r));
		b.route("/app/ridiculeComment/addPraise.do", r -> praise("4", r.get("comment_id"), r));
		b.route("/app/reportCommen/addPraise.do", r -> praise("5", r.get("report_comment_id"), r));
		// the seeded rants (the one that a seeded message opens), each with its author and the merchant's answer
		for (JsonElement e : b.seed.getAsJsonArray("rants")) {
			Map<String, String> m = Backend.strings(e);
			m.put("create_by", b.accounts.create(m.remove("mobile"), "123456").get("user_id"));
			m.put("create_time", Backend.now());
			m.put("feedBack_status", "0");
			rants.add(m);
			answer(m.get("ridicule_id"), m.remove("answered_by"), m.remove("answer"));
		}
	}

	private Map<String, String> rant(String id) {
		for (Map<String, String> m : rants) {
			if (m.get("ridicule_id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	private Object insert(Request r) {
		Map<String, String> u = b.accounts.users.get(r.get("create_by"));
		if (u == null) {
			return Backend.fail("请先登录");
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("ridicule_id", b.newId());
		m.put("create_by", u.get("user_id"));
		for (String k : new String[] { "industry", "brand", "address", "angry_level", "content", "ridicule_picture", "theme_id" }) {
			m.put(k, r.get(k));
		}
		if (m.get("ridicule_picture").isEmpty() && !r.files.isEmpty()) {
			List<String> urls = new ArrayList<String>();
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				String key = "upload/images/" + m.get("ridicule_id") + "_" + f.getKey() + ".png";
				b.objects.put("xiaobaogao.oss-cn-hangzhou.aliyuncs.com/" + key, f.getValue());
				urls.add("http://xiaobaogao.oss-cn-hangzhou.aliyuncs.com/" + key);
			}
			m.put("ridicule_picture", String.join(",", urls));
		}
		int cut = m.get("address").indexOf("市");
		m.put("city", cut < 0 ? "" : m.get("address").substring(0, cut + 1));
		m.put("create_time", Backend.now());
		m.put("feedBack_status", "0");
		rants.add(0, m);
		u.put("exp", String.valueOf(Integer.parseInt(u.get("exp")) + 10));
		return Backend.reply(1, "上交成功", null);
	}

	/** A rant as the viewer sees it: author, counts and whether the viewer praised it. */
	private Map<String, String> view(Map<String, String> m, String viewer) {
		Map<String, String> v = new LinkedHashMap<String, String>(m);
		Map<String, String> author = b.accounts.view(b.accounts.users.get(m.get("create_by")));
		v.put("user_name", author.get("user_name"));
		v.put("user_icon", author.get("icon"));
		v.put("level", author.get("level"));
		v.put("praise_num", String.valueOf(count("1", m.get("ridicule_id"))));
		v.put("is_used", praises.contains("1:" + m.get("ridicule_id") + ":" + viewer) ? "1" : "0");
		int n = 0;
		for (Map<String, String> c : comments) {
			n += m.get("ridicule_id").equals(c.get("ridicule_id")) ? 1 : 0;
		}
		v.put("comment_num", String.valueOf(n));
		return v;
	}

	private int count(String kind, String id) {
		int n = 0;
		for (String p : praises) {
			n += p.startsWith(kind + ":" + id + ":") ? 1 : 0;
		}
		return n;
	}

	/**
	 * The rants, newest first, narrowed by industry (0 or empty: all) and author; order_by_find 1 and
	 * 2 sort by comments, 3 and 5 by date, 4 and 6 by praises (the odd ones the other way round).
	 */
	private List<Map<String, String>> find(Request r) {
		String viewer = r.get("user_id");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : rants) {
			if ((r.get("industry").isEmpty() || r.get("industry").equals("0") || r.get("industry").equals(m.get("industry")))
					&& (r.get("create_by").isEmpty() || r.get("create_by").equals(m.get("create_by")))) {
				list.add(view(m, viewer));
			}
		}
		final String key;
		switch (r.get("order_by_find")) {
		case "1":
		case "2":
			key = "comment_num";
			break;
		case "4":
		case "6":
			key = "praise_num";
			break;
		case "3":
			Collections.reverse(list);
			return list;
		default:
			return list;
		}
		Comparator<Map<String, String>> byKey = Comparator.comparingInt(m -> Integer.parseInt(m.get(key)));
		list.sort(r.get("order_by_find").equals("1") || r.get("order_by_find").equals("4") ? byKey : byKey.reversed());
		return list;
	}

	private Object findOne(Request r) {
		Map<String, String> m = rant(r.get("ridicule_id"));
		if (m == null) {
			return Backend.fail("该吐槽不存在");
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : feedbacks) {
			if (f.get("ridicule_id").equals(m.get("ridicule_id"))) {
				list.add(f);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("ridicule", view(m, r.get("user_id")));
		data.put("list", list);
		return Backend.ok(data);
	}

	private Object delete(Request r) {
		Map<String, String> m = rant(r.get("ridicule_id"));
		if (m == null || !m.get("create_by").equals(r.get("user_id"))) {
			return Backend.fail("不能删除");
		}
		rants.remove(m);
		return Backend.reply(1, "已删除", null);
	}

	/** A praise once per user; kind 1 rant, 2 feedback, 3 report, 4 rant comment, 5 report comment. */
	Object praise(String kind, String target, Request r) {
		if (b.accounts.users.get(r.get("user_id")) == null) {
			return Backend.fail("请先登录");
		}
		if (!praises.add(kind + ":" + target + ":" + r.get("user_id"))) {
			return Backend.fail("您已经点过赞了");
		}
		return Backend.reply(1, "点赞成功", null);
	}

	public boolean praised(String kind, String target, String user) {
		return praises.contains(kind + ":" + target + ":" + user);
	}

	public int praiseCount(String kind, String target) {
		return count(kind, target);
	}

	/** The server's answer to a rant, as its staff write it. */
	public Map<String, String> answer(String ridiculeId, String by, String content) {
		Map<String, String> rant = rant(ridiculeId);
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("feedback_id", b.newId());
		f.put("ridicule_id", ridiculeId);
		f.put("create_by", by);
		f.put("content", content);
		f.put("create_time", Backend.now());
		f.put("brand", rant.get("brand"));
		f.put("address", rant.get("address"));
		f.put("angry_level", rant.get("angry_level"));
		feedbacks.add(f);
		rant.put("feedBack_status", "1");
		return f;
	}

	private Object feedbackView(Request r) {
		for (Map<String, String> f : feedbacks) {
			if (f.get("feedback_id").equals(r.get("feedback_id"))) {
				Map<String, String> v = new LinkedHashMap<String, String>(f);
				v.put("praise_num", String.valueOf(count("2", f.get("feedback_id"))));
				v.put("is_used", praised("2", f.get("feedback_id"), r.get("user_id")) ? "1" : "0");
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("tbFeedback", v);
				Map<String, String> rant = rant(f.get("ridicule_id"));
				data.put("ridicule", rant == null ? null : view(rant, r.get("user_id")));
				return Backend.ok(data);
			}
		}
		return Backend.fail("该反馈不存在");
	}

	private Object commentList(String targetKey, Request r) {
		String kind = targetKey.equals("ridicule_id") ? "4" : "5";
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : comments) {
			if (r.get(targetKey).equals(c.get(targetKey))) {
				Map<String, String> v = new LinkedHashMap<String, String>(c);
				Map<String, String> author = b.accounts.view(b.accounts.users.get(c.get("user_id")));
				v.put("user_icon", author.get("icon"));
				v.put("level", author.get("level"));
				v.put("praise_num", String.valueOf(count(kind, c.get("id"))));
				v.put("is_used", praised(kind, c.get("id"), r.get("user_id")) ? "1" : "0");
				list.add(v);
			}
		}
		return Backend.ok(Backend.page(list, r, "list", false));
	}

	private Object commentSave(String targetKey, Request r) {
		if (b.accounts.users.get(r.get("user_id")) == null) {
			return Backend.fail("请先登录");
		}
		if (r.get("content").trim().isEmpty()) {
			return Backend.fail("评论内容不能为空");
		}
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("id", b.newId());
		c.put(targetKey, r.get(targetKey));
		c.put("user_id", r.get("user_id"));
		c.put("user_name", r.get("user_name"));
		c.put("content", r.get("content"));
		c.put("create_date", Backend.now());
		comments.add(0, c);
		return Backend.reply(1, "评论成功", null);
	}
}
