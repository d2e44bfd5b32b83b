/*
 * On click, saves the settings screen, passing the showSettings activity both as receiver and as
 * the argument to saveSettings.
 */
package com.privoria.AcceleratorUI;

import android.view.View;

class SettingsClickListener implements android.view.View.OnClickListener {
	final showSettings settings;

	SettingsClickListener(showSettings showsettings) {
		settings = showsettings;
	}

	@Override
	public void onClick(View view) {
		settings.saveSettings(settings);
	}
}
