package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

/**
 * Cancel for the update prompt from message 2; the dialog closes by itself.
 */
class HandlerCancelClickListener implements DialogInterface.OnClickListener {
	final MainHandler	owner;

	HandlerCancelClickListener(final MainHandler parent) {
		owner = parent;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		// Only dismisses the dialog.
	}

}
