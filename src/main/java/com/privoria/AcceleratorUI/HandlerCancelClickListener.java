/*
 * Cancel button for the update dialog that MainHandler shows for message 2; the click adds nothing
 * beyond the dialog's own dismissal.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class HandlerCancelClickListener implements DialogInterface.OnClickListener {
	final MainHandler	owner;

	HandlerCancelClickListener(final MainHandler parent) {
		owner = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only dismisses the dialog.
	}

}
