/*
 * Opens the feed as a push message would, checks that it hands off to the single-pat screen, then
 * runs that screen for a known and an unknown pat id. The backend server is shared by the class
 * and cleared after each test. Users and pats are seeded inside the test. Network replies are
 * awaited by polling the main looper.
 */
package com.selrelio.newversion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telnefen.qiuheti.R;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** One pat by its id, opened as a push message opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PushLooksActivityTest {
	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		// The port comes from the http.proxyPort property, or 18092 when unset.
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void clear() {
		server.clear();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aPushShowsThePatAndAnUnknownIdTheServersMessage() throws Exception {
		final Feed feed = new Feed(server);
		feed.seedUsers();
		final Map<String, Object> p = feed.pat(Feed.ALICE, "心情", Feed.BOB, "下心情", "西湖");
		// A second pat, so a page count of 1 shows that only the requested pat was loaded.
		feed.pat(Feed.BOB, "别的", Feed.ALICE, "", "");
		// The feed opened by a push message: isPush and the pat's id.
		QhtMainActivity.isPush = true;
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QhtMainActivity.class);
		in.putExtra("patid", (String) p.get("patid"));
		// With the flag set, the feed starts the single-pat screen during setup and resets the
		// flag, as asserted next.
		QhtMainActivity main = Robolectric.buildActivity(QhtMainActivity.class, in).setup().get();
		in = shadowOf(main).getNextStartedActivity();
		assertEquals(PushLooksActivity.class.getName(), in.getComponent().getClassName());
		// The flag is static, so it must be false again or later feed launches would also hand
		// off.
		assertFalse(QhtMainActivity.isPush);

		final PushLooksActivity push = Robolectric.buildActivity(PushLooksActivity.class, in).setup().get();
		Gestures.waitFor("the pat", new Callable<Boolean>() {
			public Boolean call() {
				return push.mDirectionalViewPager.getAdapter() != null;
			}
		});
		Gestures.settle();
		Map<String, String> req = feed.last("patsById");
		assertEquals(p.get("patid"), req.get("patid"));
		assertEquals(feed.token, req.get("token"));
		// Exactly one page: the pat whose id was pushed.
		assertEquals(1, push.mDirectionalViewPager.getAdapter().getCount());
		View page = null;
		TestFragment shown = null;
		// Keeps the last fragment listed; with a one-page adapter that is the page on screen.
		for (Fragment f : push.getSupportFragmentManager().getFragments()) {
			page = f.getView();
			shown = (TestFragment) f;
		}
		final TestFragment half = shown;
		Gestures.waitFor("the halves", new Callable<Boolean>() {
			public Boolean call() {
				return half.uBitmap != null && half.dBitmap != null;
			}
		});
		assertEquals("阿丽", text(page, R.id.name));
		assertEquals("小波", text(page, R.id.bname));
		assertEquals("心情", text(page, R.id.afeel));
		assertEquals("西湖", text(page, R.id.address));
		// The pat can be praised here as in the feed.
		page.findViewById(R.id.ll_zan).performClick();
		// No praises were seeded, so one click makes the count 1.
		assertEquals("1", text(page, R.id.zan_number));
		final String me = server.user(feed.token).get("userid");
		Gestures.waitFor("the praise", new Callable<Boolean>() {
			public Boolean call() {
				return ((Set<?>) p.get("praise")).contains(me);
			}
		});

		// An id the server does not know: its message, and no page.
		in = new Intent(RuntimeEnvironment.getApplication(), PushLooksActivity.class);
		// An id that matches none of the seeded pats.
		in.putExtra("patid", "999999");
		final PushLooksActivity none = Robolectric.buildActivity(PushLooksActivity.class, in).setup().get();
		Gestures.waitFor("the message", new Callable<Boolean>() {
			public Boolean call() {
				return "该拍拍不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// When the server reports the pat missing, no adapter is set.
		assertNull(none.mDirectionalViewPager.getAdapter());
	}
}
