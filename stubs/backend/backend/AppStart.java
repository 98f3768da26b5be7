// The app's start on this machine: Robolectric is its host. Starts the backend replacement, creates
// MyApplication and the manifest's launcher activity on a phone's screen (1080x1920 px at xxhdpi), runs
// the main looper past the splash, prints the texts the screen shows and writes target/screen.png. Not
// part of the test run (see README).
package backend;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void start() throws Exception {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new AssertionError("the manifest names no launcher activity");
		}
		Class<? extends Activity> type = (Class) Class.forName(launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(type, launch).setup().get();
		idle(3000);
		// an activity that the launcher opened on top of itself (the splash) runs until it closes
		Intent next = shadowOf(home).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			Class<? extends Activity> splashType = (Class) Class.forName(next.getComponent().getClassName());
			ActivityController<? extends Activity> splash = Robolectric.buildActivity(splashType, next).setup();
			for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
				idle(200);
			}
			System.out.println("splash " + splashType.getSimpleName() + (splash.get().isFinishing() ? " closed" : " still open"));
		}
		idle(3000);
		View root = home.getWindow().getDecorView();
		System.out.println("screen " + type.getSimpleName() + ":");
		print(root);
		int w = 1080, h = 1920;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
	}

	private static void idle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void print(View v) throws IOException {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
