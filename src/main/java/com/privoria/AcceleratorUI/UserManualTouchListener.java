/*
 * Gives the user_manual row pressed feedback by recoloring its background on touch, without
 * handling the tap itself.
 */
package com.privoria.AcceleratorUI;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class UserManualTouchListener implements android.view.View.OnTouchListener {
	final showVersion version;

	UserManualTouchListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// ACTION_DOWN shades the row light gray, ACTION_UP restores white.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			version.findViewById(R.id.user_manual).setBackgroundColor(Color.LTGRAY);
			break;

		case MotionEvent.ACTION_UP:
			version.findViewById(R.id.user_manual).setBackgroundColor(Color.WHITE);
			break;
		}
		// Returning false leaves the event unconsumed, so the row's click handling still runs
		// after the color change.
		return false;
	}
}
