/*
 * Builds a frame from a four-byte header followed by a command string and sends it over the
 * service's shared socket. It then reads an eight-byte reply and logs it. The connection and
 * streams stay open and are stored on the service, where later requests such as the stop thread
 * reuse them.
 */
package com.privoria.AcceleratorUI;

import java.io.IOException;

class StartServiceThread extends Thread
{
  final FlowService service;

  StartServiceThread(FlowService service)
  {
    this.service = service;
  }

  public void run()
  {
	  	// 4-byte header: mode, type, payload length (low byte, high byte)
	  	byte[] header = new byte[4];  
	  	byte[] command = FlowService.toBytes("!=am startservice -a com.privoria.AcceleratorUI.FLOWRECEIVER");
	    int commandLength = command.length;  
	    header[0] = (byte)(FlowService.MODE_PAUSED | FlowService.MODE_ACTIVE);  
	    header[1] = (byte)FlowService.TYPE_MOBILE;  
	    // The length is written low byte first. A 300-byte command gives 300 & 0xFF = 44 in
	    // header[2] and 300 >> 8 = 1 in header[3].
	    header[2] = (byte)(commandLength & 0xFF);  
	    header[3] = (byte)(0xFF & commandLength >> 8);  
	    byte[] frame = new byte[header.length + command.length];  
	    System.arraycopy(header, 0, frame, 0, header.length);  
	    System.arraycopy(command, 0, frame, header.length, command.length);  
	      try  
	      {  
	        // Connects without checking isConnected, so this thread expects a socket that has not
	        // been connected yet.
	        this.service.socket.connect(this.service.socketAddress);  
	        if (this.service.outputStream == null)  
	        	this.service.outputStream = this.service.socket.getOutputStream();  
	        this.service.outputStream.write(frame);  
	        this.service.outputStream.flush();  
	        if (this.service.inputStream == null)  
	        	this.service.inputStream = this.service.socket.getInputStream();  
	        byte[] response = new byte[8];  
	        this.service.inputStream.read(response);  
	        Main.log("i","socket response is :"+response[0]+response[1]+response[2]+response[3]+","+response[4]+","+response[5]+response[6],Main.logLevel );
	      }
	      catch (IOException e)  
	      {  
	        e.printStackTrace();  
	       
	      }  
  }
}
