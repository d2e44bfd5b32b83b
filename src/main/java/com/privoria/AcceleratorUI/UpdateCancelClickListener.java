package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

/**
 * Cancel button for the update dialog; the dialog closes by itself, so nothing else is done.
 */
class UpdateCancelClickListener implements DialogInterface.OnClickListener {
	final UpdateReceiver	owner;

	UpdateCancelClickListener(final UpdateReceiver parent) {
		owner = parent;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		// Only dismisses the dialog.
	}
}
