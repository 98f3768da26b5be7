// Part of the replacement of the app's server: themes (seeded), tasks and their questions (seeded),
// the answers of each user, collections and the credits mall.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Request;

public class Rewards {

	private final Backend b;

	Rewards(Backend b) {
		this.b = b;
		b.route("/app/theme/getThemeById.do", this::themeById);
		b.route("/app/theme/appList.do", this::themeList);
		b.route("/app/task/findOne.do", this::findOne);
		b.route("/app/task/preview.do", r -> Backend.ok(questions(r.get("task_id"))));
		b.route("/app/task/collectTask.do", this::collect);
		b.route("/app/user/myCollectionTask.do", r -> Backend.ok(Backend.page(tasks(null, "", r.get("user_id"), true), r, "list", true)));
		b.route("/app/task/list.do", r -> Backend.ok(Backend.page(tasks(r.get("task_type"), r.get("keyword"), r.get("user_id"), false), r, "list", false)));
		b.route("/app/task/myTask.do", this::myTasks);
		b.route("/app/task/getQuestion.do", this::getQuestion);
		b.route("/app/task/answerQuestion.do", this::answer);
		b.route("/app/task/deleteSample.do", this::deleteSample);
		b.route("/app/task/viewQuestion.do", this::viewQuestion);
		b.route("/app/coupon/autoLogin.do", r -> b.accounts.users.get(r.get("user_id")) == null ? Backend.fail("请先登录")
				: Backend.ok("http://203.0.113.10:80/littleReport/app/coupon/mall.do?user_id=" + r.get("user_id")));
		b.route("/app/coupon/mall.do", r -> new Backend.Page("<html><body><h3>积分商城</h3><p>积分："
				+ b.accounts.users.get(r.get("user_id")).get("score_num")
				+ "</p><a href=\"?action=share&shareUrl=http%3A%2F%2F203.0.113.10%2Fmall&shareTitle=%E7%A7%AF%E5%88%86%E5%95%86%E5%9F%8E\">分享</a> "
				+ "<a href=\"?action=login\">登录</a></body></html>"));
	}

	/** Answers by "user:task": question id to its answer; progress by "user:task": next question order. */
	public final Map<String, Map<String, Map<String, String>>> answers = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	public final Map<String, String> progress = new LinkedHashMap<String, String>();
	public final Map<String, String> finished = new LinkedHashMap<String, String>();
	public final List<String> collections = new ArrayList<String>();

