/*
 * Broadcast receiver that starts the version service's report thread when an intent's "control"
 * extra is "0"; any other value is ignored.
 */
package com.privoria.AcceleratorUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControlReceiver extends BroadcastReceiver {
	final CheckVersionService service;
	
	ControlReceiver(CheckVersionService service){
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String controlStr = intent.getStringExtra("control");
		if(controlStr.equals("0"))
		{
			service.reportThread.start();
			Main.log("i", "receive control message", Main.logLevel);
		}
	}
}
