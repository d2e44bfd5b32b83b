/*
 * Drives the Main activity through Robolectric twice and checks what each launch leaves behind.
 * The first launch ends with CORE executable and versionMatched false, and the second, with that
 * file already in place, sees versionMatched true; both must open MainUI.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	private Main start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// start returns only after the application shadow has a started activity queued, waiting
		// with a limit of 60000.
		waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null, 60000);
		return main;
	}

	@Test
	public void laterStartInstallsTheCoreWhenMissingThenFindsItsVersionAndOpensMainUI() throws Exception {
		// need_navigation is stored as false before the first launch; both launches below expect
		// MainUI.
		app.getSharedPreferences("navigation", 0).edit().putBoolean("need_navigation", false).commit();

		Main main = start();
		Intent next = nextActivity();
		assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
		assertTrue(new File(CORE).canExecute());
		assertFalse(Main.versionMatched);
		assertTrue(main.isFinishing());
		assertFalse(app.getSharedPreferences("quit", 0).getBoolean("quit", true));
		// the loading screen shows the interface label that refreshState found
		assertEquals(AcceleratorUtil.activeEthName,
				((TextView) main.findViewById(R.id.neteth)).getText().toString());

		start();
		assertEquals(MainUI.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(Main.versionMatched);
	}
}
