/*
 * Manages a gray hint in the feedback screen's contact field. Gaining focus clears the hint and
 * switches to black text. Losing focus with only whitespace left puts the hint back in gray.
 */
package com.privoria.AcceleratorUI;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

class ContactFocusListener implements View.OnFocusChangeListener{
	final Feedback feedback;
	/**
	 * True while the field shows the hint rather than user input. It starts true, so the first
	 * focus clears whatever the field holds.
	 */
	boolean placeholderShown;
	
	ContactFocusListener(Feedback feedback) {
		super();
		this.feedback = feedback;
		placeholderShown = true;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		// The field is cleared only while the hint is showing, so refocusing keeps text the user
		// typed.
		if(hasFocus && placeholderShown) {
			EditText contactEditText = (EditText)feedback.findViewById(R.id.txt_contact);
			contactEditText.setText("");
			contactEditText.setTextColor(Color.BLACK);
			placeholderShown = false;
		} else if(!hasFocus) {
			EditText contactEditText = (EditText)feedback.findViewById(R.id.txt_contact);
			String temp = contactEditText.getText().toString().trim();
			if(temp.equals("") || temp.equals(null)) {
				contactEditText.setText(feedback.getString(R.string.txt_contact_info));
				placeholderShown = true;
				contactEditText.setTextColor(Color.GRAY);
			} else {
				placeholderShown = false;
				contactEditText.setTextColor(Color.BLACK);
			}
		}
		
	}
}
