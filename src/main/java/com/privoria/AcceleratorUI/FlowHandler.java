/*
 * Handles message 1 by turning byte counters into transfer rates for the floating window. It reads
 * FlowService.readStats() and takes the cumulative received and sent counts from entries 6 and 7,
 * using the text after "= ". When both settings allow, it broadcasts the raw counts. It then
 * formats the change since the previous counts, kept in FlowService's static rxBytes and txBytes,
 * as B/S, KB/S or MB/S and shows the results in the two labels.
 */
package com.privoria.AcceleratorUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

class FlowHandler extends Handler{

	final FlowService service;
	FlowHandler(FlowService service){
		this.service = service;
	}
	
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1)
			{
				String[] result = FlowService.readStats();
				String[] recTemp = result[6].split("= ");
				String[] traTemp = result[7].split("= ");
				// Sent only when TCP acceleration and flow info are both enabled. The intent is
				// limited to this package, and its "flow" extra holds "received,sent".
				if(AcceleratorUtil.isTcpAccEnabled(service) && AcceleratorUtil.isFlowInfoEnabled(service)){
					String flowStr = String.valueOf(recTemp[1])+","+traTemp[1];
					Intent intent = new Intent("com.privoria.AcceleratorUI.FLOWRECEIVER");
					intent.setPackage(service.getPackageName());
					intent.putExtra("flow", flowStr);
					service.sendBroadcast(intent);
				}
				// One decimal place with no forced leading digit, so 0.5 formats as ".5".
				DecimalFormat df = new DecimalFormat("#.0");
				
				//接收流量
				if(FlowService.rxBytes == 0)
				{
					// A previous count of zero, as before any count is stored, shows 0 B/S instead
					// of a difference.
					FlowService.downloadSpeedText = "0 B/S";
				}
				else
				{
					// For example, a difference of 1,572,864 bytes gives 1536 after /1024, which
					// is at least 1024, so the text is 1536 / 1024 = "1.5 MB/S".
					long flow = Long.parseLong(recTemp[1])-FlowService.rxBytes;
					if(flow>=1024)
					{
						double temp = (double)flow/1024;
						if(temp>=1024)
						{
							String out = String.valueOf(df.format(temp/1024))+" MB/S";
							FlowService.downloadSpeedText = out;
						}
						else
						{
							String out = String.valueOf(df.format(temp))+" KB/S";
							FlowService.downloadSpeedText = out;
						}
					}
					else if(flow<0){
						// A negative difference, where the counter went down, shows 0 B/S.
						FlowService.downloadSpeedText = "0 B/S";
					}
					else
					{
						String out = String.valueOf(flow)+" B/S";
						FlowService.downloadSpeedText = out;
					}
				}
				try {
					// Stores the current count as the baseline for the next message; a parse
					// failure is only logged and keeps the old baseline.
					FlowService.rxBytes = Long.parseLong(recTemp[1]);
				} catch (Exception e) {
					Main.log("i", "flow error is:"+e, Main.logLevel);
				}
				
				
				//发送流量
				if(FlowService.txBytes == 0)
				{
					FlowService.uploadSpeedText = "0 B/S";
				}
				else
				{
					long flow = Long.parseLong(traTemp[1])-FlowService.txBytes;
					if(flow>=1024)
					{
						double temp = (double)flow/1024;
						if(temp>=1024)
						{
							String out = String.valueOf(df.format(temp/1024))+" MB/S";
							FlowService.uploadSpeedText = out;
						}
						else
						{
							String out = String.valueOf(df.format(temp))+" KB/S";
							FlowService.uploadSpeedText = out;
						}
					}
					else if(flow<0){
						FlowService.uploadSpeedText = "0 B/S";
					}
					else
					{
						String out2 = String.valueOf(flow)+" B/S";
						FlowService.uploadSpeedText = out2;
					}
				}
				// Stores the sent baseline the same way, with no catch around the parse.
				FlowService.txBytes = Long.parseLong(traTemp[1]);
				// The send rate goes to upText and the receive rate to downText.
				service.floatView.upText.setText(FlowService.uploadSpeedText);
				service.floatView.downText.setText(FlowService.downloadSpeedText);
			}
			super.handleMessage(msg);
			
		}
}
