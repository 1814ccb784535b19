/*
 * Plain holder for one daily entry: a date code with text content and video, picture and audio
 * URLs, exposed through getters and setters with no other logic.
 */
package com.quaviro.starapp.database;

/**
 * [每日一说数据表]
 */
public class DailyModel {
	private String datecode;
	private String content;
	private String videoUrl;
	private String picUrl;
	private String audioUrl;
	public DailyModel() {
	}
	
	/**
	 * Sets only the date code; content and the three URLs stay null until set.
	 */
	public DailyModel(String datecode) {
		this.datecode = datecode;
	}
	public DailyModel(String datecode, String content, String videoUrl,
			String picUrl, String audioUrl) {
		this.datecode = datecode;
		this.content = content;
		this.videoUrl = videoUrl;
		this.picUrl = picUrl;
		this.audioUrl = audioUrl;
	}
	public String getDatecode() {
		return datecode;
	}
	public void setDatecode(String datecode) {
		this.datecode = datecode;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
