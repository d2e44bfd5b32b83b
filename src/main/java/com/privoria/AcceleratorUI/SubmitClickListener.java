/*
 * Handles the feedback submit button. Empty content shows a non-cancelable prompt whose OK does
 * nothing. Otherwise it starts a FeedbackThread and disables the button until FeedbackHandler
 * re-enables it with the result.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class SubmitClickListener implements View.OnClickListener{
	final Feedback feedback;
	
	SubmitClickListener(Feedback feedback) {
		super();
		this.feedback = feedback;
	}
	
	public void onClick(View v) {
		EditText contentEditText = (EditText)feedback.findViewById(R.id.txt_feedback);
		// Not trimmed, so content made only of spaces passes the empty check and is sent.
		String content = contentEditText.getText().toString();
		//反馈内容不可以为空
		if(content.equals("")) {
			//显示提示信息
			String msg = feedback.getString(R.string.txt_feedback_blank);
			AlertDialog.Builder builder = new AlertDialog.Builder(feedback)
			.setTitle(R.string.dlg_title_prompt)
			.setIcon(R.drawable.icon_small)
			.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton(R.string.txt_ok, new BlankDialogListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			//开始执行网络连接
			new FeedbackThread(this).start();
			((Button)feedback.findViewById(R.id.btn_feedback)).setEnabled(false);
		}
	}
}
