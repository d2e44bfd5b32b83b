/*
 * Opens a dialog on the showVersion screen showing the product description under the introduction
 * title, with an OK button that only closes it.
 */
package com.privoria.AcceleratorUI;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the product introduction in a dialog.
 */
class ProductIntroClickListener implements android.view.View.OnClickListener {
	final showVersion version;

	ProductIntroClickListener(showVersion showversion) {
		version = showversion;
	}

	@Override
	public void onClick(View view) {
		(new AlertDialog.Builder(version)).setTitle(R.string.txt_product_introduction)
				.setIcon(R.drawable.icon_small).setMessage(R.string.txt_description)
				.setPositiveButton(R.string.txt_ok, null).create().show();
	}
}
