/*
 * Reaches the feedback screen through the FeedbackHandler that built the success dialog and
 * finishes it when OK is pressed.
 */
package com.privoria.AcceleratorUI;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener{
	final FeedbackHandler handler;
	
	FinishClickListener(FeedbackHandler handler) {
		super();
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 反馈成功,关闭该Activity返回初始界面
		handler.feedback.finish();
		
	}
}
