package com.quaviro.starapp.entity;

/**
 * One saved emoticon pack: the folder it was unpacked to, or "face" for the built-in set.
 */
public class EmoticonSaveInfo {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
