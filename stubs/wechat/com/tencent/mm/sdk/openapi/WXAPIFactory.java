/*
 * Stand-in for the WeChat SDK and the WeChat app, which cannot be had here: only the members the
 * app calls. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * sendReq does what the WeChat app does for the caller: it hands the result back to the calling
 * app's wxapi.WXEntryActivity, in an intent with the result code (resultCode, ERR_OK unless set)
 * and the shared message's fields. handleIntent turns that intent into a BaseResp for onResp.
 */
public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_TRANSACTION = "wx_transaction";
	public static final String EXTRA_SCENE = "wx_scene";
	public static final String EXTRA_TITLE = "wx_title";
	public static final String EXTRA_DESCRIPTION = "wx_description";
	public static final String EXTRA_WEBPAGE_URL = "wx_webpage_url";

	// the answer the next share gets
	public static int resultCode = BaseResp.ErrCode.ERR_OK;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent result = new Intent();
				result.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				result.putExtra(EXTRA_ERR_CODE, resultCode);
				result.putExtra(EXTRA_TRANSACTION, req.transaction);
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req share = (SendMessageToWX.Req) req;
					result.putExtra(EXTRA_SCENE, share.scene);
					result.putExtra(EXTRA_TITLE, share.message.title);
					result.putExtra(EXTRA_DESCRIPTION, share.message.description);
					result.putExtra(EXTRA_WEBPAGE_URL, share.message.mediaObject.webpageUrl);
				}
				context.startActivity(result);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
