/*
 * Starts GuideActivity from the showVersion screen, so the first-run guide also serves as the
 * manual; AboutTest checks that the user_manual row does this.
 */
package com.privoria.AcceleratorUI;

import android.content.Intent;
import android.view.View;

/**
 * Opens the guide as the user manual.
 */
class UserManualClickListener implements android.view.View.OnClickListener {
	final showVersion version;

	UserManualClickListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public void onClick(View view) {
		version.startActivity(new Intent(version, GuideActivity.class));
	}
}
