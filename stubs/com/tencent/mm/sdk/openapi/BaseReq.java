// Plain stand-in for the WeChat SDK's request base class; no network.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
