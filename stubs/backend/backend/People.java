// Part of the replacement of the app's server: the person centre, profile and details, tags,
// invitation codes, reports (seeded) with their praises and collections, messages (seeded for each
// user) and the users' feedback.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Request;

public class People {

	private static final String[] DETAILS = { "gender", "nation", "industry", "marital_status", "education", "have_kid", "income" };

	private final Backend b;
	/** "user:report" of each collected report */
	public final List<String> reportCollections = new ArrayList<String>();
	/** each user's messages, made from the seed at the first ask */
	public final Map<String, List<Map<String, String>>> messages = new LinkedHashMap<String, List<Map<String, String>>>();
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	People(Backend b) {
		this.b = b;
		b.route("/app/user/userCenter.do", this::userCenter);
		b.route("/app/user/updateUserInfo.do", this::updateUserInfo);
		b.route("/app/user/userDetailInfo.do", r -> user(r) == null ? Backend.fail("请先登录") : Backend.ok(user(r)));
		b.route("/app/user/updateUserDetailInfo.do", this::updateDetails);
		b.route("/app/user/labelInUse.do", r -> Backend.ok(labels(r, true)));
		b.route("/app/user/labelUnUse.do", r -> Backend.ok(labels(r, false)));
		b.route("/app/user/modifyLabel.do", this::modifyLabel);
		b.route("/app/user/useInvationCode.do", this::useInvitation);
		b.route("/app/tbReport/view.do", this::reportView);
		b.route("/app/tbReport/reportDetail.do", r -> {
			JsonObject rep = report(r.get("report_id"));
			return new Backend.Page("<html><body><h3>" + rep.get("title").getAsString() + "</h3>"
					+ rep.get("text_content").getAsString() + "</body></html>");
		});
		b.route("/app/tbReport/addPraise.do", r -> b.rants.praise("3", r.get("report_id"), r));
		b.route("/app/tbReport/collection.do", this::collectReport);
		b.route("/app/tbReport/myReport.do", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : b.seed.getAsJsonArray("reports")) {
				if (reportCollections.contains(r.get("create_by") + ":" + e.getAsJsonObject().get("report_id").getAsString())) {
					list.add(reportFor(e.getAsJsonObject(), r.get("create_by")));
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("list", list);
			return Backend.ok(data);
		});
		b.route("/app/user/myMessage.do", r -> Backend.ok(Backend.page(messages(r.get("user_id")), r, "list", true)));
		b.route("/app/user/readyMessage.do", r -> {
			for (List<Map<String, String>> list : messages.values()) {
				for (Map<String, String> m : list) {
					if (m.get("message_id").equals(r.get("message_id"))) {
						m.put("status", "1");
					}
				}
			}
			return Backend.reply(1, "已读", null);
		});
		b.route("/app/user/insertMyFeedback.do", r -> {
			if (r.get("feedback_content").trim().isEmpty()) {
				return Backend.fail("请输入反馈内容");
			}
			feedback.add(new LinkedHashMap<String, String>(r.params));
			return Backend.reply(1, "感谢您的反馈", null);
		});
	}

	private Map<String, String> user(Request r) {
		return b.accounts.users.get(r.get("user_id"));
	}

	/** The user with the counts the centre shows, computed from what the user has. */
	private Object userCenter(Request r) {
		Map<String, String> u = user(r);
		if (u == null) {
			return Backend.fail("请先登录");
		}
		Map<String, String> v = b.accounts.view(u);
		int rants = 0, unread = 0, collected = 0, tasks = 0;
		for (Map<String, String> m : b.rants.rants) {
			rants += m.get("create_by").equals(u.get("user_id")) ? 1 : 0;
		}
		for (Map<String, String> m : messages(u.get("user_id"))) {
			unread += "0".equals(m.get("status")) ? 1 : 0;
		}
		for (String c : b.rewards.collections) {
			collected += c.startsWith(u.get("user_id") + ":") ? 1 : 0;
		}
		for (String c : reportCollections) {
			collected += c.startsWith(u.get("user_id") + ":") ? 1 : 0;
		}
		for (String k : b.rewards.answers.keySet()) {
			tasks += k.startsWith(u.get("user_id") + ":") ? 1 : 0;
		}
		v.put("ridicule_num", String.valueOf(rants));
		v.put("message_num", String.valueOf(unread));
		v.put("collectionTotalNum", String.valueOf(collected));
		v.put("task_num", String.valueOf(tasks));
		return Backend.ok(v);
	}

