package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * One song of the radio list, with the keys of the alarm song list. RadioListController keeps the
 * list as Gson JSON, so the field names are kept.
 */
public class RadioItem {
	private String name;
	private String picUrl;
	private String audioUrl;
	private int audioDuration;

	/**
	 * Fills this item and returns it. Missing keys give "" or 0.
	 */
	public RadioItem fromJson(JSONObject object) {
		if (object != null) {
			name = object.optString("name");
			picUrl = object.optString("picUrl");
			audioUrl = object.optString("audioUrl");
			audioDuration = object.optInt("audioDuration");
		}
		return this;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public int getAudioDuration() {
		return audioDuration;
	}
}
