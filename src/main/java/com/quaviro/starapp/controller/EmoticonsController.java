/*
 * Keeps the in-memory emoticon item list for display and stores emoticon paths as a JSON file on
 * external storage. The file holds an object whose "emoticons" array contains objects with a
 * "path" field. Reads go through parseJson; changeStrToJson appends one path to what is on disk,
 * and changeListToJson overwrites the file with a given list.
 */
package com.quaviro.starapp.controller;

import android.os.Environment;

import com.quaviro.starapp.entity.EmoticonSaveInfo;
import com.quaviro.starapp.entity.EmoticonsItem;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情库
 */
public class EmoticonsController {
	/**
	 * Appended to the external storage root and SaveUtils.EMOTICONS_PATH to form the path that
	 * every read and write here uses.
	 */
	public static String FILE_NAME = "emotions.json";
	/**
	 * Written first when the file holds no entries, so an appended path comes after it.
	 */
	public static String EMOTICONS_DEFAULE = "face";
	private static volatile EmoticonsController mInstance;
	private List<EmoticonsItem> mEmoticons = null;

	public static EmoticonsController getInstance() {
		if (mInstance == null) {
			synchronized (EmoticonsController.class) {
				if (mInstance == null) {
					mInstance = new EmoticonsController();
				}
			}
		}

		return mInstance;
	}

	/**
	 * A null argument is ignored and the previous list is kept; the list is stored by reference.
	 */
	public void insert(List<EmoticonsItem> items) {

		if (items != null) {
			mEmoticons = items;
		}

	}

	/**
	 * An empty progress text per Utils.isEmpty marks the item as not loading and any other text
	 * marks it as loading; the text is stored either way. Nothing happens before insert has given
	 * a list.
	 */
	public void insetData(String mProgressStr, int position) {
		if (mEmoticons != null) {
			if (Utils.isEmpty(mProgressStr)) {
				mEmoticons.get(position).setLoading(false);
			} else {
				mEmoticons.get(position).setLoading(true);
			}
			mEmoticons.get(position).setProgressStr(mProgressStr);

		}

	}

	public List<EmoticonsItem> getEmoticonsList() {

		return mEmoticons;
	}

	/**
	 * Also drops the singleton, so the next getInstance builds a fresh one with no list; the old
	 * list is emptied in place, which anyone holding it will see.
	 */
	public void clear() {

		if (mEmoticons != null) {

			mEmoticons.clear();
		}

		mInstance = null;
	}

	/**
	 * 解析json
	 */
	public List<EmoticonSaveInfo> parseJson(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			List<EmoticonSaveInfo> emoticons = new ArrayList<EmoticonSaveInfo>();
			// Text that is not JSON, or has no "emoticons" key, gives null; elements that are not
			// objects or lack "path" are skipped. Example: {"emoticons":[{"path":"a"},{}]} gives
			// one entry, "a".
			if (jsonObject.has("emoticons")) {
				JSONArray jsonArray = jsonObject.optJSONArray("emoticons");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.optJSONObject(i);
					if (jo != null) {
						EmoticonSaveInfo emoticon = new EmoticonSaveInfo();

						if (jo.has("path")) {
							emoticon.setPath(jo.optString("path"));
							emoticons.add(emoticon);
						}

					}

				}
				return emoticons;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 将str转为json存储
	 */
	public void changeStrToJson(String str) {
		List<EmoticonSaveInfo> mEmoticonPathList = null;
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		String result = Utils.readFileFromSD(sdcardPath + SaveUtils.EMOTICONS_PATH + FILE_NAME);

		// A missing file leaves the list null, and unparseable text makes parseJson return null;
		// either way the default branch runs.
		if (result != null) {

			mEmoticonPathList = parseJson(result);
		}

		try {
			JSONObject jsonObject = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			// Example: with a and b stored and str c, the file becomes a, b, c; with nothing
			// stored it becomes face, c.
			if (mEmoticonPathList != null && mEmoticonPathList.size() > 0) {

				for (int i = 0; i < mEmoticonPathList.size(); i++) {
					JSONObject jo1 = new JSONObject();
					jo1.put("path", mEmoticonPathList.get(i).getPath());
					jsonArray.put(jo1);

				}
			} else {
				JSONObject jo2 = new JSONObject();
				jo2.put("path", EMOTICONS_DEFAULE);
				jsonArray.put(jo2);
			}
			JSONObject jo = new JSONObject();

			jo.put("path", str);
			jsonArray.put(jo);
			jsonObject.put("emoticons", jsonArray);
			String newStr = jsonObject.toString();
			if (!Utils.isEmpty(newStr)) {

				Utils.writeFileToSD(newStr, sdcardPath + SaveUtils.EMOTICONS_PATH + FILE_NAME);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将list转为json存储
	 */
	public void changeListToJson(List<EmoticonSaveInfo> mData) {

		// A null or empty list writes nothing, so the file keeps its old content.
		if (mData != null && mData.size() != 0) {
			try {
				JSONObject jo = new JSONObject();

				JSONArray arrary = new JSONArray();
				for (int i = 0; i < mData.size(); i++) {
					JSONObject jo1 = new JSONObject();

					jo1.put("path", mData.get(i).getPath());
					arrary.put(jo1);
				}
				jo.put("emoticons", arrary);
				String newStr = jo.toString();

				if (!Utils.isEmpty(newStr)) {
					String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					Utils.writeFileToSD(newStr, sdcardPath + SaveUtils.EMOTICONS_PATH + FILE_NAME);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public List<EmoticonSaveInfo> getEmoticonsPathList() {
		List<EmoticonSaveInfo> list = null;
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String result = Utils.readFileFromSD(sdcardPath + SaveUtils.EMOTICONS_PATH + FILE_NAME);
		// A missing or empty file gives null; otherwise the result is whatever parseJson returns.
		if (!Utils.isEmpty(result)) {

			list = getInstance().parseJson(result);
		}

		return list;

	}

}
