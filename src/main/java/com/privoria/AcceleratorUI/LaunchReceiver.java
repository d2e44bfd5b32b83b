/*
 * Handles the boot-completed broadcast. When the Autostart switch is on, it waits, copies the acce
 * binary from the app assets into the app's data directory and starts it through
 * AcceleratorUtil.updateActiveEth in mode 0. It then starts the checkstatus service and, if the
 * flowWin switch is on, FlowService. The "quit" preference is first written true and is set back
 * to false only on the autostart path, so a boot with autostart off leaves it true. Main.acceFile
 * is a static shared with Main.
 */
package com.privoria.AcceleratorUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context acnt, Intent intent)
    {
        //handle the boot completed broadcast
    	String intent_action = intent.getAction();
    	// Any other broadcast action is ignored.
    	if(intent_action.equals(Intent.ACTION_BOOT_COMPLETED))
        {
    		Main.log("i", "phone is on,start acce!", 'v');
    		/* get the auto start switch */
    	    SharedPreferences sp = acnt.getSharedPreferences("Autostart", Context.MODE_PRIVATE);
    	    // A missing key counts as on, so autostart is enabled until the preference is written
    	    // false.
    	    boolean auto_start=sp.getBoolean("Autostart", true);
            SharedPreferences quit_sp = acnt.getSharedPreferences("quit", Context.MODE_PRIVATE);
    	    // Read once here, so a change made during the wait below does not affect whether
    	    // FlowService starts.
    	    boolean flowWin=AcceleratorUtil.isFlowWinEnabled(acnt);
    	    //set the quit as default
            SharedPreferences.Editor editor = quit_sp.edit();
            // Committed before autostart is checked, so the stored value is true whenever
            // autostart is off.
            editor.putBoolean("quit",true);
            editor.commit();
            
            if(auto_start)
            {
            	//set the quit back to false
            	editor.putBoolean("quit",false);
            	editor.commit();
            	
        		try{
        			// Sleeps inside onReceive, so this method returns no sooner than 20000 ms (20
        			// seconds) after the broadcast arrives.
        			Thread.sleep(20000);
        		}catch (InterruptedException e){
        			e.printStackTrace();
        		}
        		
            	//copy files
            	try
            	{
            		Main.log("i", "copying acce to /mnt/obb..", 'v');
            		copyAcceFromAssets("/data/data"+"/com.privoria.AcceleratorUI/acce",acnt);
            		Main.acceFile = new File("/data/data"+"/com.privoria.AcceleratorUI/acce");
            		// setExecutable(true, true) sets the execute bit for the owner only, and its
            		// boolean result is not checked.
            		Main.acceFile.setExecutable(true,true);
            		Main.log("i", "copying acce to /mnt/obb successed..", 'v');
            		
    				try{
    					Thread.sleep(1000);
    				}catch (InterruptedException e){
    					e.printStackTrace();
   	            		Main.log("i", "copying acce to /mnt/obb failed..", 'v');
    				}
    				
            	} catch (IOException e) {
            		e.printStackTrace();
            		// A copy failure is only logged; the method goes on to updateActiveEth and the
            		// service starts below.
            		Main.log("i", "copying acce to /mnt/obb failed..", 'v');
            	}
            	
        		//start the core
        		AcceleratorUtil.updateActiveEth(acnt,0);
        		
        		Main.log("i", "check status bar..", 'v');
        		Intent intent_check = new Intent(acnt,checkstatus.class);
        		Main.log("i", "start checkstatus Activity", 'v');
        		// checkstatus is launched with startService, and any exception from that call is
        		// only logged, so FlowService can still start.
        		try
        		{
        			acnt.startService(intent_check);
        		}
        		catch(Exception e)
        		{
        			Main.log("i", "startActicity failed. "+e, 'v');
        		}
        		if(flowWin)
        		{
	        		// The intent parameter variable is reused for the FlowService intent.
	        		intent = new Intent(acnt, FlowService.class);
	        		acnt.startService(intent);
     		   }
            }
        }
    }
    
    // copies the acce binary from the assets to the fixed app data path; destPath is not used
    public void copyAcceFromAssets(String destPath, Context packageContext) throws IOException
    {

        // The outcome of mkdirs is not checked; only an exception from it is printed.
        File   parent = new File("/data/data"+"/com.privoria.AcceleratorUI");

        try 
        {
            parent.mkdirs();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        // Permissions are changed through AcceleratorShell.runSuCommand, once on the directory and
        // once on the binary.
        AcceleratorShell.runSuCommand("chmod 755 "+"/data/data"+"/com.privoria.AcceleratorUI");

        File file = new File("/data/data"+"/com.privoria.AcceleratorUI/acce");

        if (!file.exists()) {
            // Created ahead of the stream so the chmod that follows finds a file on a first run.
            file.createNewFile();
        }
        
        AcceleratorShell.runSuCommand("chmod 755 "+"/data/data"+"/com.privoria.AcceleratorUI/acce");

        // Opening the stream truncates any earlier acce, so each call replaces the whole binary.
        FileOutputStream out = new FileOutputStream(file);
        InputStream is = packageContext.getAssets().open("acce");

        // Copies in chunks of up to 1,000,000 bytes until read returns 0 or -1.
        byte[] buffer = new byte[1000000];
        int len = is.read(buffer);
        while (len > 0) {
            out.write(buffer, 0, len);
            len = is.read(buffer);
        }

        out.flush();
        // An IOException from open, read or write propagates to the caller, which logs it.
        is.close();
        out.close();
    }
}
