/*
 * Follows a first start through the guide: Main starts GuideActivity while no guide has been done,
 * and its page indicators mark the current page with the focused drawable. The close button swaps
 * its background while pressed. A click stores need_navigation as false, starts Main again and
 * finishes the guide.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTest {

	/**
	 * Returns the drawable resource id that a view's background was created from.
	 */
	private static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstStartShowsTheGuideWhoseCloseButtonMarksItDoneAndRestartsMain() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		waitFor("the guide", () -> shadowOf(app).peekNextStartedActivity() != null, 30000);
		assertEquals(GuideActivity.class.getName(), nextActivity().getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(R.drawable.page_indicator_focused, drawableOf(guide.indicators[0]));
		assertEquals(R.drawable.page_indicator_unfocused, drawableOf(guide.indicators[1]));

		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		// Moving to the second page moves the focused drawable from the first indicator to the
		// second.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.page_indicator_unfocused, drawableOf(guide.indicators[0]));
		assertEquals(R.drawable.page_indicator_focused, drawableOf(guide.indicators[1]));

		View close = pager.findViewById(R.id.btn_close_guide);
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(R.drawable.button_click, drawableOf(close));
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(R.drawable.button_start, drawableOf(close));

		close.performClick();
		// need_navigation is read with true as the default, so false here proves the click wrote
		// it.
		assertFalse(app.getSharedPreferences("navigation", 0).getBoolean("need_navigation", true));
		assertEquals(Main.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
