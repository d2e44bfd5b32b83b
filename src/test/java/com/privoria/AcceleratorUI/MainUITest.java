/*
 * Exercises MainUI's main screen against the states of the core and the network. The tests set
 * static flags on Main and AcceleratorUtil (isInitial, versionMatched, ethOk, versionState) before
 * building the activity, because these decide which dialog or image it opens with. Connectivity
 * changes are simulated by setting the shadow ConnectivityManager's active network and
 * broadcasting CONNECTIVITY_ACTION; the image and the interface label then follow. The core tests
 * write or install the file at CORE and check the version state, the retry path and the file
 * permissions.
 */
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
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class MainUITest extends AppTest {

	/**
	 * Gives the resource id the main image's drawable was created from, which tells the start
	 * image from the stop image.
	 */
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

		// The image changes below are checked with the core marked as a matching version.
		Main.versionMatched = true;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the stop image", () -> imageOf(ui) == R.drawable.main_image_stop, 5000);
		assertEquals("no interface", text(ui, R.id.neteth));

		connectWifi();
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the start image", () -> imageOf(ui) == R.drawable.main_image_start, 5000);
		assertEquals("wifi-lo", text(ui, R.id.neteth));

		// mobile data names the network "MOBILE"; the label takes this machine's first interface
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// ShadowNetworkInfo.newInstance takes no type name, so it is set through reflection.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// No waitFor polls here, so idling the main looper runs the broadcast's handling before
		// the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(ui, R.id.neteth), text(ui, R.id.neteth).startsWith("MOBILE-"));

		// Returning true means the back key was consumed, so the screen stays open instead of
		// finishing.
		assertTrue(ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(ui.isFinishing());
	}

	@Test
	public void flowPanelShowsLiveSpeedsWhileTheFloatingWindowIsOff() throws Exception {
		// The floating window is off, so the asserts show the panel updating on its own.
		app.getSharedPreferences("flowWin", 0).edit().putBoolean("flowWin", false).commit();
		MainUI ui = startedMainUI();
		trafficUntil("the speeds", () -> !text(ui, R.id.flow_down).equals("0 B/S") && !text(ui, R.id.flow_up).equals("0 B/S"));
		assertTrue(text(ui, R.id.flow_down).matches("[0-9.]+ (B|KB|MB)/S"));
	}

	@Test
	public void coreNotLoadedDialogRetriesUntilTheCoreAnswersOrExits() throws Exception {
		// Skipping the guide, marking the start as not initial and reading the version before any
		// core exists makes the new screen show the not-loaded dialog with the stop image.
		app.getSharedPreferences("navigation", 0).edit().putBoolean("need_navigation", false).commit();
		Main.isInitial = false;
		connectWifi();
		AcceleratorUtil.initVersion(app);
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dlg_msg_not_loaded), shadowOf(dialog).getMessage().toString());
		assertEquals(R.drawable.main_image_stop, imageOf(ui));

		// The negative button is the retry. While it runs, the interface label is disabled; once
		// the core answers, the start image returns and versionState is 0.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ui.findViewById(R.id.neteth).isEnabled());
		waitFor("the start image after the retry", () -> imageOf(ui) == R.drawable.main_image_start, 30000);
		assertEquals(0, AcceleratorUtil.versionState);

		// versionState 1 marks the core as not loaded again, so the second screen shows the same
		// dialog; its positive button ends that screen.
		AcceleratorUtil.versionState = 1;
		MainUI second = Robolectric.buildActivity(MainUI.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());
	}

	@Test
	public void retryStopsAnOlderRunningCoreBeforeReplacingIt() throws Exception {
		Main.isInitial = false;
		connectWifi();
		AcceleratorUtil.initVersion(app);
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		installCore();
		Path core = Paths.get(CORE);
		// Rewrites the installed core's VERSION line to an older one and starts it, leaving
		// acce.run behind as the sign that it runs.
		String older = new String(Files.readAllBytes(core), StandardCharsets.UTF_8)
				.replace("VERSION=" + MainUI.appVersion, "VERSION=3.11.6-1");
		Files.write(core, older.getBytes(StandardCharsets.UTF_8));
		AcceleratorShell.runShellCommand(CORE + " -e -o 1");
		File running = new File(CORE_DIR, "acce.run");
		assertTrue(running.exists());

		// Retry must first stop the older core, seen as acce.run vanishing, before the current
		// version is in place and answering.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("the older core to quit", () -> !running.exists(), 30000);
		waitFor("the start image after the retry", () -> imageOf(ui) == R.drawable.main_image_start, 30000);
		assertEquals(MainUI.appVersion, VersionHelper.getVersion());
		// the core runs as root: no other app may write it or its folder
		assertFalse(Files.getPosixFilePermissions(core).contains(PosixFilePermission.OTHERS_WRITE));
		assertFalse(Files.getPosixFilePermissions(CORE_DIR.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void aCoreThatAnswersAnEmptyVersionIsNotLoaded() throws Exception {
		CORE_DIR.mkdirs();
		// A core script that prints only a newline answers with an empty version, which
		// initVersion counts as not loaded (state 1).
		Files.write(Paths.get(CORE), "#!/bin/sh\necho\n".getBytes(StandardCharsets.UTF_8));
		new File(CORE).setExecutable(true, true);
		Main.isInitial = false;
		AcceleratorUtil.initVersion(app);
		assertEquals(1, AcceleratorUtil.versionState);
	}

	@Test
	public void noInterfaceDialogShowsWhenTheInterfaceCouldNotBeRead() throws Exception {
		Main.isInitial = false;
		// ethOk false makes the screen open with the no-interface dialog. Its positive button only
		// closes the dialog, and the screen stays.
		AcceleratorUtil.ethOk = false;
		ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
		MainUI ui = controller.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.txt_no_interface), shadowOf(dialog).getMessage().toString());
		assertEquals(R.drawable.main_image_stop, imageOf(ui));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(ui.isFinishing());
		controller.destroy();
	}
}
