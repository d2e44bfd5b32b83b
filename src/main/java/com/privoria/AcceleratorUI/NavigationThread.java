/*
 * Reads "need_navigation" from the private "navigation" preferences, defaulting to true when the
 * key is unset, and asks MainUI to show the navigation when the flag is true.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;

class NavigationThread extends Thread {
	final MainUI	ui;

	NavigationThread(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		final SharedPreferences need_navigation_options = ui
				.getSharedPreferences("navigation", Context.MODE_PRIVATE);
		final boolean need_navigation = need_navigation_options.getBoolean(
				"need_navigation", true);

		if (need_navigation) {
			ui.showNavigation();
		}
	}
}
