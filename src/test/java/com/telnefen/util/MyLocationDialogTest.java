package com.telnefen.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telnefen.qiuheti.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyLocationDialogTest {
	private BackendServer server = BackendServer.start(18092);

	@After
	public void stop() {
		server.stop();
	}

	/** The Chinese search word reaches the place search; picking a place hands back its name. */
	@Test
	public void searchListsPlacesAndPickSendsName() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = new String[1];
		MyLocationDialog dialog = new MyLocationDialog(activity, 0, "国贸", new MyLocationDialog.nc() {
			public void visibility(int isvisibility) {
			}

			public void location(String location) {
				picked[0] = location;
			}
		});
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.location_listview);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("国贸大厦", server.requests("/place/v2/search").get(0).get("query"));
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.location_label_dialog_name);
		assertEquals("国贸大厦", row.getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("国贸大厦", picked[0]);
		assertFalse(dialog.isShowing());
	}
}
