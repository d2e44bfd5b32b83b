/*
 * The first-run guide: a ViewPager of pages with one indicator per page. The last page holds the
 * close button, whose GuideStartClickListener marks the guide done and restarts Main.
 */
package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	List<View> pages = new ArrayList<View>();
	View[] indicators;
	GuideStartClickListener clickListener = new GuideStartClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		LayoutInflater inflater = getLayoutInflater();
		pages.add(inflater.inflate(R.layout.guide_page1, null));
		pages.add(inflater.inflate(R.layout.guide_page2, null));

		LinearLayout indicatorGroup = (LinearLayout) findViewById(R.id.guide_indicators);
		indicators = new View[pages.size()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(this);
			indicators[i].setBackgroundResource(i == 0 ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator_unfocused);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
			params.setMargins(8, 0, 8, 0);
			indicatorGroup.addView(indicators[i], params);
		}

		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnPageChangeListener(new GuidePageListener(this));
	}

	// stores need_navigation=false, the key StartupThread and NavigationThread read
	void markNavigationDone() {
		getSharedPreferences("navigation", Context.MODE_PRIVATE).edit()
				.putBoolean("need_navigation", false).commit();
	}
}
