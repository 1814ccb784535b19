package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * Users online and in total, with the unread message and notification counts.
 */
public class UnreadCount {
	private int onlineUser;
	private int totalUser;
	private int msgNum;
	private int notifyNum;

	/**
	 * Missing keys give 0.
	 */
	public void fromJson(JSONObject object) {
		if (object != null) {
			onlineUser = object.optInt("onlineUser");
			totalUser = object.optInt("totalUser");
			msgNum = object.optInt("msgNum");
			notifyNum = object.optInt("notifyNum");
		}
	}

	public int getOnlineUser() {
		return onlineUser;
	}

	public int getTotalUser() {
		return totalUser;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public int getNotifyNum() {
		return notifyNum;
	}
}
