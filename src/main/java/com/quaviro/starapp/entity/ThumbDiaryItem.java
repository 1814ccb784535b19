/*
 * Mutable holder for one diary page: the period it belongs to, the sign counts and the posted
 * feeling as text, audio, pictures and emoticons. The parser fills every field through the
 * setters; audioUrl and audioDuration have setters but no getters. The period and the picture list
 * are stored and returned as the same objects, not copies.
 */
package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * One page of the sign diary, filled by ResultParser.parseThumbDiary. imgs stays null when the
 * entry had no "imgs" key; emoticons holds the "name&img#" string of EmoticonsList.
 */
public class ThumbDiaryItem {
	/**
	 * Null until setPeriod runs; getPeriod passes back exactly what was set.
	 */
	private ThumbPeriodItem period;
	private String compare;
	private int signNum;
	private int diaryId;
	private String audioUrl;
	private int audioDuration;
	private String content;
	/**
	 * Callers must null-check getImgs before iterating, since no empty list is put in its place.
	 */
	private ArrayList<String> imgs;
	private String emoticons;

	public ThumbPeriodItem getPeriod() {
		return period;
	}

	public void setPeriod(ThumbPeriodItem period) {
		this.period = period;
	}

	public String getCompare() {
		return compare;
	}

	public void setCompare(String compare) {
		this.compare = compare;
	}

	public int getSignNum() {
		return signNum;
	}

	public void setSignNum(int signNum) {
		this.signNum = signNum;
	}

	public int getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(int diaryId) {
		this.diaryId = diaryId;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public String getEmoticons() {
		return emoticons;
	}

	public void setEmoticons(String emoticons) {
		this.emoticons = emoticons;
	}
}
