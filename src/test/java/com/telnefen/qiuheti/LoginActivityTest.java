/*
 * Runs LoginActivity's registration screen under Robolectric, with a new BackendServer for each
 * test and a device id set on the telephony service; registration sends that id as its token. The
 * tests take a head photo through CameraActivity's result, then enter a name, tick the agreement
 * box and press the login button. They then check the toasts, the server requests and the saved
 * LOGIN preferences. Results between screens are handed over with receiveResult, and the button's
 * state is read from the first pixel of its background bitmap.
 */
package com.telnefen.qiuheti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnefen.service.XieYiActivity;
import com.telnefen.util.FileURl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Read back as the token of the registration request and as the key of the new user.
	 */
	static final String IMEI = "860000000000004";
	/**
	 * The login button's first background pixel before and after the agreement box is ticked.
	 */
	static final int GREY = 0xFF9E9E9E, LIT = 0xFFE8503A;
	BackendServer server;
	Application app;

	@Before
	public void setUp() {
		// A new server for each test, stopped in tearDown, so users from one test never reach
		// another.
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
		app = RuntimeEnvironment.getApplication();
		// Mounted external storage and an existing image folder, where the camera saves qht.jpg.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(FileURl.GoodsIamgeURL).mkdirs();
		// The permission is granted before the device id is set and read.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Head photo from the camera, a free name, the box ticked: the user is registered. */
	@Test
	public void registersNameAndHeadPhoto() throws Exception {
		LoginActivity login = open();
		login.findViewById(R.id.registerinfo_headimage).performClick();
		IntentForResult toCamera = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
		camera.findViewById(R.id.camera_paizhao).performClick();
		// The shutter result is handled on the main looper, so the looper is idled before the
		// result panel is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, camera.findViewById(R.id.cameraResult).getVisibility());
		assertTrue(new File(FileURl.GoodsIamgeURL + "qht.jpg").length() > 0);
		camera.findViewById(R.id.camera_confrim).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(444, shadowOf(camera).getResultCode());
		// The camera's 444 result is handed back by hand; after that, the head view gets a
		// drawable.
		shadowOf(login).receiveResult(toCamera.intent, 444, shadowOf(camera).getResultIntent());
		final ImageView head = (ImageView) login.findViewById(R.id.headimage);
		StartTest.waitFor(() -> head.getDrawable() != null);

		((EditText) login.findViewById(R.id.registerinfo_username)).setText("小合");
		// A name alone leaves the button grey; ticking the box lights it.
		assertEquals(GREY, buttonColour(login));
		login.findViewById(R.id.checkBox).performClick();
		assertEquals(LIT, buttonColour(login));
		login.findViewById(R.id.btnLogin).performClick();
		StartTest.waitFor(() -> login.isFinishing());

		// The name is checked with initusername before registeruser1 sends the device id as the
		// token.
		assertTrue(ShadowToast.showedCustomToast("该用户名可用", R.id.message));
		assertEquals("小合", server.requests("initusername").get(0).get("name"));
		assertEquals(IMEI, server.requests("registeruser1").get(0).get("token"));
		Map<String, String> user = server.user(IMEI);
		assertEquals("小合", user.get("username"));
		assertEquals("小合", app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("username", null));
		// The stored photo URL must serve bytes that decode as an image.
		byte[] photo = fetch(user.get("photo"));
		assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));
	}

	/** Without a head photo, a name or the ticked box the screen refuses before asking the server. */
	@Test
	public void refusesWhatIsMissingInOrder() {
		LoginActivity login = open();
		login.findViewById(R.id.registerinfo_headimage).performClick();
		IntentForResult toCamera = shadowOf(login).getNextStartedActivityForResult();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
		camera.findViewById(R.id.camera_finish).performClick();
		assertTrue(camera.isFinishing());
		// Closing the camera without a photo returns its own result code, and the button then asks
		// for a head photo first.
		shadowOf(login).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), null);
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(ShadowToast.showedCustomToast("请添加头像", R.id.message));

		// A 444 result with no data is taken as a photo, so the next missing item, the name, is
		// reported.
		shadowOf(login).receiveResult(toCamera.intent, 444, null);
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(ShadowToast.showedCustomToast("请输入用户名", R.id.message));

		((EditText) login.findViewById(R.id.registerinfo_username)).setText("小合");
		assertEquals(GREY, buttonColour(login));
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(ShadowToast.showedCustomToast("请阅读并同意许可协议", R.id.message));

		// Idling flushes queued work, so an empty initusername list shows that no request was
		// sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests("initusername").isEmpty());
		assertFalse(login.isFinishing());
	}

	/**
	 * A name the server already holds is refused, and a free one whose head photo can no longer be
	 * read asks for the photo again; nothing is registered.
	 */
	@Test
	public void refusesTakenName() throws Exception {
		server.createUser("other-device", "小合");
		LoginActivity login = open();
		login.findViewById(R.id.registerinfo_headimage).performClick();
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 444, null);
		((EditText) login.findViewById(R.id.registerinfo_username)).setText("小合");
		login.findViewById(R.id.checkBox).performClick();
		login.findViewById(R.id.btnLogin).performClick();
		// The server reports the name as taken, and no registration request follows.
		StartTest.waitFor(() -> ShadowToast.showedCustomToast("该用户名已存在", R.id.message));
		assertTrue(server.requests("registeruser1").isEmpty());
		assertFalse(login.isFinishing());

		// With qht.jpg deleted and the memory cache cleared, a free name still ends with 请添加头像
		// after 该用户名可用.
		new File(FileURl.GoodsIamgeURL + "qht.jpg").delete();
		ImageLoader.getInstance().clearMemoryCache();
		((EditText) login.findViewById(R.id.registerinfo_username)).setText("小丽");
		login.findViewById(R.id.btnLogin).performClick();
		StartTest.waitFor(() -> ShadowToast.showedCustomToast("请添加头像", R.id.message));
		assertTrue(ShadowToast.showedCustomToast("该用户名可用", R.id.message));
		assertTrue(server.requests("registeruser1").isEmpty());
	}

	/** The underlined agreement text opens the agreement, whose back closes it. */
	@Test
	public void agreementOpensAndCloses() {
		LoginActivity login = open();
		login.findViewById(R.id.unline).performClick();
		Intent toXieYi = shadowOf(login).getNextStartedActivity();
		assertEquals(XieYiActivity.class.getName(), toXieYi.getComponent().getClassName());
		Activity xieyi = Robolectric.buildActivity(XieYiActivity.class, toXieYi).setup().get();
		xieyi.findViewById(R.id.back).performClick();
		assertTrue(xieyi.isFinishing());
	}

	LoginActivity open() {
		// As PushLooksActivity opens it: no extras.
		return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class))
				.setup().get();
	}

	static int buttonColour(Activity a) {
		// Reads pixel (0,0) of the background bitmap; the cast throws if the background is not a
		// BitmapDrawable.
		return ((BitmapDrawable) a.findViewById(R.id.btnLogin).getBackground()).getBitmap().getPixel(0, 0);
	}

	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Copies the stream in 8 KB chunks until read returns -1 at its end.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

}
