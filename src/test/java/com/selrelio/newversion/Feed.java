package com.selrelio.newversion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnefen.qiuheti.MainMenuActivity;
import com.telnefen.qiuheti.QHTApplication;
import com.telnefen.qiuheti.R;
import com.telnefen.util.Contanst;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/**
 * The stub server holding pats of two users, and the feed opened as a user opens it: the launcher,
 * then its 看合体 button.
 */
public class Feed {
	public static final String ALICE = "tok-alice", BOB = "tok-bob";
	public final BackendServer server;
	public String token;
	/** The controller of the feed that open() built last. */
	public ActivityController<QhtMainActivity> controller;

	public Feed(BackendServer server) {
		this.server = server;
	}

	public static byte[] jpeg(int color) {
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Image URLs repeat between servers: the loader's caches must not answer for them. */
	public static void clearImageCaches() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/** Waits for the device's sign-in, then registers 阿丽 and 小波 with head photos. */
	public void seedUsers() throws Exception {
		clearImageCaches();
		token = QHTApplication.getInstance().getToken();
		Gestures.waitFor("sign-in", new Callable<Boolean>() {
			public Boolean call() {
				return token.equals(Contanst.userTokan)
						&& Contanst.userNikeName.equals(server.user(token).get("nickname"));
			}
		});
		user(ALICE, "阿丽", 0xFF8E24AA);
		user(BOB, "小波", 0xFF00897B);
	}

	void user(String tok, String name, int color) {
		Map<String, String> u = server.createUser(tok, name);
		u.put("photo", BackendServer.IMAGE_BASE + server.addImage(jpeg(color)) + ".jpg");
	}

	/** A pat with an upper half by aTok and a lower half by bTok, its places and labels apart. */
	public Map<String, Object> pat(String aTok, String aTitle, String bTok, String bTitle,
			String place) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("token", aTok);
		f.put("aimage", server.addImage(jpeg(0xFFD32F2F), server.user(aTok).get("userid"), place));
		f.put("bimage", server.addImage(jpeg(0xFF388E3C), server.user(bTok).get("userid"), place));
		f.put("isimga", "0");
		f.put("isimgb", "0");
		f.put("atitle", aTitle);
		f.put("btitle", bTitle);
		f.put("location", place);
		String[][] xy = { { "photo", "0.05", "0.2" }, { "location", "0.1", "0.45" },
				{ "label", "0.1", "0.7" } };
		for (String h : new String[] { "a", "b" }) {
			for (String[] c : xy) {
				f.put(h + c[0] + "orginx", c[1]);
				f.put(h + c[0] + "orginy", c[2]);
			}
		}
		return server.createPat(f);
	}

	/** The launcher, and the feed its 看合体 button opens, with the first list shown. */
	public QhtMainActivity open() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.hetiList).performClick();
		Intent in = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(QhtMainActivity.class, in).setup();
		return shown(controller.get());
	}

	/** Waits for the feed's first list. */
	public static QhtMainActivity shown(final QhtMainActivity feed) throws Exception {
		Gestures.waitFor("the first list", new Callable<Boolean>() {
			public Boolean call() {
				return feed.mDirectionalViewPager.getAdapter() != null;
			}
		});
		Gestures.settle();
		return feed;
	}

	/** The request the server received last on the path. */
	public Map<String, String> last(String path) {
		List<Map<String, String>> r = server.requests(path);
		return r.isEmpty() ? null : r.get(r.size() - 1);
	}

	/** Waits until the server has received n requests on the path. */
	public Map<String, String> waitRequest(final String path, final int n) throws Exception {
		Gestures.waitFor(n + " requests " + path, new Callable<Boolean>() {
			public Boolean call() {
				return server.requests(path).size() >= n;
			}
		});
		return server.requests(path).get(n - 1);
	}

	/** The fragment of the page on screen. */
	public static TestFragment page(QhtMainActivity feed) {
		int top = feed.mDirectionalViewPager.getScrollY();
		for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
			if (f instanceof TestFragment && f.getView() != null
					&& f.getView().getTop() == top) {
				return (TestFragment) f;
			}
		}
		throw new AssertionError("no page on screen");
	}

	/** Waits until both halves of the page have loaded. */
	public static TestFragment loaded(QhtMainActivity feed) throws Exception {
		final TestFragment page = page(feed);
		Gestures.waitFor("the halves", new Callable<Boolean>() {
			public Boolean call() {
				return page.uBitmap != null && page.dBitmap != null;
			}
		});
		return page;
	}

	public static boolean shows(ImageView v) {
		return v.getDrawable() != null;
	}
}
