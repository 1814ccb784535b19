// Plain stand-in for the WeChat SDK's response class: what WeChat answers (0 ok, -2 cancelled, -4 denied).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;
}
