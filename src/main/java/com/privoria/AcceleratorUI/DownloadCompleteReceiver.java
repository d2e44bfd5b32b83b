package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * On the download-complete broadcast, opens the downloaded APK at its owner's apkPath for install.
 * The owner is the MainUI or showVersion screen that started the download.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final Activity owner;

	DownloadCompleteReceiver(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String apkPath = (owner instanceof MainUI) ? ((MainUI) owner).apkPath : ((showVersion) owner).apkPath;
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.startActivity(install);
	}
}
