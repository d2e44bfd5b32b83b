package com.privoria.AcceleratorUI;

import android.view.MotionEvent;
import android.view.View;

class CheckVersionTouchListener implements android.view.View.OnTouchListener {
	final showVersion version;

	CheckVersionTouchListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// 0 is ACTION_DOWN, 1 is ACTION_UP: light gray (-3355444 = 0xFFCCCCCC) while pressed,
		// white (-1) on release.
		switch (motionevent.getAction()) {
		case 0:
			version.findViewById(R.id.check_version).setBackgroundColor(-3355444);
			break;

		case 1:
			version.findViewById(R.id.check_version).setBackgroundColor(-1);
			break;
		}
		// Returns false so the click listener still gets the event.
		return false;
	}
}
