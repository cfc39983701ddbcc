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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {
	VerticalViewPager pager;
	final List<String> pages = new ArrayList<String>();
	final List<String> events = new ArrayList<String>();
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView v = new TextView(container.getContext());
			v.setText(pages.get(position));
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new VerticalViewPager(activity);
		activity.setContentView(pager);
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				events.add("selected " + position);
			}

			public void onPageScrollStateChanged(int state) {
				events.add("state " + state);
			}
		});
		pager.setOnUpdate(new VerticalViewPager.OnUpdate() {
			public void getUpdate(float distance) {
				events.add("update");
			}
		});
		pager.setOnUpReflash(new VerticalViewPager.OnUpReflash() {
			public void getReflash(float distance) {
				events.add("reflash " + Math.round(distance));
			}
		});
		pages.add("p0");
		pages.add("p1");
		pages.add("p2");
		Gestures.settle();
	}

	private int h() {
		return pager.getHeight();
	}

	@Test
	public void pagesUpAndDownAndKeepsTheItemSetBeforeTheAdapter() {
		pager.setCurrentItem(2);
		pager.setAdapter(adapter);
		Gestures.settle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2 * h(), pager.getScrollY());
		assertTrue(h() > 0);

		pager.setCurrentItem(0);
		events.clear();
		// A swipe up by half a page goes to the next page: dragging, settling, idle. From the first
		// page the drag is reported too, with a negative distance.
		Gestures.drag(pager, 50, h() * 0.8f, h() * 0.3f);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(h(), pager.getScrollY());
		events.remove("update");
		assertEquals("[state 1, reflash " + -h() / 2 + ", selected 1, state 2, state 0]",
				events.toString().replace("update, ", ""));
		// A short slow drag stays on the page.
		Gestures.drag(pager, 50, h() * 0.5f, h() * 0.45f);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(h(), pager.getScrollY());
		// Down again, then nothing past the last page.
		Gestures.drag(pager, 50, h() * 0.2f, h() * 0.8f);
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(2);
		Gestures.drag(pager, 50, h() * 0.8f, h() * 0.1f);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2 * h(), pager.getScrollY());

		// Pages the caller appends after notifyDataSetChanged can be reached.
		pages.add("p3");
		adapter.notifyDataSetChanged();
		Gestures.drag(pager, 50, h() * 0.8f, h() * 0.3f);
		assertEquals(3, pager.getCurrentItem());
		assertEquals("p3", ((TextView) pager.getChildAt(pager.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void aPullDownAtTheFirstPageReportsWhilePullingAndWhenLetGo() {
		pager.setAdapter(adapter);
		Gestures.settle();
		events.clear();
		Gestures.drag(pager, 50, 10, 10 + h() / 2);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, pager.getScrollY());
		// Updates while pulling, then the release with the whole distance, then idle: no settling.
		assertEquals("state 1", events.get(0));
		assertTrue(events.subList(1, events.size() - 2).contains("update"));
		assertEquals("reflash " + h() / 2, events.get(events.size() - 2));
		assertEquals("state 0", events.get(events.size() - 1));

		// A pull on a later page is plain paging: no pull reports.
		pager.setCurrentItem(1);
		events.clear();
		Gestures.drag(pager, 50, 10, 10 + h() / 2);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(events.contains("update"));
		assertFalse(events.toString().contains("reflash"));
	}
}
