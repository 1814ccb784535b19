/*
 * Pairs a pack's listing data, read once from JSON by parsEmoticons, with three fields the
 * download screen changes while the pack downloads. The listing fields have no setters, so only
 * the parser fills them.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * One emoticon pack offered for download, with the download state the pack screen keeps.
 */
public class EmoticonsItem {
	private String title;
	private String description;
	private String banner;
	private String cover;
	private String donwloadUrl;
	private boolean loading;
	private boolean loaded;
	/**
	 * Free text for the progress display; nothing here formats or bounds it.
	 */
	private String progressStr;

	/**
	 * Null for a null object. The download link is the "downloadUrl" key.
	 */
	public static EmoticonsItem parsEmoticons(JSONObject object) {
		if (object == null) {
			return null;
		}
		// The default constructor leaves loading and loaded false and progressStr null until a
		// setter runs.
		EmoticonsItem item = new EmoticonsItem();
		// optString gives "" rather than null for a missing key, so a parsed item's listing
		// getters never return null.
		item.title = object.optString("title");
		item.description = object.optString("description");
		item.banner = object.optString("banner");
		item.cover = object.optString("cover");
		item.donwloadUrl = object.optString("downloadUrl");
		return item;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getBanner() {
		return banner;
	}

	public String getCover() {
		return cover;
	}

	public String getDonwloadUrl() {
		return donwloadUrl;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public String getProgressStr() {
		return progressStr;
	}

	public void setProgressStr(String progressStr) {
		this.progressStr = progressStr;
	}
}
