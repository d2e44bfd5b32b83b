/*
 * Checks MainUI's options menu by calling onOptionsItemSelected with a RoboMenuItem and reading
 * the activity it starts. One test checks that each screen item opens its activity. It also checks
 * that the two share items start WXEntryActivity with a session or timeline scene, title,
 * description and a page link ending in the package name. The other test checks the quit item: it
 * must broadcast stop controls, stop both services, remove the core's run file, store quit as
 * true, cancel notification 65536 and end the process with status 0.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.privoria.AcceleratorUI.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class MenuTest extends AppTest {

	/**
	 * Pops every started activity still queued, so the one returned is the one this selection
	 * started, or null if it started none.
	 */
	private Intent select(MainUI ui, int item) {
		while (nextActivity() != null) {
		}
		ui.onOptionsItemSelected(new RoboMenuItem(item));
		return nextActivity();
	}

	@Test
	public void menuOpensTheScreensAndSharesToWeChat() throws Exception {
		MainUI ui = startedMainUI();
		assertEquals(user_settings.class.getName(), select(ui, R.id.user_settings).getComponent().getClassName());
		assertEquals(Feedback.class.getName(), select(ui, R.id.feedback_info).getComponent().getClassName());
		Intent about = select(ui, R.id.action_version);
		assertEquals(showVersion.class.getName(), about.getComponent().getClassName());
		assertEquals(MainUI.appVersion, about.getStringExtra("com.privoria.Accelerator.MESSAGE"));

		Intent friend = select(ui, R.id.action_share_friend);
		assertEquals(WXEntryActivity.class.getName(), friend.getComponent().getClassName());
		// The friend item shares to a chat session; the share item checked below goes to the
		// timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.getIntExtra(WXAPIFactory.EXTRA_SCENE, -1));
		assertEquals(app.getString(R.string.app_name), friend.getStringExtra(WXAPIFactory.EXTRA_TITLE));
		assertEquals(app.getString(R.string.txt_description), friend.getStringExtra(WXAPIFactory.EXTRA_DESCRIPTION));
		assertTrue(friend.getStringExtra(WXAPIFactory.EXTRA_WEBPAGE_URL).endsWith("pkgname=com.privoria.AcceleratorUI"));
		Intent moments = select(ui, R.id.action_share);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.getIntExtra(WXAPIFactory.EXTRA_SCENE, -1));
	}

	@Test
	public void quitStopsTheServicesAndTheCoreThenEndsTheProcess() throws Exception {
		MainUI ui = startedMainUI();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(65536));
		assertTrue(new File(CORE_DIR, "acce.run").exists());

		// keeps this test's JVM alive across the System.exit that ends the app
		SecurityManager before = System.getSecurityManager();
		// Only exit is refused, by throwing. The empty checkPermission lets every other check
		// pass, including the call in finally that restores the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ui.onOptionsItemSelected(new RoboMenuItem(R.id.action_quit));
			// Reaching this line means the quit item returned without calling System.exit.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}

		// Collects the actions of every broadcast whose control extra is 0, the value the quit
		// path sends to stop things.
		List<String> controls = new ArrayList<String>();
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			if ("0".equals(broadcast.getStringExtra("control"))) {
				controls.add(broadcast.getAction());
			}
		}
		assertTrue(controls.contains("com.privoria.AcceleratorUI.CHECK"));
		assertTrue(controls.contains("com.privoria.AcceleratorUI.CONTROL"));
		List<String> stopped = new ArrayList<String>();
		// Drains the shadow's queue of stopped services into class names.
		for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null;) {
			stopped.add(service.getComponent().getClassName());
		}
		assertTrue(stopped.contains(CheckVersionService.class.getName()));
		assertTrue(stopped.contains(FlowService.class.getName()));
		assertFalse(MainUI.running);
		assertFalse(new File(CORE_DIR, "acce.run").exists());
		assertTrue(app.getSharedPreferences("quit", 0).getBoolean("quit", false));
		assertNull(shadowOf(nm).getNotification(65536));
	}
}
