/*
 * Parses a thumb diary response into a list of ThumbDiaryItem and exposes it as the task result; a
 * null parse returns false, while an empty list still counts as success.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ThumbDiaryItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetThumbDiaryTask extends BaseHttpTask {

	public GetThumbDiaryTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {

		ArrayList<ThumbDiaryItem> mThumbDiaryEntity = ResultParser
				.parseThumbDiary(obj);

		if (mThumbDiaryEntity != null) {
			mResult = mThumbDiaryEntity;
			return true;
		}

		return false;

	}

}
