/*
 * Cancel button for the update prompt. It does nothing beyond the dismissal AlertDialog performs
 * for any button.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final VersionHandler handler;

	UpdateCancelListener(VersionHandler versionhandler) {
		handler = versionhandler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

	}
}
