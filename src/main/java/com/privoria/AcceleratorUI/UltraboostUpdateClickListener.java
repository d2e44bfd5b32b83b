/*
 * Update button for MainHandler's ultraboost prompt: through the handler's MainUI it registers the
 * download receiver for download-complete broadcasts, then starts downloadUpdate.
 */
package com.privoria.AcceleratorUI;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.IntentFilter;

class UltraboostUpdateClickListener implements DialogInterface.OnClickListener {

	final MainHandler	owner;

	UltraboostUpdateClickListener(MainHandler parent) {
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
