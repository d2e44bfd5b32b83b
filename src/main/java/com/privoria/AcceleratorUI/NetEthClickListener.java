/*
 * Dialog button that disables the neteth view, reports status through MainUI, then starts
 * RetryVersionThread to run the version check off this thread.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class NetEthClickListener implements DialogInterface.OnClickListener {

	final MainUI	ui;

	NetEthClickListener(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ui.findViewById(R.id.neteth).setEnabled(false);

		ui.reportStatus();

		new RetryVersionThread(this).start();

	}
}
