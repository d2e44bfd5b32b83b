/*
 * Dialog button listener that finishes the MainUI activity it was built with when the button is
 * pressed.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final MainUI ui;

	ExitClickListener(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ui.finish();
	}

}
