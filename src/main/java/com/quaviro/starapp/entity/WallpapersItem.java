package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One wallpaper: a thumbnail for the grid and a middle-sized picture to show and save. Lists of it
 * go through Intents, so it is Serializable.
 */
public class WallpapersItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String thumbnailPic;
	private String middlePic;

	/**
	 * Fills this item and returns it; null only for a null object.
	 */
	public WallpapersItem fromJson(JSONObject object) {
		if (object == null) {
			return null;
		}
		this.thumbnailPic = object.optString("thumbnailPic");
		this.middlePic = object.optString("middlePic");
		return this;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public String getMiddlePic() {
		return middlePic;
	}
}
