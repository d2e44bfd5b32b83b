/*
 * Background thread that reads the feedback text and the contact field, passes them to
 * Feedback.sendFeedback, and posts code 0 on success or 1 on failure to the screen's handler.
 */
package com.privoria.AcceleratorUI;

import android.os.Message;
import android.widget.EditText;

class FeedbackThread extends Thread {
	final SubmitClickListener owner;
	FeedbackThread(SubmitClickListener owner) {
		super();
		this.owner = owner;
	}
	
	public void run() {
			EditText contentEditText = (EditText)owner.feedback.findViewById(R.id.txt_feedback);
			String content = contentEditText.getText().toString();
			// If the user never typed a contact, this reads the gray hint that
			// ContactFocusListener placed there.
			String contact = ((EditText)owner.feedback.findViewById(R.id.txt_contact)).getText().toString();
			boolean succeed = owner.feedback.sendFeedback(content, contact);
			if(succeed)
			{
				Message msg = new Message();
				msg.what = 0;
				owner.feedback.handler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				msg.what = 1;
				owner.feedback.handler.sendMessage(msg);
			}
	}
}
