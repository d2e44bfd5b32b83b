/*
 * Timer task that asks a server whether a newer version exists, no sooner than the stored
 * "resend_time". It builds a device report joined by "&" and pads it to a multiple of 16
 * characters. It then encrypts and base64-encodes the report and posts it as form field "message"
 * to MainUI.checkUrl. In the JSON reply, needUpdate true broadcasts the version and size and sends
 * code 2 to the service's uiHandler; otherwise it sends code 0 on HTTP 200 and 1 on any other
 * status or exception. Success sets the next check about a day later, failure about an hour later.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;
import org.json.JSONTokener;

class VersionCheckTask extends TimerTask{
	final CheckVersionService service;
	
	VersionCheckTask(CheckVersionService service){
		this.service = service;
	}
	@Override
	public void run() {
		SharedPreferences sharedPref = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
		long lastTime = sharedPref.getLong("resend_time", 0l);
		Main.log("i", "start timertask,get time", Main.logLevel);
		// resend_time defaults to 0, so the first run always checks; later runs do nothing until
		// the stored time has passed.
		if (System.currentTimeMillis() > lastTime) {
			Main.log("i", "start timertask,check version", Main.logLevel);
			PackageManager pm = service.getPackageManager();
			String pkName = service.getPackageName();
			PackageInfo pinfo = null;
			try {
				pinfo = pm.getPackageInfo(pkName, 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String versionName = pinfo.versionName;
			
			String url = MainUI.checkUrl;
			
			HttpPost httpRequest = new HttpPost(url);
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			String androidSystemVersion = android.os.Build.VERSION.RELEASE;
			String linuxVersion = System.getProperty( "os.version" );
			String device = android.os.Build.MODEL;
			String uuid = ((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			String jail ="false";
			// jail is "true" when AcceleratorUtil's root check returned 0 or Main marks the device
			// as rooted.
			if(AcceleratorUtil.rootCheckCode == 0 || Main.rooted == true)
				jail = "true";
			// The ROM id is the first of three system properties that returns non-null, or "*"
			// when none does.
			String romId = CheckVersionService.getSystemProperty("ro.miui.ui.version.name");
			if (romId == null ) {
				romId = CheckVersionService.getSystemProperty("ro.build.version.emui");
			}
			if (romId == null ) {
				romId = CheckVersionService.getSystemProperty("ro.build.rom.id");
			}
			if (romId == null) {
				romId = "*";
			}
			
			String tempString=null;

			// Random check code. The reply's checkCode is compared with it below, but only for
			// logging.
			String uniqueNumber = CheckVersionService.randomDigits();
			
			// Ten fields joined by "&" in this fixed order; String.valueOf turns a null device id
			// into "null".
			tempString = String.valueOf(uuid)+"&"+androidSystemVersion+"&"+linuxVersion+"&"+device+"&"+romId+"&"+versionName+"&"+jail+"&"+uniqueNumber+"&"+MainUI.clientId+"&"+MainUI.channelName;
			
			// 补齐到16字节的整数倍：先补一个"&"，其余补"*"
			boolean ampersandAdded = false;
			// For example, length 100 gives 100 % 16 = 4, so one "&" and eleven "*" bring it to
			// 112. A length already a multiple of 16 gets no padding and no extra "&".
			while(tempString.length() % 16 !=0)
			{
				if(!ampersandAdded)
				{
					tempString = tempString + "&";
					ampersandAdded = true;
				}
				else
				{
					tempString = tempString + "*";
				}
			}

			// Base64 "=", "+" and "/" are swapped for ".", "*" and "-"; the decode log below reverses
			// the swap, so the two must change together.
			String afterBase = Base64.encodeToString(CheckVersionService.encrypt(tempString),Base64.DEFAULT).replace("=", ".").replace("+", "*").replace("/", "-");
			params.add(new BasicNameValuePair("message",afterBase));
			Main.log("i", "message is " + afterBase, Main.logLevel);
			Main.log("i", "decode message is"+CheckVersionService.decrypt(Base64.decode(afterBase.replace(".", "=").replace("*", "+").replace("-", "/"),Base64.DEFAULT)), Main.logLevel);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				
				httpRequest.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));

				
				HttpResponse httpResponse = httpClient.execute(httpRequest);

				InputStream inputStream = httpResponse.getEntity().getContent();
				// Any failure from here on, including a reply that is not a JSON object or lacks a
				// key read below, falls into a catch and is handled as a failure.
				String response = MainUI.readStream(inputStream);
				
				JSONTokener jsonParser = new JSONTokener(response);

				JSONObject root = (JSONObject) jsonParser.nextValue();
				String returnUC = root.getString("checkCode");
				// A mismatch is only logged; the rest of the reply is still used either way.
				if(returnUC.equals(uniqueNumber))
				{
					Main.log("i", "check code success", Main.logLevel);
				}
				else
				{
					Main.log("i", "check code failed", Main.logLevel);
				}
				if (root.getBoolean("needUpdate")) {
					CheckVersionService.lastMessage = root.getString("version");
					int file_size = root.getInt("size");
					DecimalFormat df=new DecimalFormat("#.00");
					String temp = "";
					// For example, a size of 3,145,728 gives "3.00 MB". Sizes from 1 GB up get
					// "GB" with no space, and sizes under 1024, zero or negative ones included,
					// get "未知".
					if(file_size>=1024*1024 && file_size<1024*1024*1024)
					{
						temp = String.valueOf(df.format(file_size/(1024.0*1024)));
						temp = temp+" MB";
					}
					else if(file_size>=1024 && file_size<1024*1024)
					{
						temp = String.valueOf(df.format(file_size/(1024.0)));
						temp = temp+" KB";
					}
					else if(file_size>=1024*1024*1024)
					{
						temp = String.valueOf(df.format(file_size/(1024.0*1024*1024)));
						temp = temp+"GB";
					}
					else
					{
						temp = "未知";
					}
					String message = String.valueOf(CheckVersionService.lastMessage);
					// The broadcast info is "<version>&<size text>", for example "<version>&3.00
					// MB".
					message = message+"&"+temp;
					
					Intent sendIntent = new Intent("com.privoria.AcceleratorUI.UPDATE");
					sendIntent.setPackage(service.getPackageName());
					sendIntent.putExtra("info", message);
					Main.log("i", "send broadcast,info is:"+message, Main.logLevel);
					service.sendBroadcast(sendIntent);
					
					Message msg = new Message();
					msg.what = 2;
					service.uiHandler.sendMessage(msg);
					sharedPref = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
					// Sets the next check 5 s short of a full day, so a run exactly a day later
					// passes the strict > test above.
					long resend_time = System.currentTimeMillis() + CheckVersionService.ONE_DAY_MILLIS - 5000L;
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putLong("resend_time", resend_time);
					editor.commit();
					
				}
				else
				{
					Main.log("i", "response is " + response, Main.logLevel);
					// With no update in the reply, only the HTTP status decides between code 0 and
					// code 1; the body was already parsed before this check.
					if(httpResponse.getStatusLine().getStatusCode()==200)
					{
						Message msg = new Message();
						msg.what = 0;
						service.uiHandler.sendMessage(msg);
						sharedPref = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
						long resend_time = System.currentTimeMillis() + CheckVersionService.ONE_DAY_MILLIS - 5000L;
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putLong("resend_time", resend_time);
						editor.commit();
						Main.log("i", "send http request successed"+msg, Main.logLevel);
					}
					else
					{
						Message msg = new Message();
						msg.what = 1;
						service.uiHandler.sendMessage(msg);
						sharedPref = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
						// Failure retries after one hour, again 5 s early.
						long resend_time = System.currentTimeMillis() + CheckVersionService.ONE_HOUR_MILLIS - 5000L;
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putLong("resend_time", resend_time);
						editor.commit();
						Main.log("i", "send http request failed", Main.logLevel);
					}
				}

			} catch(ConnectTimeoutException e){
				// ConnectTimeoutException is caught before Exception only to log a distinct
				// message; the code, back-off and preference write match the generic case.
				Message msg = new Message();
				msg.what = 1;
				service.uiHandler.sendMessage(msg);
				sharedPref = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
				long resend_time = System.currentTimeMillis() + CheckVersionService.ONE_HOUR_MILLIS - 5000L;
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putLong("resend_time", resend_time);
				editor.commit();
				Main.log("i", "send http request failed,connectioning time out", Main.logLevel);
			}catch (Exception e) {
				
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				service.uiHandler.sendMessage(msg);
				sharedPref = service.getSharedPreferences("resend_time", Context.MODE_PRIVATE);
				long resend_time = System.currentTimeMillis() + CheckVersionService.ONE_HOUR_MILLIS - 5000L;
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putLong("resend_time", resend_time);
				editor.commit();
				Main.log("i", "send http request failed,unknown reason: "+e, Main.logLevel);
			} finally {
				// closes the connection that the response stream holds
				httpClient.getConnectionManager().shutdown();
			}
		
		}
	}
}
