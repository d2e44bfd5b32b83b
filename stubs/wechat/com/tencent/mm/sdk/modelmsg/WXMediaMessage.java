/*
 * Stand-in for the WeChat SDK and the WeChat app, which cannot be had here: only the members the
 * app calls. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumb;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}
}
