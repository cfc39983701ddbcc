/*
 * Robolectric test of the vertical pager's pull rule, using three plain text pages. The pager
 * starts on the second page and is dragged down by half its height. It must end on the first page
 * with no scroll offset, and neither listener may be called. Each listener records its call in a
 * shared list, so a single comparison covers both.
 */
package com.example.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelio.newversion.Gestures;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pager's rule that FeedTest does not reach: a pull is reported at the first page only. */
@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {
	/**
	 * Each listener call appends its name, so the empty list printed as "[]" proves that neither
	 * was called.
	 */
	final List<String> events = new ArrayList<String>();
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView v = new TextView(container.getContext());
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Test
	public void aPullOnALaterPageGoesBackAPageAndIsNotReported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerticalViewPager pager = new VerticalViewPager(activity);
		activity.setContentView(pager);
		pager.setOnUpdate(new VerticalViewPager.OnUpdate() {
			public void getUpdate(float distance) {
				events.add("update");
			}
		});
		pager.setOnUpReflash(new VerticalViewPager.OnUpReflash() {
			public void getReflash(float distance) {
				events.add("reflash");
			}
		});
		pager.setAdapter(adapter);
		// Runs posted layout work so the pager has pages and a height before the page change and
		// the drag.
		Gestures.settle();
		pager.setCurrentItem(1);
		// Drags at x 50 from y 10 down by half the pager's height, starting on page 1, where a
		// pull is not reported.
		Gestures.drag(pager, 50, 10, 10 + pager.getHeight() / 2);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, pager.getScrollY());
		assertEquals("[]", events.toString());
	}
}
