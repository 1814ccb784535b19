/*
 * Reads one live room from JSON: its id, title, room code, whether it is full, and its online
 * count. fromJson returns the same object so it can be chained after new.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class LiveRoomItem {
	private long roomId;
	private String title;
	private String roomCode;
	private boolean isFull;
	private long joinNum;

	public long getRoomId() {
		return roomId;
	}

	public String getTitle() {
		return title;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public boolean isFull() {
		return isFull;
	}

	public long getJoinNum() {
		return joinNum;
	}

	public LiveRoomItem fromJson(JSONObject json) {
		if (json != null) {
			roomId = json.optLong("roomId");
			title = json.optString("title");
			roomCode = json.optString("roomCode");
			// The opt getters give false, 0 or "" for missing keys, so a partial object yields
			// defaults instead of errors.
			isFull = json.optBoolean("full");
			joinNum = json.optLong("onlineCount");
		}
		return this;
	}
}
