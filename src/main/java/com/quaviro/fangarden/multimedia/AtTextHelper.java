package com.quaviro.fangarden.multimedia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The users mentioned in a text being written: each "@name" added with its uid; getAtUids gives
 * the uids of the names still in the text.
 */
public class AtTextHelper {
	private LinkedHashMap<Long, String> mItems = new LinkedHashMap<Long, String>();

	public void addItem(long uid, String name) {
		mItems.put(uid, name.trim());
	}

	/** The uids, comma separated ("12,34"), of the names found in text; "" when none. */
	public String getAtUids(String text) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Long, String> item : mItems.entrySet()) {
			if (text != null && text.contains(item.getValue())) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(item.getKey());
			}
		}
		return sb.toString();
	}

	public void clearData() {
		mItems.clear();
	}
}
