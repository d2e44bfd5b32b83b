/*
 * On click, calls loadSettings on the showSettings activity it was built with, reloading the
 * screen's values.
 */
package com.privoria.AcceleratorUI;

import android.view.View;

class SettingsActionClickListener implements android.view.View.OnClickListener {
	final showSettings settings;

	SettingsActionClickListener(showSettings showsettings) {
		settings = showsettings;
	}

	@Override
	public void onClick(View view) {
		settings.loadSettings();
	}
}
