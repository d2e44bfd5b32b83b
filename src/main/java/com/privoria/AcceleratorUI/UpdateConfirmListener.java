/*
 * Starts the app update once the user accepts the prompt. The download-complete receiver is
 * registered before downloadUpdate is called, so it is in place before the download can finish.
 */
package com.privoria.AcceleratorUI;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.IntentFilter;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final VersionHandler handler;

	UpdateConfirmListener(VersionHandler versionhandler) {
		handler = versionhandler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		IntentFilter intentfilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		handler.version.registerReceiver(handler.version.downloadReceiver, intentfilter);
		handler.version.downloadUpdate();
	}
}
