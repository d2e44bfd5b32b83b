/*
 * Timer task that, on each run, sends a message with what 1 to the service's handler, so the work
 * runs on that handler's thread.
 */
package com.privoria.AcceleratorUI;

import android.os.Message;

import java.util.TimerTask;

class FlowTimerTask extends TimerTask
{
  final FlowService service;

  FlowTimerTask(FlowService service)
  {
    this.service = service;
  }

  public void run()
  {
	 
    Message message = new Message();
    message.what = 1;
    this.service.handler.sendMessage(message);
  }
}
