/*
 * Stand-in for the WeChat SDK and the WeChat app, which cannot be had here: only the members the
 * app calls. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
