package com.privoria.AcceleratorUI;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class sendHttpService extends Service {
	Timer timer;

	TimerTask resendTask = new DeviceInfoTask(
			sendHttpService.this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// the send loop runs on a thread of its own, so onCreate returns
		new Thread() {
		@Override
		public void run() {
		// A stored time of 0 means send immediately; any other value is an epoch time in
		// milliseconds to send at.
		long resendTime = getSharedPreferences("resend_time", MODE_PRIVATE).getLong("resend_time", 0l);
		// The send, or the timed send, is started once: both schedule resendTask on the timer,
		// which takes a task only once.
		boolean started = false;
		while(true)
		{
			if(resendTime == 0 && !started)//马上发包
				new SendHttpThread(sendHttpService.this, "update").start();
			else //指定时间发包
			{
				if(!started){
					long t = getSharedPreferences("resend_time", MODE_PRIVATE).getLong("resend_time", 0l);
					long time = System.currentTimeMillis();
					if(t != 0)
					{
						// A time already past is scheduled with a 1 ms delay so it still runs.
						long timeInterval = t - time;
						if(timeInterval >  0)
							timer.schedule(resendTask, timeInterval);
						else 
							timer.schedule(resendTask, 1);
					}
				}
			}
			started = true;
			try {
				Thread.sleep(60*1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		}.start();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // START_STICKY asks the system to recreate the service if it is killed.
		 return super.onStartCommand(intent, START_STICKY, startId); 
	}
}
