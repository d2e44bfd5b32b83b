/*
 * OK button for the no-update message. AlertDialog dismisses itself, so nothing else is done.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class UpdateOkListener implements DialogInterface.OnClickListener {
	final VersionHandler handler;

	UpdateOkListener(VersionHandler versionhandler) {
		handler = versionhandler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

	}
}
