/*
 * Holds one mention: a user id, a display name and an artist flag, built from a JSON object or
 * from explicit values. Two instances are equal when their ids match; name and flag are ignored.
 */
package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MentionInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private long uid;

	private String atName;

	private boolean isArtist;

	public MentionInfo() {
	}
	
	/**
	 * Missing keys fall back to the optX defaults: 0 for uid, an empty string for nickName and
	 * false for artist. A null object leaves all fields at their Java defaults, so atName stays
	 * null.
	 */
	public MentionInfo(JSONObject json) {
		if(json != null){
			uid = json.optLong("uid");
			atName = json.optString("nickName");
			isArtist = json.optBoolean("artist");
		}
	}

	public MentionInfo(long uid, String atName, boolean isArtist) {
		this.uid = uid;
		this.atName = atName;
		this.isArtist = isArtist;
	}

	public long getAtId() {
		return uid;
	}

	public String getAtName() {
		return atName;
	}

	public boolean isArtist() {
		return isArtist;
	}

	@Override
	public String toString() {
		return "MentionInfo [uid=" + uid + ", atName=" + atName + ", isArtist=" + isArtist + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof MentionInfo) {
			MentionInfo info = (MentionInfo) o;
			return info.getAtId() == this.uid ? true : false;
		}
		return false;
	}

}
