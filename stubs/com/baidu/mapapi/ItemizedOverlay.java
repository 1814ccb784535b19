// Plain stand-in for the Baidu map SDK's itemized overlay: it keeps its items in a list.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> {
	private final Drawable mDefaultMarker;
	private final ArrayList<Item> mItems = new ArrayList<Item>();
	private Item mFocus;

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	/** Puts the drawable's bottom centre on (0, 0). */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	/** Reads the items again from size() and createItem(). */
	protected final void populate() {
		mItems.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			mItems.add(createItem(i));
		}
	}

	public void setFocus(Item item) {
		mFocus = item;
	}

	/** There is no projection here: each item's marker is drawn at the map's centre. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || mDefaultMarker == null) {
			return;
		}
		for (int i = 0; i < mItems.size(); i++) {
			canvas.save();
			canvas.translate(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
			mDefaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
