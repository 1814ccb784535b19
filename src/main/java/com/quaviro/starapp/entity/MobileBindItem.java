/*
 * Holds two timing values for binding a mobile number: how long a verification code stays valid,
 * and the wait before a new code can be requested. fromJson fills both values.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class MobileBindItem  {

	/*
	 *验证码有效时间
	 */
	private int codeValidTime;
	
	/*
	 *重新获取验证码时间间隔
	 */
	private int actionInterval;

	public int getCodeValidTime() {
		return codeValidTime;
	}

	public void setCodeValidTime(int codeValidTime) {
		this.codeValidTime = codeValidTime;
	}

	public int getActionInterval() {
		return actionInterval;
	}

	public void setActionInterval(int actionInterval) {
		this.actionInterval = actionInterval;
	}
	/**
	 * Missing keys become 0. A null object leaves the current values unchanged. Returns this so
	 * calls can be chained.
	 */
	public MobileBindItem  fromJson(JSONObject jobj){
		if (jobj != null) {
			this.codeValidTime  = jobj.optInt("codeValidTime");
			this.actionInterval  = jobj.optInt("actionInterval");
		}
		return this;
	}
	
}
