/*
 * Posts device details to an auth endpoint once and arranges the next attempt through the owning
 * sendHttpService. The form carries the Android release, kernel version, model, build ID and
 * serial. After HTTP 200 it records resend_time seven days ahead; on any other status or failure
 * it records one hour ahead. Each path also schedules service.resendTask on service.timer.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class SendHttpThread extends HandlerThread {
	final sendHttpService service;

	SendHttpThread(sendHttpService sendhttpservice, String name) {
		super(name);
		service = sendhttpservice;
	}

	/**
	 * This replaces HandlerThread.run entirely, so no Looper is prepared; the thread makes one
	 * request and ends.
	 */
	@Override
	public void run() {
		String url = "https://auth-host.example/auth/ms.jsp";
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String androidVer = Build.VERSION.RELEASE;
		String kernelVer = System.getProperty("os.version");
		String mobileMod = Build.MODEL;
		String ID = Build.ID;
		String SERIAL = Build.SERIAL;

		list.add(new BasicNameValuePair("android_version", androidVer));
		list.add(new BasicNameValuePair("kernel_version", kernelVer));
		list.add(new BasicNameValuePair("mobile_mode", mobileMod));
		list.add(new BasicNameValuePair("ID", ID));
		list.add(new BasicNameValuePair("SERIAL", SERIAL));
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// UrlEncodedFormEntity can throw for an unsupported charset. That, and any execute
			// failure other than a connect timeout, lands in the generic catch.
			httppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			int result = httpresponse.getStatusLine().getStatusCode();
			// Only status 200 counts as success; any other code, such as 404 or 500, takes the
			// one-hour branch.
			if (result == 200) {
				SharedPreferences sp = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
				// 7 days until the next send.
				long interval = 7 * CheckVersionService.ONE_DAY_MILLIS;
				// Example: with currentTimeMillis t, resend_time becomes t + 7 * ONE_DAY_MILLIS,
				// while the timer task itself is scheduled after 60000 ms.
				long resend_time = System.currentTimeMillis() + interval;
				Editor editor = sp.edit();
				editor.putLong("resend_time", resend_time);
				editor.commit();
				// Any exception from schedule is caught and logged here, so the success log line
				// still runs.
				try {
					service.timer.schedule(service.resendTask, 60000L);
				} catch (Exception e) {
					Main.log("i", "start timer exception:" + e, Main.logLevel);
				}
				Main.log("i", "send http request successed", Main.logLevel);
			} else {
				SharedPreferences sp = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
				// 1 hour before retrying.
				long interval = CheckVersionService.ONE_HOUR_MILLIS;
				long resend_time = System.currentTimeMillis() + interval;
				Editor editor = sp.edit();
				editor.putLong("resend_time", resend_time);
				editor.commit();
				// An exception thrown by schedule here falls to the generic catch below, which
				// commits resend_time again and schedules once more.
				service.timer.schedule(service.resendTask, CheckVersionService.ONE_HOUR_MILLIS);
				Main.log("i", "send http request failed", Main.logLevel);
			}
		} catch (ConnectTimeoutException e) {
			SharedPreferences sp = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
			long interval = CheckVersionService.ONE_HOUR_MILLIS;
			long resend_time = System.currentTimeMillis() + interval;
			Editor editor = sp.edit();
			editor.putLong("resend_time", resend_time);
			editor.commit();
			service.timer.schedule(service.resendTask, CheckVersionService.ONE_HOUR_MILLIS);
			Main.log("i", "send http request failed,connectioning time out", Main.logLevel);
		} catch (Exception e) {
			e.printStackTrace();
			SharedPreferences sp = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
			long interval = CheckVersionService.ONE_HOUR_MILLIS;
			long resend_time = System.currentTimeMillis() + interval;
			Editor editor = sp.edit();
			editor.putLong("resend_time", resend_time);
			editor.commit();
			service.timer.schedule(service.resendTask, 60000L);
			Main.log("i", "send http request failed,unknown reason: " + e, Main.logLevel);
		} finally {
			// closes the connection that the unread response holds
			httpclient.getConnectionManager().shutdown();
		}
	}
}
