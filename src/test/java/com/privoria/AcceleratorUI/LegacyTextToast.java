package com.privoria.AcceleratorUI;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host set-up: Robolectric's Toast.makeText makes no view, where Android gives apps targeting SDK
 * 29 or lower (22 here) its text toast view, a LinearLayout that WXEntryActivity adds an icon to.
 */
@Implements(Toast.class)
public class LegacyTextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		toast.setText(text);
		return toast;
	}
}
