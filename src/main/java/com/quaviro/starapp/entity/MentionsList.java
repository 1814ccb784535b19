/*
 * Converts mentions between a JSON array, a list of MentionInfo and the packed string form. The
 * string constructor parses entries with split and unescape, and the JSON constructor builds the
 * list and the packed string together. copyList must be called before getUidFromName or
 * getArtistFromName, because both search only that snapshot. getArtistFromName removes each match,
 * so repeated names resolve in list order and a later lookup of the same name finds the next
 * entry.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps mentions both as a list and as a packed string with one "uid@name&isArtist#" entry per
 * mention, e.g. "12@Ann&true#". In the name, '%', '@', '&' and '#' are written as "%25", "%40",
 * "%26" and "%23".
 */
public class MentionsList implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<MentionInfo> mentionList;

	private String mentionsInfo;

	private ArrayList<MentionInfo> copyList;

	/**
	 * The given string is kept unchanged. Entries without an '&' are skipped. An entry whose part
	 * before '&' has no '@' is still added, with uid 0 and a null name. Example: "12@Ann&true#"
	 * yields uid 12, name "Ann", artist true. A non-numeric uid throws NumberFormatException.
	 */
	public MentionsList(String mentionsInfo) {
		mentionList = new ArrayList<MentionInfo>();

		this.mentionsInfo = mentionsInfo;

		if (Utils.isEmpty(mentionsInfo))
			return;

		String sources[] = mentionsInfo.split("#");

		long uid = 0;
		String atName = null;
		boolean isArtist = false;

		for (int i = 0; i < sources.length; i++) {
			if (!Utils.isEmpty(sources[i])) {
				String[] temp = sources[i].split("&");
				if (temp.length > 1) {
					uid = 0;
					atName = null;
					// The limit of -1 keeps a trailing empty name, so "12@&false" gives ["12", ""]
					// and name "". Without it the result would be ["12"], which falls into the
					// no-name case.
					String[] items = temp[0].split("@", -1);
					isArtist = Boolean.parseBoolean(temp[1]);
					if (items.length > 1) {
						uid = Long.parseLong(items[0]);
						atName = unescape(items[1]);
					}

					mentionList.add(new MentionInfo(uid, atName, isArtist));
				}

			}
		}
	}

	/**
	 * Only objects with a "uid" key are kept, and the packed string is rebuilt from them. A null
	 * array leaves mentionsInfo null.
	 */
	public MentionsList(JSONArray json) {
		mentionList = new ArrayList<MentionInfo>();

		if (json != null) {
			StringBuilder mentionsInfo = new StringBuilder();
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);

				if (obj != null && obj.has("uid")) {
					MentionInfo info = new MentionInfo(obj);

					mentionList.add(info);

					mentionsInfo.append(info.getAtId());
					mentionsInfo.append("@");
					mentionsInfo.append(escape(info.getAtName()));
					mentionsInfo.append("&");
					mentionsInfo.append(info.isArtist());
					mentionsInfo.append("#");
				}
			}

			this.mentionsInfo = mentionsInfo.toString();
		}
	}

	/**
	 * '%' is escaped first so that the '%' added by later replacements is not escaped again, and
	 * unescape restores '%' last. Example: "a%40" escapes to "a%2540" and unescapes back to
	 * "a%40".
	 */
	private static String escape(String name) {
		return name.replace("%", "%25").replace("@", "%40").replace("&", "%26").replace("#", "%23");
	}

	private static String unescape(String name) {
		return name.replace("%40", "@").replace("%26", "&").replace("%23", "#").replace("%25", "%");
	}

	public String getMentionsInfo() {
		return mentionsInfo;
	}

	public ArrayList<MentionInfo> getMentionList() {
		return mentionList;
	}

	/**
	 * True only when the packed string is non-empty and at least one entry was parsed from it.
	 */
	public boolean isValid() {
		return (!Utils.isEmpty(mentionsInfo) && mentionList.size() != 0 ? true : false);
	}

	/**
	 * An empty list leaves any earlier snapshot in place, or null if there was none.
	 */
	public void copyList() {
		if (mentionList != null && mentionList.size() > 0) {
			copyList = new ArrayList<MentionInfo>(mentionList);
		}
	}

	public long getUidFromName(String name) {
		if (copyList != null) {
			for (MentionInfo info : copyList) {
				if (info.getAtName().equals(name)) {
					return info.getAtId();
				}
			}
		}

		return 0;
	}

	/**
	 * getUidFromName does not remove entries, so call it before this method for the same name.
	 */
	public boolean getArtistFromName(String name) {
		if (copyList != null) {
			for (MentionInfo info : copyList) {
				if (info.getAtName().equals(name)) {
					// The method returns right after the removal, so the loop's iterator never
					// advances over the modified list.
					copyList.remove(info);
					return info.isArtist();
				}
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return "mentionsInfo:" + mentionsInfo;
	}
}
