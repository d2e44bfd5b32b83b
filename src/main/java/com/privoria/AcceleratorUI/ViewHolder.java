/*
 * Caches a settings row's toggle and label so that recycled rows skip repeated findViewById
 * lookups in SettingsAdapter.
 */
package com.privoria.AcceleratorUI;

import android.widget.TextView;
import android.widget.ToggleButton;

public final class ViewHolder {
	public ToggleButton toggle;
	public TextView text;
	final user_settings settings;

	public ViewHolder(user_settings usersettings) {
		super();
		settings = usersettings;
	}
}
