/*
 * Click handler set on the floating window; its onClick is empty, so clicks have no effect.
 */
package com.privoria.AcceleratorUI;

import android.view.View;

class FloatingClickListener implements View.OnClickListener {
	final FloatingView owner;

	FloatingClickListener(FloatingView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

	}

}
