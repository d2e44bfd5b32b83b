/*
 * Moves stats from FlowService to the activity by broadcast, so that the formatting and view
 * updates happen in FlowReceiver. The MainUI.running check is made once per pass.
 */
package com.privoria.AcceleratorUI;

import android.content.Intent;

/**
 * Polls once a second while MainUI.running is set, and broadcasts "down,up" byte totals
 * to FlowReceiver.
 */
class FlowMonitorThread extends Thread {

	final MainUI	ui;

	FlowMonitorThread(final MainUI ui) {
		this.ui = ui;
	}

	public void run() {
		while (MainUI.running) {

			try {
				Thread.sleep(1000);
				// Sampling happens only when the flow window is off and TCP acceleration is on; in
				// any other case the pass only sleeps.
				if (!AcceleratorUtil.isFlowWinEnabled(ui) && AcceleratorUtil.isTcpAccEnabled(ui)) {
					String[] flow = FlowService.readStats();
					// Entries 6 and 7 are taken as the down and up totals, and the text after "= "
					// is the number sent.
					String[] flow_down_state = flow[6].split("= ");
					String[] flow_up_state = flow[7].split("= ");

					String flow_state = flow_down_state[1] + ","
							+ flow_up_state[1];

					Intent intent = new Intent("com.privoria.AcceleratorUI.FLOWRECEIVER");
					intent.putExtra("flow", flow_state);
					ui.sendBroadcast(intent);
				}
			} catch (Exception e) {
				// Any failure, such as a short stats array, is logged and polling continues.
				e.printStackTrace();
				Main.log("i", "error:" + e, Main.logLevel);
			}

		}
		Main.log("i", "MainUI,run flow thread is stop", Main.logLevel);
	}
}
