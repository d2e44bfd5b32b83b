/*
 * Shows a non-cancelable update prompt on MainUI when a broadcast carries an "info" extra of the
 * form version&size. The dialog matches MainHandler's message 2, but it takes its values from the
 * broadcast rather than from MainUI's static fields.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
	final MainUI	ui;

	UpdateReceiver(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void onReceive(final Context con, final Intent intent) {
		String info = intent.getStringExtra("info");
		// An "info" of "2.1&3MB" gives version "2.1" and size "3MB"; without an '&' the split has
		// one element, and reading the size throws.
		String[] infomations = info.split("&");
		String version = infomations[0];
		String size = infomations[1];
		String message = ui.getString(R.string.txt_needUpdate);
		String txt_version = ui.getString(R.string.txt_version);
		String txt_size = ui.getString(R.string.txt_size);

		new AlertDialog.Builder(ui)
				.setTitle(R.string.dlg_title_prompt)
				.setIcon(R.drawable.icon_small)
				.setMessage(
						message + "\n" + txt_version + version + "\n"
								+ txt_size + size)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_cancel,
						new UpdateCancelClickListener(this))
				.setNegativeButton(R.string.txt_update,
						new UpdateConfirmClickListener(this)).create().show();
	}
}
