/*
 * Reads a room code and a stream source link, and builds a polling URL string from the nested
 * "clientConfig" object. maxCount falls back to "200" when the config lacks it.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class LivingInfo {
	/**
	 * Once a config supplies maxCount, the new value stays and is reused by later fromJson calls
	 * that lack the key.
	 */
	private String maxCount = "200";
	private String roomCode;
	private String liveSourceUrl;
	private String clientConfig;

	public LivingInfo fromJson(JSONObject json) {
		if (json != null) {
			roomCode = json.optString("roomCode");
			liveSourceUrl = json.optString("liveSourceUrl");
			if (json.has("clientConfig")) {
				JSONObject config = json.optJSONObject("clientConfig");
				StringBuilder sb = new StringBuilder();
				sb.append("http://");
				sb.append(config.opt("host"));
				sb.append("/pubpoll/");
				sb.append(config.opt("channel"));
				sb.append("?s=");
				sb.append(config.opt("s"));
				sb.append("&key=");
				sb.append(config.opt("key"));
				sb.append("&evtcnl=");
				sb.append(config.opt("evtcnl"));
				sb.append("&maxCount=");
				if(config.has("maxCount")){
					maxCount = config.optString("maxCount");
				}
				sb.append(maxCount);
				sb.append("&id=0&eventid=");
				clientConfig = sb.toString();
			}
		}
		return this;
	}

	public String getClientConfig() {
		return clientConfig;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public String getLiveSourceUrl() {
		return liveSourceUrl;
	}
}
