/*
 * Shows the result of a manual version check as a non-cancelable dialog: an update/cancel prompt
 * for MSG_NEED_UPDATE, an OK notice for MSG_NO_UPDATE. Both cases make check_version clickable
 * again, undoing the disable done by CheckVersionClickListener. Other codes are ignored.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class VersionHandler extends Handler {

	final showVersion version;

	VersionHandler(showVersion showversion) {
		super();
		version = showversion;
	}

	@Override
	public void handleMessage(Message message) {
		// sent by VersionCheckThread2
		switch (message.what) {
		case showVersion.MSG_NEED_UPDATE:
			String needUpdateText = version.getString(R.string.txt_needUpdate);
			(new AlertDialog.Builder(version)).setTitle(R.string.dlg_title_prompt)
					.setIcon(R.drawable.icon_small).setMessage(needUpdateText).setCancelable(false)
					.setPositiveButton(R.string.txt_update, new UpdateConfirmListener(this))
					.setNegativeButton(R.string.txt_cancel, new UpdateCancelListener(this)).create().show();
			// show returns without waiting for a button, so the row is re-enabled as soon as the
			// dialog appears.
			version.findViewById(R.id.check_version).setClickable(true);
			break;
		case showVersion.MSG_NO_UPDATE:
			String noUpdateText = version.getString(R.string.txt_no_needUpdate);
			(new AlertDialog.Builder(version)).setTitle(R.string.dlg_title_prompt)
					.setIcon(R.drawable.icon_small).setMessage(noUpdateText).setCancelable(false)
					.setPositiveButton(R.string.txt_ok, new UpdateOkListener(this)).create().show();
			version.findViewById(R.id.check_version).setClickable(true);
			break;
		default:
			break;
		}
	}

}
