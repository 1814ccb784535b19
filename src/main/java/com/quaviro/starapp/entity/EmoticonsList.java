/*
 * Keeps a list of emoticons, each a name paired with an image, together with a text form such as
 * "name&img#name&img#". An instance can be built from that text, from an existing list, or from a
 * JSON array. The JSON path also writes the text form, which the string constructor can later
 * parse back. Lookup by name reads a separate snapshot, so copyList must run before getImgFromName
 * can return anything but null.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonsList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<EmoticonsInfo> mEmoticonsList = new ArrayList<EmoticonsInfo>();
	private String mEmoticonsInfo;
	private List<EmoticonsInfo> copyList;

	/**
	 * Splits on "#" into entries and each entry on "&". Entries with fewer than two parts are
	 * skipped, and parts after the second are ignored. For example, "smile&a.png#bad#" yields one
	 * item, smile → a.png.
	 */
	public EmoticonsList(String info) {
		mEmoticonsInfo = info;
		if (Utils.isEmpty(info)) {
			return;
		}
		String[] array = info.split("#");
		if (array == null || array.length < 1) {
			return;
		}
		for (int i = 0; i < array.length; i++) {
			if (Utils.isEmpty(array[i])) {
				continue;
			}
			String[] arr = array[i].split("&");
			if (arr == null || arr.length <= 1) {
				continue;
			}
			mEmoticonsList.add(new EmoticonsInfo(arr[0], arr[1]));
		}
	}
	
	/**
	 * The caller's list is used directly, not copied, so later changes to it show here.
	 * mEmoticonsInfo stays null on this path.
	 */
	public EmoticonsList(ArrayList<EmoticonsInfo> list){
		if(list == null){
			return;
		}
		mEmoticonsList = list;
	}

	public EmoticonsList(JSONArray array) {
		if (array == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = array.optJSONObject(i);
			// Objects without an "img" key are skipped before parsing. Only entries that parse to
			// a non-null info reach both the list and the text form.
			if (temp == null || !temp.has("img")) {
				continue;
			}
			EmoticonsInfo info = EmoticonsInfo.parseJson(temp);
			if (info != null) {
				mEmoticonsList.add(info);
				sb.append(info.getName());
				sb.append("&");
				sb.append(info.getImg());
				sb.append("#");
			}
		}
		mEmoticonsInfo = sb.toString();
	}

	public ArrayList<EmoticonsInfo> getEmoticonsList() {
		return mEmoticonsList;
	}

	public String getEmoticonsInfo() {
		return mEmoticonsInfo;
	}

	public boolean isValid() {
		return mEmoticonsList.size() == 0 ? false : true;
	}
	
	/**
	 * The snapshot is taken only when the list is non-empty. Otherwise copyList keeps its previous
	 * value, which is null on a new instance.
	 */
	public void copyList(){
		if(mEmoticonsList != null && mEmoticonsList.size() > 0){
			copyList = new ArrayList<EmoticonsInfo>(mEmoticonsList);
		}
	}
	
	/**
	 * Scans the snapshot in order and returns the image of the first name that matches. It returns
	 * null when there is no snapshot or no match.
	 */
	public String getImgFromName(String name){
		String result = null;
		if(copyList != null){
			Iterator<EmoticonsInfo> iterator = copyList.iterator();
			while(iterator.hasNext()){
				EmoticonsInfo info = iterator.next();
				if(info.getName().equals(name)){
					result = info.getImg();
					break;
				}
			}
		}
		return result;
	}
}
