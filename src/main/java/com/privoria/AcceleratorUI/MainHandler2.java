/*
 * A handler that, on any message, copies AcceleratorUtil.activeEthName into Main's neteth text
 * view; the message contents are ignored.
 */
package com.privoria.AcceleratorUI;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class MainHandler2 extends Handler {
     final Main main;
     
     MainHandler2(Main main) {
          super();
          this.main=main;
     }
    
	@Override
	public void handleMessage(Message msg) {
	     super.handleMessage(msg);
	     
	     
	     // Main's current layout must contain neteth, or findViewById returns null and setText
	     // throws.
	     TextView neteth = (TextView)main.findViewById(R.id.neteth);
	     neteth.setText(AcceleratorUtil.activeEthName);

	}
}
