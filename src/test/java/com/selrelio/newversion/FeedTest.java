/*
 * Robolectric tests of the photo feed against one backend server per class, on the port in the
 * http.proxyPort property or 18092. Each test seeds two users through a fresh Feed helper, creates
 * pats, opens the feed from the launcher and drives it with clicks, touches and key events.
 * Replies arrive on other threads, so every network-dependent check first polls the main looper
 * until a condition holds. The requests the server records are counted to prove that a reload
 * happened exactly once. The server is cleared after each test so that these counts start again.
 */
package com.selrelio.newversion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnefen.qiuheti.BaseActivity;
import com.telnefen.qiuheti.LiveCameraActivity;
import com.telnefen.qiuheti.LiveCameraNewActivity;
import com.telnefen.qiuheti.PageCommentActivity;
import com.telnefen.qiuheti.R;
import com.telnefen.util.Contanst;
import com.telnefen.util.PopShareDialog;
import com.telnefen.util.TimeUtil;

import java.security.Permission;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The feed, opened from the launcher, against the stub server holding pats of 阿丽 and 小波. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FeedTest {
	/**
	 * Shared by every test in the class; only clear() resets it between tests.
	 */
	static BackendServer server;
	Feed feed;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void seed() throws Exception {
		feed = new Feed(server);
		// Waits for the device's own sign-in before creating the two users, so each test starts
		// signed in as a guest.
		feed.seedUsers();
	}

	@After
	public void clear() {
		// Tests count requests from the first one, such as the single request asserted after open,
		// which relies on this reset.
		server.clear();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int top(View v) {
		// Reads the top margin the code set, not the measured position; this only works for
		// children of a RelativeLayout.
		return ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;
	}

	void pats(int n) {
		// Alternates the top author. Even i puts the first user on top, odd i the second. For
		// example, i=3 gives the labels 心情3 and 下心情3 at 地点3.
		for (int i = 0; i < n; i++) {
			feed.pat(i % 2 == 0 ? Feed.ALICE : Feed.BOB, "心情" + i, i % 2 == 0 ? Feed.BOB : Feed.ALICE,
					"下心情" + i, "地点" + i);
		}
	}

	@Test
	public void feedShowsTheTabsRefreshesPagesAndLeaves() throws Exception {
		// With the pat below and one added later there are 22 pats: a first page of 20 and a
		// second of 2, as the paging part checks.
		pats(20);
		Map<String, Object> top = feed.pat(Feed.BOB, "最好看", Feed.ALICE, "同意", "国贸大厦");
		// This single praise and single comment are the 1s asserted on the counters below.
		server.praise((String) top.get("patid"), Feed.ALICE);
		server.addComment((String) top.get("patid"), Feed.BOB, "好");
		final QhtMainActivity main = feed.open();

		// 推荐 (type 3) with the device's token: the most praised pat first, one page each.
		Map<String, String> req = feed.last("PatsPage");
		assertEquals("3", req.get("type"));
		assertEquals(feed.token, req.get("token"));
		assertEquals("1", req.get("currentPage"));
		// Only 20 of the 21 pats arrive on the first page.
		assertEquals(20, main.mDirectionalViewPager.getAdapter().getCount());
		TestFragment page = Feed.loaded(main);
		View v = page.getView();
		assertEquals("小波", text(v, R.id.name));
		assertEquals("阿丽", text(v, R.id.bname));
		assertEquals("国贸大厦", text(v, R.id.address));
		assertEquals("国贸大厦", text(v, R.id.baddress));
		assertEquals("最好看", text(v, R.id.afeel));
		assertEquals("同意", text(v, R.id.bfeel));
		// The shown time is the upper half's upload time, passed through the same formatter.
		assertEquals(TimeUtil.getTimes(Long.parseLong((String) top.get("aimgtime"))), text(v, R.id.time));
		assertEquals("1", text(v, R.id.zan_number));
		assertEquals("1", text(v, R.id.comment_number));
		assertTrue(Feed.shows(page.imageUp) && Feed.shows(page.imageDown));
		// Each half's place is laid out in its own half.
		int half = (BaseActivity.ScreenHeight - page.getStatusBarHeight()) / 2;
		View aPlace = v.findViewById(R.id.aAddressLayout), bPlace = v.findViewById(R.id.bAddressLayout);
		assertEquals(View.VISIBLE, aPlace.getVisibility());
		assertEquals(View.VISIBLE, bPlace.getVisibility());
		// half is the screen height minus the status bar, over two. The upper place must sit below
		// the upper title and above that line, and the lower place below it.
		assertTrue(top(aPlace) > top(v.findViewById(R.id.atitle)) && top(aPlace) < half);
		assertTrue(top(bPlace) > half);

		// 最新, 附近, 我的 reload with types 0, 4, 1; 我的 shows the user's bar, and this user has no pats.
		String[] types = { "3", "0", "4", "1" };
		// Tab index picks the expected type: tab 1 sends 0, tab 2 sends 4, tab 3 sends 1, while
		// tab 0 (推荐) sends 3.
		for (int tab = 1; tab <= 3; tab++) {
			// Counted before the click, so waiting for n + 1 requests waits for this tab's own
			// request.
			int n = server.requests("PatsPage").size();
			// Kept by identity; the wait below ends only when another adapter object is on the
			// pager.
			final Object shown = main.mDirectionalViewPager.getAdapter();
			main.bottomBar.getChildAt(tab).performClick();
			assertEquals(types[tab], feed.waitRequest("PatsPage", n + 1).get("type"));
			assertTrue(main.bottomBar.getChildAt(tab).isSelected());
			// each reload's reply sets a new adapter: wait for it before the next tab
			Gestures.waitFor("the reply of tab " + tab, new Callable<Boolean>() {
				public Boolean call() {
					return main.mDirectionalViewPager.getAdapter() != shown;
				}
			});
		}
		// The last tab lists the signed-in guest's pats, and the guest has posted none.
		Gestures.waitFor("the empty list", new Callable<Boolean>() {
			public Boolean call() {
				return main.mDirectionalViewPager.getAdapter().getCount() == 0;
			}
		});
		// The empty-list toast and placeholder image are checked only after the empty adapter has
		// arrived.
		assertEquals("您还没发布照片~", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageNull).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.myTabLayout).getVisibility());
		assertEquals(Contanst.userNikeName, text(main.findViewById(R.id.myTabLayout), R.id.myTabUserName));
		assertTrue(Contanst.userNikeName.startsWith("游客"));

		// Back to 推荐; a new pat shows after a pull-down at the first page, which reloads once.
		main.bottomBar.getChildAt(0).performClick();
		// Fifth request: one at open, one per tab (three), and this one.
		feed.waitRequest("PatsPage", 5);
		// The request alone is not enough; the 20-item list shows that the reply was applied.
		Gestures.waitFor("推荐 again", new Callable<Boolean>() {
			public Boolean call() {
				return main.mDirectionalViewPager.getAdapter().getCount() == 20;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.myTabLayout).getVisibility());
		// Two praises rank this pat above the one with a single praise, so after the reload it is
		// expected on the first page.
		Map<String, Object> fresh = feed.pat(Feed.ALICE, "新的", Feed.BOB, "", "");
		server.praise((String) fresh.get("patid"), Feed.ALICE);
		server.praise((String) fresh.get("patid"), Feed.BOB);
		int h = main.mDirectionalViewPager.getHeight();
		// At the first page, a downward drag of half the pager height from y 20 is a pull.
		Gestures.drag(main.mDirectionalViewPager, 100, 20, 20 + h / 2);
		feed.waitRequest("PatsPage", 6);
		Gestures.waitFor("the new pat", new Callable<Boolean>() {
			public Boolean call() {
				return "新的".equals(text(Feed.page(main).getView(), R.id.afeel));
			}
		});
		// The sleep and settle give any second reload time to arrive; the count of 6 below shows
		// there was none.
		Thread.sleep(300);
		Gestures.settle();
		assertEquals(6, server.requests("PatsPage").size());
		// The reload replaced the list instead of appending, so it is still 20 long.
		assertEquals(20, main.mDirectionalViewPager.getAdapter().getCount());

		// Paging to the last pat of the page loads the next page; past the end: 已经到底了.
		for (int i = 1; i < 20; i++) {
			// Each upward drag from 80% to 30% of the height moves exactly one item, so after i
			// drags the pager is on item i.
			Gestures.drag(main.mDirectionalViewPager, 100, h * 0.8f, h * 0.3f);
			assertEquals(i, main.mDirectionalViewPager.getCurrentItem());
		}
		// Arriving on item 19, the last of 20, requests page 2 with the same type.
		req = feed.waitRequest("PatsPage", 7);
		assertEquals("2", req.get("currentPage"));
		assertEquals("3", req.get("type"));
		// 20 + the 2 remaining pats gives 22.
		Gestures.waitFor("the second page", new Callable<Boolean>() {
			public Boolean call() {
				return main.mDirectionalViewPager.getAdapter().getCount() == 22;
			}
		});
		// The first drag reaches item 21, the last one. The second tries to go past it, stays on
		// 21 and shows the toast.
		Gestures.drag(main.mDirectionalViewPager, 100, h * 0.8f, h * 0.3f);
		Gestures.drag(main.mDirectionalViewPager, 100, h * 0.8f, h * 0.3f);
		assertEquals(21, main.mDirectionalViewPager.getCurrentItem());
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
		// Seven requests in all: going past the end asks for no third page.
		assertEquals(7, server.requests("PatsPage").size());

		// Back twice within two seconds leaves the app.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The first press only shows this toast; a second press within the window calls
		// System.exit(0).
		assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
		// Runs the second press under exitStatus, which stops the exit and returns its status
		// instead of ending the test JVM.
		assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
			public void run() {
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		}));
	}

	@Test
	public void aPullReloadsOnlyPastTheHintsMarkAndOnce() throws Exception {
		// Two pats, so a reload that appended instead of replacing would show 4.
		pats(2);
		final QhtMainActivity main = feed.open();
		View pager = main.mDirectionalViewPager;
		TextView hint = (TextView) main.findViewById(R.id.reflash_text);
		// The reload mark is a sixth of the screen height, using integer division; a 640-pixel
		// screen would give 106.
		int mark = BaseActivity.ScreenHeight / 6;
		// A short pull shows 下拉刷新 and reloads nothing.
		Gestures.drag(pager, 100, 20, 20 + mark / 2);
		// A pull of half the mark leaves the hint hidden once the finger lifts.
		assertEquals(View.GONE, hint.getVisibility());
		// Leaves time for any reload before counting; only the request made at open must exist.
		Thread.sleep(300);
		Gestures.settle();
		assertEquals(1, server.requests("PatsPage").size());
		// Past a sixth of the screen the hint says 松开刷新, and letting go reloads once.
		long t = android.os.SystemClock.uptimeMillis();
		// 1.2 marks below the starting point, past the mark.
		float y = 20 + mark * 1.2f;
		// Events are sent one at a time, unlike Gestures.drag, so the hint can be checked while
		// the finger is still down.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100,
				20 + mark / 2, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, y, 0));
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("松开刷新", hint.getText().toString());
		// Kept by identity to detect the reload's reply.
		Object before = main.mDirectionalViewPager.getAdapter();
		// Lifting the finger past the mark starts the reload.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y, 0));
		reloaded(main, before);
		assertEquals(2, server.requests("PatsPage").size());
		// A long pull (past a quarter) reloads once too, and the list is not doubled.
		before = main.mDirectionalViewPager.getAdapter();
		// Half the screen height, well past a quarter.
		Gestures.drag(pager, 100, 20, 20 + BaseActivity.ScreenHeight / 2);
		reloaded(main, before);
		Thread.sleep(300);
		Gestures.settle();
		assertEquals(3, server.requests("PatsPage").size());
		// Still two items: the second reload also replaced the list.
		assertEquals(2, main.mDirectionalViewPager.getAdapter().getCount());
		assertEquals(View.GONE, hint.getVisibility());
	}

	/** Waits for the reply of a reload: a new adapter on the pager. */
	static void reloaded(final QhtMainActivity main, final Object before) throws Exception {
		// Compares object identity, so a reply with the same pats still counts as a reload.
		Gestures.waitFor("the reload", new Callable<Boolean>() {
			public Boolean call() {
				return main.mDirectionalViewPager.getAdapter() != before;
			}
		});
	}

	/** The status the code passed to System.exit, stopped before the JVM ends; null if none. */
	@SuppressWarnings("removal")
	static Integer exitStatus(Runnable r) {
		// A one-slot array lets the anonymous manager hand the status back.
		final Integer[] status = { null };
		// Saved so that the finally block restores it whether or not exit was called.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int s) {
				// Records the status and throws, which leaves System.exit before the JVM stops.
				status[0] = s;
				throw new SecurityException("exit " + s);
			}

			// The empty overrides let every other permission check pass, so only exit is
			// intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		});
		try {
			r.run();
		} catch (SecurityException e) {
			// the exit, stopped
		} finally {
			System.setSecurityManager(old);
		}
		// Null when the runnable returned without calling exit.
		return status[0];
	}

	@Test
	public void praiseFlipsTheIconAndCountAndTheServerKeepsIt() throws Exception {
		// Only the second user praises the pat, so the count starts at 1 and the device user has
		// not praised it.
		final Map<String, Object> p = feed.pat(Feed.ALICE, "心情", Feed.BOB, "", "");
		server.praise((String) p.get("patid"), Feed.BOB);
		QhtMainActivity main = feed.open();
		View v = Feed.page(main).getView();
		final String me = server.user(feed.token).get("userid");
		ImageView zan = (ImageView) v.findViewById(R.id.zan1);
		// The background's resource id tells the icon states apart: home_praise_1080 means not
		// praised by the device user.
		assertEquals(R.drawable.home_praise_1080, shadowOf(zan.getBackground()).getCreatedFromResId());

		// The count and icon change at once on the click; the wait below checks that the server
		// got the praise.
		v.findViewById(R.id.ll_zan).performClick();
		assertEquals("2", text(v, R.id.zan_number));
		assertEquals(R.drawable.home_praise_click_1080, shadowOf(zan.getBackground()).getCreatedFromResId());
		Gestures.waitFor("the praise", new Callable<Boolean>() {
			public Boolean call() {
				// The pat map from the server keeps its praisers as a set of user ids, read here
				// from another thread's updates.
				return ((java.util.Set<?>) p.get("praise")).contains(me);
			}
		});
		assertEquals(feed.token, feed.last("praise").get("token"));
		assertEquals(p.get("patid"), feed.last("praise").get("patid"));

		// A second click withdraws the praise and reverts the count and icon.
		v.findViewById(R.id.ll_zan).performClick();
		assertEquals("1", text(v, R.id.zan_number));
		assertEquals(R.drawable.home_praise_1080, shadowOf(zan.getBackground()).getCreatedFromResId());
		Gestures.waitFor("the praise taken back", new Callable<Boolean>() {
			public Boolean call() {
				return !((java.util.Set<?>) p.get("praise")).contains(me);
			}
		});
		// Only the second user's praise remains.
		assertEquals(1, ((java.util.Set<?>) p.get("praise")).size());
	}

	/**
	 * True when blue exceeds red by more than 40 and also exceeds green; used to find the place
	 * drawn on the red and green halves.
	 */
	static boolean bluish(int c) {
		return Color.blue(c) > Color.red(c) + 40 && Color.blue(c) > Color.green(c);
	}

	@Test
	public void shareComposesThePictureAndOpensTheShareDialog() throws Exception {
		feed.pat(Feed.ALICE, "心情", Feed.BOB, "下心情", "西湖");
		QhtMainActivity main = feed.open();
		final TestFragment page = Feed.loaded(main);
		page.getView().findViewById(R.id.share).performClick();
		Gestures.waitFor("the share dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof PopShareDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The share button is hidden while the dialog is open and shown again after it is
		// dismissed.
		assertEquals(View.GONE, page.getView().findViewById(R.id.share).getVisibility());
		Bitmap shared = page.shareBitmap;
		// 600 wide and 1200 high: two 600x600 halves, one above the other.
		assertEquals(600, shared.getWidth());
		assertEquals(1200, shared.getHeight());
		// The halves, one above the other, and each place at its own position (0.1, 0.45 of a half).
		assertTrue(Color.red(shared.getPixel(300, 150)) > 150);
		assertTrue(Color.green(shared.getPixel(300, 1050)) > 100);
		// The place at 0.1, 0.45 of a 600 half begins at (60, 270); the probe at (66, 276) lies
		// just inside it, and 600 lower for the lower half.
		assertTrue(bluish(shared.getPixel(66, 276)));
		assertTrue(bluish(shared.getPixel(66, 876)));

		ShadowDialog.getLatestDialog().dismiss();
		Gestures.settle();
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.share).getVisibility());
	}

	/** A page that the system rebuilds, as after a turn of the screen, shows its pat again. */
	@Test
	public void aRebuiltPageShowsItsPat() throws Exception {
		feed.pat(Feed.ALICE, "心情", Feed.BOB, "下心情", "西湖");
		feed.open();
		// recreate() destroys and rebuilds the activity; shown() then waits for the rebuilt one to
		// load its list again.
		QhtMainActivity main = Feed.shown(feed.controller.recreate().get());
		assertEquals("阿丽", text(Feed.loaded(main).getView(), R.id.name));
	}

	@Test
	public void theLinksOfAPatOpenTheirScreens() throws Exception {
		Map<String, Object> p = feed.pat(Feed.ALICE, "心情", Feed.BOB, "下心情", "西湖");
		QhtMainActivity main = feed.open();
		final TestFragment page = Feed.loaded(main);
		View v = page.getView();

		v.findViewById(R.id.commentLayout).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(PageCommentActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(p.get("patid"), in.getStringExtra("patid"));
		assertEquals(BackendServer.IMAGE_BASE + p.get("pataimgid") + ".jpg", in.getStringExtra("upImageUrl"));
		assertEquals(BackendServer.IMAGE_BASE + p.get("patbimgid") + ".jpg", in.getStringExtra("downImageUrl"));
		// The default of -1 tells a missing extra apart from an angle of 0.
		assertEquals(0, in.getIntExtra("aAngle", -1));

		// Each row holds the view to click and the connIndex it must send: both names send 5, the
		// place 6, the feeling 7.
		int[][] links = { { R.id.name, 5 }, { R.id.address, 6 }, { R.id.afeel, 7 }, { R.id.bname, 5 } };
		// The lable and lableName expected for each link: user id and name for the names, and the
		// text itself for place and feeling.
		String[][] lables = { { (String) p.get("auserid"), "阿丽" }, { "西湖", "西湖" }, { "心情", "心情" },
				{ (String) p.get("buserid"), "小波" } };
		for (int i = 0; i < links.length; i++) {
			v.findViewById(links[i][0]).performClick();
			in = shadowOf(main).getNextStartedActivity();
			assertEquals(QhtSecondActivity.class.getName(), in.getComponent().getClassName());
			assertEquals(links[i][1], in.getIntExtra("connIndex", 0));
			assertEquals(lables[i][0], in.getStringExtra("lable"));
			assertEquals(lables[i][1], in.getStringExtra("lableName"));
		}

		// A drag on the picture opens the join menu; let go on 上合体: the camera, keeping the lower half.
		in = dragToMenu(main, page, 0);
		assertEquals(LiveCameraActivity.class.getName(), in.getComponent().getClassName());
		// "down" means the lower half is kept, and its image id is sent as photoId.
		assertEquals("down", in.getStringExtra("bitmap"));
		assertEquals(p.get("patid"), in.getStringExtra("Patid"));
		assertEquals(p.get("patbimgid"), in.getStringExtra("photoId"));
		// The kept picture is also passed along as non-empty bytes.
		assertTrue(in.getByteArrayExtra("imageUrl").length > 0);
		// The join menu is hidden again once the drag ends.
		assertEquals(View.GONE, page.touchMoveButton.getVisibility());
		// ... on 新建: a new pair.
		in = dragToMenu(main, page, 1);
		assertEquals(LiveCameraNewActivity.class.getName(), in.getComponent().getClassName());

		// A tap on the picture shows the menu buttons; 下合体 keeps the upper half.
		v.findViewById(R.id.relativelayout).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.GetViewLayout).getVisibility());
		v.findViewById(R.id.DownGetView).performClick();
		in = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveCameraActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("up", in.getStringExtra("bitmap"));
		// "up" with the upper image id: the upper half is kept.
		assertEquals(p.get("pataimgid"), in.getStringExtra("photoId"));
		v.findViewById(R.id.relativelayout).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.upLayout).getVisibility());
	}

	/** Drags from the camera icon on the picture to a button of the join menu, through the pager. */
	static Intent dragToMenu(QhtMainActivity main, TestFragment page, int button) {
		View pic = page.getView().findViewById(R.id.scalePic);
		// Starts at the picture's centre, taken from its position in its parent.
		float x0 = pic.getX() + pic.getWidth() / 2, y0 = pic.getY() + pic.getHeight() / 2;
		View pager = main.mDirectionalViewPager;
		long t = android.os.SystemClock.uptimeMillis();
		// The events go to the pager, which dispatches them down to the page's views.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Settling after the press lets the menu appear before the moves are sent.
		Gestures.settle();
		assertEquals(View.VISIBLE, page.touchMoveButton.getVisibility());
		// rLatyout holds the menu's buttons by index, so the argument selects the target.
		View b = page.touchMoveButton.rLatyout[button];
		float x1 = b.getLeft() + b.getWidth() / 2, y1 = b.getTop() + b.getHeight() / 2;
		// Up or down first, then across to the button.
		for (int i = 1; i <= 10; i++) {
			// Ten vertical steps 30 ms apart with x fixed, so the motion starts as purely
			// vertical.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x0,
					y0 + (y1 - y0) * i / 10, 0));
		}
		for (int i = 1; i <= 10; i++) {
			// Then ten horizontal steps at the button's y, starting 300 ms in.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 + 30 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y1, 0));
		}
		// The finger lifts over the button at 630 ms, after both sweeps.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 630, MotionEvent.ACTION_UP, x1, y1, 0));
		Gestures.settle();
		// The activity the chosen button started, or null if none was started.
		return shadowOf(main).getNextStartedActivity();
	}
}
