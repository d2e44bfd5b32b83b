/*
 * Refreshes the active interface name and the main image on each network-state broadcast, but only
 * once the version check has settled.
 */
package com.privoria.AcceleratorUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

class NetworkStateReceiver extends BroadcastReceiver {

	final MainUI	ui;

	NetworkStateReceiver(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {

			// Skipped while versionState is nonzero and the version is unmatched, which leaves the
			// image set by the version threads unchanged.
			if (AcceleratorUtil.versionState == 0 || Main.versionMatched == true) {
				MainUI.updateActiveInterface(context);
				final String networkState = AcceleratorUtil.getActiveEth(ui);
				TextView eth = (TextView) ui.findViewById(R.id.neteth);
				eth.setText(networkState);
				// The literal "no interface" selects the stop image; any other name selects the
				// start image.
				if (networkState.equals("no interface")) {

					final ImageView main_image_stop = (ImageView) ui
							.findViewById(R.id.main_image);
					main_image_stop.setImageDrawable(ui.getResources()
							.getDrawable(R.drawable.main_image_stop));

				} else {
					final ImageView main_image_start = (ImageView) ui
							.findViewById(R.id.main_image);
					main_image_start.setImageDrawable(ui.getResources()
							.getDrawable(R.drawable.main_image_start));
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing view, is printed and the broadcast is dropped.
			e.printStackTrace();
		}
	}
}
