/*
 * A launch activity that shows an animated loading screen and hands work to LoadingThread and
 * StartupThread, both given this activity. It also holds static state used across the app: log
 * settings with the log and file-log helpers, acceFile, startMode and isInitial. Its two Handlers
 * let other threads put the interface name on screen or move on to the guide or main page. The
 * Quit menu item tells acce to quit, records quit=true and ends the process.
 */
package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Main extends Activity {
	
	//check if the app is initialized 
	public static boolean isInitial = true;
	
	LoadingView loadingView;

	public static int startMode;
	// what values RouteHandler reads: 0 opens the guide, 1 opens MainUI
	public static final int MSG_NAVIGATION = 0;
	public static final int MSG_READY = 1;
	// set by the startup and retry checks of the core's version
	public static int acceState;
	public static boolean versionMatched;
	public static boolean rooted;
	public static File acceFile;
	
	static int stateIdle=0;
	static int stateBusy=1;
	public static String statusText="";
	public static Boolean logEnabled=true;
	public static Boolean fileLogEnabled=true;
	/* v-verbose; d-debug; i-info; w-warning; e-error */
	public static char logLevel='v';
	public static String logDir="/sdcard/";
	public static int logCount=0;
	public static String logFileName="AppexLog.txt";
	public static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat logTimeFormatLong = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");

	
	
	
	/**
	 * Sends Msg to logcat at the priority of level when logLevel allows it; every other
	 * combination falls to Log.v, so nothing is dropped from logcat while logEnabled is true. For
	 * example, level 'e' with logLevel 'w' is written with Log.v. When fileLogEnabled is true, the
	 * line also goes to the file regardless of level.
	 */
	public static void log(String Tag, String Msg, char level)
	{
		if(logEnabled)
		{
			if(('e'==level)&&(('e'==logLevel)||('v'==logLevel)))
			{
				Log.e(Tag, Msg);
			}
			else if(('w'==level)&&(('w'==logLevel)||('v'==logLevel)))
			{
				Log.w(Tag, Msg);
			}
			else if(('d'==level)&&(('d'==logLevel)||('v'==logLevel)))
			{
				Log.d(Tag, Msg);
			}
			else if(('i'==level)&&(('i'==logLevel)||('v'==logLevel)))
			{
				Log.i(Tag, Msg);	
			}
			else
			{
				Log.v(Tag, Msg);
			}

			if(fileLogEnabled)
				writeLogLine(String.valueOf(level),Tag,Msg);
		}
	}
	
	/**
	 * Appends one line of the form "time    level    tag    msg" to logDir/logFileName, opening
	 * and closing the file on every call; an IOException is only printed.
	 */
	public static void writeLogLine(String level, String Tag, String Msg)
	{
		SimpleDateFormat sdf = logTimeFormat;
		Date start1=new Date(System.currentTimeMillis());
		String curtime=sdf.format(start1);
		String s=curtime+"    "+level+"    "+Tag+"    "+Msg;
		File SDFile = new File(logDir, logFileName);
		FileWriter out;
		try {
			out = new FileWriter(SDFile,true);
			BufferedWriter wr; 
	        wr = new BufferedWriter(out);
	        wr.write(s);
	        wr.newLine();
	        wr.close();

			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only checks that a file exists at the fixed path, not whether it can run; any exception
	 * yields false.
	 */
	public static boolean isAcceInstalled()
	{
		boolean isInstalled=false;
		try{
			File acceFile = new File("/data/data"+"/com.privoria.AcceleratorUI/acce");
			isInstalled=acceFile.exists();
		}catch(Exception e)
		{
		
		}
		return isInstalled;
	}
	
	/**
	 * Both handlers are built with the no-argument Handler constructor while the activity is
	 * constructed, so their messages are handled on that thread's looper, where views may be
	 * touched.
	 */
	public Handler networkHandler = new MainHandler2(Main.this);
	public Handler routeHandler = new RouteHandler(Main.this);
	
	
	
	private void cancelNotification()
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		// The id must match the one used when the notification was posted, or nothing is
		// cancelled.
		mNotificationManager.cancel(65536);
	}
	
	private void setupLoadingFrames()
	{
		// The six frames are shown in this order and then repeat.
		int[] imageFrames = {R.drawable.loader_frame_1, R.drawable.loader_frame_2, R.drawable.loader_frame_3,
                R.drawable.loader_frame_4, R.drawable.loader_frame_5, R.drawable.loader_frame_6};
		loadingView.setImageIds(imageFrames);
	}
	
	// copies the acce binary from the assets to the fixed app data path; destPath is not used
	public void copyAcceFromAssets(String destPath) throws IOException
	{

	        // Follows the same steps as LaunchReceiver.copyAcceFromAssets, but opens the asset
	        // through this activity.
	        File   parent = new File("/data/data"+"/com.privoria.AcceleratorUI");

	        try 
	        {
	            parent.mkdirs();
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
	        
	        AcceleratorShell.runSuCommand("chmod 755 "+"/data/data"+"/com.privoria.AcceleratorUI");

	        File file = new File("/data/data"+"/com.privoria.AcceleratorUI/acce");
	        if (!file.exists()) {
	            file.createNewFile();
	        }
	        AcceleratorShell.runSuCommand("chmod 755 "+"/data/data"+"/com.privoria.AcceleratorUI/acce");
	       
	        FileOutputStream out = new FileOutputStream(file);
	        InputStream is = this.getAssets().open("acce");
	        
	        byte[] buffer = new byte[1000000];
	        int len = is.read(buffer);
	        while (len > 0) {
	            out.write(buffer, 0, len);
	            len = is.read(buffer);
	        }

	        out.flush();
	        is.close();
	        out.close();
	        
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		try
		{
	        super.onCreate(savedInstanceState);
	        // logLevel is passed as the level, so with the default 'v' this message goes to Log.v.
	        Main.log("i","start main activity ", logLevel);
	        setContentView(R.layout.loading);
	        
	        // setupLoadingFrames uses loadingView, so it must come after findViewById.
	        loadingView = (LoadingView)findViewById(R.id.main_imageview);
	        setupLoadingFrames();

	        //work in background
	        Thread backgroundThread= new LoadingThread(Main.this);
	        // Both threads run alongside the rest of onCreate; an exception anywhere in this block
	        // is only printed, leaving the activity with whatever was set up.
	        backgroundThread.start();
	        
	        Thread startupThread= new StartupThread(Main.this);
	        startupThread.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_version:
			
			Intent intent = new Intent(Main.this, showVersion.class);
			intent.putExtra("com.privoria.Accelerator.MESSAGE", AcceleratorUtil.version);

			startActivity(intent);

			break;
		case R.id.action_quit:
			// Passes the quit command and then the unmount command to AcceleratorShell as given.
			AcceleratorShell.killAcceAndUnmount("echo quit >/mnt/asec/appex/proc/0/cmd","umount /mnt/asec/appex/proc");
			/*close acce */
			SharedPreferences quit_sp = getSharedPreferences("quit", Context.MODE_PRIVATE);
        
			SharedPreferences.Editor editor = quit_sp.edit();
			editor.putBoolean("quit",true);
			// quit=true is committed before System.exit, so the flag is stored before the process
			// ends.
			editor.commit();
			//need to cancel notification 
			cancelNotification();
			// System.exit ends the process, so the break and the super call below are not reached
			// on this branch.
			System.exit(0);
			break;
		default:
			break;
		}
		// The version branch and any other item reach the default handling here.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
