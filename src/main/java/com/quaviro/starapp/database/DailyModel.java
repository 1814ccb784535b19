package com.quaviro.starapp.database;

import java.util.Date;

/**
 * [每日一说数据表]
 */
public class DailyModel {
	private String datecode;
	private String content;
	private Date videoUrl;
	private String picUrl;
	private String audioUrl;
	public DailyModel() {
	}
	
	/**
	 * All other fields stay null.
	 */
	public DailyModel(String datecode) {
		this.datecode = datecode;
	}
	/**
	 * The Date is stored by reference, so the caller's later changes to it show up here.
	 */
	public DailyModel(String datecode, String content, Date videoUrl,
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
	public Date getVideoUrl() {
		return videoUrl;
	}
	/**
	 * Stored by reference, as in the constructor.
	 */
	public void setVideoUrl(Date videoUrl) {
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
