/*
 * Stand-in for the WeChat SDK and the WeChat app, which cannot be had here: only the members the
 * app calls. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
