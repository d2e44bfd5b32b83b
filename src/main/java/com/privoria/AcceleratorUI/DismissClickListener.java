/*
 * Handles a dialog button by doing nothing, so the dialog's own dismissal is the only effect of
 * the click.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final MainUI	ui;

	DismissClickListener(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Nothing will happen.
	}
}
