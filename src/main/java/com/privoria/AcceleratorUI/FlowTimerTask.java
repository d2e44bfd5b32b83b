package com.privoria.AcceleratorUI;

import android.os.Message;

import java.util.TimerTask;

class FlowTimerTask extends TimerTask
{
  final FlowService service;

  FlowTimerTask(FlowService paramFlowService)
  {
    this.service = paramFlowService;
  }

  public void run()
  {
	 
    Message localMessage = new Message();
    localMessage.what = 1;
    this.service.handler.sendMessage(localMessage);
  }
}
