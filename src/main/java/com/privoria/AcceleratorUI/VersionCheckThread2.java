/*
 * Runs the manual update check off the UI thread. It reads the installed version name, the
 * telephony device id and ANDROID_ID, and passes them to MainUI.checkUpdate. The result goes to
 * showVersion's messageHandler as MSG_NEED_UPDATE or MSG_NO_UPDATE, so the dialog can be shown on
 * the handler's thread.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

class VersionCheckThread2 extends Thread {
	final CheckVersionClickListener clickListener;

	VersionCheckThread2(CheckVersionClickListener checkversionclicklistener) {
		clickListener = checkversionclicklistener;
	}

	@Override
	public void run() {
		PackageManager packagemanager = clickListener.version.getPackageManager();
		String packageName = clickListener.version.getPackageName();
		PackageInfo packageinfo = null;
		try {
			// Flags 0 requests only basic package info, which includes versionName.
			packageinfo = packagemanager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = packageinfo.versionName;
		// the TelephonyManager's device id is sent with the version
		String deviceId = ((TelephonyManager) clickListener.version.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String androidId = Settings.Secure.getString(clickListener.version.getContentResolver(), Settings.Secure.ANDROID_ID);
		boolean needUpdate = MainUI.checkUpdate(versionName, deviceId, androidId);
		Main.log("i", "sendhttp result is " + needUpdate, Main.logLevel);
		if (needUpdate) {
			Main.log("i", "start download apk", Main.logLevel);
			Message message = new Message();
			// Results go through the handler because dialogs and view changes must happen on the
			// UI thread, not on this worker.
			message.what = showVersion.MSG_NEED_UPDATE;
			clickListener.version.messageHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = showVersion.MSG_NO_UPDATE;
			clickListener.version.messageHandler.sendMessage(message);
		}
	}
}
