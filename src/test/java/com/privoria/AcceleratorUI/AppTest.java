/*
 * Base class for the Robolectric tests. Before each test it grants the app's permissions and
 * deletes the core folder. It resets the static fields of Main, AcceleratorUtil, MainUI,
 * FlowService and CheckVersionService, and creates a temporary folder holding a 3 KB APK for the
 * update server. Helpers install the core from the app's assets, fake a Wi-Fi connection, push
 * loopback traffic, and run the server as a separate Java process on port 80. waitFor lets tests
 * wait on the app's threads by idling the main looper, so the messages those threads post get run.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up: the app's permissions granted as at install, a fresh core folder and fresh static
 * state, and the server stand-in started where a test needs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LegacyStorageDownloadRequest.class, LegacyTextToast.class})
public abstract class AppTest {
	static final File CORE_DIR = new File("/data/data/com.privoria.AcceleratorUI");
	// FlowService.readStats runs the core from this path, so installCore puts the executable
	// exactly where the app code calls it.
	static final String CORE = CORE_DIR + "/acce";

	Application app;
	private Process server;
	File serverData;
	File serverApk;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		// Deleted so each test starts with no core installed; installCore creates it again.
		deleteTree(CORE_DIR);
		// the device's external storage, where Main.log writes its file
		new File(Main.logDir).mkdirs();
		// Static fields outlive each test's activity and service instances, so each is set back to
		// its starting value here.
		Main.isInitial = true;
		Main.startMode = 0;
		Main.versionMatched = false;
		Main.acceState = 0;
		AcceleratorUtil.versionState = 1;
		AcceleratorUtil.ethOk = true;
		AcceleratorUtil.version = null;
		MainUI.downloadCount = 0;
		MainUI.uploadCount = 0;
		MainUI.downloadSpeed = "0 B/S";
		MainUI.uploadSpeed = "0 B/S";
		FlowService.rxBytes = 0;
		FlowService.txBytes = 0;
		CheckVersionService.lastMessage = "";
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		ShadowDownloadManager.reset();
		serverData = Files.createTempDirectory("stand-in").toFile();
		serverApk = new File(serverData, "update.apk");
		// Writes 3 × 1024 zero bytes, so the server reports an update size of 3.00 KB, as
		// CheckVersionServiceTest expects. updateSizesAreShownInBands resizes this file.
		Files.write(serverApk.toPath(), new byte[3 * 1024]);
	}

	@After
	public void stopAll() throws Exception {
		// Clears the running flags so the next test does not find a screen or service still marked
		// running. The server is stopped even when the test failed.
		MainUI.running = false;
		FlowService.running = false;
		stopServer();
	}

	/** Connects Wi-Fi on this machine's loopback interface, which the app then names "wifi-lo". */
	void connectWifi() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Set by reflection, because newInstance takes no type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** The main screen as a later start opens it: core installed and started, Wi-Fi up. */
	MainUI startedMainUI() throws Exception {
		installCore();
		connectWifi();
		AcceleratorUtil.initVersion(app);
		return Robolectric.buildActivity(MainUI.class).setup().get();
	}

	/** Sends bytes over this machine's loopback until the condition holds. */
	static void trafficUntil(String what, BooleanSupplier condition) throws Exception {
		// Port 0 takes any free port. The three sockets close in reverse order when the wait ends
		// or fails.
		try (ServerSocket sink = new ServerSocket(0); Socket out = new Socket("127.0.0.1", sink.getLocalPort());
				Socket in = sink.accept()) {
			OutputStream stream = out.getOutputStream();
			waitFor(what, () -> {
				try {
					// Each round writes 64 KB and skips what has arrived, so the socket buffers do
					// not fill up and block the write.
					stream.write(new byte[64 * 1024]);
					in.getInputStream().skip(in.getInputStream().available());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return condition.getAsBoolean();
			}, 20000);
		}
	}

	/** Puts the core stand-in where the app installs it, as a finished install leaves it. */
	void installCore() throws Exception {
		CORE_DIR.mkdirs();
		try (InputStream in = app.getAssets().open("acce"); OutputStream out = new FileOutputStream(CORE)) {
			in.transferTo(out);
		}
		// Marks the file executable for its owner only, since the app runs it as a process.
		new File(CORE).setExecutable(true, true);
	}

	/** Starts the server stand-in, offering the given app version, and waits until it answers. */
	void startServer(String version) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		server = new ProcessBuilder(java, "stubs/server/StandInServer.java", "--version", version, "--apk",
				serverApk.getPath(), "--data", serverData.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(serverData, "server.log")).start();
		// Polls port 80 for up to 60 seconds, trying every 200 ms with a 500 ms connect timeout,
		// because the Java process needs time to compile the source and start.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
				return;
			} catch (Exception e) {
				Thread.sleep(200);
			}
		}
		fail("the server stand-in did not start");
	}

	void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waits for the process to exit, so port 80 is free for the next startServer.
			server.waitFor();
			server = null;
		}
	}

	String stored(String file) throws Exception {
		File f = new File(serverData, file);
		// Returns an empty string when the server has not written the file.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	/** Runs the main looper until the condition holds, as the app's threads post to it. */
	static void waitFor(String what, BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idles before checking, so messages posted by the app's threads run first. With a 0
			// ms limit, the condition is still checked once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	// Deletes depth-first: children go before their folder, because File.delete fails on a folder
	// that is not empty.
	static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
