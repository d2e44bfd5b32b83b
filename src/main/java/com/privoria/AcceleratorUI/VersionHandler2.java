/*
 * Handler for the version service that reacts only to code 2. It shows the update notification
 * when CheckVersionService.lastMessage differs from the version saved under "new_version". It then
 * saves that version, so each new version is announced once.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * checkVersion handler class to show the update notification
 */
class VersionHandler2 extends Handler{
	final CheckVersionService service;
	VersionHandler2(CheckVersionService service){
		this.service = service;
	}
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Main.log("i", "handle message..", Main.logLevel);
			switch(msg.what)
			{
			case 2:
				//新版本与上次记录的不同时提示更新
				SharedPreferences sharedPref = service.getSharedPreferences("new_version", Context.MODE_PRIVATE);
				// The empty default means the first version ever seen always triggers the
				// notification.
				if(!CheckVersionService.lastMessage.equals(sharedPref.getString("new_version", ""))){
					service.showUpdateNotification();
					}
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("new_version", CheckVersionService.lastMessage);
				editor.commit();
				break;
			}
			
		}
}
