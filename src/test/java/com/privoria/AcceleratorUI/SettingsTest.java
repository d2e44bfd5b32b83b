/*
 * Tests user_settings, a list of six toggle rows, each bound to a SharedPreferences file whose
 * name matches its key. open() builds the activity in touch mode and idles the main looper, so the
 * list has laid out its rows before toggle() reads them by position. Turning a switch writes its
 * preference and may start or stop a service, post or cancel notification 65536, or send a control
 * broadcast with control 0. Row 5 asks for confirmation first and then sets ultraBoostWin in the
 * core. Two more tests go to the core directly with simultaneous commands and check a recycled row
 * view.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	private ListView list;

	private ListView open() throws Exception {
		// a user taps the toggles, so the list is in touch mode
		((Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
				.getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
		user_settings settings = Robolectric.buildActivity(user_settings.class).setup().get();
		list = settings.getListView();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Rows are read by child index, which equals the adapter position only while all six rows are
	 * laid out and none is scrolled off.
	 */
	private ToggleButton toggle(int row) {
		return (ToggleButton) list.getChildAt(row).findViewById(R.id.view_btn);
	}

	private boolean switchOn(String name) {
		return app.getSharedPreferences(name, 0).getBoolean(name, false);
	}

	/**
	 * Only the last broadcast is checked, so this must be called right after the toggle that sent
	 * it.
	 */
	private void lastBroadcastIsControl(String action) {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(action, last.getAction());
		assertEquals("0", last.getStringExtra("control"));
	}

	@Test
	public void rowsShowTheStoredSwitchesAndTogglesWriteThem() throws Exception {
		app.getSharedPreferences("auto_update", 0).edit().putBoolean("auto_update", false).commit();
		app.getSharedPreferences("StatusBar", 0).edit().putBoolean("StatusBar", false).commit();
		app.getSharedPreferences("flowWin", 0).edit().putBoolean("flowWin", false).commit();
		open();
		// Row order: 0 auto_update, 1 Autostart, 2 StatusBar, 3 flowInfo, 4 flowWin, 5
		// ultraBoostWin.
		assertEquals(6, list.getChildCount());
		assertEquals(app.getString(R.string.floating_window),
				((TextView) list.getChildAt(4).findViewById(R.id.info)).getText().toString());
		// Autostart and flowInfo have nothing stored and still show on, while ultraBoostWin, also
		// unstored, shows off.
		boolean[] expected = {false, true, false, true, false, false};
		for (int row = 0; row < 6; row++) {
			assertEquals("row " + row, expected[row], toggle(row).isChecked());
		}

		toggle(0).setChecked(true);
		assertTrue(switchOn("auto_update"));
		// Turning auto update on starts CheckVersionService; turning it off sends the CHECK stop
		// broadcast and stops the service.
		assertEquals(CheckVersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle(0).setChecked(false);
		assertFalse(switchOn("auto_update"));
		lastBroadcastIsControl("com.privoria.AcceleratorUI.CHECK");
		assertEquals(CheckVersionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		toggle(1).setChecked(false);
		assertFalse(app.getSharedPreferences("Autostart", 0).getBoolean("Autostart", true));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		toggle(2).setChecked(true);
		assertTrue(switchOn("StatusBar"));
		// The status bar switch posts notification 65536 when turned on and cancels it when turned
		// off.
		assertNotNull(shadowOf(nm).getNotification(65536));
		toggle(2).setChecked(false);
		assertNull(shadowOf(nm).getNotification(65536));

		toggle(3).setChecked(false);
		assertFalse(app.getSharedPreferences("flowInfo", 0).getBoolean("flowInfo", true));

		toggle(4).setChecked(true);
		assertTrue(switchOn("flowWin"));
		assertEquals(FlowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle(4).setChecked(false);
		lastBroadcastIsControl("com.privoria.AcceleratorUI.CONTROL");
		assertEquals(FlowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(FlowService.running);
	}

	@Test
	public void ultraBoostAsksFirstThenSetsTheCoreWindow() throws Exception {
		installCore();
		open();
		// Turning ultra boost on only opens a confirmation dialog; the preference and the core
		// change only after its positive button.
		toggle(5).setChecked(true);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ultraboostwin_txt), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(switchOn("ultraBoostWin"));
		// runAcceQuery reads the value back from the core, so this checks the core itself and not
		// only the preference.
		assertEquals("65536", AcceleratorShell.runAcceQuery("ultraBoostWin"));

		// Turning it off needs no confirmation and sets the core's value to 0.
		toggle(5).setChecked(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(switchOn("ultraBoostWin"));
		assertEquals("0", AcceleratorShell.runAcceQuery("ultraBoostWin"));

		toggle(5).setChecked(true);
		// Cancelling turns the toggle back off and leaves both the preference and the core off.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(toggle(5).isChecked());
		assertFalse(switchOn("ultraBoostWin"));
		assertEquals("0", AcceleratorShell.runAcceQuery("ultraBoostWin"));
	}

	@Test
	public void twoCoreCommandsAtOnceBothTakeEffect() throws Exception {
		installCore();
		// The second command starts 300 ms after the first, so both can reach the core while the
		// first may still run. Neither may overwrite the other's setting.
		Thread other = new Thread(() -> AcceleratorShell.runShellCommand(CORE + " /0/cmd='ultraBoostWin 65536'"));
		other.start();
		Thread.sleep(300);
		AcceleratorShell.runSuCommand(CORE + " /0/maxCwndLan=20000");
		other.join();
		assertEquals("65536", AcceleratorShell.runAcceQuery("ultraBoostWin"));
		assertEquals("20000", AcceleratorShell.runAcceQuery("maxCwndLan"));
	}

	@Test
	public void aRecycledRowLeavesTheSettingItShowedBefore() throws Exception {
		app.getSharedPreferences("flowWin", 0).edit().putBoolean("flowWin", false).commit();
		open();
		View row = list.getChildAt(0);
		// Passing row 0's view as convertView rebinds it to position 4 (flowWin, off). Setting its
		// toggle off then must not write false into auto_update, the key row 0 was bound to.
		list.getAdapter().getView(4, row, list);
		assertTrue(app.getSharedPreferences("auto_update", 0).getBoolean("auto_update", false));
		assertFalse(((ToggleButton) row.findViewById(R.id.view_btn)).isChecked());
	}
}
