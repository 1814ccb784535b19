/*
 * Parses the "wallpapers" array into WallpapersItem objects and stores the list as the result.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetWallpaperListTask extends BaseHttpTask {

	public GetWallpaperListTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {
		ArrayList<WallpapersItem> mWallpapersList = new ArrayList<WallpapersItem>();
		mWallpapersList = ResultParser.parseWallpaperLists(obj, "wallpapers");

		// A null parse fails the task; an empty list returns true without setting mResult.
		if (mWallpapersList == null) {
			return false;
		} else if (mWallpapersList.size() == 0) {
			return true;
		}

		mResult = mWallpapersList;

		return true;
	}
}
