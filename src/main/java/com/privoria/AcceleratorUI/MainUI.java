/*
 * Main screen of a network accelerator app, which also holds static helpers used elsewhere.
 * onCreate sizes the layout from the screen metrics, then branches on AcceleratorUtil.versionState
 * and Main.isInitial: it either shows a blocking dialog or starts the monitor thread, the services
 * and the broadcast receivers. checkUpdate and reportStatus each build an '&'-joined device
 * description, pad it to a multiple of 16 characters, encrypt it with CheckVersionService and POST
 * it to checkUrl. Static fields such as the speeds, latestVersion and updateSize are shared state
 * that other classes read and write. The quit menu item shuts down the services and the native
 * helper, then ends the process.
 */
package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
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
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainUI extends Activity {
	
	public String apkPath = "";
	/**
	 * Built with this activity and started at most once, by refreshStatus, which first checks
	 * isAlive.
	 */
	public Thread refreshThread = new FlowMonitorThread(this);
	BroadcastReceiver flowReceiver = new FlowReceiver(this);
	BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
	public static String checkUrl = "http://update.example/ms.do?m=check";
	public static String apkUrl ="http://update.example/d/beta/uploadspeeder.apk";
	public static String appVersion = "3.11.7-1";
	public static String channelName = "official website";
	public static Boolean isEnabled = true;
	public static String clientId = "0";
    public static long uploadCount = 0L;
    public static long downloadCount = 0L;
    public static String uploadSpeed = "0 B/S";
    public static String downloadSpeed = "0 B/S";
    public static int screenWidth = 1280;
    public static String latestVersion = "";  
    public static String updateSize = "";
    public static String statusText = "";
    /**
     * Receives messages posted by the helper threads and receivers, so that view updates run on
     * the main thread.
     */
    public Handler uiHandler = new MainHandler(this);
    private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);
    /**
     * Stop flag, set true before refreshThread starts and cleared in onDestroy and on quit.
     */
    static boolean running = true;
    private IWXAPI wxApi;
	
	/**
	 * Decodes the stream as GBK and appends "\n" after every line, so non-empty output always ends
	 * with a newline and an empty stream gives "". Read errors are printed, and whatever was read
	 * so far is returned.
	 */
	public static String readStream(InputStream is) {
        InputStreamReader isr;
		try {
			isr = new InputStreamReader(is, "gbk");
		} catch (Exception e) {
			
			e.printStackTrace();
			isr =null;
		} 
		 BufferedReader br = new BufferedReader(isr);
	        String line;
	        StringBuffer sb = new StringBuffer("");
	        try {
				while ((line = br.readLine()) != null) {
				    sb.append(line);
				    sb.append("\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	        return sb.toString();
    }
	
	/**
	 * Builds a label such as "4G-" plus an interface name and stores it in
	 * AcceleratorUtil.activeEthName and in the "ActiveEth" preferences under "eth". Any exception
	 * is caught, and the label held at that moment is still persisted.
	 */
	public static void updateActiveInterface(Context context){
		try {
			ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			int wifiApState = 0;
			try {
				AcceleratorUtil.getWifiInterfaceName(context);
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// A failure here leaves wifiApState at 0, so the hotspot branch is skipped and the
				// active network type decides the label.
				wifiApState = AcceleratorUtil.getWifiApState(wm);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Reset first, so this text remains when no branch below matches, for example an
			// active network that is neither WIFI nor MOBILE.
			AcceleratorUtil.activeEthName = "no interface";
			// 13: the device is sharing its mobile connection as a hotspot
			if(wifiApState == 13){
				String[] ethNames = AcceleratorUtil.getInterfaceNames();
				// When the first interface is a wlan or eth one, the second name is used instead.
				// This assumes getInterfaceNames returns at least two entries in that case.
				if(ethNames[0].substring(0, 4).equals("wlan")||ethNames[0].substring(0, 3).equals("eth")){
					ethNames[0] = ethNames[1];
				}
				
				TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int networkType = mTelephonyManager.getNetworkType();
				// Radio types are grouped into 2G, 3G and 4G prefixes, and any type not listed
				// falls through to "MOBILE-". The same grouping is repeated in the MOBILE branch
				// below.
				if(networkType==mTelephonyManager.NETWORK_TYPE_GPRS||networkType==mTelephonyManager.NETWORK_TYPE_EDGE||networkType==mTelephonyManager.NETWORK_TYPE_CDMA){
					AcceleratorUtil.activeEthName = "2G-"+ethNames[0];
				}else if(networkType==mTelephonyManager.NETWORK_TYPE_UMTS||networkType==mTelephonyManager.NETWORK_TYPE_HSDPA||networkType==mTelephonyManager.NETWORK_TYPE_HSPA||
						networkType==mTelephonyManager.NETWORK_TYPE_HSUPA||networkType==mTelephonyManager.NETWORK_TYPE_1xRTT||
						networkType==mTelephonyManager.NETWORK_TYPE_EVDO_0||networkType==mTelephonyManager.NETWORK_TYPE_EVDO_A||networkType==mTelephonyManager.NETWORK_TYPE_EVDO_B||
						networkType==mTelephonyManager.NETWORK_TYPE_HSPAP){
					AcceleratorUtil.activeEthName = "3G-"+ethNames[0];
				}else if(networkType==mTelephonyManager.NETWORK_TYPE_LTE){
					AcceleratorUtil.activeEthName = "4G-"+ethNames[0];
				}else{
					AcceleratorUtil.activeEthName = "MOBILE-"+ethNames[0];
				}
			}
			else if(netInfo.getTypeName().equals("WIFI")){
				AcceleratorUtil.activeEthName = "wifi-"+AcceleratorUtil.getWifiInterfaceName(context);
			}
			else if(netInfo.getTypeName().equals("MOBILE")){
				String[] ethNames = AcceleratorUtil.getInterfaceNames();
				TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int networkType = mTelephonyManager.getNetworkType();
				if(networkType==mTelephonyManager.NETWORK_TYPE_GPRS||networkType==mTelephonyManager.NETWORK_TYPE_EDGE||networkType==mTelephonyManager.NETWORK_TYPE_CDMA){
					AcceleratorUtil.activeEthName = "2G-"+ethNames[0];
				}else if(networkType==mTelephonyManager.NETWORK_TYPE_UMTS||networkType==mTelephonyManager.NETWORK_TYPE_HSDPA||networkType==mTelephonyManager.NETWORK_TYPE_HSPA||
						networkType==mTelephonyManager.NETWORK_TYPE_HSUPA||networkType==mTelephonyManager.NETWORK_TYPE_1xRTT||
						networkType==mTelephonyManager.NETWORK_TYPE_EVDO_0||networkType==mTelephonyManager.NETWORK_TYPE_EVDO_A||networkType==mTelephonyManager.NETWORK_TYPE_EVDO_B||
						networkType==mTelephonyManager.NETWORK_TYPE_HSPAP){
					AcceleratorUtil.activeEthName = "3G-"+ethNames[0];
				}else if(networkType==mTelephonyManager.NETWORK_TYPE_LTE){
					AcceleratorUtil.activeEthName = "4G-"+ethNames[0];
				}else{
					AcceleratorUtil.activeEthName = "MOBILE-"+ethNames[0];
				}
			}
			SharedPreferences sp = context.getSharedPreferences("ActiveEth",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("eth", AcceleratorUtil.activeEthName);
			editor.commit();
			Main.log("i","the active interface is" + AcceleratorUtil.activeEthName,Main.logLevel);
		} catch (Exception e) {
			e.printStackTrace();
			Main.log("i","get interface failed",Main.logLevel);
			SharedPreferences sp = context.getSharedPreferences("ActiveEth",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("eth", AcceleratorUtil.activeEthName);
			editor.commit();
		}
		
	
		
	}
	
	/**
	 * Returns true when the server reports needUpdate, and in that case also fills latestVersion
	 * and updateSize. A false flag, a non-200 status or any exception returns false.
	 */
	public static  boolean checkUpdate(String devType,String devId,String ethName){
		HttpPost httpRequest = new HttpPost(checkUrl);     
        List<NameValuePair> params= new ArrayList<NameValuePair>();  
        String sysVersion = Build.VERSION.RELEASE; 
        String kernel = System.getProperty("os.version");
        String deviceModel = Build.MODEL;
        String initial;
    	// "true" when the core's version state is 0 or the app is in its initial run, which are
    	// the same condition onCreate uses to take its normal start path.
    	if(AcceleratorUtil.versionState == 0||Main.isInitial){
    		initial = "true";
    	}else{
    		initial = "false";
    	}
    	// The ROM identifier is the first non-null value from a chain of three system properties,
    	// with "*" when none is set.
    	String romId = CheckVersionService.getSystemProperty("ro.miui.ui.version.name");
    	if(romId == null){
    		romId = CheckVersionService.getSystemProperty("ro.build.version.emui");
    	}
    	if(romId == null){
    		romId = CheckVersionService.getSystemProperty("ro.build.rom.id");
    	}
    	if(romId == null){
    		romId = "*";
    	}
    	// Random digits are sent inside the message and expected back as checkCode, but a mismatch
    	// is only logged and the check continues.
    	String random = CheckVersionService.randomDigits();
    	String devIdMessage =String.valueOf(devId);
    	String message = devIdMessage+"&"+sysVersion+"&"+kernel+"&"+deviceModel+"&"+romId+"&"+devType+"&"+
                 initial+"&"+random+"&"+clientId+"&"+channelName;
        // pad to a multiple of 16 characters: one '&', then '*'
        int ampersands =0;
        // For example, a 37-character message gets '&' (38), then ten '*' to reach 48. A
        // 47-character message gets only '&', and one that is already a multiple of 16 is left as
        // is.
        while(message.length()%16!=0){
        	if(ampersands == 0){
        		message = message+"&";
        		ampersands = 1;
        		continue;
        	}
        	message = message+"*";

        }
	        byte[] inputBytes = CheckVersionService.encrypt(message);
			String inputString = Base64.encodeToString(inputBytes, Base64.DEFAULT);
			// Maps the Base64 characters '=', '+' and '/' to '.', '*' and '-'. The decrypt log
			// line below applies the reverse mapping.
			inputString = inputString.replace("=", ".").replace("+", "*").replace("/", "-");
			params.add(new BasicNameValuePair("message", inputString));
			Main.log("i","message is "+ inputString,Main.logLevel);
			Main.log("i","decode message is"+CheckVersionService.decrypt(Base64.decode(inputString.replace(".", "=").replace("*", "+").replace("-", "/"), Base64.DEFAULT)),Main.logLevel);
			
			
		try{  
			HttpClient httpClient = new DefaultHttpClient();
         	httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            InputStream inStream = httpResponse.getEntity().getContent();     
            String responseM = MainUI.readStream(inStream); 
            JSONTokener jsonParser = new JSONTokener(responseM);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            String returnCode = jsonObject.getString("checkCode");
            if(returnCode.equals(random)){
                Main.log("i","check code success",Main.logLevel);
            }
            else{
            	 Main.log("i","check code failed",Main.logLevel);
            }
            boolean checkInfo = jsonObject.getBoolean("needUpdate");
            if(checkInfo == true){
            	latestVersion = jsonObject.getString("version");
        		int updateSizeUnknown = jsonObject.getInt("size");
        		// Bytes are scaled to binary units with two decimals: 1572864 becomes "1.50 MB"
        		// and 1536 becomes "1.50 KB". Sizes under 1024 get a fixed placeholder text.
        		DecimalFormat df = new DecimalFormat("#.00");
        		if(updateSizeUnknown>=1024*1024&&updateSizeUnknown<1024*1024*1024){
        			double updateSizeKNum = (double)updateSizeUnknown/(1024*1024);
        			updateSize = String.valueOf(df.format(updateSizeKNum))+" MB";
        		}
        		else if(updateSizeUnknown>=1024&&updateSizeUnknown<1024*1024){
        			double updateSizeKNum = (double)updateSizeUnknown/1024;
        			updateSize = String.valueOf(df.format(updateSizeKNum))+" KB";
        		}
        		else if(updateSizeUnknown>=1024*1024*1024){
        			double updateSizeKNum = (double)updateSizeUnknown/(1024*1024*1024);
        			updateSize = String.valueOf(df.format(updateSizeKNum))+"GB";
        		}
        		else{
        			updateSize="未知";
        		}
                Main.log("i","needUpdate: true",Main.logLevel);    
                return true;
            }
            if(checkInfo == false){
            	 Main.log("i","needUpdate: false",Main.logLevel);  
            	 return false;
            }
        	int returnFlag = httpResponse.getStatusLine().getStatusCode();      
            if(returnFlag==200){
                Main.log("i","send http request successed",Main.logLevel);
            }        
            else  
            { 
                Main.log("i","send http request failed",Main.logLevel);  
               return false;
            }       
        }
        catch (ConnectTimeoutException e){
            Main.log("i","send http request failed,connectioning time out",Main.logLevel);
            return false;
        }        
        catch (Exception e){
        	e.printStackTrace();
            Main.log("i","send http request failed,unknown reason: "+e,Main.logLevel);
            return false;
        }
        
        return true;
   }
	/**
	 * Creates the public external directory of the given type when it is missing and returns its
	 * absolute path.
	 */
	private static String getPublicDirectory(String type) {
		File dir = Environment.getExternalStoragePublicDirectory(type);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
    }
	
	/**
	 * A flag of 0 shares the store page link to a single chat, and any other value posts it to the
	 * timeline. The current time in milliseconds is used as the transaction id.
	 */
	private void shareToWeChat(int flag) {
		WXWebpageObject msg = new WXWebpageObject();
		msg.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.privoria.AcceleratorUI";
		WXMediaMessage mpMsg = new WXMediaMessage(msg);
		mpMsg.title = getString(R.string.app_name);
		mpMsg.description =  getString(R.string.txt_description);
		mpMsg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = mpMsg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	// opens the first-run guide
	void showNavigation() {
		startActivity(new Intent(this, GuideActivity.class));
	}

	/**
	 * Removes the ongoing notification posted by showNotification, which uses the same id, 65536.
	 */
	private void cancelNotification() {
		
		NotificationManager mNotification = (NotificationManager) getSystemService(  
			    NOTIFICATION_SERVICE);  
		mNotification.cancel(65536);
 
		
	}

	/**
	 * Queues the APK download through DownloadManager into the public MobileSpeeder directory and
	 * records the target in apkPath. Completion is reported by the system with a notification.
	 */
	final void downloadUpdate() {
		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		String dir = MainUI.getPublicDirectory("MobileSpeeder");
		this.apkPath =dir + "/MobileSpeeder.apk"; 
		Main.log("i","dir is " + dir,Main.logLevel);
		File apk = new File(dir+"/MobileSpeeder.apk");
		// An existing file is deleted first, so the new download lands at the exact path stored in
		// apkPath.
		if(apk.exists()) {
			apk.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));  
		request.setDestinationInExternalPublicDir("MobileSpeeder", "MobileSpeeder.apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.allowScanningByMediaScanner();
		
		request.setTitle("程序更新");
		request.setDescription("程序更新正在下载中:"+dir);
		dm.enqueue(request);

	}
	/**
	 * Applies the current settings: starts the monitor thread if needed, shows the status bar
	 * notification, starts or stops FlowService to match the flow window setting, and sends the
	 * ultraBoostWin value to the native helper.
	 */
	public void refreshStatus(){
		if(!refreshThread.isAlive()){
			running=true;
			refreshThread.start();
		}
		if(AcceleratorUtil.isStatusBarEnabled(this) == true){
			showNotification(R.drawable.icon_small);
		}
		boolean ultraBoostWin = AcceleratorUtil.isUltraBoostWinEnabled(this);
		if(AcceleratorUtil.isFlowWinEnabled(this)==false){
			findViewById(R.id.flow_info).setVisibility(View.INVISIBLE);
			if(FlowService.isServiceRunning(this, "com.privoria.AcceleratorUI.FlowService")){
				stopService(new Intent(MainUI.this,FlowService.class));
			}
		}
		else{
			findViewById(R.id.flow_info).setVisibility(View.VISIBLE);
			if(!FlowService.isServiceRunning(this, "com.privoria.AcceleratorUI.FlowService")){
				startService(new Intent(MainUI.this,FlowService.class));		
			}
		}
		if(ultraBoostWin){
		 	// The helper receives 65536 when the option is on and 0 when it is off.
		 	String command = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd='ultraBoostWin 65536'";
	    	AcceleratorShell.runShellCommand(command);
		}
		else{
			String command = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd='ultraBoostWin 0'";
		    AcceleratorShell.runShellCommand(command);
		}
		TextView neteth = (TextView)findViewById(R.id.neteth); 
		neteth.setText(AcceleratorUtil.activeEthName);
	}
	 /**
	  * The notification is flagged ongoing and no-clear, so it stays until cancelNotification
	  * removes id 65536. Tapping it reopens this activity.
	  */
	 public void showNotification(int iconId) {  
	        String tickerText = this.getString(R.string.txt_StatusBar_start1);  
			String title = this.getString(R.string.app_name);  
			NotificationManager mNotification = (NotificationManager) getSystemService(  
			    NOTIFICATION_SERVICE);  
			Notification notification = new Notification(iconId, tickerText,  
			    System.currentTimeMillis());  
			notification.flags |= Notification.FLAG_ONGOING_EVENT;  
			notification.flags |= Notification.FLAG_NO_CLEAR;
			Intent openAppMainIntent = new Intent(this, MainUI.class);  
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,  
			    openAppMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
			notification.contentIntent = contentIntent;  
			notification.setLatestEventInfo(this, title, tickerText, notification.contentIntent);  
			mNotification.notify(65536, notification);  
			
			  
	    }  
	 
	 /**
	  * Copies the "acce" asset into the app's data directory and uses su to chmod both the
	  * directory and the file to 755. The helper commands elsewhere in this class run that file.
	  */
	 public void extractBinary(String fileName) throws IOException {
        File Dir = new File("/data/data/com.privoria.AcceleratorUI");
        try {
			Dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
        AcceleratorShell.runSuCommand("chmod 755 /data/data/com.privoria.AcceleratorUI");
        File file = new File("/data/data/com.privoria.AcceleratorUI/acce");
        if(!file.exists()){
        	file.createNewFile();
        }
        AcceleratorShell.runSuCommand("chmod 755 /data/data/com.privoria.AcceleratorUI/acce");
        	
            OutputStream os = new FileOutputStream(file);
            InputStream is = this.getAssets().open("acce");
            byte[] buffer = new byte[1000000];
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1,000,000
            // bytes is written as read.
            int length = is.read(buffer);

            while (length > 0) {
                os.write(buffer, 0, length);
                length = is.read(buffer);
            }

            os.flush();
            is.close();
            os.close();
      
    }
	 /**
	  * Sends the same device description as checkUpdate, with the package versionName and a log
	  * excerpt appended. Returns true only when the server answers 200, and every failure is
	  * logged and returns false.
	  */
	 public boolean reportStatus(){
		 boolean sent = false;
		 HttpPost httpRequest = new HttpPost(checkUrl);     
	        List<NameValuePair> params= new ArrayList<NameValuePair>();  
	        String sysVersion = Build.VERSION.RELEASE; 
	        String kernel = System.getProperty("os.version");
	        String deviceModel = Build.MODEL;
	        final PackageManager pm = getPackageManager();
	        String packageName = getPackageName();
	        PackageInfo packageInfo = null;
	        try {
	            packageInfo = pm.getPackageInfo(packageName, 0);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        // packageInfo stays null when the lookup above fails.
	        String versionName = packageInfo.versionName;
	        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String devId = tm.getDeviceId();
	        String initial;
        	if(AcceleratorUtil.versionState == 0||Main.isInitial){
        		initial = "true";
        	}else{
        		initial = "false";
        	}
        	String romId = CheckVersionService.getSystemProperty("ro.miui.ui.version.name");
        	if(romId == null){
        		romId = CheckVersionService.getSystemProperty("ro.build.version.emui");
        	}
        	if(romId == null){
        		romId = CheckVersionService.getSystemProperty("ro.build.rom.id");
        	}
        	if(romId == null){
        		romId = "*";
        	}
        	String random = CheckVersionService.randomDigits();
        	String message = String.valueOf(devId)+"&"+sysVersion+"&"
                     + kernel+"&"+deviceModel+"&"+romId+"&"+versionName+"&"+
                     initial+"&"+random+"&"+clientId+"&"+channelName;
        	String filePath = "/sdcard/AppexLog.txt";
        	String fileContent=null;
        	try {
                   File file=new File(filePath);            
                   FileInputStream in = new FileInputStream(file);
                   fileContent = MainUI.readStream(in);
                   in.close();
        	}catch (Exception e){
        		
        		e.printStackTrace();
        	}
        	// only the last 1000 characters of the log are sent
        	String appInfo = "";
        	// A missing or unreadable log file is sent as "*".
        	if(fileContent != null){
	        	if(fileContent.length()>1000){
	        		appInfo = fileContent.substring(fileContent.length()-1000);
	        	}else{
	        		appInfo = fileContent;
	        	}
        	}
        	else{
        		appInfo = "*";
        	}
        	message = message+"&"+appInfo;
        	
	        // pad to a multiple of 16 characters: one '&', then '*'
	        int ampersands =0;
	        // Same padding as checkUpdate, applied after the log excerpt is appended: one '&',
	        // then '*' up to the next multiple of 16.
	        while(message.length()%16!=0){
	        	if(ampersands == 0){
	        		message = message+"&";
	        		ampersands = 1;
	        		continue;
	        	}
	        	message = message+"*";
	
	        }
		        byte[] inputBytes = CheckVersionService.encrypt(message);
				String inputString = Base64.encodeToString(inputBytes, Base64.DEFAULT);
				inputString = inputString.replace("=", ".").replace("+", "*").replace("/", "-");
				params.add(new BasicNameValuePair("message", inputString));
				Main.log("i","message is "+ inputString,Main.logLevel);
				Main.log("i","decode message is"+CheckVersionService.decrypt(Base64.decode(inputString.replace(".", "=").replace("*", "+").replace("-", "/"), Base64.DEFAULT)),Main.logLevel);
				
				
			try{  
				HttpClient httpClient = new DefaultHttpClient();
             	httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                
                int returnFlag = httpResponse.getStatusLine().getStatusCode();      
                if(returnFlag==200){
                    Main.log("i","send http request successed",Main.logLevel);
                    sent = true;
                }        
                else  
                {
                    Main.log("i","send http request failed",Main.logLevel);
                }       
            }
            catch (ConnectTimeoutException e){
                Main.log("i","send http request failed,connectioning time out",Main.logLevel);
            }        
            catch (Exception e){
            	e.printStackTrace();
                Main.log("i","send http request failed,unknown reason: "+e,Main.logLevel);
            }
			return sent;
	 }
	 /**
	  * The layout math scales with the display. At 1080x1920 the two arrow icons are 135 px square
	  * and the upload icon has a 270 px left margin. The divider line sits 1410 px down, the
	  * interface row 900 px down and the flow info 1440 px down.
	  */
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.main);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The API object must be created and registered here, before shareToWeChat can send
		// requests from the menu.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels; 
		int screenHeight = dm.heightPixels;
		MainUI.screenWidth = screenWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/8,screenWidth/8,0);  
		params.setMargins(screenWidth/4, 0, 0, 0); 
		ImageView image = (ImageView) findViewById(R.id.image_upload);
		image.setLayoutParams(params); 
		image = (ImageView) findViewById(R.id.image_download);
		// The same params object is reused for the download icon with its margins cleared.
		params.setMargins(0, 0, 0, 0); 
		image.setLayoutParams(params); 
		LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(screenWidth/4,LinearLayout.LayoutParams.WRAP_CONTENT,0);
		paramsl.setMargins(screenWidth/16, 0, 0, 0); 
		((LinearLayout)findViewById(R.id.upload_info)).setLayoutParams(paramsl);
		
	    ((LinearLayout)findViewById(R.id.download_info)).setLayoutParams(paramsl);
	    image = (ImageView) findViewById(R.id.image_line);
	    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(image.getLayoutParams());                    
	    margin.setMargins(0, screenHeight*3/4-30, 0, 0); 
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
	    layoutParams.width = screenWidth;
		layoutParams.height = 20; 
	    image.setLayoutParams(layoutParams);
	    
	    LinearLayout eth = (LinearLayout) findViewById(R.id.eth);
	    margin = new ViewGroup.MarginLayoutParams(eth.getLayoutParams());                    
	    margin.setMargins(0, (screenHeight*11/24+20), 0, 0); 
	    layoutParams = new RelativeLayout.LayoutParams(margin);
	    eth.setLayoutParams(layoutParams);
	    
	    LinearLayout flowInfo = (LinearLayout) findViewById(R.id.flow_info);
	    margin = new ViewGroup.MarginLayoutParams(flowInfo.getLayoutParams());                    
	    margin.setMargins(0, (screenHeight*3/4), 0, 0); 
	    layoutParams = new RelativeLayout.LayoutParams(margin);
	    flowInfo.setLayoutParams(layoutParams);
		
		TextView neteth = (TextView)findViewById(R.id.txt_eth);
		
		Typeface tp = Typeface.createFromAsset(getAssets(), "yuehei.otf");
		neteth.setTypeface(tp);
		neteth = (TextView)findViewById(R.id.neteth);
		neteth.setTypeface(tp);
		neteth.setTextColor(this.getResources().getColor(R.color.text_bg)); 
        // The connectivity receiver is registered on every path, which is why onDestroy
        // unregisters it without a guard.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver,filter);
        Main.log("i","value: "+AcceleratorUtil.versionState+" ,is_initial: "+Main.isInitial,Main.logLevel);
		// With a non-zero version state outside the initial run, the screen shows the stop image
		// and a blocking dialog: a no-interface prompt with only an exit button when ethOk is
		// false, otherwise an error with retry and exit plus the navigation thread.
		if(AcceleratorUtil.versionState != 0&&(!Main.isInitial)){
			if(!AcceleratorUtil.ethOk){
				refreshStatus();
				((ImageView)findViewById(R.id.main_image)).setImageDrawable(this.getResources().getDrawable(R.drawable.main_image_stop));
				findViewById(R.id.neteth).setEnabled(false);
				try {
					String msg = getString(R.string.txt_no_interface);
					new AlertDialog.Builder(MainUI.this)  
					.setTitle(R.string.dlg_title_prompt)  
					.setIcon(R.drawable.icon_small)  
					.setMessage(msg)  
					.setCancelable(false)
					.setPositiveButton(R.string.btn_exit,
					new DismissClickListener(this))  
					.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}else{
			    ((ImageView)findViewById(R.id.main_image)).setImageDrawable(this.getResources().getDrawable(R.drawable.main_image_stop));
		          NavigationThread navigation = new NavigationThread(this);
		          navigation.start();
				String msg = getString(R.string.dlg_msg_not_loaded);
				new AlertDialog.Builder(MainUI.this)  
				.setTitle(R.string.dlg_title_error)  
				.setIcon(R.drawable.icon_small)  
				.setMessage(msg)  
				.setCancelable(false)
				.setNegativeButton(R.string.btn_retry,
						new NetEthClickListener(this))  
						.setPositiveButton(R.string.btn_exit,
						new ExitClickListener(this))  
				.create().show();
			}
		}else{
			// Normal start: refreshes the status, starts the version check and HTTP services,
			// registers the flow and update receivers, and stops the checkstatus service.
			refreshStatus();
			((ImageView)findViewById(R.id.main_image)).setImageDrawable(this.getResources().getDrawable(R.drawable.main_image_start));
			if(AcceleratorUtil.isAutoUpdateEnabled(this)){
				Intent VER = new Intent(this, CheckVersionService.class);  
				startService(VER); 
				// The follow-up check thread runs only while the current time is at or before the
				// saved resend_time. The default of 0 therefore never triggers it.
				SharedPreferences sp = getSharedPreferences("resend_time", Context.MODE_PRIVATE);
				long time = sp.getLong("resend_time", 0);
				if(System.currentTimeMillis()<=time){
				    VersionCheckThread versionCheckThread = new VersionCheckThread(this);
				    versionCheckThread.start();
				}
			}
			Intent VER = new Intent(this, CheckVersionService.class);  
			startService(VER);
			startService(new Intent(this, sendHttpService.class));
			Intent sta =new Intent(this,checkstatus.class ); 
			IntentFilter filterFlow = new IntentFilter();  
			filterFlow.addAction("com.privoria.AcceleratorUI.FLOWRECEIVER");  
			this.registerReceiver(flowReceiver, filterFlow);  
			IntentFilter filterUpdate = new IntentFilter();  
			filterUpdate.addAction("com.privoria.AcceleratorUI.UPDATE");  
			this.registerReceiver(updateReceiver, filterUpdate);  
	
			stopService(sta);
			findViewById(R.id.neteth).setEnabled(false);
		}
		
		
		// force the overflow menu to show even on devices with a hardware menu key
		try {  
     		ViewConfiguration config = ViewConfiguration.get(this);  
     		Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");  
     		if (menuKeyField != null) {  
     			menuKeyField.setAccessible(true);  
     			menuKeyField.setBoolean(config, false);    
     			}  
     		}catch (Exception e) {  
		}
     	// Cleared on every launch, so the navigation flag stays false once this screen has opened.
     	SharedPreferences sp = getSharedPreferences("navigation", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putBoolean("need_navigation", false);
	    editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_actionbar, menu);
	
		return super.onCreateOptionsMenu(menu);
	}
	@Override 
	public void onDestroy(){ 
		// Cleared before unregistering, so the helper threads that read this flag stop as well.
		running = false;
		unregisterReceiver(connectivityReceiver);
		// registered only when onCreate found the core loaded
		try {
			unregisterReceiver(flowReceiver);
			unregisterReceiver(updateReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// A back press without key repeat sends the task to the background instead of finishing,
		// so the threads, receivers and notification stay active.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.user_settings:
			{
				Intent user_settings = new Intent(this, com.privoria.AcceleratorUI.user_settings.class);
				startActivity(user_settings);
				break;
			}
	    case R.id.feedback_info:
	    {
	    	Intent sce = new Intent(this, Feedback.class);
			startActivity(sce);
			break;
	    }
	    case R.id.action_version:{
	    	Intent showVer = new Intent(this,showVersion.class);
			// The version text travels to the showVersion screen as an extra under this key.
			String messageS = VersionHelper.getVersion();
			showVer.putExtra("com.privoria.Accelerator.MESSAGE",  
			        messageS);  
			
			startActivity(showVer);
			break;
	    }
	    
	    case R.id.action_share_friend:{
	    	shareToWeChat(0);
break;
	    }
	    
	    case R.id.action_share:{
	    	shareToWeChat(1);
	    	break;
	    }
	    case R.id.action_quit: {			
			// Shutdown order: broadcast control=0 on the CHECK action, stop CheckVersionService,
			// broadcast control=0 on the CONTROL action, wait 100 ms, stop FlowService, tell the
			// native helper to quit, and record quit=true. Then the notification is removed and
			// the process ends.
			running = false;
			String offField = "com.privoria.AcceleratorUI.CHECK";  
			Intent checkOn = new Intent(offField);
			String key = "control";
			String value = "0";
			checkOn.putExtra(key, value);
			sendBroadcast(checkOn);
			Intent VER = new Intent(MainUI.this, CheckVersionService.class);  
			stopService(VER);
			offField = "com.privoria.AcceleratorUI.CONTROL";  
			checkOn = new Intent(offField);
			key = "control";
			value = "0";
			checkOn.putExtra(key, value);
			sendBroadcast(checkOn);
			try {
	            Thread.sleep(100);
	        }
	        catch (InterruptedException e) 
	        {
	            e.printStackTrace();
	        }	
			Intent floatWindow = new Intent(MainUI.this, FlowService.class);  
			// Cleared before stopping FlowService, so the settings screen's static started flag
			// matches the stopped window.
			user_settings.started = false;
			stopService(floatWindow);  
			AcceleratorShell.runSuCommand("/data/data/com.privoria.AcceleratorUI/acce quit");
			SharedPreferences sp = getSharedPreferences("quit",
			MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("quit", true);
			editor.commit();
			cancelNotification();
			// The process ends here, so the break below and the super call are never reached on
			// this path.
			System.exit(0);
			break;
		}		
		
		
		default:break;
	    }

	    return super.onOptionsItemSelected(item);
	}
	
	@Override 
	public void onPause() 
	{ 
	  super.onPause(); 
	} 


	@Override
	public void onResume() 
	{
		super.onResume();
		 // Runs on every return to the screen and sets flow_info visibility from the flow info
		 // setting. refreshStatus uses the separate flow window setting for the same view.
		 if(AcceleratorUtil.isFlowInfoEnabled(this)){
	        	((LinearLayout)findViewById(R.id.flow_info)).setVisibility(View.VISIBLE);
	        }
	        else{
	        	((LinearLayout)findViewById(R.id.flow_info)).setVisibility(View.INVISIBLE);
		 }
	}

}
