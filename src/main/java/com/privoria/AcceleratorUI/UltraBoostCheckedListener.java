/*
 * Puts a non-cancelable dialog in front of turning ultra boost on, and turns it off through a
 * handler message. Confirming hands off to UltraBoostConfirmListener; cancelling unchecks the
 * toggle, which comes back here as false.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

class UltraBoostCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingsAdapter adapter;
	private final View view;

	UltraBoostCheckedListener(SettingsAdapter settingsadapter, View view) {
		adapter = settingsadapter;
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			String s = adapter.settings.getString(R.string.ultraboostwin_txt);
			(new AlertDialog.Builder(adapter.settings)).setTitle(R.string.dlg_title_prompt)
					.setIcon(R.drawable.icon_small).setMessage(s).setCancelable(false)
					.setPositiveButton(R.string.txt_ok, new UltraBoostConfirmListener(this))
					.setNegativeButton(R.string.txt_cancel, new UltraBoostCancelListener(this, view)).create().show();
		} else {
			Message message = new Message();
			// what 0 matches the case UltraBoostHandler handles: it commits false and runs the off
			// command.
			message.what = 0;
			adapter.settings.uiHandler.sendMessage(message);
		}
	}
}
