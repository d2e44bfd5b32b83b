/*
 * A handler that routes Main to the next screen. Message 0 opens GuideActivity and message 1 opens
 * MainUI, each receiving AcceleratorUtil.version as an extra, and Main is then finished. Any other
 * what value is ignored.
 */
package com.privoria.AcceleratorUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RouteHandler extends Handler
{
     final Main main;
     
     RouteHandler(Main main) {
          super();
          this.main=main;
     }
     
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			/* go to the guide page */
            try{
        		Intent intent_activity = new Intent(main,GuideActivity.class);
            	// Both targets read the version under the same extra key, and the value is null if
            	// initVersion has not set it yet.
            	intent_activity.putExtra("com.privoria.Accelerator.MESSAGE", AcceleratorUtil.version);
            	main.startActivity(intent_activity);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
			
			// Main is finished even when startActivity threw, because the exception is caught
			// above.
			main.finish();
			break;
		case 1:
			/* go to main page */
            try{
        		/* start main activity */
        		Intent intent_activity = new Intent(main,MainUI.class);
            	intent_activity.putExtra("com.privoria.Accelerator.MESSAGE", AcceleratorUtil.version);
            	main.startActivity(intent_activity);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
            main.finish();
			break;
		
		default:
			break;
		}
	}
}
