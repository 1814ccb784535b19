package com.igexin.sdk.coordinator;

import com.igexin.sdk.aidl.MsgServiceStub;

/**
 * The binder SdkMsgService hands to the apps that bind it.
 */
class MsgServiceBinder extends MsgServiceStub {

	final SdkMsgService service;

	MsgServiceBinder(SdkMsgService service) {
		this.service = service;
	}
}
