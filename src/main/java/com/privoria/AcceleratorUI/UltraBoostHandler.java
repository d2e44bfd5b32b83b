/*
 * Turns ultra boost off on message 0: commits "ultraBoostWin" false and runs the acce command with
 * 0. Other message codes are ignored.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

class UltraBoostHandler extends Handler {
	final user_settings settings;

	UltraBoostHandler(user_settings settings) {
		// The no-argument Handler constructor binds to the creating thread's Looper, so messages
		// are handled on that thread.
		super();
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Editor editor = settings.getSharedPreferences("ultraBoostWin", Context.MODE_PRIVATE).edit();
			editor.putBoolean("ultraBoostWin", false);
			editor.commit();
			AcceleratorShell.runShellCommand("/data/data/com.privoria.AcceleratorUI/acce /0/cmd='ultraBoostWin 0'");
			break;

		default:
			break;

		}
	}
}
