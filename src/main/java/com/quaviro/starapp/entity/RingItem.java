package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * One ring period of the ring list, shown by its picture.
 */
public class RingItem {
	private String imgUrl;

	/**
	 * Null for a null object or one without "imgUrl".
	 */
	public static RingItem parseRingItem(JSONObject object) {
		if (object == null || !object.has("imgUrl")) {
			return null;
		}
		RingItem item = new RingItem();
		item.imgUrl = object.optString("imgUrl");
		return item;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
