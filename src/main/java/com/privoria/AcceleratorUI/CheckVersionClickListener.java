/*
 * Starts a background version check and disables the check_version row until VersionHandler
 * re-enables it, so taps made meanwhile start no extra threads.
 */
package com.privoria.AcceleratorUI;

import android.view.View;

class CheckVersionClickListener implements android.view.View.OnClickListener {
	final showVersion version;

	CheckVersionClickListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public void onClick(View view) {
		(new VersionCheckThread2(this)).start();
		version.findViewById(R.id.check_version).setClickable(false);
	}
}