	private JsonObject task(String id, String code) {
		for (JsonElement e : b.seed.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("task_id").getAsString().equals(id) || !code.isEmpty() && t.get("code").getAsString().equals(code)) {
				return t;
			}
		}
		return null;
	}

	/** A task as the user sees it: progress, sample state and collection. */
	private JsonObject view(JsonObject t, String user) {
		JsonObject v = t.deepCopy();
		String key = user + ":" + t.get("task_id").getAsString();
		Map<String, Map<String, String>> a = answers.get(key);
		v.addProperty("sample_status", finished.containsKey(key) ? "1" : "0");
		v.addProperty("question_order", progress.containsKey(key) ? progress.get(key) : "1");
		v.addProperty("is_have_sample", a != null && !a.isEmpty() ? "1" : "0");
		v.addProperty("is_collection", collections.contains(key) ? "1" : "0");
		int applied = 0;
		for (String k : answers.keySet()) {
			applied += k.endsWith(":" + t.get("task_id").getAsString()) ? 1 : 0;
		}
		v.addProperty("apply_num", String.valueOf(applied));
		return v;
	}

	private Object findOne(Request r) {
		JsonObject t = task(r.get("task_id"), r.get("code"));
		return t == null ? Backend.fail("没有该任务") : Backend.ok(view(t, r.get("user_id")));
	}

	private List<JsonObject> questions(String task) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : b.seed.getAsJsonArray("questions")) {
			if (e.getAsJsonObject().get("paper_id").getAsString().equals(task)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private Object collect(Request r) {
		if (b.accounts.users.get(r.get("user_id")) == null || task(r.get("task_id"), "") == null) {
			return Backend.fail("请先登录");
		}
		String key = r.get("user_id") + ":" + r.get("task_id");
		collections.remove(key);
		if (r.get("type").equals("1")) {
			collections.add(key);
			return Backend.reply(1, "收藏成功", null);
		}
		return Backend.reply(1, "已取消收藏", null);
	}

	/** The tasks of a type (null: any) whose name has the keyword; only collected ones if asked. */
	private List<JsonObject> tasks(String type, String keyword, String user, boolean collectedOnly) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : b.seed.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			if ((type == null || type.isEmpty() || t.get("task_type").getAsString().equals(type))
					&& t.get("task_name").getAsString().contains(keyword)
					&& (!collectedOnly || collections.contains(user + ":" + t.get("task_id").getAsString()))) {
				list.add(view(t, user));
			}
		}
		return list;
	}

	private Object myTasks(Request r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : b.seed.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			if (answers.containsKey(r.get("app_user_id") + ":" + t.get("task_id").getAsString())) {
				list.add(view(t, r.get("app_user_id")));
			}
		}
		return Backend.ok(Backend.page(list, r, "list", false));
	}

	private JsonObject question(String task, String order) {
		for (JsonObject q : questions(task)) {
			if (q.get("question_order").getAsString().equals(order)) {
				return q;
			}
		}
		return null;
	}

	/**
	 * The question of that order with the user's saved answer; after "previous" (answer_type 1) the
	 * one answered before question_id.
	 */
	private Object getQuestion(Request r) {
		String key = r.get("app_user_id") + ":" + r.get("paper_id");
		Map<String, Map<String, String>> mine = answers.get(key);
		JsonObject q = null;
		if (r.get("answer_type").equals("1") && mine != null) {
			String before = null;
			for (Map<String, String> a : mine.values()) {
				if (a.get("question_id").equals(r.get("question_id"))) {
					break;
				}
				before = a.get("question_order");
			}
			q = before == null ? null : question(r.get("paper_id"), before);
		} else {
			q = question(r.get("paper_id"), r.get("question_order").isEmpty() ? "1" : r.get("question_order"));
		}
		if (q == null) {
			return Backend.fail("没有可以回答的题目了");
		}
		JsonObject v = q.deepCopy();
		Map<String, String> saved = mine == null ? null : mine.get(q.get("question_id").getAsString());
		int type = q.get("question_type").getAsInt();
		v.addProperty("answer", saved == null ? "" : type <= 2 ? saved.get("answer_option") : saved.get("answer_content"));
		return Backend.ok(v);
	}

	/** Stores an answer; status 3 when no question follows it. */
	private Object answer(Request r) {
		JsonObject q = question(r.get("paper_id"), r.get("question_order"));
		if (q == null || b.accounts.users.get(r.get("app_user_id")) == null) {
			return Backend.fail("题目不存在");
		}
		String key = r.get("app_user_id") + ":" + r.get("paper_id");
		Map<String, Map<String, String>> mine = answers.computeIfAbsent(key, k -> new LinkedHashMap<String, Map<String, String>>());
		Map<String, String> a = new LinkedHashMap<String, String>(r.params);
		a.put("question_desc", q.get("question_desc").getAsString());
		mine.remove(q.get("question_id").getAsString());
		mine.put(q.get("question_id").getAsString(), a);
		String next = q.get("redirect").getAsString();
		if (q.get("question_type").getAsInt() <= 2 && !r.get("answer_option").isEmpty()) {
			for (JsonElement o : q.getAsJsonArray("optionsList")) {
				if (o.getAsJsonObject().get("option_id").getAsString().equals(r.get("answer_option").split(",")[0])) {
					next = o.getAsJsonObject().get("option_redirect").getAsString();
				}
			}
		}
		if (next.isEmpty() || question(r.get("paper_id"), next) == null) {
			finished.put(key, Backend.now());
			progress.remove(key);
			return Backend.reply(3, "整套试卷已经完成了", null);
		}
		progress.put(key, next);
		return Backend.reply(1, "已保存", null);
	}

	private Object deleteSample(Request r) {
		String key = r.get("user_id") + ":" + r.get("task_id");
		if (answers.remove(key) == null) {
			return Backend.fail("没有样本");
		}
		progress.remove(key);
		finished.remove(key);
		return Backend.reply(1, "您的试卷已经删除", null);
	}

	/** The user's answers to a task: each question with the answer as text. */
	private Object viewQuestion(Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> mine = answers.get(r.get("user_id") + ":" + r.get("paper_id"));
		if (mine != null) {
			for (Map<String, String> a : mine.values()) {
				JsonObject q = question(r.get("paper_id"), a.get("question_order"));
				List<String> chosen = new ArrayList<String>();
				for (JsonElement o : q.getAsJsonArray("optionsList")) {
					if (("," + a.get("answer_option") + ",").contains("," + o.getAsJsonObject().get("option_id").getAsString() + ",")) {
						chosen.add(o.getAsJsonObject().get("option_content").getAsString());
					}
				}
				Map<String, String> v = new LinkedHashMap<String, String>();
				v.put("question_order", a.get("question_order"));
				v.put("question_desc", a.get("question_desc"));
				v.put("answer_content", chosen.isEmpty() ? a.get("answer_content") : String.join(",", chosen));
				list.add(v);
			}
		}
		return Backend.ok(list);
	}

	private JsonObject theme(String id) {
		for (JsonElement e : b.seed.getAsJsonArray("themes")) {
			if (e.getAsJsonObject().get("theme_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private Object themeById(Request r) {
		JsonObject t = theme(r.get("theme_id"));
		if (t == null) {
			return Backend.fail("该主题不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tbTheme", t);
		return Backend.ok(data);
	}

	/** The themes of a category, narrowed by industry (0: all), a title search and sorted as asked. */
	private Object themeList(Request r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : b.seed.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("theme_name").getAsString().equals(r.get("theme_name"))
					&& (r.getInt("industry", 0) == 0 || r.get("industry").equals(t.get("industry").getAsString()))
					&& t.get("title").getAsString().contains(r.get("task_name"))) {
				list.add(t);
			}
		}
		if (r.get("orderBy").equals("3")) {
			list.sort((x, y) -> Integer.parseInt(y.get("integral").getAsString()) - Integer.parseInt(x.get("integral").getAsString()));
		} else {
			list.sort((x, y) -> y.get("create_time").getAsString().compareTo(x.get("create_time").getAsString()));
		}
		Map<String, Object> data = Backend.page(list, r, "themeList", false);
		data.put("pageTotal", Integer.parseInt((String) data.get("pageTotal")));
		return Backend.ok(data);
	}
}
