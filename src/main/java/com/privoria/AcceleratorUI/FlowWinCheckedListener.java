/*
 * Switches the flow window feature from its settings toggle. On, it commits "flowWin" true, starts
 * FlowService and sets the static FlowService.running flag. Off, it commits false, broadcasts a
 * CONTROL intent with control "0", stops FlowService and clears the flag.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

class FlowWinCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingsAdapter adapter;

	FlowWinCheckedListener(SettingsAdapter settingsadapter) {
		super();
		adapter = settingsadapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			Editor editor = adapter.settings.getSharedPreferences("flowWin", Context.MODE_PRIVATE).edit();
			editor.putBoolean("flowWin", true);
			editor.commit();
			Intent intent = new Intent(adapter.settings, FlowService.class);
			adapter.settings.startService(intent);
			// running is static, so other code can read the state without a reference to the
			// service. It is set as soon as startService is requested, not when the service has
			// actually started.
			FlowService.running = true;
		} else {
			Editor editor = adapter.settings.getSharedPreferences("flowWin", Context.MODE_PRIVATE).edit();
			editor.putBoolean("flowWin", false);
			editor.commit();
			Intent broadcastIntent = new Intent("com.privoria.AcceleratorUI.CONTROL");
			broadcastIntent.putExtra("control", "0");
			adapter.settings.sendBroadcast(broadcastIntent);
			Main.log("i", "send control broadcast", Main.logLevel);
			Intent serviceIntent = new Intent(adapter.settings, FlowService.class);
			adapter.settings.stopService(serviceIntent);
			FlowService.running = false;
		}
	}
}
