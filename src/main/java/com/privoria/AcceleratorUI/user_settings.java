/*
 * List screen of settings entries. onCreate builds six rows, each a map whose single "info" key
 * holds a string resource, and stores them in menuItems before it sets a SettingsAdapter built
 * from this activity. Separately, it can post or cancel an ongoing status-bar notification under
 * the fixed id 65536. Clicks on list items do nothing here.
 */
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
	
	List<Map<String, String>> menuItems;
	public static boolean started=false;
	public Handler uiHandler = new UltraBoostHandler(this);
	
	/**
	 * Row order is fixed: auto update, autostart, status bar, flow, floating window, particular
	 * app.
	 */
	private List<Map<String, String>> buildMenuItems()
	{
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// Each row gets a fresh map; reusing a single map would leave every list entry pointing at
		// the last value written.
		Map<String, String> item = new HashMap<String, String>();
		
		item.put("info", getString(R.string.auto_update));
		items.add(item);
		
		item = new HashMap<String, String>();
		
		item.put("info", getString(R.string.txt_enable_autostart));
		items.add(item);
		
		item = new HashMap<String, String>();
		
		item.put("info", getString(R.string.txt_statusbar));
		items.add(item);
		
		item = new HashMap<String, String>();
		
		item.put("info", getString(R.string.enableflow));
		items.add(item);
		
		item = new HashMap<String, String>();
		item.put("info", getString(R.string.floating_window));
		items.add(item);
		
		item = new HashMap<String, String>();
		item.put("info", getString(R.string.particular_app));
		items.add(item);
		
		return items;
	}
	
	final void cancelStatusNotification()
	{
	    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    // Uses the same id, 65536, as showStatusNotification, so this removes that notification.
	    notificationManager.cancel(65536);
	}
	public void showStatusNotification(int iconId)
	{
	    String text = getString(R.string.txt_StatusBar_start1);
	    String title = getString(R.string.app_name);
	    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    Notification notification = new Notification(iconId, text, System.currentTimeMillis());
	    // Ongoing plus no-clear keeps the notification through the user's clear-all action; only a
	    // cancel with id 65536 removes it.
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;
	    notification.flags |= Notification.FLAG_NO_CLEAR;
	    // A tap opens MainUI. FLAG_UPDATE_CURRENT makes a repeat call update the existing pending
	    // intent instead of creating another one.
	    notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainUI.class),PendingIntent.FLAG_UPDATE_CURRENT);
	    notification.setLatestEventInfo(this, title, text, notification.contentIntent);
	    notificationManager.notify(65536, notification);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the adapter is created, so menuItems is already filled when the adapter
		// receives this activity.
		menuItems=buildMenuItems();
		setListAdapter(new SettingsAdapter(this, this));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	
}
