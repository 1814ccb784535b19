/*
 * Parses the "dateResults" array into wallpaper group items and exposes the list as the task
 * result.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.VipMemberWallpaperGroupItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetWallpaperGroupTask extends BaseHttpTask {

	public GetWallpaperGroupTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {
		// The list created here is replaced by the parser's return value on the next line.
		ArrayList<VipMemberWallpaperGroupItem> mVipMemberWallpaperGroupList = new ArrayList<VipMemberWallpaperGroupItem>();
		mVipMemberWallpaperGroupList = ResultParser.parseWallpaperGroups(obj,
				"dateResults");

		// Null means the parse failed; an empty list succeeds but leaves mResult as it was.
		if (mVipMemberWallpaperGroupList == null) {
			return false;
		} else if (mVipMemberWallpaperGroupList.size() == 0) {
			return true;
		}

		mResult = mVipMemberWallpaperGroupList;

		return true;
	}
}
