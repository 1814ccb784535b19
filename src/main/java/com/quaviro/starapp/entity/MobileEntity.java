package com.quaviro.starapp.entity;

/**
 * The phone's unique key (kept as uid) and its number, as the carrier lookup gives them.
 */
public class MobileEntity {
	private String uid;
	private String phone;
	private int netResult;
	private String desc;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setNetResult(int netResult) {
		this.netResult = netResult;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
