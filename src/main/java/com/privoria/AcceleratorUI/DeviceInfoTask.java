/*
 * Runs as a timer task that posts device details as a UTF-8 form to a fixed HTTPS endpoint, then
 * records in the private "resend_time" preferences when the next send is due. The service passed
 * in supplies those preferences, and the stored value is an absolute epoch time in milliseconds
 * under the key "resend_time". A 200 reply moves the next send one week ahead. Any other status, a
 * connect timeout or any other exception moves it one hour ahead. Each run builds its own client
 * and shuts its connection manager down on every path.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class DeviceInfoTask extends TimerTask{

    /**
     * Owner context, used only to open the "resend_time" preferences once the request has
     * finished.
     */
    final sendHttpService service;

	DeviceInfoTask(final sendHttpService service) {
		this.service = service;
	}

	public void run() {
        Main.log("i", "start timertask", Main.logLevel);
        final String httpUrl = "https://auth.example/auth/ms.jsp";
        final HttpPost httpRequest = new HttpPost(httpUrl);
        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        final String ANDROID_VERSION = Build.VERSION.RELEASE;
        // Read from the JVM system property rather than from Build.
        final String KERNEL_VERSION = System.getProperty("os.version");
        final String MOBILE_MODE = Build.MODEL;
        final String ID = Build.ID;
        String SERIAL = Build.SERIAL;

        params.add(new BasicNameValuePair("android_version", ANDROID_VERSION));
        params.add(new BasicNameValuePair("kernel_version", KERNEL_VERSION));
        params.add(new BasicNameValuePair("mobile_mode", MOBILE_MODE));
        params.add(new BasicNameValuePair("ID", ID));
        params.add(new BasicNameValuePair("SERIAL", SERIAL));

        final HttpClient httpClient = new DefaultHttpClient();
        try {
            // Form encoding sits inside the try, so an encoding failure reaches the generic
            // handler and also schedules a one-hour retry.
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Only status 200 counts as success; any other code, including other 2xx codes, takes
            // the one-hour branch.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                final SharedPreferences resendTime = service
                        .getSharedPreferences("resend_time",
                                Context.MODE_PRIVATE);

                final SharedPreferences.Editor editor = resendTime.edit();

                final long recordTime = System.currentTimeMillis();
                // One week: 1000*60*60*24 is the int 86,400,000, and multiplying by 7L widens it
                // to long, giving 604,800,000 ms after now.
                final long updateTime = recordTime + 1000 * 60 * 60 * 24 * 7L;
                editor.putLong("resend_time", updateTime);
                // commit() writes synchronously on this timer thread, so the next-send time is
                // stored before run() returns.
                editor.commit();
                Main.log("i",
                        "timertask:send http request successed", Main.logLevel);
            } else {
                final SharedPreferences resendTime = service
                        .getSharedPreferences("resend_time",
                                Context.MODE_PRIVATE);

                final SharedPreferences.Editor editor = resendTime.edit();

                final long recordTime = System.currentTimeMillis();
                // 1000*60*60 = 3,600,000 ms, one hour after now.
                final long updateTime = recordTime + 1000 * 60 * 60;
                editor.putLong("resend_time", updateTime);
                editor.commit();
                Main.log("i",
                        "timertask:send http request failed",
                        Main.logLevel);
            }
        } catch (final ConnectTimeoutException e) {
            // A connect timeout is caught ahead of the generic handler and gets the same one-hour
            // delay; only the log text differs.
            final SharedPreferences resendTime = service
                    .getSharedPreferences("resend_time", Context.MODE_PRIVATE);

            final SharedPreferences.Editor editor = resendTime.edit();

            final long recordTime = System.currentTimeMillis();
            final long updateTime = recordTime + 1000 * 60 * 60;
            editor.putLong("resend_time", updateTime);
            editor.commit();
            Main.log("i",
                    "timertask:send http request failed,connectioning time out",
                    Main.logLevel);
        } catch (final Exception e) {
            e.printStackTrace();
            final SharedPreferences resendTime = service
                    .getSharedPreferences("resend_time", Context.MODE_PRIVATE);

            final SharedPreferences.Editor editor = resendTime.edit();

            final long recordTime = System.currentTimeMillis();
            final long updateTime = recordTime + 1000 * 60 * 60;
            editor.putLong("resend_time", updateTime);
            editor.commit();
            Main.log("i",
                    "timertask:send http request failed,unknown reason: " + e,
                    Main.logLevel);

        } finally {
            // closes the connection that the unread response holds
            httpClient.getConnectionManager().shutdown();
        }

    }
}
