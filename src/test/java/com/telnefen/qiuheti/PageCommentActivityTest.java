package com.telnefen.qiuheti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.PageCommentAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnefen.bean.PageCommentBean;
import com.telnefen.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PageCommentActivityTest {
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
		// image ids restart with each server: no half may come from an earlier class's cache
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/** Opens a pat with 12 comments, pages through them, refuses an empty comment, posts one, leaves. */
	@Test
	public void commentsOnAPat() throws Exception {
		String patid = pat(12);
		final PageCommentActivity a = open(patid);
		final ListView list = (ListView) a.findViewById(R.id.commentListView);
		final ImageView up = (ImageView) a.findViewById(R.id.pageImageUp);
		final ImageView down = (ImageView) a.findViewById(R.id.pageImageDown);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 10 && up.getDrawable() != null && down.getDrawable() != null;
			}
		});
		// each half loads from its URL and is turned by its own angle (aAngle 1, bAngle 0)
		Bitmap upBmp = ((BitmapDrawable) up.getDrawable()).getBitmap();
		Bitmap downBmp = ((BitmapDrawable) down.getDrawable()).getBitmap();
		assertTrue(upBmp.getHeight() > upBmp.getWidth());
		assertTrue(downBmp.getWidth() > downBmp.getHeight());
		// page 1, newest first, with name, text and time
		View first = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("评论12", text(first, R.id.comm_info));
		assertEquals("小红", text(first, R.id.comm_name));
		long time = Long.parseLong(server.comments().get(11).get("time"));
		assertEquals(TimeUtil.getTimes(time), text(first, R.id.comm_date));
		assertEquals(View.VISIBLE, a.findViewById(R.id.xlistview_footer_content).getVisibility());

		// pulling up at the end loads page 2 and appends it; the footer goes with the last page
		pullUp(list);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 12;
			}
		});
		assertEquals("评论1", ((PageCommentBean) list.getItemAtPosition(12)).getCommContext());
		assertEquals("2", server.requests("pageComment").get(1).get("currentPage"));
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
		pullUp(list);
		assertEquals("亲，没有更多信息了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.requests("pageComment").size());

		// an empty comment is refused and nothing is sent
		final EditText edit = (EditText) a.findViewById(R.id.pageEdit);
		a.findViewById(R.id.pageShut).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("addCommecnt").isEmpty());

		// a comment is posted; the box empties and page 1 reloads with it on top, and a pull while
		// the reload is under way appends nothing
		edit.setText("好看！");
		a.findViewById(R.id.pageShut).performClick();
		awaitUnhandledReply("addCommecnt");
		synchronized (server) {
			shadowOf(Looper.getMainLooper()).idle();
			pullUp(list);
		}
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests("pageComment").size() == 3 && rows(list) == 10
						&& "好看！".equals(((PageCommentBean) list.getItemAtPosition(1)).getCommContext());
			}
		});
		assertEquals("", edit.getText().toString());
		Map<String, String> sent = server.requests("addCommecnt").get(0);
		assertEquals(patid, sent.get("aboutPats"));
		assertEquals("好看！", server.comments().get(12).get("text"));
		assertEquals(patid, server.comments().get(12).get("patid"));

		a.findViewById(R.id.pageCommentBack).performClick();
		assertTrue(a.isFinishing());
	}

	/** A reload that comes back empty (the comments were deleted meanwhile) empties the list. */
	@Test
	public void emptyReloadEmptiesTheList() throws Exception {
		final String patid = pat(2);
		PageCommentActivity a = open(patid);
		final ListView list = (ListView) a.findViewById(R.id.commentListView);
		final ImageView down = (ImageView) a.findViewById(R.id.pageImageDown);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 2 && down.getDrawable() != null;
			}
		});
		((EditText) a.findViewById(R.id.pageEdit)).setText("第三条");
		a.findViewById(R.id.pageShut).performClick();
		// the pat's comments go before the post's answer is handled
		awaitUnhandledReply("addCommecnt");
		List<?> stored = (List<?>) server.pat(patid).get("comments");
		synchronized (server) {
			stored.clear();
		}
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests("pageComment").size() == 2 && rows(list) == 0;
			}
		});
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	/**
	 * A post the server refuses shows its message, keeps the text and reloads nothing; a refused
	 * load-more leaves the footer ready for another pull.
	 */
	@Test
	public void refusedPostKeepsTheText() throws Exception {
		String patid = pat(11);
		PageCommentActivity a = open(patid);
		final ListView list = (ListView) a.findViewById(R.id.commentListView);
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 10;
			}
		});
		synchronized (server) {
			server.pats.clear();
		}
		EditText edit = (EditText) a.findViewById(R.id.pageEdit);
		edit.setText("还在吗");
		a.findViewById(R.id.pageShut).performClick();
		StartTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该拍拍不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("还在吗", edit.getText().toString());
		assertEquals(1, server.requests("pageComment").size());
		assertEquals(10, rows(list));

		pullUp(list);
		final View progress = a.findViewById(R.id.xlistview_footer_progressbar);
		StartTest.waitFor(() -> server.requests("pageComment").size() == 2 && progress.getVisibility() == View.GONE);
		assertEquals(10, rows(list));
	}

	/** A row names the writer, and after it the user answered when there is one. */
	@Test
	public void rowNamesTheAnsweredUser() {
		PageCommentAdapter adapter = new PageCommentAdapter(RuntimeEnvironment.getApplication());
		ArrayList<PageCommentBean> beans = new ArrayList<PageCommentBean>();
		beans.add(bean("小明", "小红", "同意", 1400000000000L));
		beans.add(bean("小红", "", "谢谢", 1400000060000L));
		adapter.setList(beans);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View answer = adapter.getView(0, null, parent);
		View plain = adapter.getView(1, null, parent);
		assertEquals("小明 回复 小红", text(answer, R.id.comm_name));
		assertEquals("同意", text(answer, R.id.comm_info));
		assertEquals(TimeUtil.getTimes(1400000000000L), text(answer, R.id.comm_date));
		assertEquals("小红", text(plain, R.id.comm_name));
	}

	// ---- helpers ----

	/** Waits until the server has answered a request to pathEnd whose reply the main looper still holds. */
	static void awaitUnhandledReply(String pathEnd) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (server.requests(pathEnd).isEmpty() || shadowOf(Looper.getMainLooper()).isIdle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** A pat (upper half 40x20, lower 40x20) with n comments, the last ones by 小红. */
	static String pat(int n) {
		server.createUser("tokA", "小明");
		server.createUser("tokB", "小红");
		Map<String, Object> p = server.addPat("tokA", jpeg(40, 20, Color.RED), "上",
				"tokB", jpeg(40, 20, Color.BLUE), "下", "北京");
		String patid = (String) p.get("patid");
		for (int i = 1; i <= n; i++) {
			server.addComment(patid, i % 2 == 0 ? "tokB" : "tokA", "评论" + i);
		}
		return patid;
	}

	/** Opens the screen the way TestFragment does. */
	static PageCommentActivity open(String patid) {
		Map<String, Object> p = server.pat(patid);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PageCommentActivity.class);
		in.putExtra("aAngle", 1);
		in.putExtra("bAngle", 0);
		in.putExtra("patid", patid);
		in.putExtra("upImageUrl", BackendServer.IMAGE_BASE + p.get("pataimgid") + ".jpg");
		in.putExtra("downImageUrl", BackendServer.IMAGE_BASE + p.get("patbimgid") + ".jpg");
		return Robolectric.buildActivity(PageCommentActivity.class, in).setup().get();
	}

	static byte[] jpeg(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static PageCommentBean bean(String name, String about, String text, long time) {
		PageCommentBean b = new PageCommentBean();
		b.setCommUserName(name);
		b.setCommAboutUserName(about);
		b.setCommContext(text);
		b.setCommCreateTime(time);
		b.setCommUserHeadPhoto("");
		return b;
	}

	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls to the end of the list and drags it up by 150 px. */
	static void pullUp(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 25, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x, y - 150, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

}
