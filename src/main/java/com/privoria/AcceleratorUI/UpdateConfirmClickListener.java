/*
 * Update button for UpdateReceiver's dialog, which reaches MainUI through that receiver: it
 * registers the download receiver for download-complete broadcasts, then starts downloadUpdate.
 */
package com.privoria.AcceleratorUI;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.IntentFilter;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdateReceiver	owner;

	UpdateConfirmClickListener(final UpdateReceiver parent) {
		owner = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		owner.ui.registerReceiver(
				owner.ui.downloadReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		owner.ui.downloadUpdate();
	}
}
