/*
 * Shows or cancels the app's status notification from its settings toggle, and commits the choice
 * as boolean "StatusBar" in the preference file of that name.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

class StatusBarCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingsAdapter adapter;

	StatusBarCheckedListener(SettingsAdapter settingsadapter) {
		super();
		adapter = settingsadapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			// The notification changes first; then the preference is committed with the same value
			// as flag.
			adapter.settings.showStatusNotification(R.drawable.icon_small);
			Editor editor = adapter.settings.getSharedPreferences("StatusBar", Context.MODE_PRIVATE).edit();
			editor.putBoolean("StatusBar", true);
			editor.commit();
		} else {
			adapter.settings.cancelStatusNotification();
			Editor editor = adapter.settings.getSharedPreferences("StatusBar", Context.MODE_PRIVATE).edit();
			editor.putBoolean("StatusBar", false);
			editor.commit();
		}
	}
}
