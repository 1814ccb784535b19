/*
 * Serializable bean for one alarm sound entry: a name, audio and picture URLs, an int category and
 * duration, and two flags for load and playback state, each with a plain getter and setter and no
 * validation.
 */
package com.quaviro.starapp.entity;

import java.io.Serializable;

public class AlarmClockItem implements Serializable {
	/**
	 * Fixed at 1, so old serialized data is accepted after field changes as far as Java's default
	 * compatibility rules allow; change it when a change must reject old data.
	 */
	private static final long serialVersionUID = 1L;
	
	private String name;
	
	private String audioUrl;
	
	private String picUrl;
	
	private int category;
	
	private int audioDuration;
	
	/**
	 * Not transient, so this and the playing flag are serialized along with the descriptive
	 * fields.
	 */
	private boolean isLoading;
	
	private boolean isPlaying;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	
}
