package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * One ring of a ring period, with the keys of the alarm song list.
 */
public class RingDetailItem {
	private String name;
	private String audioUrl;

	/**
	 * Null for a null object. Missing keys give "".
	 */
	public static RingDetailItem parseDetailItem(JSONObject object) {
		if (object == null) {
			return null;
		}
		RingDetailItem item = new RingDetailItem();
		item.name = object.optString("name");
		item.audioUrl = object.optString("audioUrl");
		return item;
	}

	public String getName() {
		return name;
	}

	public String getAudioUrl() {
		return audioUrl;
	}
}
