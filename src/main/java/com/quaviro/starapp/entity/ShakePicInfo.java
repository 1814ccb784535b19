package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * A picture got by shaking, or one of the sticker history. code 0 is success; otherwise errMsg
 * says why. member is the text shown under the picture.
 */
public class ShakePicInfo {
	private int code;
	private String errMsg;
	private String img;
	private String member;

	/**
	 * Fills this item and returns it; a null object leaves it empty. Missing keys give 0 or "".
	 */
	public ShakePicInfo fromJson(JSONObject object) {
		if (object != null) {
			code = object.optInt("code");
			errMsg = object.optString("errMsg");
			img = object.optString("img");
			member = object.optString("member");
		}
		return this;
	}

	public int getCode() {
		return code;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getImg() {
		return img;
	}

	public String getMember() {
		return member;
	}
}
