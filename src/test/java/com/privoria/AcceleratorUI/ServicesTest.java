/*
 * Tests the background pieces: the device report sent by sendHttpService and its next send time,
 * LaunchReceiver's boot handling, and the notification from checkstatus. resendAhead() returns the
 * stored resend_time minus now, so a positive value means a new time has been stored. The report
 * tests wait for that and then bound how far ahead the time lies. startedServices() drains the
 * shadow's queue of started services, so each call sees only the services started since the one
 * before.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServicesTest extends AppTest {
	/**
	 * Taken from CheckVersionService, so the bounds follow the app's own day and hour lengths.
	 */
	private static final long DAY = CheckVersionService.ONE_DAY_MILLIS;
	private static final long HOUR = CheckVersionService.ONE_HOUR_MILLIS;

	private long resendAhead() {
		return app.getSharedPreferences("resend_time", 0).getLong("resend_time", 0) - System.currentTimeMillis();
	}

	private List<String> startedServices() {
		List<String> started = new ArrayList<String>();
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
			started.add(service.getComponent().getClassName());
		}
		return started;
	}

	@Test
	public void mainUIStartsTheDeviceReportWhichWaitsAWeekAfterASendOrAnHourAfterAFailure() throws Exception {
		startServer("3.11.7");
		Robolectric.buildActivity(MainUI.class).setup();
		assertTrue(startedServices().contains(sendHttpService.class.getName()));

		Robolectric.buildService(sendHttpService.class).create();
		waitFor("the report", () -> resendAhead() > 0, 30000);
		// A successful send puts the next one about a week ahead. The check allows an hour less
		// than 7 days, as tolerance.
		assertTrue(resendAhead() > 7 * DAY - HOUR);
		String report = stored("reports.txt");
		assertTrue(report, report.startsWith("auth-host.example\tandroid_version="));
		assertTrue(report.contains("mobile_mode=robolectric"));

		// With the server stopped, the send fails. Clearing resend_time means the wait below only
		// ends on a newly stored time, and after a failure that time lies within an hour.
		stopServer();
		app.getSharedPreferences("resend_time", 0).edit().putLong("resend_time", 0).commit();
		Robolectric.buildService(sendHttpService.class).create();
		waitFor("the failed report", () -> resendAhead() > 0, 30000);
		assertTrue(resendAhead() <= HOUR);
	}

	@Test
	public void aStoredSendTimeThatHasComeSendsTheDeviceReport() throws Exception {
		startServer("3.11.7");
		// A stored time one second in the past counts as due, so creating the service sends the
		// report at once.
		app.getSharedPreferences("resend_time", 0).edit().putLong("resend_time", System.currentTimeMillis() - 1000).commit();
		Robolectric.buildService(sendHttpService.class).create();
		waitFor("the timed report", () -> resendAhead() > 0, 30000);
		assertTrue(resendAhead() > 7 * DAY - HOUR);
		// This path reports to a different host from the one used when MainUI starts the service
		// in the test above.
		assertTrue(stored("reports.txt").startsWith("auth.example\tandroid_version="));
	}

	@Test
	public void bootStartsTheCoreAndServicesOnlyWithAutostart() throws Exception {
		// Boot without Autostart must start no service and must not even write the core file.
		app.getSharedPreferences("Autostart", 0).edit().putBoolean("Autostart", false).commit();
		new LaunchReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(startedServices().isEmpty());
		assertTrue(app.getSharedPreferences("quit", 0).getBoolean("quit", false));
		assertFalse(new File(CORE).exists());

		app.getSharedPreferences("Autostart", 0).edit().putBoolean("Autostart", true).commit();
		new LaunchReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(new File(CORE_DIR, "acce.run").exists());
		List<String> started = startedServices();
		assertTrue(started.contains(checkstatus.class.getName()));
		assertTrue(started.contains(FlowService.class.getName()));
		assertFalse(app.getSharedPreferences("quit", 0).getBoolean("quit", true));
	}

	@Test
	public void statusServicePostsTheNotificationOnlyWhenTheSwitchIsOn() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.getSharedPreferences("StatusBar", 0).edit().putBoolean("StatusBar", false).commit();
		// startCommand(0, 1) passes no flags and start id 1. Only the StatusBar switch decides
		// whether notification 65536 appears.
		Robolectric.buildService(checkstatus.class).create().startCommand(0, 1);
		assertNull(shadowOf(nm).getNotification(65536));

		app.getSharedPreferences("StatusBar", 0).edit().putBoolean("StatusBar", true).commit();
		Robolectric.buildService(checkstatus.class).create().startCommand(0, 1);
		assertNotNull(shadowOf(nm).getNotification(65536));
		assertEquals(app.getString(R.string.txt_StatusBar_start1),
				shadowOf(shadowOf(nm).getNotification(65536)).getContentText().toString());
	}
}
