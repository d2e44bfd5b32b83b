/*
 * Does nothing on click, so the failure dialog that FeedbackHandler builds simply closes.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class FailedDialogListener implements DialogInterface.OnClickListener {
	final FeedbackHandler handler;
	
	FailedDialogListener(FeedbackHandler handler) {
		super();
		this.handler = handler;
	}

	// 关闭对话框,留在反馈界面
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
