/*
 * Broadcast receiver tied to one FlowService: when the intent's "control" extra equals "0", it
 * starts that service's stats thread and logs that a control message arrived.
 */
package com.privoria.AcceleratorUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControlReceiver2 extends BroadcastReceiver {
	final FlowService service;
	
	ControlReceiver2(FlowService service){
		this.service = service;
	}
	
	public void onReceive(Context context, Intent intent) {
		if(intent.getStringExtra("control").equals("0"))
		{
			
			
			service.statsThread.start();
			
			Main.log("i", "receive control message", Main.logLevel);
			
		}
	}
}
