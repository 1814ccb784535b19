package com.quaviro.start;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The phone's wallpaper service, for the start and every test (robolectric.properties names it).
 * Robolectric 4.18's own shadow of WallpaperManager names a class that SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so that class can't load; this one keeps the
 * bitmap set.
 */
@Implements(WallpaperManager.class)
public class WallpaperHost {
	public static Bitmap sWallpaper;

	@Implementation
	protected static WallpaperManager getInstance(Context context) {
		return Shadow.newInstanceOf(WallpaperManager.class);
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		sWallpaper = bitmap;
	}
}