	private Object updateUserInfo(Request r) {
		Map<String, String> u = user(r);
		if (u == null) {
			return Backend.fail("请先登录");
		}
		for (String k : new String[] { "label", "city", "user_name", "icon" }) {
			if (!r.get(k).isEmpty()) {
				u.put(k, r.get(k));
			}
		}
		return Backend.reply(1, "保存成功", null);
	}

	/** Details once saved are locked: is_modify turns 0. The birthday comes as birthday, goes back as brithday. */
	private Object updateDetails(Request r) {
		Map<String, String> u = user(r);
		if (u == null) {
			return Backend.fail("请先登录");
		}
		if ("0".equals(u.get("is_modify"))) {
			return Backend.fail("资料已封存，不能修改");
		}
		for (String k : DETAILS) {
			u.put(k, r.get(k));
		}
		u.put("brithday", r.get("birthday"));
		u.put("is_modify", "0");
		return Backend.reply(1, "资料修改完成", null);
	}

	private List<JsonObject> labels(Request r, boolean inUse) {
		Map<String, String> u = user(r);
		List<String> mine = u == null || u.get("label").isEmpty() ? new ArrayList<String>() : Arrays.asList(u.get("label").split(","));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : b.seed.getAsJsonArray("labels")) {
			if (mine.contains(e.getAsJsonObject().get("label_name").getAsString()) == inUse) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** Up to five tags; the trailing comma the app sends is dropped. */
	private Object modifyLabel(Request r) {
		Map<String, String> u = user(r);
		String label = r.get("label").replaceAll(",+$", "");
		if (u == null || label.split(",").length > 5) {
			return Backend.fail("最多只能添加五个标签");
		}
		u.put("label", label);
		return Backend.reply(1, "保存成功", null);
	}

	/** Another's code, once: the user gets 50 points and the owner of the code 10. */
	private Object useInvitation(Request r) {
		Map<String, String> u = user(r);
		Map<String, String> owner = null;
		for (Map<String, String> o : b.accounts.users.values()) {
			owner = o.get("invitation_code").equalsIgnoreCase(r.get("invitation_code")) ? o : owner;
		}
		if (u == null || owner == null || owner == u) {
			return Backend.fail("邀请码不存在");
		}
		if (!u.get("invitationed_code").isEmpty()) {
			return Backend.fail("您已使用过推荐码");
		}
		u.put("invitationed_code", owner.get("invitation_code"));
		u.put("score_num", String.valueOf(Integer.parseInt(u.get("score_num")) + 50));
		owner.put("score_num", String.valueOf(Integer.parseInt(owner.get("score_num")) + 10));
		return Backend.reply(1, "邀请码使用成功", null);
	}

	private JsonObject report(String id) {
		for (JsonElement e : b.seed.getAsJsonArray("reports")) {
			if (e.getAsJsonObject().get("report_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject reportFor(JsonObject rep, String user) {
		JsonObject v = rep.deepCopy();
		String id = rep.get("report_id").getAsString();
		int comments = 0;
		for (Map<String, String> c : b.rants.comments) {
			comments += id.equals(c.get("report_id")) ? 1 : 0;
		}
		v.addProperty("comment_num", String.valueOf(comments));
		v.addProperty("praise_num", String.valueOf(b.rants.praiseCount("3", id)));
		v.addProperty("is_used", b.rants.praised("3", id, user) ? "1" : "0");
		v.addProperty("is_collection", reportCollections.contains(user + ":" + id) ? "1" : "0");
		return v;
	}

	private Object reportView(Request r) {
		JsonObject rep = report(r.get("report_id"));
		return rep == null ? Backend.fail("报告不存在") : Backend.ok(reportFor(rep, r.get("user_id")));
	}

	private Object collectReport(Request r) {
		if (user(r) == null || report(r.get("report_id")) == null) {
			return Backend.fail("请先登录");
		}
		String key = r.get("user_id") + ":" + r.get("report_id");
		reportCollections.remove(key);
		if (r.get("type").equals("1")) {
			reportCollections.add(key);
		}
		return Backend.reply(1, r.get("type").equals("1") ? "收藏成功" : "已取消收藏", null);
	}

	/** The user's messages, newest first; made from the seed at the first ask, all unread. */
	public List<Map<String, String>> messages(String user) {
		if (!messages.containsKey(user)) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (JsonElement e : b.seed.getAsJsonArray("messages")) {
				Map<String, String> m = Backend.strings(e);
				m.put("message_id", b.newId());
				m.put("status", "0");
				m.put("create_time", Backend.now());
				list.add(m);
			}
			messages.put(user, list);
		}
		return messages.get(user);
	}
}
