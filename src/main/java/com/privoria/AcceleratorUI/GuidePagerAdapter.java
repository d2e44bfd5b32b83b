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

	public void destroyItem(View arg0, int arg1, Object arg2) {
		
		((ViewPager) arg0).removeView((View) activity.pages.get(arg1));
	}

	public void finishUpdate(View arg0) {
		
	}

	public int getCount() {
		
		return activity.pages.size();
	}

	public int getItemPosition(Object object){
		
		return super.getItemPosition(object);
	}
	
	public Object instantiateItem(View container, int position) {
		
		((ViewPager) container).addView((View) activity.pages.get(position));
		ImageButton btn_close_guide;
		
		if (position == 1) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			int lf = (dm.widthPixels - 400) / 2;
			int rt = 0;
			int tp = dm.heightPixels * 19 / 24;
			int bm = 0;

			btn_close_guide = (ImageButton) ((View) container)
					.findViewById(R.id.btn_close_guide);
			
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					btn_close_guide.getLayoutParams());
			
			margin.setMargins(lf, tp, rt, bm);
			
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

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View arg0) {

	}
}
