/*
 * Click handler that records the guide as done, opens the Main activity and finishes the guide so
 * it is removed from the back stack.
 */
package com.privoria.AcceleratorUI;

import android.content.Intent;
import android.view.View;

class GuideStartClickListener implements android.view.View.OnClickListener {
	final GuideActivity activity;
	
	GuideStartClickListener(GuideActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		activity.markNavigationDone();
		Intent intent = new Intent();
		intent.setClass(activity, Main.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
