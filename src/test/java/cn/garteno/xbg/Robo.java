package cn.garteno.xbg;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.utils.PreferenceUtils;

/** Test helpers: the backend replacement, waiting on the main looper, the login the app restores. */
public class Robo {

	public static Backend backend() {
		return Backend.start();
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return condition.getAsBoolean();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void idle(long millis) {
		waitFor(() -> false, millis);
	}

	/** Runs the job while the server answers the path with that reply (a Page for a broken body). */
	public static void answering(String path, Function<Backend.Request, Object> reply, Runnable job) {
		Function<Backend.Request, Object> old = backend().route(path, reply);
		try {
			job.run();
		} finally {
			backend().route(path, old);
		}
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		idle(300);
		return a;
	}

	/** An account on the server, logged in as the app restores a saved user at start. */
	@SuppressWarnings("unchecked")
	public static Map<String, String> login(String mobile) {
		Backend b = backend();
		if (b.accounts.byMobile(mobile) == null) {
			b.accounts.create(mobile, "123456");
		}
		Map<String, Object> reply = (Map<String, Object>) b.call("/app/user/login.do", "mobile", mobile, "password", "123456",
				"login_type", "0");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(app, "user", JSON.toJSONString(reply.get("data")));
		app.onCreate();
		return (Map<String, String>) reply.get("data");
	}

	public static void logout() {
		Constants.IsLogin = false;
		Constants.isThridLogin = false;
		Constants.userBean = new UserBean();
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "user", null);
	}

	/** The started activity's class name, or null. */
	public static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
	}

	/** Waits until an activity of that class is started; returns its intent, or null. */
	public static Intent started(Activity a, Class<?> type, long millis) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		}, millis);
		return found[0];
	}

	/**
	 * A finger's pull-up on a pull-to-refresh list: swipes up until one starts a refresh (the first
	 * scroll to the end); returns whether one did.
	 */
	public static boolean pullUp(PullToRefreshListView v) {
		for (int n = 0; n < 4 && !v.isRefreshing(); n++) {
			long t = SystemClock.uptimeMillis();
			float x = v.getWidth() / 2f, y = v.getHeight() - 10;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
			if (!v.isRefreshing()) {
				idle(500);
			}
		}
		return v.isRefreshing();
	}

	/** A page past the last one, as a server that does not hold the page number answers it. */
	public static Object emptyPage(Backend.Request r) {
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("list", new ArrayList<Object>());
		page.put("ridiculeList", new ArrayList<Object>());
		page.put("pageTotal", "1");
		return Backend.ok(page);
	}

	/** Whether a screen's "please wait" dialog is up. */
	public static boolean progressShown() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** All texts the view tree shows, joined. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
