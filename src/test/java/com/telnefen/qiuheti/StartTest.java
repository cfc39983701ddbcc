/*
 * Checks the device sign-in that the application starts, and the Service request path, against one
 * stub server per class. Sign-in is observed by polling the static fields of Contanst. Service
 * replies are recorded by a listener as "type:retcode" or "type:fail:retcode:statuCode" strings.
 * waitFor, which PageCommentActivityTest also uses, is the shared poll. It alternates draining the
 * main looper with short sleeps, so results posted from other threads get delivered.
 */
package com.telnefen.qiuheti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Contanst;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The start (device sign-in) and the network layer against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// There are at most 200 rounds of 50 ms, about ten seconds in all. Each round runs the
		// main looper's pending tasks before checking again.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The condition is checked once more after the loop, so one that turns true in the last
		// round still passes.
		assertTrue("timed out", condition.call());
	}

	/** Waits for this test's own start-up sign-in, which writes Contanst from its own thread. */
	static String signedIn() throws Exception {
		final String token = QHTApplication.getInstance().getToken();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return token.equals(Contanst.userTokan);
			}
		});
		return token;
	}

	@Test
	public void applicationSignsTheDeviceIn() throws Exception {
		String token = signedIn();
		// The user id must match the one the server stored for this token, and the user state must
		// be "1".
		assertEquals(server.user(token).get("userid"), Contanst.userID);
		assertEquals("1", Contanst.userStates);
	}

	/** A sign-in reply without the tourist flag still signs the device in. */
	@Test
	public void signInWithoutTheTouristFlag() throws Exception {
		String token = signedIn();
		server.user(token).remove("istourists");
		// Blanking the token makes the next signedIn wait for a fresh write. Otherwise it would
		// pass at once on the value left by the first sign-in.
		Contanst.userTokan = "";
		QHTApplication.getInstance().onCreate();
		signedIn();
	}

	/** Replies of the services, as the screens receive them. */
	static class Replies implements ServiceListener {
		final List<String> got = new ArrayList<String>();

		/**
		 * Both callbacks share the lock that next's poll takes, since replies can arrive from
		 * another thread while the test polls.
		 */
		public synchronized void getJOSNdataSuccess(Object result, String retcode, int type) {
			got.add(type + ":" + retcode);
		}

		public synchronized void getJOSNdataFail(String retcode, String statuCode, int type) {
			got.add(type + ":fail:" + retcode + ":" + statuCode);
		}

		String next(final int n) throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					synchronized (Replies.this) {
						return got.size() >= n;
					}
				}
			});
			// n counts from 1, so next(1) returns the first reply received.
			return got.get(n - 1);
		}
	}

	static Hashtable<String, String> form(String... pairs) {
		Hashtable<String, String> mp = new Hashtable<String, String>();
		// Arguments are read as key, value pairs. An odd count throws on the last key, and a null
		// throws because Hashtable rejects nulls.
		for (int i = 0; i < pairs.length; i += 2) {
			mp.put(pairs[i], pairs[i + 1]);
		}
		return mp;
	}

	@Test
	public void unreachableServerFails() throws Exception {
		signedIn();
		// With the server stopped, the request fails. The expected reply is type 18, an empty
		// retcode, then the status text.
		server.stop();
		try {
			Replies replies = new Replies();
			Service.getService("version3/addCommecnt", form("token", "t"), null, replies).request("POST");
			assertEquals("18:fail::网络异常", replies.next(1));
		} finally {
			// Restarting in finally means @AfterClass and any later test still find a running
			// server, held in the replaced static field.
			server = BackendServer.start(Integer.getInteger("http.proxyPort", 18092));
		}
	}
}
