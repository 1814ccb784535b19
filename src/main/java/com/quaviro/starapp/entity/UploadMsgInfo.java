package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.Utils;

/**
 * A message being posted. picId and audioId are the server ids of uploaded files; empty means the
 * file still has to be uploaded. Coordinates are in degrees.
 */
public class UploadMsgInfo {
	public String content;
	public String picId;
	public String audioId;
	public String rtId;
	public String alertId;
	public String emoticonsId;
	public String mPosInfo;
	public float latitude;
	public float longitude;

	public void resetPicId() {
		picId = null;
	}

	public void resetAudioId() {
		audioId = null;
	}

	/**
	 * A stored value is either a server id or, when the upload never finished, a local path (it
	 * starts with "/"). Only an id is kept.
	 */
	public void setPicId(String value) {
		picId = toId(value);
	}

	public void setAudioId(String value) {
		audioId = toId(value);
	}

	private static String toId(String value) {
		return Utils.isEmpty(value) || value.startsWith("/") ? null : value;
	}
}
