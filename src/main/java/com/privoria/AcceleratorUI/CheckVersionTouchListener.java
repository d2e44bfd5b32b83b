/*
 * Gives the check_version row pressed-state feedback by changing its background color on touch
 * down and up.
 */
package com.privoria.AcceleratorUI;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class CheckVersionTouchListener implements android.view.View.OnTouchListener {
	final showVersion version;

	CheckVersionTouchListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// light gray while pressed, white on release
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			version.findViewById(R.id.check_version).setBackgroundColor(Color.LTGRAY);
			break;

		case MotionEvent.ACTION_UP:
			version.findViewById(R.id.check_version).setBackgroundColor(Color.WHITE);
			break;
		}
		// Returning false leaves the event unconsumed, so the row's click listener still receives
		// the tap.
		return false;
	}
}
