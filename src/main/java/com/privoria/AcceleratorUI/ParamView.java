/*
 * A table row for one named parameter whose value field is highlighted once edited. The value
 * field is the row's EditText, which follows its name; it is taken when the row is inflated.
 * afterTextChanged paints the field with the param_bkchanged colour and sets changed. getValue
 * returns the text, restores the default background and clears the flag.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

public final class ParamView extends TableRow implements TextWatcher {
	private boolean changed;
	private EditText valueField;
    private Drawable defaultBackground;
	
	public ParamView(Context context) {
		super(context);
	}
	
	public ParamView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.valueField = (EditText) getChildAt(1);
		this.defaultBackground = this.valueField.getBackground();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (this.valueField != null) {
			this.valueField.setBackgroundColor(getResources().getColor(R.color.param_bkchanged));
			this.changed = true;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	public String getName() {
		// Reads the child with id txtName; if the row has no such child, findViewById returns null
		// and this throws NullPointerException.
		TextView txtName = (TextView) findViewById(R.id.txtName);
		return txtName.getText().toString();
	}
	
	public String getValue() {
        String value = "";
        
        if (this.valueField != null) {
        	// Reading the value counts as accepting it, so the highlight and the changed flag are
        	// reset before the text is returned.
        	this.valueField.setBackgroundDrawable(this.defaultBackground);
        	this.changed = false;
        	value = this.valueField.getText().toString();
        }
        
        return value;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
    
}
