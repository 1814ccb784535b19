package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * A couple got by shaking: two pictures, the couple's name and match rate. On failure
 * description says why.
 */
public class ShakeCPInfo {
	private boolean success;
	private String description;
	private String name;
	private String img1;
	private String img2;
	private String matchRate;

	/**
	 * Fills this item and returns it. Missing keys give false or "".
	 */
	public ShakeCPInfo fromJson(JSONObject object) {
		if (object != null) {
			success = object.optBoolean("success");
			description = object.optString("description");
			name = object.optString("name");
			img1 = object.optString("img1");
			img2 = object.optString("img2");
			matchRate = object.optString("matchRate");
		}
		return this;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getMatchRate() {
		return matchRate;
	}
}
