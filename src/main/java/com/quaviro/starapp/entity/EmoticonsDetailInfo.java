/*
 * Holds one emoticon pack's header fields and its emoticons as plain mutable properties, with a
 * nested class for each emoticon. Nothing is parsed or checked here; whoever reads the pack fills
 * each field through the setters.
 */
package com.quaviro.starapp.entity;

import java.util.List;

/**
 * An unpacked emoticon pack, read from its package.json. id -1 is the built-in set.
 */
public class EmoticonsDetailInfo {
	/**
	 * A new object starts at 0, not -1, so the built-in set needs an explicit setId(-1).
	 */
	private int id;
	private String title;
	private String description;
	private String banner;
	private String cover;
	private String icon;
	/**
	 * Null until setEmoticonsList is called; the getter hands back this same list, so changes to
	 * it show in this object.
	 */
	private List<EmoticonsDetailItem> emoticonsList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<EmoticonsDetailItem> getEmoticonsList() {
		return emoticonsList;
	}

	public void setEmoticonsList(List<EmoticonsDetailItem> emoticonsList) {
		this.emoticonsList = emoticonsList;
	}

	/**
	 * One emoticon of the pack; img is its file path.
	 */
	public static class EmoticonsDetailItem {
		private int id;
		private String name;
		private String img;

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

		public void setImg(String img) {
			this.img = img;
		}
	}
}
