// Part of the replacement of the app's server: accounts, MD5 passwords, sign-in by phone or by a
// third party's open id, SMS codes, levels from experience.
package backend;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonElement;

import backend.Backend.Request;

public class Accounts {

	/** the open-id column of each login_type */
	private static final String[] OPEN_ID_KEYS = { null, "weibo_open_id", "weixin_open_id", "qq_open_id" };

	private final Backend b;
	public final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** the last SMS code made for each phone */
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Random random = new Random();

	Accounts(Backend b) {
		this.b = b;
		b.route("/app/user/login.do", this::login);
		b.route("/app/user/register.do", this::register);
		b.route("/app/user/isRegister.do", r -> byMobile(r.get("mobile")) != null ? Backend.fail("该手机号已注册")
				: Backend.ok(null));
		b.route("/app/user/isBindOtherLogin.do", r -> byOpenId(key(r.get("login_type")), r.get("open_id")) != null
				? Backend.reply(0, "已绑定", null) : Backend.reply(1, "未绑定", null));
		b.route("/app/user/retrieve.do", this::retrieve);
		b.route("/weiXinUser/get.do", this::smsCode);
	}

	public static String md5(String plain) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates an account as register.do does; returns it. */
	public Map<String, String> create(String mobile, String password) {
		Map<String, String> u = new LinkedHashMap<String, String>();
		String id = b.newId();
		u.put("user_id", id);
		u.put("mobile", mobile);
		u.put("password", md5(password));
		u.put("user_name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
		u.put("icon", "");
		u.put("exp", "0");
		u.put("score_num", "0");
		u.put("label", "");
		u.put("city", "");
		u.put("invitation_code", "X" + id);
		u.put("invitationed_code", "");
		u.put("is_modify", "1");
		for (String k : new String[] { "gender", "nation", "industry", "marital_status", "education", "have_kid", "income", "brithday" }) {
			u.put(k, "");
		}
		u.put("create_time", Backend.now());
		users.put(id, u);
		return u;
	}

	public Map<String, String> byMobile(String mobile) {
		for (Map<String, String> u : users.values()) {
			if (u.get("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private Map<String, String> byOpenId(String key, String openId) {
		if (key == null || openId.isEmpty()) {
			return null;
		}
		for (Map<String, String> u : users.values()) {
			if (openId.equals(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	private static String key(String loginType) {
		try {
			return OPEN_ID_KEYS[Integer.parseInt(loginType)];
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The user with its level name and the experience the next level needs. */
	public Map<String, String> view(Map<String, String> u) {
		Map<String, String> v = new LinkedHashMap<String, String>(u);
		int exp = Integer.parseInt(u.get("exp"));
		String level = "", next = "";
		for (JsonElement e : b.seed.getAsJsonArray("levels")) {
			if (exp >= e.getAsJsonObject().get("exp").getAsInt()) {
				level = e.getAsJsonObject().get("name").getAsString();
			} else if (next.isEmpty()) {
				next = e.getAsJsonObject().get("exp").getAsString();
			}
		}
		v.put("level", level);
		v.put("next_level_exp", next);
		return v;
	}

	/**
	 * Phone and password; an open id alone (bound before); phone and open id with an empty password
	 * (binds to that phone's account); phone, password and open id (creates the account if there is
	 * none, then binds).
	 */
	private Object login(Request r) {
		String mobile = r.get("mobile"), password = r.get("password");
		String key = key(r.get("login_type"));
		String openId = key == null ? "" : r.get(key);
		Map<String, String> u;
		if (mobile.isEmpty()) {
			u = byOpenId(key, openId);
			if (u == null) {
				return Backend.fail("该账号未绑定手机号");
			}
		} else {
			u = byMobile(mobile);
			if (!openId.isEmpty() && password.isEmpty()) {
				if (u == null) {
					return Backend.fail("该手机号未注册");
				}
			} else if (u == null) {
				if (openId.isEmpty()) {
					return Backend.fail("该手机号未注册");
				}
				u = create(mobile, password);
			} else if (!u.get("password").equals(md5(password))) {
				return Backend.fail("密码错误");
			}
			if (!openId.isEmpty()) {
				u.put(key, openId);
			}
		}
		u.put("login_time", Backend.now());
		return Backend.reply(1, "登录成功", view(u));
	}

	private Object register(Request r) {
		if (byMobile(r.get("mobile")) != null) {
			return Backend.fail("该手机号已注册");
		}
		create(r.get("mobile"), r.get("password"));
		return Backend.reply(1, "注册成功", null);
	}

	private Object retrieve(Request r) {
		Map<String, String> u = byMobile(r.get("mobile"));
		if (u == null) {
			return Backend.fail("该手机号未注册");
		}
		u.put("password", md5(r.get("password")));
		return Backend.reply(1, "密码已修改", null);
	}

	/** Makes a code for the phone and keeps it; the app compares what the user types. */
	private Object smsCode(Request r) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(r.get("phone"), code);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", true);
		m.put("result", code);
		return m;
	}
}
