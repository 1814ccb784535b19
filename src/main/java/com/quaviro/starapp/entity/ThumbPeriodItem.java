package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One sign-in period. type 0 is the star's live sign, type 1 a sign bound to a place (x longitude,
 * y latitude, distance in metres); status 0 not started, 1 running, 2 ended. Times are in ms.
 */
public class ThumbPeriodItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String imgUrl;
	private int type;
	private int status;
	private long startTime;
	private long endTime;
	private double x;
	private double y;
	private int distance;
	private String audioUrl;
	private int audioDuration;
	private String artistShowImgUrl;
	private String signImgUrl;
	private String compare;
	private String signDate;

	/**
	 * Null for a null object or one without an id. Missing keys give 0, "" or 0.0.
	 */
	public static ThumbPeriodItem parseThumbPeriodItem(JSONObject object) {
		if (object == null || !object.has("id")) {
			return null;
		}
		ThumbPeriodItem item = new ThumbPeriodItem();
		item.id = object.optInt("id");
		item.name = object.optString("name");
		item.imgUrl = object.optString("imgUrl");
		item.type = object.optInt("type");
		item.status = object.optInt("status");
		item.startTime = object.optLong("startTime");
		item.endTime = object.optLong("endTime");
		item.x = object.optDouble("x", 0);
		item.y = object.optDouble("y", 0);
		item.distance = object.optInt("distance");
		item.audioUrl = object.optString("audioUrl");
		item.audioDuration = object.optInt("audioDuration");
		item.artistShowImgUrl = object.optString("artistShowImgUrl");
		item.signImgUrl = object.optString("signImgUrl");
		item.compare = object.optString("compare");
		item.signDate = object.optString("signDate");
		return item;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getDistance() {
		return distance;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public String getArtistShowImgUrl() {
		return artistShowImgUrl;
	}

	public String getSignImgUrl() {
		return signImgUrl;
	}

	public String getCompare() {
		return compare;
	}

	/**
	 * The day of the sign as text; the diary uses it as the page title.
	 */
	public String getSignDate() {
		return signDate;
	}
}
