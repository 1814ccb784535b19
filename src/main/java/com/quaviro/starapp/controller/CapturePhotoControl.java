/*
 * Process-wide holder for captured photo data: a string list, bitmaps by key, and one rectangle
 * per key stored as a map with left, top, width and height entries. getList flattens the
 * rectangles in key insertion order, and clear empties every collection.
 */
package com.quaviro.starapp.controller;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CapturePhotoControl {

	private static CapturePhotoControl capturePhotoControl;
	private List<String> drr = new ArrayList<String>();
	/**
	 * LinkedHashMap keeps insertion order; putting an existing key again keeps its first position.
	 */
	private Map<String, Bitmap> bitmapMap = new LinkedHashMap<String, Bitmap>();
	private List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
	private Map<String, Map<String, Integer>> pointSizeMap = new LinkedHashMap<String, Map<String, Integer>>();

	public static CapturePhotoControl getInstance() {
		if (capturePhotoControl == null)
			capturePhotoControl = new CapturePhotoControl();
		return capturePhotoControl;
	}

	public List<String> getDrr() {
		return drr;
	}

	public Map<String, Bitmap> getBitmapMap() {
		return bitmapMap;
	}

	/**
	 * Rebuilds and returns the same shared list each call, so a reference from an earlier call
	 * changes on the next call or on clear.
	 */
	public List<Map<String, Integer>> getList() {
		list.clear();
		Collection<Map<String, Integer>> values = pointSizeMap.values();
		Iterator<Map<String, Integer>> it = values.iterator();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}

	public Map<String, Map<String, Integer>> getMap() {
		return pointSizeMap;
	}

	/**
	 * Replaces any earlier rectangle for the same key.
	 */
	public void setPointSize(String str, int left, int top, int width, int height) {
		Map<String, Integer> mm = new HashMap<String, Integer>();
		mm.put("left", left);
		mm.put("top", top);
		mm.put("width", width);
		mm.put("height", height);
		pointSizeMap.put(str, mm);
	}

	public void clear() {
		if (drr != null)
			drr.clear();
		if (bitmapMap != null)
			bitmapMap.clear();
		if (list != null)
			list.clear();
		if (pointSizeMap != null)
			pointSizeMap.clear();

	}

}
