package com.privoria.AcceleratorUI;

import java.io.IOException;

class SocketStopThread extends Thread
{
  final FlowService service;

  SocketStopThread(FlowService paramFlowService)
  {
    this.service = paramFlowService;
  }

  public void run()
  {
	Main.log("i","0", Main.logLevel);
    
    byte[] arrayOfByte1 = {(byte)FlowService.MODE_NONE, (byte)FlowService.TYPE_NONE, (byte)0, (byte)0};  
	  Main.log("i", "send socket,byte is:"+arrayOfByte1[0]+arrayOfByte1[1]+arrayOfByte1[2]+arrayOfByte1[3]+",i:0", Main.logLevel);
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
	      this.service.outputStream.write(arrayOfByte1);  
	    
	    this.service.outputStream.flush();  
	    if (this.service.inputStream == null)  
	    {  
	    	this.service.inputStream = this.service.socket.getInputStream();  
	      Main.log("i", "open input stream", Main.logLevel);
	    }  
	    byte[] arrayOfByte2 = new byte[8];  
	    this.service.inputStream.read(arrayOfByte2);  
	    
	    Main.log("i","socket response is :"+arrayOfByte2[0]+arrayOfByte2[1]+arrayOfByte2[2]+arrayOfByte2[3]+","+arrayOfByte2[4]+","+arrayOfByte2[5]+arrayOfByte2[6],Main.logLevel );
	 
	    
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
	  catch (IOException localIOException)  
	  {  
	    localIOException.printStackTrace();  
	    Main.log("i", "stop,error" + localIOException, Main.logLevel);
	  }  
  }
}
