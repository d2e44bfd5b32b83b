package com.privoria.AcceleratorUI;

import android.view.MotionEvent;
import android.view.View;

class ProductIntroTouchListener implements android.view.View.OnTouchListener {
	final showVersion version;

	ProductIntroTouchListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// ACTION_DOWN (0) shades the row light gray and ACTION_UP (1) turns it white; returning
		// false still lets the click through.
		switch (motionevent.getAction()) {
		case 0:
			version.findViewById(R.id.product_introduction).setBackgroundColor(-3355444);
			break;

		case 1:
			version.findViewById(R.id.product_introduction).setBackgroundColor(-1);
			break;
		}
		return false;
	}
}
