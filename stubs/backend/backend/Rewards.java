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
