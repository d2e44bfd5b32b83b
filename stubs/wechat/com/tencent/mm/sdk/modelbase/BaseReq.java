/*
 * Stand-in for the WeChat SDK and the WeChat app, which cannot be had here: only the members the
 * app calls. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String transaction;
}
