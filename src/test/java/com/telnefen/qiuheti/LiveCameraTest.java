/*
 * Exercises the photo flow across LiveCameraActivity, LiveCameraNewActivity and
 * LiveCameraActivity2 under Robolectric. ShadowCameraDevice supplies the camera, and a
 * BackendServer holds the images and pats. Tests either build a camera screen from a pat's extras
 * and follow its started-for-result intent into the publish screen, or build the publish screen
 * directly from publishIntent; each then checks what reached the server. The helpers tap only
 * visible views and idle the main looper after each touch. seedPat makes a two-half pat with
 * distinct positions, and bean reads it back through the app's Service, giving the camera the same
 * PatListBean as the feed.
 */
package com.telnefen.qiuheti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.FileURl;
import com.telnefen.util.PopShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.ShadowCameraDevice;
import stubserver.BackendServer;

/**
 * Taking and publishing photos: joining a pat, a new pair, sharing after publishing, and the rules
 * they rest on. The camera device stand-in gives the photos; the stub server keeps the pats.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCameraTest {
	/**
	 * One server for the class; clearServer empties it before every test, so pat and image counts
	 * start from zero.
	 */
	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void clearServer() {
		server.clear();
	}

	// ---- joining a pat, a new pair, sharing ----

	@Test
	public void joinTheUpperHalfOfAPat() throws Exception {
		// A fresh pat whose lower half is green above yellow, read back as the feed's bean.
		PatListBean bean = bean(seedPat());
		// as TestFragment opens it to join the upper half: the lower half's picture is kept
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LiveCameraActivity.class);
		in.putExtra("bitmap", "down");
		in.putExtra("Patid", bean.getPatid());
		in.putExtra("photoId", bean.getPatbimgid());
		in.putExtra("bean", bean);
		// imageUrl carries the kept half's stored bytes, taken from the server's image map.
		in.putExtra("imageUrl", server.images.get(bean.getPatbimgid()));
		LiveCameraActivity camera = Robolectric.buildActivity(LiveCameraActivity.class, in).setup().get();

		// A left swipe of 200 pixels changes the filter; the toast's centre colour tells which
		// filter is now chosen.
		swipe(camera.findViewById(R.id.FrameLayout), -200);
		assertEquals(0xFF555555, colourOfToast()); // lvjing_2, 黑白
		tap(camera, R.id.camera_turn);
		// Turning the camera reopens it with camera id 1.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		tap(camera, R.id.camera_photo_turn_down);
		// the kept half (green above yellow) turned a quarter clockwise: green now on the right
		Bitmap kept = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.Down)).getDrawable()).getBitmap();
		// Sampled on the middle row at 7/8 and 1/8 of the width, well inside each half, and
		// compared loosely because the picture passed through JPEG.
		assertClose(Color.GREEN, kept.getPixel(kept.getWidth() * 7 / 8, kept.getHeight() / 2));
		assertClose(Color.YELLOW, kept.getPixel(kept.getWidth() / 8, kept.getHeight() / 2));

		tap(camera, R.id.zan);
		IntentForResult toPublish = startedFrom(camera);
		assertEquals(LiveCameraActivity2.class.getName(), toPublish.intent.getComponent().getClassName());
		// This join sends isDown 1; the second camera of a new pair sends 3.
		assertEquals(1, toPublish.intent.getByteExtra("isDown", (byte) -1));
		Bitmap photo = BitmapFactory.decodeFile(toPublish.intent.getStringExtra("newImage"));
		assertEquals(photo.getWidth(), photo.getHeight());
		// A corner pixel and the centre pixel must each have red, green and blue within 5 of one
		// another, as the filter chosen by the swipe gives.
		for (int p : new int[] { photo.getPixel(5, 5), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2) }) {
			assertTrue("grey " + Integer.toHexString(p), Math.abs(Color.red(p) - Color.green(p)) < 6
					&& Math.abs(Color.green(p) - Color.blue(p)) < 6);
		}

		LiveCameraActivity2 publish = Robolectric.buildActivity(LiveCameraActivity2.class, toPublish.intent)
				.setup().get();
		// A second quarter turn of the kept half, this time on the publish screen.
		tap(publish, R.id.camera_photo_turn_down);
		((EditText) publish.findViewById(R.id.afeel_move)).setText("我也来合体");
		tap(publish, R.id.zan);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.pats().size() == 2;
			}
		});
		// Index 0 is the seeded pat and index 1 is the new one.
		Map<String, Object> pat = server.pats().get(1);
		// code carries the joined pat's id; a new pair sends an empty code instead.
		assertEquals(bean.getPatid(), pat.get("code"));
		assertEquals(bean.getPatbimgid(), pat.get("patbimgid"));
		// the kept half, turned once on each screen, is sent turned twice
		assertEquals("2", pat.get("bangle"));
		// The new upper half is uploaded, so it is stored under an id different from the kept
		// half's.
		assertNotEquals(bean.getPatbimgid(), pat.get("pataimgid"));
		assertTrue(server.images.containsKey((String) pat.get("pataimgid")));
		assertEquals("我也来合体", pat.get("alable"));
		// the kept lower half keeps its own label and place
		assertEquals("下面的感觉", pat.get("blable"));
		assertEquals(Arrays.asList("0.5", "0.6", "0.7", "0.8"), Arrays.asList(pat.get("blabelorginx"),
				pat.get("blabelorginy"), pat.get("blocationorginx"), pat.get("blocationorginy")));
		StartTest.waitFor(shown(publish, R.id.rl_sendsuccess));

		// after 5 s the screen closes with 444, which the camera passes up
		StartTest.waitFor(finishing(publish));
		assertEquals(444, shadowOf(publish).getResultCode());
		// Robolectric does not pass results between separately built activities, so the publish
		// result is handed to the camera by hand.
		shadowOf(camera).receiveResult(toPublish.intent, 444, shadowOf(publish).getResultIntent());
		assertTrue(camera.isFinishing());
		assertEquals(444, shadowOf(camera).getResultCode());
	}

	@Test
	public void startANewPair() throws Exception {
		LiveCameraNewActivity first = Robolectric.buildActivity(LiveCameraNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiveCameraNewActivity.class)).setup().get();
		tap(first, R.id.zan); // the back camera focuses, then shoots
		IntentForResult toSecond = startedFrom(first);
		assertEquals(LiveCameraActivity.class.getName(), toSecond.intent.getComponent().getClassName());
		// The first photo reaches the second camera as the path of a file that must exist, with
		// isNew set.
		assertTrue(toSecond.intent.getBooleanExtra("isNew", false));
		assertTrue(new File(toSecond.intent.getStringExtra("newImage")).isFile());

		LiveCameraActivity second = Robolectric.buildActivity(LiveCameraActivity.class, toSecond.intent)
				.setup().get();
		tap(second, R.id.zan);
		IntentForResult toPublish = startedFrom(second);
		// The second camera of a new pair sends isDown 3.
		assertEquals(3, toPublish.intent.getByteExtra("isDown", (byte) -1));

		LiveCameraActivity2 publish = Robolectric.buildActivity(LiveCameraActivity2.class, toPublish.intent)
				.setup().get();
		((EditText) publish.findViewById(R.id.afeel_move)).setText("第一张");
		((EditText) publish.findViewById(R.id.bfeel_move)).setText("第二张");
		tap(publish, R.id.zan);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.pats().size() == 1;
			}
		});
		Map<String, Object> pat = server.pats().get(0);
		// A new pair carries an empty code, and both halves are uploaded, so the server holds
		// exactly two images.
		assertEquals("", pat.get("code"));
		assertEquals(2, server.images.size());
		assertTrue(server.images.containsKey((String) pat.get("pataimgid")));
		assertTrue(server.images.containsKey((String) pat.get("patbimgid")));
		assertEquals("第一张", pat.get("alable"));
		assertEquals("第二张", pat.get("blable"));

		// the 444 that the second camera passes up closes the first one too
		shadowOf(first).receiveResult(toSecond.intent, 444, new Intent());
		assertTrue(first.isFinishing());
		assertEquals(444, shadowOf(first).getResultCode());
	}

	@Test
	public void shareAfterPublishingANewPair() throws Exception {
		LiveCameraActivity2 publish = Robolectric.buildActivity(LiveCameraActivity2.class,
				publishIntent((byte) 3, null, jpeg(Color.RED, Color.BLUE))).setup().get();
		tap(publish, R.id.zan);
		StartTest.waitFor(shown(publish, R.id.rl_sendsuccess));
		// After a successful publish, the share link opens a PopShareDialog.
		tap(publish, R.id.tv_postnewload);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof PopShareDialog);
		assertTrue(share.isShowing());
		share.findViewById(R.id.weixin).performClick();
		// Idling runs the work the share click queued before the toast, the dialog and the
		// activity's state are checked.
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isShowing());
		// Sharing also finishes the screen with 444, just as the timer does after a plain publish.
		assertTrue(publish.isFinishing());
		assertEquals(444, shadowOf(publish).getResultCode());
	}

	// ---- the rules they rest on ----

	@Test
	public void keepingTheUpperHalfSendsItsOwnLabelsAndItsTurn() throws Exception {
		PatListBean bean = bean(seedPat());
		LiveCameraActivity2 publish = Robolectric.buildActivity(LiveCameraActivity2.class,
				publishIntent((byte) 0, bean, server.images.get(bean.getPataimgid()))).setup().get();
		// One quarter turn of the kept upper half, which is sent as aangle 1.
		tap(publish, R.id.camera_photo_turn);
		((EditText) publish.findViewById(R.id.bfeel_move)).setText("下面是我");
		tap(publish, R.id.zan);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.pats().size() == 2;
			}
		});
		Map<String, Object> pat = server.pats().get(1);
		// The kept upper image is reused by its id, not uploaded again.
		assertEquals(bean.getPataimgid(), pat.get("pataimgid"));
		assertEquals("1", pat.get("aangle"));
		assertEquals("上面的感觉", pat.get("alable"));
		// The upper half's label and place positions come from the bean unchanged, so 0.1 to 0.4
		// arrive as they were seeded.
		assertEquals(Arrays.asList("0.1", "0.2", "0.3", "0.4"), Arrays.asList(pat.get("alabelorginx"),
				pat.get("alabelorginy"), pat.get("alocationorginx"), pat.get("alocationorginy")));
		assertEquals("下面是我", pat.get("blable"));
	}

	@Test
	public void aRefusedPublishShowsTheReasonAndCanBeSentAgain() throws Exception {
		PatListBean bean = bean(seedPat());
		// With the kept lower image gone from the server, createPat is refused, and its message
		// shows as a toast.
		server.images.remove(bean.getPatbimgid());
		LiveCameraActivity2 publish = Robolectric.buildActivity(LiveCameraActivity2.class,
				publishIntent((byte) 1, bean, jpeg(Color.GREEN, Color.YELLOW))).setup().get();
		tap(publish, R.id.zan);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "图片不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refusal the success panel stays hidden.
		assertEquals(View.GONE, publish.findViewById(R.id.rl_sendsuccess).getVisibility());
		tap(publish, R.id.zan);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The button still sends after a refusal; a second createPat request goes out, is
				// refused too, and only the seeded pat remains.
				return server.requests("createPat").size() == 2;
			}
		});
		assertEquals(1, server.pats().size());
	}

	@Test
	public void eachTurnInANewPairTurnsItsOwnHalfAQuarter() throws Exception {
		// mode 2: the new photo (cyan above magenta) above, the first photo (red above blue) below
		LiveCameraActivity2 publish = Robolectric.buildActivity(LiveCameraActivity2.class,
				publishIntent((byte) 2, null, jpeg(Color.RED, Color.BLUE))).setup().get();
		// One turn for each half on the publish screen.
		tap(publish, R.id.camera_photo_turn);
		tap(publish, R.id.camera_photo_turn_down);
		tap(publish, R.id.zan);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.pats().size() == 1;
			}
		});
		Map<String, Object> pat = server.pats().get(0);
		// a quarter clockwise: the upper colour on the right, the lower one on the left
		for (Object[] half : new Object[][] { { "pataimgid", Color.CYAN, Color.MAGENTA },
				{ "patbimgid", Color.RED, Color.BLUE } }) {
			// Each stored image is decoded and sampled on the row a quarter of the way down, at
			// 7/8 and 1/8 of the width.
			byte[] sent = server.images.get((String) pat.get(half[0]));
			Bitmap b = BitmapFactory.decodeByteArray(sent, 0, sent.length);
			assertClose((Integer) half[1], b.getPixel(b.getWidth() * 7 / 8, b.getHeight() / 4));
			assertClose((Integer) half[2], b.getPixel(b.getWidth() / 8, b.getHeight() / 4));
		}
	}

	@Test
	public void aCameraHeldElsewhereOpensWhenTheScreenComesBack() throws Exception {
		Intent in = joinTheLowerHalf(bean(seedPat()));
		ActivityController<LiveCameraActivity> controller;
		// Camera 0 is marked as held elsewhere for the first start, so the shutter tap below
		// starts no screen.
		ShadowCameraDevice.heldElsewhere.add(0);
		try {
			controller = Robolectric.buildActivity(LiveCameraActivity.class, in).setup();
			swipe(controller.get().findViewById(R.id.FrameLayout), 0); // a tap to focus
			tap(controller.get(), R.id.zan);
			assertNull(shadowOf(controller.get()).peekNextStartedActivityForResult());
		} finally {
			// Cleared in finally, so a failed assertion cannot leave the camera held for later
			// tests.
			ShadowCameraDevice.heldElsewhere.clear();
		}
		// Pausing and resuming opens the camera again, now free, and the next shutter tap leads to
		// the publish screen.
		controller.pause().resume();
		tap(controller.get(), R.id.zan);
		assertEquals(LiveCameraActivity2.class.getName(),
				startedFrom(controller.get()).intent.getComponent().getClassName());
	}

	@Test
	public void filtersCycleThroughTheFourBothWays() throws Exception {
		Intent in = joinTheLowerHalf(bean(seedPat()));
		LiveCameraActivity camera = Robolectric.buildActivity(LiveCameraActivity.class, in).setup().get();
		View preview = camera.findViewById(R.id.FrameLayout);
		swipe(preview, 200); // right from the first goes round to the fourth
		assertEquals(0xFFE0409A, colourOfToast());
		// The toast count before the short swipe; if it is unchanged afterwards, no filter toast
		// was shown.
		int toasts = ShadowToast.shownToastCount();
		swipe(preview, 60); // too short: focuses, no filter change
		assertEquals(toasts, ShadowToast.shownToastCount());
		swipe(preview, -200); // left from the fourth goes round to the first
		assertEquals(0xFFEEEEEE, colourOfToast());
	}

	// ---- helpers ----

	static void idle() {
		// Runs everything queued on the main looper, so posted UI work is done before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}


	static Callable<Boolean> shown(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// isShown also needs every ancestor to be visible, not just the view itself.
				return activity.findViewById(id).isShown();
			}
		};
	}

	static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** A tap on a view the user can see. */
	static void tap(Activity activity, int id) {
		View v = activity.findViewById(id);
		// Fails with the view's resource name when the view is hidden, so a test cannot click
		// something the user could not reach.
		assertTrue(activity.getResources().getResourceEntryName(id) + " shown", v.isShown());
		v.performClick();
		idle();
	}

	/** A horizontal swipe of dx pixels that lifts on the view. */
	static void swipe(View v, int dx) {
		long t = SystemClock.uptimeMillis();
		// Down and up on the same row, 100 ms apart, with no move events in between; dx 0 makes it
		// a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
		idle();
	}

	static IntentForResult startedFrom(final Activity activity) throws Exception {
		// Waits until an intent started for a result is queued; the get call then removes it, so
		// the next call sees only later starts.
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivityForResult() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The colour in the middle of the picture of the latest filter toast. */
	static int colourOfToast() {
		Drawable d = ((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvImageToast))
				.getDrawable();
		// Draws the drawable at its intrinsic size into a bitmap and reads the centre pixel, which
		// works for any kind of drawable.
		Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static void assertClose(int expected, int actual) {
		// Each channel must differ by less than 40, since the colours have passed through JPEG.
		assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 40
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	/** A JPEG: the upper half one colour, the lower half another. */
	static byte[] jpeg(int top, int bottom) {
		// 96 by 96: the whole bitmap is filled with the bottom colour, then the top 48 rows are
		// painted over with the top colour.
		Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(bottom);
		Paint paint = new Paint();
		paint.setColor(top);
		c.drawRect(0, 0, 96, 48, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/** A pat by two users; each half with its own label, place and label positions. */
	static String seedPat() {
		// Each half's image is stored with its own owner and place, by two different users.
		String a = server.addImage(jpeg(Color.RED, Color.BLUE),
				server.createUser("tok-a", "小红").get("userid"), "西湖");
		String b = server.addImage(jpeg(Color.GREEN, Color.YELLOW),
				server.createUser("tok-b", "小蓝").get("userid"), "春熙路");
		Map<String, String> f = new HashMap<String, String>();
		// Every label, place and photo position differs, so a test can tell which half's values
		// were sent where.
		String[] kv = { "token", "tok-a", "aimage", a, "isimga", "0", "bimage", b, "isimgb", "0",
				"atitle", "上面的感觉", "btitle", "下面的感觉", "location", "西湖",
				"alabelorginx", "0.1", "alabelorginy", "0.2", "alocationorginx", "0.3", "alocationorginy", "0.4",
				"blabelorginx", "0.5", "blabelorginy", "0.6", "blocationorginx", "0.7", "blocationorginy", "0.8",
				"aphotoorginx", "0.15", "aphotoorginy", "0.25", "bphotoorginx", "0.55", "bphotoorginy", "0.65" };
		// Keys sit at even indexes and their values at the following odd indexes.
		for (int i = 0; i < kv.length; i += 2) {
			f.put(kv[i], kv[i + 1]);
		}
		return (String) server.createPat(f).get("patid");
	}

	/** The pat as the feed holds it, read through the app's own service. */
	static PatListBean bean(String patid) throws Exception {
		final List<PatListBean> got = new ArrayList<PatListBean>();
		Hashtable<String, String> mp = new Hashtable<String, String>();
		mp.put("patid", patid);
		// The result is collected into a list guarded by its own lock and polled until it holds
		// exactly one bean.
		Service.getService("/version1/patsById", mp, null, new ServiceListener() {
			@SuppressWarnings("unchecked")
			public void getJOSNdataSuccess(Object result, String retcode, int type) {
				synchronized (got) {
					got.addAll((List<PatListBean>) result);
				}
			}

			// A failure adds nothing, so the wait below cannot end with a bean.
			public void getJOSNdataFail(String retcode, String message, int type) {
			}
		}).request("POST");
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (got) {
					return got.size() == 1;
				}
			}
		});
		return got.get(0);
	}

	/** The Intent that opens the camera on the lower half of the pat, the upper half kept. */
	static Intent joinTheLowerHalf(PatListBean bean) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LiveCameraActivity.class);
		in.putExtra("bitmap", "up");
		in.putExtra("bean", bean);
		in.putExtra("imageUrl", server.images.get(bean.getPataimgid()));
		return in;
	}

	/** The Intent the camera sends to publish: the new photo saved as a file, the other half's bytes. */
	static Intent publishIntent(byte isDown, PatListBean bean, byte[] other) throws Exception {
		// A unique file name per call, from System.nanoTime, under the app's image folder.
		File photo = new File(FileURl.GoodsIamgeURL, "test_" + System.nanoTime() + ".jpg");
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg(Color.CYAN, Color.MAGENTA));
		out.close();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LiveCameraActivity2.class);
		in.putExtra("newImage", photo.getPath());
		in.putExtra("isDown", isDown);
		if (bean != null) {
			in.putExtra("Patid", bean.getPatid());
			in.putExtra("photoId", bean.getPataimgid());
			in.putExtra("bean", bean);
		}
		// Here imageUrl carries raw image bytes, not a URL string.
		in.putExtra("imageUrl", other);
		in.putExtra("login", false);
		return in;
	}
}
