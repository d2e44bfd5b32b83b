/*
 * Turns the feedback thread's result codes into dialogs on the looper of the thread that creates
 * it. Code 0 shows a success prompt whose OK finishes the feedback screen. Code 1 shows a failure
 * prompt whose OK only closes the dialog.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

class FeedbackHandler extends Handler {
	final Feedback feedback;
	
	FeedbackHandler(Feedback feedback) {
		super();
		this.feedback = feedback;
	}

		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder;
			AlertDialog alertDialog;
			String message;
			
			// Other codes are ignored. Both handled codes re-enable the submit button that
			// SubmitClickListener disabled, so the user can send again after a failure.
			switch (msg.what) {
			//反馈成功
			case 0:
				message = feedback.getString(R.string.txt_feedback_succeed);
				// Not cancelable, so the back key cannot dismiss it; only OK leaves the dialog.
				builder = new AlertDialog.Builder(feedback)
					.setTitle(R.string.dlg_title_prompt)
					.setIcon(R.drawable.icon_small)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(R.string.txt_ok, new FinishClickListener(this));
				alertDialog = builder.create();
				alertDialog.show();
				((Button)feedback.findViewById(R.id.btn_feedback)).setEnabled(true);
				break;
			//反馈失败
			case 1:
				message = feedback.getString(R.string.txt_feedback_failed);
				builder = new AlertDialog.Builder(feedback)
					.setTitle(R.string.dlg_title_prompt)
					.setIcon(R.drawable.icon_small)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(R.string.txt_ok, new FailedDialogListener(this));
				alertDialog = builder.create();
				alertDialog.show();
				((Button)feedback.findViewById(R.id.btn_feedback)).setEnabled(true);
				break;
			}
			
		}
}
