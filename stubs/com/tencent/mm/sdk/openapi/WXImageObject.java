// Plain stand-in for the WeChat SDK's picture message object (a local picture file).
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
}
