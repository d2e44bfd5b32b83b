package com.privoria.AcceleratorUI;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The floating speed window: shows a FloatingView, refreshes its speeds every second through
 * FlowTimerTask and FlowHandler (which also broadcasts them to MainUI), registers with the local
 * watchdog, and stops on the CONTROL broadcast with control "0".
 */
public class FlowService extends Service {
	// watchdog frame header values: a registration sends MODE_PAUSED | MODE_ACTIVE with
	// TYPE_MOBILE, the stop frame MODE_NONE and TYPE_NONE
	public static final int MODE_NONE = 0;
	public static final int TYPE_NONE = 0;
	public static final int MODE_PAUSED = 1;
	public static final int MODE_ACTIVE = 2;
	public static final int TYPE_MOBILE = 1;

	// the byte totals of the last sample, 0 before the first
	public static long rxBytes = 0L;
	public static long txBytes = 0L;
	public static String uploadSpeedText = "0 B/S";
	public static String downloadSpeedText = "0 B/S";
	public static boolean running = false;

	public FloatingView floatView;
	public Handler handler = new FlowHandler(this);
	public Thread statsThread = new SocketStopThread(this);
	public Socket socket = new Socket();
	public InetSocketAddress socketAddress = new InetSocketAddress("localhost", CheckVersionService.WATCHDOG_PORT);
	public OutputStream outputStream;
	public InputStream inputStream;
	private final ControlReceiver2 controlReceiver = new ControlReceiver2(this);
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		floatView = new FloatingView(this);
		floatView.show();
		registerReceiver(controlReceiver, new IntentFilter("com.privoria.AcceleratorUI.CONTROL"));
		new StartServiceThread(this).start();
		timer = new Timer();
		timer.schedule(new FlowTimerTask(this), 1000, 1000);
	}

	@Override
	public void onDestroy() {
		running = false;
		timer.cancel();
		handler.removeMessages(1);
		unregisterReceiver(controlReceiver);
		floatView.remove();
		super.onDestroy();
	}

	/**
	 * Runs the core's stats query and returns its lines; lines 6 and 7 read "name = bytes" with
	 * the received and sent totals.
	 */
	public static String[] readStats() {
		List<String> lines = new ArrayList<String>();
		try {
			Process process = Runtime.getRuntime().exec("/data/data/com.privoria.AcceleratorUI/acce /0/stats");
			DataInputStream input = new DataInputStream(process.getInputStream());
			String line;
			while ((line = input.readLine()) != null) {
				lines.add(line);
			}
			process.waitFor();
			input.close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines.toArray(new String[0]);
	}

	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
