/*
 * Drives QhtSecondActivity under Robolectric against a local BackendServer. It seeds one user's
 * pats and opens the activity with the extras a pat's upper name supplies. It then checks the
 * first page request, the page shown, a pull-down reload and paging past the end. One server is
 * started for the whole class and cleared after each test, so each test seeds its own data. The
 * static helpers find the visible page by matching a fragment view's top to the pager's vertical
 * scroll, and they poll the adapter count through Gestures.waitFor because loading completes
 * later.
 */
package com.selrelio.newversion;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telnefen.qiuheti.R;

import java.util.Map;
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

/** The pats of one user, place or label, opened from a pat as TestFragment opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QhtSecondActivityTest {
	/**
	 * Shared by every test in the class; startServer starts it once, stopServer stops it once, and
	 * clear wipes its data after each test.
	 */
	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		// The port comes from the http.proxyPort system property when it is set, and is 18092
		// otherwise.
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

	/** The page on screen. */
	static View page(QhtSecondActivity list) {
		// The pager scrolls vertically, so the page on screen is the fragment whose view top
		// equals the current scrollY; at scrollY 0 that is the fragment laid out at top 0.
		int top = list.mDirectionalViewPager.getScrollY();
		for (Fragment f : list.getSupportFragmentManager().getFragments()) {
			// Fragments of another type, or without a view, are skipped; when none matches, the
			// method throws rather than returning null.
			if (f instanceof TestFragment && f.getView() != null && f.getView().getTop() == top) {
				return f.getView();
			}
		}
		throw new AssertionError("no page on screen");
	}

	static int count(QhtSecondActivity list) {
		// -1 stands for no adapter yet, so waitCount cannot mistake an unloaded pager for a list
		// of some length.
		return list.mDirectionalViewPager.getAdapter() == null ? -1
				: list.mDirectionalViewPager.getAdapter().getCount();
	}

	static void waitCount(final QhtSecondActivity list, final int n) throws Exception {
		Gestures.waitFor(n + " pats", new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == n;
			}
		});
	}

	@Test
	public void aUsersPatsReloadAndPageToTheEnd() throws Exception {
		final Feed feed = new Feed(server);
		feed.seedUsers();
		// 21 pats by the first user; with the one added before the reload there are 22, which is
		// the count reached after page 2 loads.
		for (int i = 0; i < 21; i++) {
			feed.pat(Feed.ALICE, "心情" + i, Feed.BOB, "下心情" + i, "地点" + i);
		}
		// A pat by the other user, left out of the list filtered by the first user's id; otherwise
		// the final count would be 23.
		feed.pat(Feed.BOB, "别人的", Feed.BOB, "", "西湖");
		String alice = server.user(Feed.ALICE).get("userid");
		// As TestFragment opens it from the upper name of a pat.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QhtSecondActivity.class);
		in.putExtra("lable", alice);
		in.putExtra("lableName", "阿丽");
		in.putExtra("connIndex", 5);
		final QhtSecondActivity list = Robolectric.buildActivity(QhtSecondActivity.class, in).setup().get();

		assertEquals("阿丽", list.tv_screen.getText().toString());
		// Page 1 holds 20 of the 21 pats, so the page size here is 20.
		waitCount(list, 20);
		Map<String, String> req = feed.last("PatsPageByLable");
		// The request names the filter type, the chosen user id, the page and the signed-in token.
		assertEquals("0", req.get("type"));
		assertEquals(alice, req.get("chooice"));
		assertEquals("1", req.get("currentPage"));
		assertEquals(feed.token, req.get("token"));
		Gestures.settle();
		assertEquals("阿丽", text(page(list), R.id.name));
		assertEquals("小波", text(page(list), R.id.bname));
		// Newest first: 心情20, the last pat seeded, is the page shown.
		assertEquals("心情20", text(page(list), R.id.afeel));

		// Pull-down reloads page 1, with the new pat first.
		feed.pat(Feed.ALICE, "新的", Feed.BOB, "", "");
		int h = list.mDirectionalViewPager.getHeight();
		Object before = list.mDirectionalViewPager.getAdapter();
		// A drag down by half the pager height from near the top is the pull-down; it sends a
		// second request, again for page 1.
		Gestures.drag(list.mDirectionalViewPager, 100, 20, 20 + h / 2);
		assertEquals("1", feed.waitRequest("PatsPageByLable", 2).get("currentPage"));
		Gestures.waitFor("the reload", new Callable<Boolean>() {
			public Boolean call() {
				// A reload installs a new adapter object, so an identity change from the saved one
				// shows that the reload has finished.
				return list.mDirectionalViewPager.getAdapter() != before;
			}
		});
		Gestures.settle();
		assertEquals("新的", text(page(list), R.id.afeel));

		// The last pat of the page loads page 2; past its end: 已经到底了, and no more requests.
		for (int i = 1; i < 20; i++) {
			// Each upward drag moves one page, so 19 drags go from item 0 to item 19, the last of
			// page 1, and that triggers the request for page 2.
			Gestures.drag(list.mDirectionalViewPager, 100, h * 0.8f, h * 0.3f);
		}
		assertEquals(19, list.mDirectionalViewPager.getCurrentItem());
		assertEquals("2", feed.waitRequest("PatsPageByLable", 3).get("currentPage"));
		// 20 pats from page 1 plus the 2 oldest from page 2.
		waitCount(list, 22);
		Gestures.drag(list.mDirectionalViewPager, 100, h * 0.8f, h * 0.3f);
		Gestures.drag(list.mDirectionalViewPager, 100, h * 0.8f, h * 0.3f);
		// Two more drags reach item 21, the oldest pat; the toast has shown, and the request count
		// stays at 3 with no page 3.
		assertEquals(21, list.mDirectionalViewPager.getCurrentItem());
		assertEquals("心情0", text(page(list), R.id.afeel));
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.requests("PatsPageByLable").size());

		// The title bar closes the screen.
		list.rl_screen.performClick();
		assertTrue(list.isFinishing());
	}
}
