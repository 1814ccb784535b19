/*
 * Plain mutable bean for one banner, with a getter and setter per field and no parsing or checks.
 * Callers fill it field by field, so an unset string stays null and id stays 0.
 */
package com.quaviro.starapp.entity;

/**
 * One banner of the suggestions bar on the message wall.
 */
public class SuggestionsItem {
	private int id;
	/**
	 * Any string is accepted; this class gives it no fixed set of values.
	 */
	private String type;
	private String title;
	private String description;
	private String thumbnailPic;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
