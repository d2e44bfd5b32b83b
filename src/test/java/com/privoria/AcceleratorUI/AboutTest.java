/*
 * Tests the showVersion screen under Robolectric: the manual update check against the server
 * process that startServer launches, the download and install that follow an accepted update, the
 * manual and introduction rows, and the logo taps that open showSettings. checkForUpdate drives
 * one check and waits for its answer dialog. downloadsAndOpensTheUpdate is shared with
 * CheckVersionServiceTest, which reaches the same download through MainUI's dialog.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

public class AboutTest extends AppTest {

	private showVersion open() {
		return Robolectric.buildActivity(showVersion.class).setup().get();
	}

	/**
	 * Resets the dialog shadow first, so the wait below sees only this check's dialog. The button
	 * must be unclickable while the check runs and clickable again once the answer is shown.
	 */
	private AlertDialog checkForUpdate(showVersion about) throws Exception {
		ShadowAlertDialog.reset();
		about.findViewById(R.id.check_version).performClick();
		assertFalse(about.findViewById(R.id.check_version).isClickable());
		waitFor("the check's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		assertTrue(about.findViewById(R.id.check_version).isClickable());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The download the app enqueued, and the install screen its completion opens. */
	static void downloadsAndOpensTheUpdate(Context app, String apkPath) {
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// ShadowDownloadManager numbers requests from a static counter, so after the single
		// enqueue asserted above, the counter holds that request's id.
		long id = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals(MainUI.apkUrl, request.getUri().toString());
		assertTrue(request.getDestination().getPath().endsWith("MobileSpeeder/MobileSpeeder.apk"));
		assertTrue(apkPath.endsWith("MobileSpeeder/MobileSpeeder.apk"));

		// The completion broadcast reaches the DownloadCompleteReceiver of the screen that started
		// the download. Idling the main looper delivers it before the started install activity is
		// read.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apkPath, install.getData().getPath());
	}

	@Test
	public void checksForAnUpdateDownloadsItAndOpensItForInstall() throws Exception {
		startServer("3.12.0");
		showVersion about = open();
		// The title joins app_name and the installed version, 3.11.7. The server version in each
		// test is newer than this or equal to it.
		assertEquals(app.getString(R.string.app_name) + " 3.11.7",
				((TextView) about.findViewById(R.id.txt_app_name)).getText().toString());

		AlertDialog update = checkForUpdate(about);
		assertEquals(app.getString(R.string.txt_needUpdate), shadowOf(update).getMessage().toString());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		downloadsAndOpensTheUpdate(app, about.apkPath);
	}

	@Test
	public void saysSoWhenTheAppIsUpToDateOrTheServerIsDown() throws Exception {
		startServer("3.11.7");
		showVersion about = open();
		AlertDialog latest = checkForUpdate(about);
		assertEquals(app.getString(R.string.txt_no_needUpdate), shadowOf(latest).getMessage().toString());

		// With the server stopped, the check fails, and the screen gives the same up-to-date
		// answer rather than an error.
		stopServer();
		latest = checkForUpdate(about);
		assertEquals(app.getString(R.string.txt_no_needUpdate), shadowOf(latest).getMessage().toString());
	}

	@Test
	public void rowsOpenTheManualAndTheIntroduction() {
		showVersion about = open();
		about.findViewById(R.id.user_manual).performClick();
		assertEquals(GuideActivity.class.getName(), nextActivity().getComponent().getClassName());
		about.findViewById(R.id.product_introduction).performClick();
		assertEquals(app.getString(R.string.txt_description),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aTapThenFiveQuickTapsOnTheLogoOpenTheAdvancedSettings() {
		showVersion about = open();
		// Five taps alone open nothing; a sixth tap in quick succession opens showSettings.
		for (int tap = 0; tap < 5; tap++) {
			about.findViewById(R.id.logo).performClick();
		}
		assertNull(nextActivity());
		about.findViewById(R.id.logo).performClick();
		assertEquals(showSettings.class.getName(), nextActivity().getComponent().getClassName());
	}
}
