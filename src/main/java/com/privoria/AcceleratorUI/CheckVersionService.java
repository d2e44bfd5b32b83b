package com.privoria.AcceleratorUI;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks the update server for a new version every hour (VersionCheckTask skips ticks before the
 * stored resend_time), registers with the local watchdog, and stops on the CHECK broadcast with
 * control "0".
 */
public class CheckVersionService extends Service {
	public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
	public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
	// watchdog frame header values: a registration sends STATE_CHECKING | STATE_UPDATE_AVAILABLE
	// with TYPE_MOBILE, the stop frame sends requestType and requestCode
	public static final int STATE_CHECKING = 1;
	public static final int STATE_UPDATE_AVAILABLE = 2;
	public static final int TYPE_MOBILE = 1;
	public static int requestType = 0;
	public static int requestCode = 0;
	public static final int UPDATE_NOTIFICATION_ID = 65537;
	// the watchdog listens on this machine
	public static final int WATCHDOG_PORT = 7389;
	// AES key the update server shares for the check message
	private static final byte[] MESSAGE_KEY = "UpdateCheckKey16".getBytes(StandardCharsets.US_ASCII);

	// the version the server offered last
	public static String lastMessage = "";

	public Handler uiHandler = new VersionHandler2(this);
	public Thread reportThread = new SocketCheckThread(this);
	public Socket socket = new Socket();
	public InetSocketAddress socketAddress = new InetSocketAddress("localhost", WATCHDOG_PORT);
	public OutputStream outputStream;
	public InputStream inputStream;
	private final ControlReceiver controlReceiver = new ControlReceiver(this);
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(controlReceiver, new IntentFilter("com.privoria.AcceleratorUI.CHECK"));
		new SocketThread(this).start();
		timer = new Timer();
		timer.schedule(new VersionCheckTask(this), 0, ONE_HOUR_MILLIS);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		unregisterReceiver(controlReceiver);
		super.onDestroy();
	}

	/**
	 * The Android system property, or null when it is unset.
	 */
	public static String getSystemProperty(String key) {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			String value = (String) properties.getMethod("get", String.class).invoke(null, key);
			return (value == null || value.length() == 0) ? null : value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The check code the server echoes: six random digits.
	 */
	public static String randomDigits() {
		return String.valueOf(100000 + new SecureRandom().nextInt(900000));
	}

	/**
	 * AES without padding: the callers pad the message to whole 16-character blocks.
	 */
	public static byte[] encrypt(String message) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MESSAGE_KEY, "AES"));
			return cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static String decrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MESSAGE_KEY, "AES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void showUpdateNotification() {
		String text = getString(R.string.txt_needUpdate) + " " + getString(R.string.txt_version) + lastMessage;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon_small, text, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainUI.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, getString(R.string.app_name), text, contentIntent);
		nm.notify(UPDATE_NOTIFICATION_ID, notification);
	}
}
