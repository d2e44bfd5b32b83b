package com.privoria.AcceleratorUI;

import android.view.MotionEvent;
import android.view.View;

class UserManualTouchListener implements android.view.View.OnTouchListener {
	final showVersion version;

	UserManualTouchListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// ACTION_DOWN (0) shades the row light gray, ACTION_UP (1) restores white.
		switch (motionevent.getAction()) {
		case 0:
			version.findViewById(R.id.user_manual).setBackgroundColor(-3355444);
			break;

		case 1:
			version.findViewById(R.id.user_manual).setBackgroundColor(-1);
			break;
		}
		return false;
	}
}
