/*
 * Holds one daily announcement read from JSON: its text, a date code, audio and video links with
 * their durations, three picture sizes and a show flag. A caller creates an instance and calls
 * fromJson. fromJson fills the fields and returns the same object, so creation and parsing can be
 * chained. The getters and setters then read or override single values.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class DailyItem {
	private String text;
	private String datacode;
	private String audio;
	private String video;
	private int audioDuration;
	private int videoDuration;
	private String picThumb;
	private String picMid;
	private String picOrg;
	/**
	 * Read from the top-level "show" key, with a default of 0 when the key is absent. Every other
	 * field comes from the nested "announce" object.
	 */
	private int show;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getDatacode() {
		return datacode;
	}
	public void setDatacode(String datacode) {
		this.datacode = datacode;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public int getAudioDuration() {
		return audioDuration;
	}
	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}
	public int getVideoDuration() {
		return videoDuration;
	}
	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}
	public String getPicThumb() {
		return picThumb;
	}
	public void setPicThumb(String picThumb) {
		this.picThumb = picThumb;
	}
	public String getPicMid() {
		return picMid;
	}
	public void setPicMid(String picMid) {
		this.picMid = picMid;
	}
	public String getPicOrg() {
		return picOrg;
	}
	public void setPicOrg(String picOrg) {
		this.picOrg = picOrg;
	}
		
	public int getShow() {
		return show;
	}
	public void setShow(int show) {
		this.show = show;
	}

	/**
	 * A null argument leaves the object untouched. When "announce" is missing, only show changes
	 * and the other fields keep whatever they held before.
	 */
	public DailyItem fromJson(JSONObject json) {
		if (json != null) {
			show = json.optInt("show", 0);
			if(json.optJSONObject("announce") != null) {
				JSONObject anSon = json.optJSONObject("announce");
				text = anSon.optString("text");
				// Both spellings are accepted. "datecode" wins when both keys exist, and datacode
				// keeps its old value when neither is present.
				if(anSon.has("datecode")) {
					datacode = anSon.optString("datecode");
				}else if(anSon.has("dateCode")) {
					datacode = anSon.optString("dateCode");
				}
				// optString returns "" for a missing key, so absent links and pictures become
				// empty strings, not null.
				audio = anSon.optString("audioUrl");
				picThumb = anSon.optString("thumbnailPic");
				picMid = anSon.optString("middlePic");
				picOrg = anSon.optString("originalPic");
				video = anSon.optString("videoUrl");
				audioDuration = anSon.optInt("audioDuration", 0);
				videoDuration = anSon.optInt("videoDuration", 0);
			}
		}
		return this;
	}
}
