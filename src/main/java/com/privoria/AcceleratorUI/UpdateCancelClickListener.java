/*
 * Cancel button for the dialog that UpdateReceiver shows; the click adds nothing beyond the
 * dialog's own dismissal.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
	final UpdateReceiver	owner;

	UpdateCancelClickListener(final UpdateReceiver parent) {
		owner = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only dismisses the dialog.
	}
}
