package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A new app version, from the update check (fromJson: currentVersion is the version the app runs)
 * or from a push (fromPushJson and the XMPP constructor, with the push's keys version, url,
 * description and updateStrategy; strategy "force" makes the update enforced).
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String STRATEGY_FORCE = "force";

	private String currentVersion;
	private String newVersion;
	private String url;
	private String message;
	private boolean enforce;

	public UpdateInfo() {
	}

	public UpdateInfo(String version, String url, String desc, String strategy) {
		this.newVersion = version;
		this.url = url;
		this.message = desc;
		this.enforce = STRATEGY_FORCE.equals(strategy);
	}

	public void fromJson(JSONObject object) {
		if (object != null) {
			currentVersion = object.optString("currentVersion");
			newVersion = object.optString("newVersion");
			url = object.optString("url");
			message = object.optString("message");
			enforce = object.optBoolean("enforce");
		}
	}

	public void fromPushJson(JSONObject object) {
		if (object != null) {
			newVersion = object.optString("version");
			url = object.optString("url");
			message = object.optString("description");
			enforce = STRATEGY_FORCE.equals(object.optString("updateStrategy"));
		}
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getUrl() {
		return url;
	}

	public String getMessage() {
		return message;
	}

	public boolean isEnforce() {
		return enforce;
	}
}
