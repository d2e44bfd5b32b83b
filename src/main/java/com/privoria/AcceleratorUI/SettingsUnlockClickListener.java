package com.privoria.AcceleratorUI;

import android.content.Intent;
import android.view.View;

class SettingsUnlockClickListener implements android.view.View.OnClickListener {
	final showVersion version;

	SettingsUnlockClickListener(showVersion showversion) {
		version = showversion;
	}

	// Five clicks, each within 800 ms of the previous one, open the hidden settings screen
	@Override
	public void onClick(View view) {
		// A slower click resets counter to 0, so after a pause five further quick clicks are
		// needed.
		if (System.currentTimeMillis() - version.lastClickTime > 800L) {
			version.counter = 0;
			version.lastClickTime = System.currentTimeMillis();
		} else {
			version.counter++;
			version.lastClickTime = System.currentTimeMillis();
			if (version.counter >= 5) {
				Intent intent = new Intent(version, showSettings.class);
				intent.putExtra("com.privoria.Accelerator.MESSAGE", AcceleratorUtil.version);
				version.startActivity(intent);
				// Reset so the screen is not opened again on the next quick click.
				version.counter = 0;
			}
		}
	}
}
