package com.privoria.AcceleratorUI;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ProductIntroTouchListener implements android.view.View.OnTouchListener {
	final showVersion version;

	ProductIntroTouchListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// ACTION_DOWN shades the row light gray and ACTION_UP turns it white; returning false
		// still lets the click through.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			version.findViewById(R.id.product_introduction).setBackgroundColor(Color.LTGRAY);
			break;

		case MotionEvent.ACTION_UP:
			version.findViewById(R.id.product_introduction).setBackgroundColor(Color.WHITE);
			break;
		}
		return false;
	}
}
