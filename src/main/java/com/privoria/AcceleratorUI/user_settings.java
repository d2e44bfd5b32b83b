package com.privoria.AcceleratorUI;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class user_settings extends ListActivity {
	
	List menuItems;
	public static boolean started=false;
	public Handler uiHandler = new UltraBoostHandler(this);
	
	private List buildMenuItems()
	{
		List localArrayList = new ArrayList();
		Map localHashMap = new HashMap();
		
		localHashMap.put("info", getString(R.string.auto_update));
		localArrayList.add(localHashMap);
		
		localHashMap = new HashMap();
		
		localHashMap.put("info", getString(R.string.txt_enable_autostart));
		localArrayList.add(localHashMap);
		
		localHashMap = new HashMap();
		
		localHashMap.put("info", getString(R.string.txt_statusbar));
		localArrayList.add(localHashMap);
		
		localHashMap = new HashMap();
		
		localHashMap.put("info", getString(R.string.enableflow));
		localArrayList.add(localHashMap);
		
		localHashMap = new HashMap();
		localHashMap.put("info", getString(R.string.floating_window));
		localArrayList.add(localHashMap);
		
		localHashMap = new HashMap();
		localHashMap.put("info", getString(R.string.particular_app));
		localArrayList.add(localHashMap);
		
		return localArrayList;
	}
	
	final void cancelStatusNotification()
	{
	    NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
	    localNotificationManager.cancel(65536);
	}
	public void showStatusNotification(int paramInt)
	{
	    String str = getString(R.string.txt_StatusBar_start1);
	    CharSequence localCharSequence = getString(R.string.app_name);
	    NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
	    Notification localNotification = new Notification(paramInt, str, System.currentTimeMillis());
	    localNotification.flags = (2 | localNotification.flags);
	    localNotification.flags = (32 | localNotification.flags);
	    localNotification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainUI.class),PendingIntent.FLAG_UPDATE_CURRENT);
	    localNotification.setLatestEventInfo(this, localCharSequence, str, localNotification.contentIntent);
	    localNotificationManager.notify(65536, localNotification);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuItems=buildMenuItems();
		setListAdapter(new SettingsAdapter(this, this));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	
}
