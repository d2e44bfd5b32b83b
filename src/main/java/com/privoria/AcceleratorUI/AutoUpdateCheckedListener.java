/*
 * Keeps the auto-update preference and CheckVersionService in step with a settings toggle. Turning
 * it on commits true and starts the service; turning it off commits false, broadcasts a CHECK
 * intent with control "0", then stops the service.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

class AutoUpdateCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingsAdapter adapter;

	AutoUpdateCheckedListener(SettingsAdapter settingsadapter) {
		adapter = settingsadapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			// The preference file and its key are both named "auto_update". commit writes
			// synchronously, so the stored value is set before startService is called.
			Editor editor = adapter.settings.getSharedPreferences("auto_update", Context.MODE_PRIVATE).edit();
			editor.putBoolean("auto_update", true);
			editor.commit();
			Intent intent = new Intent(adapter.settings, CheckVersionService.class);
			adapter.settings.startService(intent);
		} else {
			Editor editor = adapter.settings.getSharedPreferences("auto_update", Context.MODE_PRIVATE).edit();
			editor.putBoolean("auto_update", false);
			editor.commit();
			Intent broadcastIntent = new Intent("com.privoria.AcceleratorUI.CHECK");
			broadcastIntent.putExtra("control", "0");
			adapter.settings.sendBroadcast(broadcastIntent);
			Intent serviceIntent = new Intent(adapter.settings, CheckVersionService.class);
			adapter.settings.stopService(serviceIntent);
		}
	}
}
