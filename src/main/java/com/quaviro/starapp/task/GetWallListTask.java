/*
 * Loads message wall entries through MsgWallController, using the mType chosen by the caller. When
 * mType is not 6, URL types 21, 24, 62 and 27 may be served from the database. Parsed "statuses"
 * lists become the result as-is for mType 6 or 7. Otherwise they are inserted for URL types 22,
 * 25, 28 and 63, or merged through updateList, whose return value becomes the result.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetWallListTask extends BaseHttpTask {
	/**
	 * The default of 1 is always overwritten by the constructor.
	 */
	private int mType = 1;

	public GetWallListTask(Context context, HttpUtils_2 httpUtils, int type) {
		super(context, httpUtils);
		mType = type;
	}

	@Override
	protected boolean processLocal() {
		if (mType != 6) {
			if (mUtils.mUrlType == 21
					|| mUtils.mUrlType == 24
					|| mUtils.mUrlType == 62
					|| mUtils.mUrlType == 27) {
				boolean load = MsgWallController.getInstance().loadDataFromDB(
						mType);
				if (load) {
					setListnerResult(true);
					// A successful local load reports 0 as the result rather than the data itself.
					mResult = 0;
					return true;
				}
			}
		}

		return false;
	}

	@Override
	protected boolean processData(JSONObject obj) {
		ArrayList<MsgItem> starList = ResultParser.parseMsgList(obj,
				"statuses");

		if (starList == null) {
			return false;
		}

		if (mType == 6
				|| mType == 7) {
			mResult = starList;
		} else {
			if (mUtils.mUrlType == 22
					|| mUtils.mUrlType == 25
					|| mUtils.mUrlType == 28
					|| mUtils.mUrlType == 63) {
				// The insert path leaves mResult unset.
				MsgWallController.getInstance().inserList(starList,
						mType);
			} else {
				mResult = MsgWallController.getInstance().updateList(starList,
						mType);
			}
		}

		return true;

	}

}
