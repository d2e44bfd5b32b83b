/*
 * Receives the result of a WeChat share and reports it to the user. onCreate creates an API client
 * and passes it the launching intent, with this activity as the handler, so the SDK calls back
 * onReq or onResp. onResp logs the result code and shows a centered long toast with an icon above
 * its text for success, cancel or denial. Every path through onResp, including an exception,
 * finishes the activity.
 */
package com.privoria.AcceleratorUI.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privoria.AcceleratorUI.Main;
import com.privoria.AcceleratorUI.AcceleratorUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The final false argument turns off signature checking for this client.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent reads the intent and calls onResp here, which can finish the activity
		// before super.onCreate has run.
		wxApi.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Incoming requests are ignored and the activity is not finished for them.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Any exception while logging or building a toast is logged, and the activity still
		// closes.
		try{
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Main.log("i", "WeiXin share successed", Main.logLevel);
				
				Toast toast = Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
				
				// The icon goes in at index 0 of the toast's layout, and the layout turns
				// vertical, so the icon sits above the message text.
				ImageView imageView = new ImageView(getApplicationContext());
	            imageView.setImageResource(AcceleratorUtil.getSuccessIcon(getApplicationContext()));
	            LinearLayout toastView = (LinearLayout) toast.getView();
	            toastView.setOrientation(LinearLayout.VERTICAL);
	            toastView.addView(imageView, 0);
	            toast.show();
	            
				// The toast uses the application context, so it can still show after this activity
				// finishes.
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Main.log("i", "WeiXin share cancel", Main.logLevel);
				
				Toast toast1 = Toast.makeText(getApplicationContext(), "分享已取消", Toast.LENGTH_LONG);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                
                ImageView imageView1 = new ImageView(getApplicationContext());
                imageView1.setImageResource(AcceleratorUtil.getCancelIcon(getApplicationContext()));
	            LinearLayout toastView1 = (LinearLayout) toast1.getView();
	            toastView1.setOrientation(LinearLayout.VERTICAL);
	            toastView1.addView(imageView1, 0);
	            toast1.show();
				
				finish();
				break;
			// A denied authorization shows the error text with the error icon.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Main.log("i", "WeiXin share refused", Main.logLevel);
				
				Toast toast2 = Toast.makeText(getApplicationContext(), "分享出错", Toast.LENGTH_LONG);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                
                ImageView imageView2 = new ImageView(getApplicationContext());
                imageView2.setImageResource(AcceleratorUtil.getErrorIcon(getApplicationContext()));
                LinearLayout toastView2 = (LinearLayout) toast2.getView();
                toastView2.setOrientation(LinearLayout.VERTICAL);
                toastView2.addView(imageView2, 0);
                toast2.show();
				
				finish();
				break;
			// Any other result code closes the activity without a toast.
			default:
				finish();
				break;
			}
		}catch (Exception e){
			Main.log("i", "WeiXin share error:"+e, Main.logLevel);
			finish();
		}
	}
}
