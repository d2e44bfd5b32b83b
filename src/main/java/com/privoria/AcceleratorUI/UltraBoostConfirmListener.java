/*
 * Turns ultra boost on after the user confirms. It commits "ultraBoostWin" true, then runs the
 * shell command that invokes acce under the app's data directory.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;

class UltraBoostConfirmListener implements DialogInterface.OnClickListener {
	final UltraBoostCheckedListener listener;

	UltraBoostConfirmListener(UltraBoostCheckedListener ultraboostcheckedlistener) {
		listener = ultraboostcheckedlistener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Editor editor = listener.adapter.settings.getSharedPreferences("ultraBoostWin", Context.MODE_PRIVATE).edit();
		editor.putBoolean("ultraBoostWin", true);
		editor.commit();
		// The preference is committed before the command is issued. UltraBoostHandler sends the
		// matching command with 0 to turn the feature off.
		AcceleratorShell.runShellCommand("/data/data/com.privoria.AcceleratorUI/acce /0/cmd='ultraBoostWin 65536'");
	}
}
