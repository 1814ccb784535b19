package com.quaviro.starapp.entity;

/**
 * The reply to a phone registration: the new token and the new user's uid.
 */
public class MobileRegisterOkItem {
	private String access_token;
	private int uid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
