/*
 * Runs the app for screenshots rather than checking anything. The class-wide stub server is seeded
 * through Feed. The launcher is built, and its button's recorded intent is then followed into the
 * main activity. After each screen, its decor view is drawn into a bitmap and saved as a PNG.
 */
package com.telnefen.qiuheti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selrelio.newversion.Feed;
import com.selrelio.newversion.Gestures;
import com.selrelio.newversion.QhtMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/**
 * Starts the app (not a test; see README): the stub server with a few pats of two users, then the
 * launcher under Robolectric. Writes the launcher's screen to target/screen.png (or -Dscreen=FILE),
 * then taps 看合体 and writes the feed it opens next to it (…-feed.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {
	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		// Integer.getInteger falls back to 18092 when the http.proxyPort property is unset or is
		// not a number.
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static void png(Activity a, File out) throws Exception {
		Gestures.settle();
		View v = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp
		// qualifier. createBitmap throws if either side is zero.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream(out);
		// PNG is lossless, so the quality argument of 100 has no effect.
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		System.out.println("screen of " + a.getClass().getSimpleName() + ": " + out.getAbsolutePath());
	}

	@Test
	public void run() throws Exception {
		Feed feed = new Feed(server);
		feed.seedUsers();
		feed.pat(Feed.ALICE, "今天天气好", Feed.BOB, "我也在", "西湖");
		feed.pat(Feed.BOB, "合体", Feed.ALICE, "好看", "国贸大厦");
		// Creating the absolute parent folder also covers a relative path such as
		// target/screen.png.
		File out = new File(System.getProperty("screen", "target/screen.png"));
		out.getAbsoluteFile().getParentFile().mkdirs();

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		png(menu, out);

		menu.findViewById(R.id.hetiList).performClick();
		// Under Robolectric, performClick only records the started intent. The intent, with its
		// extras, is taken from the shadow and used to build the next activity by hand.
		Intent in = Shadows.shadowOf(menu).getNextStartedActivity();
		final QhtMainActivity main = Robolectric.buildActivity(QhtMainActivity.class, in).setup().get();
		Gestures.waitFor("the feed", new Callable<Boolean>() {
			public Boolean call() {
				return main.mDirectionalViewPager.getAdapter() != null;
			}
		});
		Feed.loaded(main);
		// A trailing ".png" is stripped before "-feed.png" is added. For example,
		// target/screen.png gives target/screen-feed.png, and a name like shot gives
		// shot-feed.png.
		png(main, new File(out.getPath().replaceFirst("\\.png$", "") + "-feed.png"));
	}
}
