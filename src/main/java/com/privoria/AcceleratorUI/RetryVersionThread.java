/*
 * Retries the core version check up to five times on a background thread and reports the outcome
 * through MainUI's uiHandler. On a mismatch, a pass asks the installed core to quit, removes it
 * and marks the version unmatched. If no core is installed, it then extracts a new one and marks
 * it executable. After initVersion, a pass that still leaves versionState nonzero and the version
 * unmatched waits 30 seconds; otherwise the loop ends. Message 0 reports success and message 1
 * reports failure.
 */
package com.privoria.AcceleratorUI;

import android.os.Message;

import java.io.File;
import java.io.IOException;

class RetryVersionThread extends Thread {
	final NetEthClickListener	parent;

	RetryVersionThread(final NetEthClickListener netEthClickListener) {
		this.parent = netEthClickListener;
	}

	@Override
	public void run() {
		// Declared outside the loop so the count reached is still readable after the loop ends.
		int version_search = 0;

		for (version_search = 0; version_search < 5; version_search++) {
			try {
				Main.log("i", "open mobile speeder..", Main.logLevel);

				String version = VersionHelper.getVersion();

				Main.log("i", "get version..", Main.logLevel);

				version = version.trim();

				// Optimistic defaults that the mismatch branch below overwrites.
				Main.acceState = 1;
				Main.versionMatched = true;
				if (!version.equals(MainUI.appVersion)) {

					String[] pid = AcceleratorShell.findAccePids();

					String quit = "/data/data/com.privoria.AcceleratorUI/acce quit";
					// A missing pid array is null here; the quit command is sent only when the
					// array exists. It goes to the installed core before that is deleted.
					if (pid != null) {
						AcceleratorShell.runSuCommand(quit);
					}

					// An empty version skips the rm; only a non-empty, mismatched version removes
					// the file.
					if (!version.equals("")) {
						AcceleratorShell
								.runSuCommand("rm /data/data/com.privoria.AcceleratorUI/acce");
					}

					Main.log("i", "get version failed..", Main.logLevel);

					Main.versionMatched = false;

					if (version.equals("") || !version.equals(MainUI.appVersion)) {
						Main.acceState = 0;
					}

					if (!Main.isAcceInstalled()) {
						try {
							Main.log("i",
									"copying acce to /data/data/com.privoria.AcceleratorUI..",
									Main.logLevel);
							parent.ui.extractBinary(
									"/data/data/com.privoria.AcceleratorUI/acce");

							Main.acceFile = new File(

									"/data/data/com.privoria.AcceleratorUI/acce");
							// setExecutable(true, true) grants execute permission to the owner
							// only.
							Main.acceFile.setExecutable(true, true);
							Main.log("i",
									"copying acce to /mnt/obb successed..",
									Main.logLevel);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Main.log("i",
										"copying acce to /data/data/com.privoria.AcceleratorUI..",
										Main.logLevel);

							}
						} catch (IOException e) {
							e.printStackTrace();
							Main.log("i",
									"copying acce to /data/data/com.privoria.AcceleratorUI..",
									Main.logLevel);
						}
					}
				} else {
					Main.log("i", "get version successed! Version is " + version,
							Main.logLevel);
				}

				AcceleratorUtil.initVersion(parent.ui);

				if (AcceleratorUtil.versionState != 0 && Main.versionMatched == false) {
					try {
						// 30,000 ms per failing pass: five passes that each get this far spend
						// about two and a half minutes asleep.
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			} catch (Exception e) {
				// A pass that throws ends without sleeping and still uses up one of the five
				// tries.
				e.printStackTrace();
			}
		}

		// Re-reads the loop's exit test after the last pass to choose message 0 or 1 for
		// MainHandler.
		if (AcceleratorUtil.versionState == 0 || Main.versionMatched == true) {
			final Message message = new Message();
			message.what = 0;
			parent.ui.uiHandler.sendMessage(message);
		} else {
			if (version_search == 5) {
				final Message message = new Message();
				message.what = 1;
				parent.ui.uiHandler.sendMessage(message);
			}
		}
	}
}
