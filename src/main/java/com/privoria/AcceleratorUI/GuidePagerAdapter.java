/*
 * ViewPager adapter over the guide activity's prebuilt page views. Pages are added to and removed
 * from the pager by position, and each page view is its own key object. On the second page, at
 * position 1, it also sizes, places and wires the close-guide button. Saving state is a no-op and
 * restoring ignores its input.
 */
package com.privoria.AcceleratorUI;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * Removes the same view that instantiateItem added for this position.
	 */
	public void destroyItem(View container, int position, Object object) {
		
		((ViewPager) container).removeView(activity.pages.get(position));
	}

	public void finishUpdate(View container) {
		
	}

	public int getCount() {
		
		return activity.pages.size();
	}

	public int getItemPosition(Object object){
		
		return super.getItemPosition(object);
	}
	
	public Object instantiateItem(View container, int position) {
		
		((ViewPager) container).addView(activity.pages.get(position));
		ImageButton btn_close_guide;
		
		if (position == 1) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// Centres a 400-pixel-wide button. On a 1080-pixel-wide screen the left margin is
			// (1080 - 400) / 2 = 340. The top margin places the button at 19/24 of the height, for
			// example 1520 on a 1920-pixel screen.
			int lf = (dm.widthPixels - 400) / 2;
			int rt = 0;
			int tp = dm.heightPixels * 19 / 24;
			int bm = 0;

			// The lookup goes through the container, so the page must already have been added
			// above for the button to be found.
			btn_close_guide = (ImageButton) container
					.findViewById(R.id.btn_close_guide);
			
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					btn_close_guide.getLayoutParams());
			
			margin.setMargins(lf, tp, rt, bm);
			
			// Carries the margins into RelativeLayout params with a fixed 100 by 400 pixel size;
			// the width matches the 400 used in the centring above.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					margin);
			
			layoutParams.height = 100;
			layoutParams.width = 400;
			btn_close_guide.setLayoutParams(layoutParams);
			btn_close_guide.setOnClickListener(activity.clickListener);
			btn_close_guide.setOnTouchListener(new TouchListener(this));
		}
		return activity.pages.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check matches a view to its
		// key.
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {

	}
}
