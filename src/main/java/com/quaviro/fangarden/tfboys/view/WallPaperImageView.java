package com.quaviro.fangarden.tfboys.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaviro.tools.utils.LogUtil;

import java.io.IOException;

/**
 * Shows a wallpaper preview and can make the bitmap it shows the system wallpaper.
 */
public class WallPaperImageView extends ImageView {

	public WallPaperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the shown bitmap as wallpaper; does nothing when no bitmap is shown. */
	public void setWallpaper(Context context) {
		Drawable d = getDrawable();
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			try {
				WallpaperManager.getInstance(context).setBitmap(((BitmapDrawable) d).getBitmap());
			} catch (IOException e) {
				LogUtil.e("set wallpaper failed: " + e.getMessage());
			}
		}
	}
}
