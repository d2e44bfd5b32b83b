/*
 * Handles the Cancel button of the ultra boost confirmation by unchecking the row's toggle. That
 * re-enters UltraBoostCheckedListener with false, which sends the off message.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

class UltraBoostCancelListener implements DialogInterface.OnClickListener {
	final UltraBoostCheckedListener listener;
	private final View view;

	UltraBoostCancelListener(UltraBoostCheckedListener ultraboostcheckedlistener, View view) {
		listener = ultraboostcheckedlistener;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		((ToggleButton) view.findViewById(R.id.view_btn)).setChecked(false);
	}
}
