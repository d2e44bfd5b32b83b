/*
 * Stand-in for the WeChat SDK and the WeChat app, which cannot be had here: only the members the
 * app calls. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
