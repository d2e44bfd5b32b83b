/*
 * Turns each "down,up" pair of running byte totals into per-interval speed strings and shows them
 * in the flow_down and flow_up views. The previous totals and the last speed strings live in
 * static fields on MainUI, so the difference between two broadcasts is the number of bytes moved
 * in between.
 */
package com.privoria.AcceleratorUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.text.DecimalFormat;

class FlowReceiver extends BroadcastReceiver {

	final MainUI	ui;

	FlowReceiver(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String flow_state = intent.getStringExtra("flow");
		String[] flow_result = flow_state.split(",");

		DecimalFormat df = new DecimalFormat("#.0");

		// A stored count of zero means there is no earlier sample, so the first broadcast only
		// records the total and leaves downloadSpeed unchanged.
		if (MainUI.downloadCount != 0) {
			long flowDownselected = Long.parseLong(flow_result[0])
					- MainUI.downloadCount;
			// Unit thresholds: a delta of 512 shows "512 B/S", 2048 shows "2.0 KB/S" and 3,145,728
			// shows "3.0 MB/S"; a negative delta shows "0 B/S".
			if (flowDownselected >= 1024) {
				if (flowDownselected / 1024.0 >= 1024.0) {
					MainUI.downloadSpeed = String
							.valueOf(df.format(flowDownselected / 1024.0
									/ 1024.0))
							+ " MB/S";
				} else {
					MainUI.downloadSpeed = String
							.valueOf(df.format(flowDownselected / 1024.0))
							+ " KB/S";
				}
			} else if (flowDownselected < 0) {
				MainUI.downloadSpeed = "0 B/S";
			} else {
				MainUI.downloadSpeed = String.valueOf(flowDownselected)
						+ " B/S";
			}

		}

		TextView flow_down = (TextView) ui.findViewById(R.id.flow_down);
		flow_down.setText(MainUI.downloadSpeed);
		// Stored after display, so the next broadcast's delta is measured from this total.
		MainUI.downloadCount = Long.parseLong(flow_result[0]);

		// Upload follows the same rules as download, using the second field.
		if (MainUI.uploadCount != 0) {
			long flowUpselected = Long.parseLong(flow_result[1])
					- MainUI.uploadCount;
			if (flowUpselected >= 1024) {
				if (flowUpselected / 1024.0 >= 1024.0) {
					MainUI.uploadSpeed = String
							.valueOf(df.format(flowUpselected / 1024.0
									/ 1024.0))
							+ " MB/S";
				} else {
					MainUI.uploadSpeed = String
							.valueOf(df.format(flowUpselected / 1024.0))
							+ " KB/S";
				}
			} else if (flowUpselected < 0) {
				MainUI.uploadSpeed = "0 B/S";
			} else {
				MainUI.uploadSpeed = String.valueOf(flowUpselected)
						+ " B/S";
			}

		}

		TextView flow_up = (TextView) ui.findViewById(R.id.flow_up);
		flow_up.setText(MainUI.uploadSpeed);
		MainUI.uploadCount = Long.parseLong(flow_result[1]);
	}
}
