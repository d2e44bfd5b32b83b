/*
 * About-screen activity. It shows the app name with the installed version name, paints the
 * check-version, user-manual and product-introduction rows white and gives each a touch handler
 * and a click handler. The logo also gets a click handler. downloadUpdate queues the update APK
 * with the system DownloadManager into a public MobileSpeeder directory, deletes any earlier copy
 * first and records the target file in apkPath. A download-complete receiver and a version handler
 * are created together with the activity and are given a reference to it.
 */
package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class showVersion extends Activity{
	public static final int MSG_NEED_UPDATE=2;
	public static final int MSG_NO_UPDATE=3;
	long lastClickTime;
	int counter=0;
	public String apkPath="";
	/**
	 * Returns the absolute path of a public external-storage directory of the given type. When the
	 * directory is missing it is created along with its parents; the result of mkdirs is not
	 * checked.
	 */
	private static String ensurePublicDir(String dir)
	{
		String path = null;
		File file;

		file = Environment
				.getExternalStoragePublicDirectory(dir);
		// The branch is empty, so only the else does work, and it does so only when no directory
		// already exists at that path.
		if (file.exists() && file.isDirectory())
			;
		else
			file.mkdirs();

		path = file.getAbsolutePath();

		return path;
	}
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
	public Handler messageHandler = new VersionHandler(this);
	final void downloadUpdate(){
		
		DownloadManager dm = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		String dir = ensurePublicDir("MobileSpeeder");
		// apkPath names the same MobileSpeeder/MobileSpeeder.apk location that the request below
		// uses as its destination.
		apkPath=dir+"/MobileSpeeder.apk";
		Main.log("i", "dir is "+ dir, Main.logLevel);
		File update= new File(dir+"/MobileSpeeder.apk");
		// Removes any previous copy at the path that apkPath now records.
		if(update.exists())
		{
			update.delete();
			
		}
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(MainUI.apkUrl));
		request.setDestinationInExternalPublicDir("MobileSpeeder","MobileSpeeder.apk");
		request.allowScanningByMediaScanner();
		request.setTitle("程序更新");
		request.setDescription("程序更新正在下载中:"+dir);
		// The notification stays visible while the download runs and remains after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// enqueue only queues the download and returns an id, which is not kept here.
		dm.enqueue(request);

		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_info);
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		PackageManager packageManager = this.getPackageManager();
		String packageName = this.getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView txt_about = (TextView) this.findViewById(R.id.txt_app_name);
		txt_about.setText(this.getString(R.string.app_name)+" "+packageInfo.versionName);
		LinearLayout btn_checkUpdate = (LinearLayout) this.findViewById(R.id.check_version);
		LinearLayout btn_user_manual =(LinearLayout)this.findViewById(R.id.user_manual);
		LinearLayout btn_pro_intro = (LinearLayout)this.findViewById(R.id.product_introduction);
		
		btn_checkUpdate.setBackgroundColor(Color.WHITE);
		btn_user_manual.setBackgroundColor(Color.WHITE);
		btn_pro_intro.setBackgroundColor(Color.WHITE);
		TextView txt_version = (TextView) this.findViewById(R.id.txt_version);
		txt_version.setText(this.getString(R.string.txt_check_version));
		btn_checkUpdate.setOnTouchListener(new CheckVersionTouchListener(this));
		btn_checkUpdate.setOnClickListener(new CheckVersionClickListener(this));
		btn_user_manual.setOnTouchListener(new UserManualTouchListener(this));
		btn_user_manual.setOnClickListener(new UserManualClickListener(this));
		btn_pro_intro.setOnTouchListener(new ProductIntroTouchListener(this));
		btn_pro_intro.setOnClickListener(new ProductIntroClickListener(this));
		
		findViewById(R.id.logo).setOnClickListener(new SettingsUnlockClickListener(this));
		
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The version menu item is consumed with no action; every other item goes to the default
		// handling.
		if (itemId == R.id.action_version) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
