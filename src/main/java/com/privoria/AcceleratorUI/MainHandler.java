/*
 * Turns integer codes posted from worker threads into UI changes on MainUI, running them on the
 * looper of the thread that created the handler. Codes 0 and 1 switch the main image between its
 * start and stop drawables, 2 shows the update dialog and 3 shows the ultraboost prompt.
 * Background threads such as RetryVersionThread and VersionCheckThread post here because views and
 * dialogs are touched from this handler. Unknown codes are ignored.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

// Handler which select the case to deal with message received.
class MainHandler extends Handler {
    final MainUI ui;

    MainHandler(final MainUI ui) {
	this.ui = ui;
    }

    @Override
    public void handleMessage(final Message msg) {
	switch (msg.what) {
	// RetryVersionThread sends 0 when versionState is 0 or the version matched.
	case 0:
	    final ImageView main_image_start = (ImageView) ui
		    .findViewById(R.id.main_image);
	    main_image_start.setImageDrawable(ui.getResources().getDrawable(
		    R.drawable.main_image_start));
	    break;

	// RetryVersionThread sends 1 when, after its five passes, versionState is nonzero and the
	// version is still unmatched.
	case 1:
	    final ImageView main_image_stop = (ImageView) ui
		    .findViewById(R.id.main_image);
	    main_image_stop.setImageDrawable(ui.getResources().getDrawable(
		    R.drawable.main_image_stop));
	    break;

	// Uses MainUI.latestVersion and updateSize, so these must be set before message 2 is posted.
	case 2: {
	    final String message = ui.getString(R.string.txt_needUpdate);
	    final String txt_version = ui.getString(R.string.txt_version);
	    final String txt_size = ui.getString(R.string.txt_size);

	    // Non-cancelable, so only a button closes it; the positive slot carries Cancel and the
	    // negative slot carries Update.
	    new AlertDialog.Builder(ui)
		    .setTitle(R.string.dlg_title_prompt)
		    .setIcon(R.drawable.icon_small)
		    .setMessage(
			    message + "\n" + txt_version + MainUI.latestVersion + "\n"
				    + txt_size + MainUI.updateSize).setCancelable(false)
		    .setPositiveButton(R.string.txt_cancel,
			    new HandlerCancelClickListener(this))
		    .setNegativeButton(R.string.txt_update,
			    new HandlerUpdateClickListener(this)).create()
		    .show();

	}
	    break;

	case 3:

	    final String message = ui.getString(R.string.ultraboostwin_txt);

	    // The buttons are the reverse of case 2, with Update in the positive slot and Cancel in
	    // the negative slot.
	    new AlertDialog.Builder(ui)
		    .setTitle(R.string.dlg_title_prompt)
		    .setIcon(R.drawable.icon_small).setMessage(message)
		    .setCancelable(false)
		    .setPositiveButton(R.string.txt_update,
			    new UltraboostUpdateClickListener(this))
		    .setNegativeButton(R.string.txt_cancel,
			    new UltraboostCancelClickListener(this)).create()
		    .show();
	    break;

	default:
	    break;
	}

    }
}
