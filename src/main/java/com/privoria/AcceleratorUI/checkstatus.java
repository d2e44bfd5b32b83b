/*
 * Service that, each time it is started, posts a persistent status-bar notification if an
 * accelerator process is found and the status-bar setting is on. Tapping the notification opens
 * MainUI.
 */
package com.privoria.AcceleratorUI;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//此类用来检测软件加速器运行状态
public class checkstatus extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, so it runs only when started.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// Any exception from the process lookup or from posting the notification is caught and
			// logged, so a start does not crash the service.
			if(AcceleratorShell.findAccePids() != null && AcceleratorUtil.isStatusBarEnabled(this))
				showNotification(R.drawable.icon_small);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showNotification(int iconId) {

		String text = this.getString(R.string.txt_StatusBar_start1);
		// 从resource中取得app_name字段
		String tickerText = this.getString(R.string.app_name);
		// 得到NotificationManager对象
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 实例化Notification对象
		Notification notification = new Notification(iconId, text,
				System.currentTimeMillis());
		// 实现点击通知栏上的消息后可以直接启动您的Activity
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // 常驻通知栏
		notification.flags |= Notification.FLAG_NO_CLEAR; // 不可被清除
		// 实例化Intent对象,点击启动主Activity.
		Intent intent = new Intent(this, MainUI.class);
		// FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 and updates it with
		// this intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(this, tickerText, text, contentIntent);
		// A fixed id of 65536, so repeated starts replace the one notification instead of adding
		// new ones.
		nm.notify(65536, notification);
	}

	
}
