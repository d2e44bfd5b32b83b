package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainUITest extends AppTest {

	static int imageOf(MainUI ui) {
		return shadowOf(((ImageView) ui.findViewById(R.id.main_image)).getDrawable()).getCreatedFromResId();
	}

	static String text(MainUI ui, int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheInterfaceAndFollowsConnectivityChanges() throws Exception {
		MainUI ui = startedMainUI();
		assertEquals("wifi-lo", text(ui, R.id.neteth));
		assertEquals(R.drawable.main_image_start, imageOf(ui));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(65536));

		Main.versionMatched = true;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the stop image", () -> imageOf(ui) == R.drawable.main_image_stop, 5000);
		assertEquals("no interface", text(ui, R.id.neteth));

		connectWifi();
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the start image", () -> imageOf(ui) == R.drawable.main_image_start, 5000);
		assertEquals("wifi-lo", text(ui, R.id.neteth));

		assertTrue(ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(ui.isFinishing());
	}

	@Test
	public void flowPanelShowsLiveSpeedsWhileTheFloatingWindowIsOff() throws Exception {
		app.getSharedPreferences("flowWin", 0).edit().putBoolean("flowWin", false).commit();
		MainUI ui = startedMainUI();
		trafficUntil("the speeds", () -> !text(ui, R.id.flow_down).equals("0 B/S") && !text(ui, R.id.flow_up).equals("0 B/S"));
		assertTrue(text(ui, R.id.flow_down).matches("[0-9.]+ (B|KB|MB)/S"));
	}

	@Test
	public void coreNotLoadedDialogRetriesUntilTheCoreAnswersOrExits() throws Exception {
		app.getSharedPreferences("navigation", 0).edit().putBoolean("need_navigation", false).commit();
		Main.isInitial = false;
		connectWifi();
		AcceleratorUtil.initVersion(app);
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dlg_msg_not_loaded), shadowOf(dialog).getMessage().toString());
		assertEquals(R.drawable.main_image_stop, imageOf(ui));

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ui.findViewById(R.id.neteth).isEnabled());
		waitFor("the start image after the retry", () -> imageOf(ui) == R.drawable.main_image_start, 30000);
		assertEquals(0, AcceleratorUtil.versionState);

		AcceleratorUtil.versionState = 1;
		MainUI second = Robolectric.buildActivity(MainUI.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());
	}

	@Test
	public void noInterfaceDialogShowsWhenTheInterfaceCouldNotBeRead() throws Exception {
		Main.isInitial = false;
		AcceleratorUtil.ethOk = false;
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.txt_no_interface), shadowOf(dialog).getMessage().toString());
		assertEquals(R.drawable.main_image_stop, imageOf(ui));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(ui.isFinishing());
	}
}
