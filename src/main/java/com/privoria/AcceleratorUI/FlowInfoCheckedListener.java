/*
 * Persists the flow info toggle as boolean "flowInfo" in the preference file of the same name;
 * unlike the flow window toggle, it starts no service and sends no broadcast.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

class FlowInfoCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingsAdapter adapter;

	FlowInfoCheckedListener(SettingsAdapter settingsadapter) {
		super();
		adapter = settingsadapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			// commit writes synchronously, and its boolean result is not checked.
			Editor editor = adapter.settings.getSharedPreferences("flowInfo", Context.MODE_PRIVATE).edit();
			editor.putBoolean("flowInfo", true);
			editor.commit();
		} else {
			Editor editor = adapter.settings.getSharedPreferences("flowInfo", Context.MODE_PRIVATE).edit();
			editor.putBoolean("flowInfo", false);
			editor.commit();
		}
	}
}
