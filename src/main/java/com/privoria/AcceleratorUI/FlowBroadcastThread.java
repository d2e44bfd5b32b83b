/*
 * Once a second, while FlowService.running holds, reads the service stats and takes the values
 * after "= " in entries 6 and 7. It joins them with a comma and broadcasts the result as the
 * "flow" extra.
 */
package com.privoria.AcceleratorUI;

import android.content.Intent;

class FlowBroadcastThread extends Thread{
	final FlowService service;
	
	
	FlowBroadcastThread(FlowService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		while(FlowService.running)
		{
			// a failed read skips one tick; the loop goes on while the service runs
			try{
				Thread.sleep(1000);
				String[] s = FlowService.readStats();
				// Each entry is split on "= " and index 1 kept, so entries such as "x= 120" and
				// "y= 340" give data "120,340".
				String[] a =(s[6].split("= "));
				String[] b =(s[7].split("= "));
				String data=a[1]+","+b[1];
				Intent intent=new Intent("com.privoria.AcceleratorUI.FLOWRECEIVER");
        		intent.putExtra("flow", data);
        		service.sendBroadcast(intent);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Main.log("i","error:"+e, Main.logLevel);
			}
		}
		Main.log("i","run flow thread is stop", Main.logLevel);
	}
}
