/*
 * Handles OK on the prompt for blank feedback; it does nothing, so pressing OK only closes the
 * dialog.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class BlankDialogListener implements DialogInterface.OnClickListener{
	
	final SubmitClickListener owner;
	BlankDialogListener(SubmitClickListener owner) {
		super();
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
