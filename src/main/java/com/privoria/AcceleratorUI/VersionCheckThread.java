/*
 * Collects the installed version name and the device identifiers on a worker thread and passes
 * them to MainUI.checkUpdate. When that returns true, it posts message 2 so that uiHandler shows
 * the update dialog.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

class VersionCheckThread extends Thread {

	final MainUI	ui;

	VersionCheckThread(final MainUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		// Gather the app version and the device identifiers.
		String local_version = null;
		PackageManager pm = ui.getPackageManager();
		String selfname = ui.getPackageName();

		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(selfname, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		local_version = pi.versionName;
		TelephonyManager telephonyManager = (TelephonyManager) ui
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String ID = telephonyManager.getDeviceId();
		// ANDROID_ID from secure settings is what goes into checkUpdate's third argument.
		final String SERIAL = Settings.Secure
				.getString(ui.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		boolean sendHttpResult = MainUI.checkUpdate(
				local_version, ID, SERIAL);

		Main.log("i", "sendhttp result is " + sendHttpResult, Main.logLevel);

		// Judge if need to start download update dialog(made by handler)
		if (sendHttpResult) {
			Main.log("i", "start download apk", Main.logLevel);
			final Message message = new Message();
			// MainHandler case 2 builds its dialog from MainUI.latestVersion and updateSize.
			message.what = 2;
			ui.uiHandler.sendMessage(message);
		}
	}
}
