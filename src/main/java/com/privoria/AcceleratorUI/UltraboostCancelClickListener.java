/*
 * Cancel button for MainHandler's ultraboost prompt (message 3); the click adds nothing beyond the
 * dialog's own dismissal.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class UltraboostCancelClickListener implements DialogInterface.OnClickListener {
	final MainHandler	owner;

	UltraboostCancelClickListener(final MainHandler parent) {
		owner = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only dismisses the dialog.
	}

}
