package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One big emoticon: its id, its name as typed in text, and its image. The field names are the JSON
 * keys, since Gson also fills it inside question entities.
 */
public class EmoticonsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String img;

	public EmoticonsInfo() {
	}

	public EmoticonsInfo(String name, String img) {
		this.name = name;
		this.img = img;
	}

	/**
	 * Null for a null object. Missing keys give 0 or "".
	 */
	public static EmoticonsInfo parseJson(JSONObject object) {
		if (object == null) {
			return null;
		}
		EmoticonsInfo info = new EmoticonsInfo(object.optString("name"), object.optString("img"));
		info.id = object.optInt("id");
		return info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}
}
