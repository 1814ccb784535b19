/*
 * Mutable holder for one month's group of member wallpapers, filled through its setters.
 * wallpaperCount is stored on its own and is never derived from the list, so the two agree only if
 * the caller sets both consistently.
 */
package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * The wallpapers of one month for members. wallpaperMonth is the month's time in ms.
 */
public class VipMemberWallpaperGroupItem {
	private long wallpaperMonth;
	private boolean hasNew;
	private int wallpaperCount;
	/**
	 * Null until set; the getter returns the stored list itself, not a copy.
	 */
	private ArrayList<WallpapersItem> wallpapersItem;

	public long getWallpaperMonth() {
		return wallpaperMonth;
	}

	public void setWallpaperMonth(long wallpaperMonth) {
		this.wallpaperMonth = wallpaperMonth;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public int getWallpaperCount() {
		return wallpaperCount;
	}

	public void setWallpaperCount(int wallpaperCount) {
		this.wallpaperCount = wallpaperCount;
	}

	public ArrayList<WallpapersItem> getWallpapersItem() {
		return wallpapersItem;
	}

	public void setWallpapersItem(ArrayList<WallpapersItem> wallpapersItem) {
		this.wallpapersItem = wallpapersItem;
	}
}
