/*
 * Lets the user drag the floating window. It copies each touch's screen point into the
 * FloatingView and records the finger's offset inside the view on press. It saves the new position
 * on every move and on release.
 */
package com.privoria.AcceleratorUI;

import android.view.MotionEvent;
import android.view.View;

class FloatingTouchListener implements View.OnTouchListener {
	final FloatingView owner;

	FloatingTouchListener(FloatingView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.rawX = event.getRawX();
		owner.rawY = event.getRawY() - 50.0f;

		// The vertical shift is 50 px, 75 px on screens taller than 1280 px, and 25 px at 600 px
		// or less; for example, height 1920 with raw y 800 gives 725.
		if (owner.screenHeight > 1280) {
			owner.rawY = event.getRawY() - 75.0f;
		}
		if (owner.screenHeight <= 600) {
			owner.rawY = event.getRawY() - 25.0f;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			owner.downRawX = owner.rawX;
			owner.downRawY = owner.rawY;
			owner.touchOffsetX = event.getX();
			owner.touchOffsetY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			owner.savePosition();
			owner.touchOffsetX = owner.touchOffsetY = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			owner.savePosition();
			break;
		}

		return true;
	}
}
