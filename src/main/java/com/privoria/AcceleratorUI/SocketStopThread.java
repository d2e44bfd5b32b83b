/*
 * Sends a four-byte stop request (mode none, type none, zero length) over the service's shared
 * socket. It then reads an eight-byte reply for the log and closes both streams and the socket.
 * The connection and streams are opened only if they are absent, so it reuses those that
 * StartServiceThread leaves open on the service.
 */
package com.privoria.AcceleratorUI;

import java.io.IOException;

class SocketStopThread extends Thread
{
  final FlowService service;

  SocketStopThread(FlowService service)
  {
    this.service = service;
  }

  public void run()
  {
	Main.log("i","0", Main.logLevel);
    
    // Same header layout as the start frame, with a payload length of 0 and no payload bytes after
    // it.
    byte[] request = {(byte)FlowService.MODE_NONE, (byte)FlowService.TYPE_NONE, (byte)0, (byte)0};  
	  Main.log("i", "send socket,byte is:"+request[0]+request[1]+request[2]+request[3]+",i:0", Main.logLevel);
	  try  
	  {  
	    if (!this.service.socket.isConnected())  
	    {  
	    	this.service.socket.connect(this.service.socketAddress);  
	    	Main.log("i", "socket is not connect", Main.logLevel);
	    }  
	    if (this.service.outputStream == null)  
	    {  
	    	this.service.outputStream = this.service.socket.getOutputStream();  
	    	Main.log("i", "open output stream", Main.logLevel);
	    }  
	      this.service.outputStream.write(request);  
	    
	    this.service.outputStream.flush();  
	    if (this.service.inputStream == null)  
	    {  
	    	this.service.inputStream = this.service.socket.getInputStream();  
	      Main.log("i", "open input stream", Main.logLevel);
	    }  
	    byte[] response = new byte[8];  
	    // A single read may return fewer than 8 bytes; any entries it does not fill stay 0 in the
	    // log line.
	    this.service.inputStream.read(response);  
	    
	    Main.log("i","socket response is :"+response[0]+response[1]+response[2]+response[3]+","+response[4]+","+response[5]+response[6],Main.logLevel );
	 
	    
	    // Reached only if the write and the read succeeded; an IOException before this point skips
	    // all of the closing.
	    if (this.service.outputStream != null)  
	    this.service.outputStream.close();  
	    if (this.service.inputStream != null)  
	    this.service.inputStream.close();  
	    if (this.service.socket.isConnected())  
	    {  
	      this.service.socket.close();  
	      
	      Main.log("i", "stop,close socket", Main.logLevel);
	    }  
	  }  
	  catch (IOException e)  
	  {  
	    e.printStackTrace();  
	    Main.log("i", "stop,error" + e, Main.logLevel);
	  }  
  }
}
