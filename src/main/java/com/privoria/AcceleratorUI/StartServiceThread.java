package com.privoria.AcceleratorUI;

import java.io.IOException;

class StartServiceThread extends Thread
{
  final FlowService service;

  StartServiceThread(FlowService paramFlowService)
  {
    this.service = paramFlowService;
  }

  public void run()
  {
	  	// 4-byte header: mode, type, payload length (low byte, high byte)
	  	byte[] arrayOfByte2 = new byte[4];  
	  	byte[] arrayOfByte1 = FlowService.toBytes("!=am startservice -a com.privoria.AcceleratorUI.FLOWRECEIVER");
	    int i = arrayOfByte1.length;  
	    arrayOfByte2[0] = (byte)(FlowService.MODE_PAUSED | FlowService.MODE_ACTIVE);  
	    arrayOfByte2[1] = (byte)FlowService.TYPE_MOBILE;  
	    arrayOfByte2[2] = (byte)(i & 0xFF);  
	    arrayOfByte2[3] = (byte)(0xFF & i >> 8);  
	    byte[] arrayOfByte3 = new byte[arrayOfByte2.length + arrayOfByte1.length];  
	    System.arraycopy(arrayOfByte2, 0, arrayOfByte3, 0, arrayOfByte2.length);  
	    System.arraycopy(arrayOfByte1, 0, arrayOfByte3, arrayOfByte2.length, arrayOfByte1.length);  
	      try  
	      {  
	        this.service.socket.connect(this.service.socketAddress);  
	        if (this.service.outputStream == null)  
	        	this.service.outputStream = this.service.socket.getOutputStream();  
	        this.service.outputStream.write(arrayOfByte3);  
	        this.service.outputStream.flush();  
	        if (this.service.inputStream == null)  
	        	this.service.inputStream = this.service.socket.getInputStream();  
	        byte[] arrayOfByte4 = new byte[8];  
	        this.service.inputStream.read(arrayOfByte4);  
	        Main.log("i","socket response is :"+arrayOfByte4[0]+arrayOfByte4[1]+arrayOfByte4[2]+arrayOfByte4[3]+","+arrayOfByte4[4]+","+arrayOfByte4[5]+arrayOfByte4[6],Main.logLevel );
	      }
	      catch (IOException localIOException)  
	      {  
	        localIOException.printStackTrace();  
	       
	      }  
  }
}
