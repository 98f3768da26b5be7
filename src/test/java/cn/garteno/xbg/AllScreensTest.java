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

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

	@Test
	@SuppressWarnings("unchecked")
	public void everyActivityOfTheManifestOpens() throws Exception {
		Backend.start();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", "1")
					.putExtra("imageUrls", new String[] { "http://203.0.113.1:80/x.png" });
			try {
				Robolectric.buildActivity(type, intent).setup();
				for (int i = 0; i < 10; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				failed.add(info.name + ": " + t);
			}
		}
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
