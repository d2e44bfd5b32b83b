/*
 * Tests CheckVersionService's hourly check against the server process. A newer version reaches a
 * running MainUI's dialog and is notified, while the same version sends no UPDATE broadcast and no
 * notification. A check's outcome sets how far ahead resend_time moves. Update sizes are formatted
 * by band, and the check message survives the AES round trip once padded. check starts a service,
 * whose timer runs the first check at once, and waits until resend_time moves forward.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CheckVersionServiceTest extends AppTest {
	private static final long HOUR = CheckVersionService.ONE_HOUR_MILLIS;
	private static final long DAY = CheckVersionService.ONE_DAY_MILLIS;

	private long resendTime() {
		return app.getSharedPreferences("resend_time", 0).getLong("resend_time", 0);
	}

	/** Starts the service, whose first check runs at once, and waits for its answer. */
	private CheckVersionService check() throws Exception {
		long before = System.currentTimeMillis();
		CheckVersionService service = Robolectric.buildService(CheckVersionService.class).create().get();
		// resend_time moving past the start time marks that the check has finished. The idle that
		// follows then delivers what the check posted.
		waitFor("the check", () -> resendTime() > before, 30000);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void aNewerVersionIsBroadcastToMainUIAndNotifiedOnce() throws Exception {
		startServer("3.12.0");
		connectWifi();
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		ShadowAlertDialog.reset();

		CheckVersionService service = check();
		long ahead = resendTime() - System.currentTimeMillis();
		// After an answered check, the next one is set about a day ahead; the one-hour margin
		// allows for time spent in the check.
		assertTrue(ahead > DAY - HOUR && ahead <= DAY);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(update).getMessage().toString();
		assertTrue(message, message.endsWith(app.getString(R.string.txt_version) + "3.12.0\n"
				+ app.getString(R.string.txt_size) + "3.00 KB"));
		assertNotNull(shadowOf(notifications()).getNotification(CheckVersionService.UPDATE_NOTIFICATION_ID));

		// the same version again: no second notification
		notifications().cancelAll();
		// Runs the task again directly, without waiting for the timer's next tick.
		new VersionCheckTask(service).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications()).getNotification(CheckVersionService.UPDATE_NOTIFICATION_ID));

		// MainUI's update dialog downloads the update and opens it for install
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AboutTest.downloadsAndOpensTheUpdate(app, ui.apkPath);
	}

	@Test
	public void theSameVersionWaitsADayAndAServerDownAnHour() throws Exception {
		startServer("3.11.7");
		check();
		long ahead = resendTime() - System.currentTimeMillis();
		assertTrue(ahead > DAY - HOUR && ahead <= DAY);
		assertNull(shadowOf(notifications()).getNotification(CheckVersionService.UPDATE_NOTIFICATION_ID));
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			assertTrue(!"com.privoria.AcceleratorUI.UPDATE".equals(sent.getAction()));
		}

		stopServer();
		// Cleared so the new service's first tick is not skipped because of the day-long wait just
		// set.
		app.getSharedPreferences("resend_time", 0).edit().putLong("resend_time", 0).commit();
		check();
		ahead = resendTime() - System.currentTimeMillis();
		// A failed check retries after an hour instead of a day; the one-minute margin covers the
		// time the failed connection takes.
		assertTrue(ahead > HOUR - 60000 && ahead <= HOUR);
	}

	@Test
	public void updateSizesAreShownInBands() throws Exception {
		startServer("3.12.0");
		// Sizes below 1 KB, then 2 KB, 3 MB and 1.5 GB. Each length is set in place on the file
		// the server offers. The smallest shows a fixed text, and the GB band has no space before
		// its unit.
		long[] sizes = {500, 2048, 3 * 1024 * 1024, 3L * 1024 * 1024 * 1024 / 2};
		String[] shown = {"未知", "2.00 KB", "3.00 MB", "1.50GB"};
		for (int i = 0; i < sizes.length; i++) {
			try (RandomAccessFile apk = new RandomAccessFile(serverApk, "rw")) {
				apk.setLength(sizes[i]);
			}
			// Asking as 3.11.7 makes 3.12.0 newer, so checkUpdate returns true and sets
			// updateSize.
			assertTrue(MainUI.checkUpdate("3.11.7", "0", "0"));
			assertEquals(shown[i], MainUI.updateSize);
		}
	}

	@Test
	public void theCheckMessageSurvivesTheCipherWhenPadded() {
		String message = "0&15&6.1&robolectric&*&3.11.7&true&123456&0&official website";
		// A '&' ends the fields and '*' fills up to the next multiple of 16, since the cipher runs
		// without padding. This 60-character message plus '&' is 61 characters, padded to 64.
		StringBuilder padded = new StringBuilder(message).append('&');
		while (padded.length() % 16 != 0) {
			padded.append('*');
		}
		byte[] sealed = CheckVersionService.encrypt(padded.toString());
		// ECB without padding keeps the length: 64 ASCII characters give 64 bytes.
		assertEquals(padded.length(), sealed.length);
		assertEquals(padded.toString(), CheckVersionService.decrypt(sealed));
	}
}
