package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaviro.fangarden.view.NoScrollGridView;

/**
 * The grid of one month's wallpapers inside a list row: it measures at the full height of its
 * rows, so the row shows every wallpaper and the outer list does the scrolling.
 */
public class WallpaperGroupGridView extends NoScrollGridView {

	public WallpaperGroupGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
