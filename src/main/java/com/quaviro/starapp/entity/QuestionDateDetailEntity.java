package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * One question of the question box. Gson fills it from the server JSON, so the field names are the
 * keys; ResultParser fills it through the setters. answer is true once the star has answered.
 */
public class QuestionDateDetailEntity {
	private long id;
	private long uid;
	private String nickName;
	private String smallAvatar;
	private long createAt;
	private String text;
	private String audioId;
	private String audioUrl;
	private int audioDuration;
	private boolean answer;
	private ArrayList<EmoticonsInfo> emoticons;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSmallAvatar() {
		return smallAvatar;
	}

	public void setSmallAvatar(String smallAvatar) {
		this.smallAvatar = smallAvatar;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public boolean isAnswer() {
		return answer;
	}

	public ArrayList<EmoticonsInfo> getEmoticons() {
		return emoticons;
	}

	/**
	 * A new AudioInfo on each call, from the current url and duration, with the question id.
	 */
	public AudioInfo getAudioInfo() {
		AudioInfo info = new AudioInfo();
		info.setRelatedId(id);
		info.setAudioUrl(audioUrl);
		info.setAudioLength(audioDuration);
		return info;
	}
}
