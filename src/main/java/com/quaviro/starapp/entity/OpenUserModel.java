/*
 * Holds a user profile together with an open-account identity (id, avatar and name).
 * parseOpenUserModel parses it from JSON, and equality compares openId alone. Parsing requires an
 * "openId" key and always sets uid, which becomes 0 if missing. Every other field is copied only
 * when its key is present, so absent keys keep the defaults: 0 for credit and null for the strings
 * and follow flags.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.LogUtil;

import org.json.JSONObject;

public class OpenUserModel {
	
	private Long uid = 0l;
	private String nickName = null;
	private String smallAvatar = null;
	private String description = null;
	private int credit = 0;
	private String gender = null;
	
	/**
	 * Boxed so that null means the key was absent in the parsed JSON, which is distinct from an
	 * explicit false.
	 */
	private Boolean following = null;
	private Boolean followMe = null;
	
	private String openId = null;
	private String openAvatar = null;
	private String openUserName = null;
	

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSmallAvatar() {
		return smallAvatar;
	}

	public void setSmallAvatar(String smallAvatar) {
		this.smallAvatar = smallAvatar;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}
	
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public Boolean getFollowing() {
		return following;
	}

	public void setFollowing(Boolean following) {
		this.following = following;
	}

	public Boolean getFollowMe() {
		return followMe;
	}

	public void setFollowMe(Boolean followMe) {
		this.followMe = followMe;
	}

	

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenAvatar() {
		return openAvatar;
	}

	public void setOpenAvatar(String openAvatar) {
		this.openAvatar = openAvatar;
	}

	public String getOpenUserName() {
		return openUserName;
	}

	public void setOpenUserName(String openUserName) {
		this.openUserName = openUserName;
	}

	/**
	 * Logs the raw JSON first. Returns null for a null object or for one without "openId".
	 */
	public static OpenUserModel parseOpenUserModel(JSONObject json) {
		LogUtil.i("parseOpenUserModel："+json);
		
		if (json !=null && json.has("openId")){
			OpenUserModel model;
			model = new OpenUserModel();
			model.setUid(json.optLong("uid"));
			if(json.has("nickName"))
				model.setNickName(json.optString("nickName"));
			if(json.has("smallAvatar"))
				model.setSmallAvatar(json.optString("smallAvatar"));
			if(json.has("description"))
				model.setDescription(json.optString("description"));;
			if(json.has("credit"))
				model.setCredit(json.optInt("credit"));
			if(json.has("gender"))
				model.setGender(json.optString("gender"));
			if(json.has("following"))
				model.setFollowing(json.optBoolean("following", false));
			if(json.has("followMe"))
				model.setFollowMe(json.optBoolean("followMe", false));
			if(json.has("openId"))
				model.setOpenId(json.optString("openId"));
			if(json.has("openUserName"))
				model.setOpenUserName(json.optString("openUserName"));
			if(json.has("openAvatar"))
				model.setOpenAvatar(json.optString("openAvatar"));
		
			return model;
		}

		return null;
	}

	/**
	 * Two models whose openId is null count as equal. No other field is compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof OpenUserModel)) {
			return false;
		}
		OpenUserModel model = (OpenUserModel) o;
		return model.getOpenId() == null ? getOpenId() == null : model.getOpenId().equals(getOpenId());
	}
}
