/*
 * Stores the Autostart toggle's state as boolean "Autostart" in the preference file of the same
 * name; it starts and stops nothing.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

class AutostartCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingsAdapter adapter;

	AutostartCheckedListener(SettingsAdapter settingsadapter) {
		super();
		adapter = settingsadapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			// The two branches differ only in the stored value, which mirrors flag. commit blocks
			// until the value is written.
			Editor editor = adapter.settings.getSharedPreferences("Autostart", Context.MODE_PRIVATE).edit();
			editor.putBoolean("Autostart", true);
			editor.commit();
		} else {
			Editor editor = adapter.settings.getSharedPreferences("Autostart", Context.MODE_PRIVATE).edit();
			editor.putBoolean("Autostart", false);
			editor.commit();
		}
	}
}
