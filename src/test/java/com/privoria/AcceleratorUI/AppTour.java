/*
 * Walks through the app under Robolectric with native graphics: Main, the guide's last page, the
 * screens Main opens, then the settings, feedback and version screens from the menu, plus the
 * advanced settings reached through six logo taps. follow turns the recorded activity and service
 * starts into real components, since Robolectric only records them. show lets a screen settle,
 * then prints its texts and any open dialog and draws it into a numbered PNG.
 */
package com.privoria.AcceleratorUI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start command (README): runs the app in its host, Robolectric, against the server
 * stand-in, as a new user would: first start, guide, main screen, then each screen of the menu.
 * Prints each screen's texts and saves a PNG of each in target/app-tour. Not part of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends AppTest {
	private final File out = new File("target/app-tour");
	private int shots;

	/** Creates every service and the activity the app has started since the last call. */
	private Activity follow() throws Exception {
		// Waits up to 60 seconds for an activity start to be recorded, then creates the services
		// queued before it, so a screen that expects its service finds it running.
		waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null, 60000);
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
			// Only create is called, which runs onCreate, where these services start their work.
			Robolectric.buildService(type, service).create();
			System.out.println("service started: " + type.getSimpleName());
		}
		Intent next = nextActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return show(Robolectric.buildActivity(type, next).setup().get());
	}

	private Activity show(Activity activity) throws Exception {
		// Idles, pauses, then idles again. The first pass runs queued messages, the sleep lets
		// background work post more, and the second pass runs those. The 0 ms limit never fails
		// here, because the condition is always true.
		waitFor("the screen to settle", () -> true, 0);
		Thread.sleep(1500);
		waitFor("the screen to settle", () -> true, 0);
		// Numbers the files in visit order; for example, the guide shown again after the page
		// change is saved as 03-GuideActivity.
		String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
		System.out.println("== screen " + name);
		View root = activity.getWindow().getDecorView().getRootView();
		printTexts(root);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing is printed, and the shadow is reset so the next
		// screen does not report it again.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog: " + shadowOf(dialog).getMessage());
			ShadowAlertDialog.reset();
		}
		out.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		return activity;
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void tour() throws Exception {
		startServer("3.12.0");
		connectWifi();
		show(Robolectric.buildActivity(Main.class).setup().get());
		Activity guide = follow();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		// Jumps without animation to the last page, which holds the close button.
		pager.setCurrentItem(1, false);
		show(guide);
		pager.findViewById(R.id.btn_close_guide).performClick();
		// The first follow picks up the restarted Main, and the second picks up the screen Main
		// opens, cast to MainUI.
		follow();
		MainUI ui = (MainUI) follow();
		for (int item : new int[] {R.id.user_settings, R.id.feedback_info, R.id.action_version}) {
			ui.onOptionsItemSelected(new RoboMenuItem(item));
			Activity screen = follow();
			if (screen instanceof showVersion) {
				// Six quick logo taps, as AboutTest requires, open showSettings, which the next
				// follow shows.
				for (int tap = 0; tap < 6; tap++) {
					screen.findViewById(R.id.logo).performClick();
				}
				follow();
			}
		}
		stopServer();
	}
}
