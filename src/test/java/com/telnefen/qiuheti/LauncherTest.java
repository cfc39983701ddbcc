/*
 * Checks the launcher after a repeated sign-in. It signs the device's user in, gives that user a
 * head photo on the server, runs the application's onCreate again and waits until the photo URL is
 * saved in the LOGIN preferences. MainMenuActivity must then load that photo. Its feed button must
 * start QhtMainActivity, whose tab bar shows the photo as a rounded drawable, and its new-pair
 * button must start LiveCameraNewActivity with isCrazy true. Each wait polls, because sign-in and
 * image loading complete later.
 */
package com.telnefen.qiuheti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selrelio.newversion.Feed;
import com.selrelio.newversion.Gestures;
import com.selrelio.newversion.QhtMainActivity;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The launcher, as the app starts: the head photo the sign-in saved, and the feed and new-pair buttons. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void launcherShowsTheHeadPhotoAndOpensTheFeedAndANewPair() throws Exception {
		// Clearing the image caches means the head photo cannot come from an earlier test's cache.
		Feed.clearImageCaches();
		final SharedPreferences login = RuntimeEnvironment.getApplication()
				.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		// The device's user gets a head photo on the server after its first sign-in; the app's
		// next start signs in again and saves it.
		String token = StartTest.signedIn();
		// The URL is the image base, plus the id addImage returns, plus .jpg; the same string is
		// compared with the saved preference below.
		final String photo = BackendServer.IMAGE_BASE + server.addImage(Feed.jpeg(0xFF8E24AA)) + ".jpg";
		server.user(token).put("photo", photo);
		// Running onCreate again repeats the start-up sign-in, which now returns the photo.
		QHTApplication.getInstance().onCreate();
		Gestures.waitFor("the second sign-in", new Callable<Boolean>() {
			public Boolean call() {
				return photo.equals(login.getString("photo", ""));
			}
		});
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		final ImageView head = (ImageView) menu.findViewById(R.id.userHead);
		Gestures.waitFor("the head photo", new Callable<Boolean>() {
			public Boolean call() {
				return head.getDrawable() != null;
			}
		});

		menu.findViewById(R.id.hetiList).performClick();
		Intent in = shadowOf(menu).getNextStartedActivity();
		assertEquals(QhtMainActivity.class.getName(), in.getComponent().getClassName());
		QhtMainActivity feed = Robolectric.buildActivity(QhtMainActivity.class, in).setup().get();
		final ImageView myHead = (ImageView) feed.findViewById(R.id.myTabHead);
		Gestures.waitFor("the head photo in the 我的 bar", new Callable<Boolean>() {
			public Boolean call() {
				// Only a RoundedBitmapDisplayer drawable passes, so any other drawable set on the
				// view does not end the wait.
				return myHead.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
			}
		});

		// The same menu is reused; getNextStartedActivity returns the next intent it started after
		// the feed one.
		menu.findViewById(R.id.newHeti).performClick();
		in = shadowOf(menu).getNextStartedActivity();
		assertEquals(LiveCameraNewActivity.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getBooleanExtra("isCrazy", false));
	}
}
