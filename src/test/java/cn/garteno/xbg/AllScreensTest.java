/*
 * Starts every activity the app's manifest declares under Robolectric, with the backend running,
 * and collects each failure instead of stopping at the first one. Each screen gets the same extras
 * and is set up. Its main looper is then drained for a while. Finally it is laid out at 1080×1920
 * so that an oversized title bar can be reported. A single assertion at the end fails with all the
 * collected messages.
 */
package cn.garteno.xbg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import backend.Backend;

import com.garteno.xiaobaogao.R;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

	@Test
	@SuppressWarnings("unchecked")
	public void everyActivityOfTheManifestOpens() throws Exception {
		// The backend must be up before any screen is created, so that requests made in onCreate
		// find a server.
		Backend.start();
		// GET_ACTIVITIES is needed here, because without that flag the returned activities array
		// is null.
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
			// Every activity gets both extras, so screens that read an "id" or an image list when
			// they start have values to read.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", "1")
					.putExtra("imageUrls", new String[] { "http://203.0.113.1:80/x.png" });
			try {
				Activity a = Robolectric.buildActivity(type, intent).setup().get();
				// Ten rounds of draining the looper and sleeping 20 ms give background work about
				// 200 ms to post its results back.
				for (int i = 0; i < 10; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
				// at a phone's size, a title bar leaves the content below it room
				View root = a.getWindow().getDecorView(), title = a.findViewById(R.id.bg_title);
				// EXACTLY specs force the decor view to 1080×1920 whatever its content is, so the
				// title height is compared against a fixed screen.
				root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
				root.layout(0, 0, 1080, 1920);
				// The title fails when it is taller than a quarter of the screen (480 px): 500 px
				// fails and 480 px passes. Screens without bg_title are skipped.
				if (title != null && title.getHeight() * 4 > 1920) {
					failed.add(info.name + ": the title bar is " + title.getHeight() + " px high");
				}
			} catch (Throwable t) {
				t.printStackTrace();
				failed.add(info.name + ": " + t);
			}
		}
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
