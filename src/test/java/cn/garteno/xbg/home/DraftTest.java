/*
 * Covers work that runs outside a single form. A draft saved in preferences while offline is
 * posted by the home screen once the network is back. An avatar upload runs on its own thread. A
 * TaskFragment is attached to a plain activity. The draft test checks that the posted rant carries
 * the draft's brand, user, city and anger level, together with the bytes of its one real picture.
 */
package cn.garteno.xbg.home;

import static cn.garteno.xbg.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.Backend;
import cn.garteno.xbg.net.RequestFileUpdate;
import cn.garteno.xbg.util.PreferencesUtil;

import com.mitaro.fragment.TaskFragment;

@RunWith(RobolectricTestRunner.class)
public class DraftTest {

	/**
	 * Writes exactly the given bytes, replacing any earlier content; try-with-resources closes the
	 * stream.
	 */
	private static void write(File f, byte... bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		}
	}

	@Test
	public void aDraftKeptOfflineIsPostedWithItsPictureOnceTheNetworkIsBack() throws Exception {
		Backend b = backend();
		logout();
		Map<String, String> me = login("13100000001");
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		File pic = new File(any.getCacheDir(), "draft.png");
		write(pic, (byte) 9, (byte) 8);
		// The picture list holds one real path and one null. The single URL asserted below shows
		// that only the real file is uploaded.
		PreferencesUtil.setGaoData(any, "3", "草稿品牌", "广州市天河区", 2, "地铁早高峰挤不上车，等了三趟都没上去",
				new ArrayList<String>(Arrays.asList(pic.getPath(), null)));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device looks offline, so the home screen has to keep the
		// draft.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ShitsAc> home = Robolectric.buildActivity(ShitsAc.class).setup();
		idle(500);
		// The brand is still saved, which shows that nothing was posted while offline.
		assertEquals("草稿品牌", PreferencesUtil.getBrand(any));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Pausing and resuming the home screen triggers the retry. Once the post succeeds, the
		// draft is cleared from preferences.
		home.pause().resume();
		assertTrue(waitFor(() -> PreferencesUtil.getBrand(any).isEmpty(), 8000));
		Map<String, String> m = b.rants.rants.get(0);
		assertEquals("草稿品牌", m.get("brand"));
		assertEquals(me.get("user_id"), m.get("create_by"));
		// Only the city part of the draft's address is stored.
		assertEquals("广州市", m.get("city"));
		assertEquals("2", m.get("angry_level"));
		String[] urls = m.get("ridicule_picture").split(",");
		assertEquals(1, urls.length);
		// An object's key is its URL without the scheme, so the stored bytes can be compared with
		// the ones written.
		assertArrayEquals(new byte[] { 9, 8 }, b.objects.get(urls[0].substring("http://".length())));
	}

	@Test
	public void theAvatarFormReachesTheServer() throws Exception {
		Backend b = backend();
		File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		write(face, (byte) 1, (byte) 2, (byte) 3);
		RequestFileUpdate upload = new RequestFileUpdate("u-42", face);
		upload.start();
		// join waits up to ten seconds for the upload thread; the object key asserted next is
		// built from the user id given to the constructor.
		upload.join(10000);
		assertArrayEquals(new byte[] { 1, 2, 3 }, b.objects.get("avatars/u-42"));
	}

	@Test
	public void aTabFragmentShowsTheViewItsInitViewMakes() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TaskFragment tab = new TaskFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		assertNotNull(tab.getView());
		// The fragment's view being a direct child of android.R.id.content shows that the view its
		// onCreateView returned was attached.
		assertSame(host.findViewById(android.R.id.content), tab.getView().getParent());
	}
}
