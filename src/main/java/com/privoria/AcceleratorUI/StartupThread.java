/*
 * Does Main's startup work off the UI thread and ends by posting to main.routeHandler. When the
 * navigation flag is set, which is the default, it only posts MSG_NAVIGATION. Otherwise it clears
 * the "quit" preference and checks the running core version. On a mismatch it kills the core's
 * processes, removes the binary, copies a fresh one from assets and runs it with quit. It then
 * runs initVersion, signals networkHandler and posts MSG_READY. An exception at any step still
 * posts MSG_READY.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class StartupThread extends Thread {

	final Main	main;

	StartupThread(final Main main) {
		this.main = main;
	}

	public void run() {
		try {
			final SharedPreferences need_navigation_options = main
					.getSharedPreferences("navigation", Context.MODE_PRIVATE);
			final boolean need_navigation = need_navigation_options.getBoolean(
					"need_navigation", true);
			// One Message serves whichever code this run sends, and it is sent only once.
			final Message message = new Message();

			if (need_navigation) {
				message.what = Main.MSG_NAVIGATION;
				main.routeHandler.sendMessage(message);

			} else {
				SharedPreferences options = main.getSharedPreferences("quit",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = options.edit();
				// Reset to false on every start that skips navigation.
				editor.putBoolean("quit", false);
				editor.commit();

				String ethName = null;

				Main.log("i", "open mobile speeder..", Main.logLevel);

				String version = VersionHelper.getVersion();

				Main.log("i", "get version..", Main.logLevel);

				version = version.trim();
				// Optimistic defaults: state 1 and matched stay in place only if the trimmed
				// version equals MainUI.appVersion.
				Main.acceState = 1;
				Main.versionMatched = true;
				if (!version.equals(MainUI.appVersion)) {
					String[] pid = AcceleratorShell.findAccePids();

					// Null entries are skipped; if findAccePids returns null, the loop throws and
					// the outer handler posts MSG_READY.
					for (int pid_search = 0; pid_search < pid.length; pid_search++) {
						if (pid[pid_search] != null) {
							AcceleratorShell
									.runSuCommand("kill -9 " + pid[pid_search]);
						}

					}

					AcceleratorShell
							.runSuCommand("rm /data/data/com.privoria.AcceleratorUI/acce");

					SharedPreferences eth = AcceleratorUtil.getActiveEthPrefs(main);
					String ethValue = eth.getString("ConfigV0", null);

					if (ethValue != null) {
						JSONObject jsonObject = new JSONObject(ethValue);
						ethName = jsonObject.optString("eth", null);
					}

					Main.log("i", "get version failed..", Main.logLevel);

					Main.versionMatched = false;

					if (version.equals("") || !version.equals(MainUI.appVersion)) {
						Main.acceState = 0;
					}

					if (!Main.isAcceInstalled()) {
						try {
							Main.log("i", "copying acce to /mnt/obb..", Main.logLevel);
							// Copies to the same path that the rm above deletes and the quit
							// command below runs.
							main.copyAcceFromAssets(
									"/data/data/com.privoria.AcceleratorUI/acce");
							Main.acceFile = new File(

									"/data/data/com.privoria.AcceleratorUI/acce");
							Main.acceFile.setExecutable(true, true);

							Main.log("i", "copying acce to /data/data successed..",
									Main.logLevel);

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Main.log("i", "copying acce to /data/data failed..",
										Main.logLevel);

							}
						} catch (IOException e) {
							e.printStackTrace();
							Main.log("i", "copying acce to /data/data failed..",
									Main.logLevel);
						}
					}
					// Sent after the copy, so it reaches the freshly copied core;
					// RetryVersionThread instead sends quit before it removes the old one.
					String quit = "/data/data/com.privoria.AcceleratorUI/acce quit";

					AcceleratorShell.runSuCommand(quit);
				} else {
					Main.log("i", "get version successed! Version is " + version,
							Main.logLevel);
				}

				AcceleratorUtil.initVersion(main);
				// networkHandler gets message 0 before MSG_READY is queued on routeHandler.
				main.networkHandler.sendEmptyMessage(0);
				message.what = Main.MSG_READY;
				main.routeHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure at any step still ends in MSG_READY.
			final Message message = new Message();
			message.what = Main.MSG_READY;
			main.routeHandler.sendMessage(message);
		}
	}
}
