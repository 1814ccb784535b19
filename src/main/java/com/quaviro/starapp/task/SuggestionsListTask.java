/*
 * Parses a JSON array of suggestions into a list, returns it, and hands the same list to
 * MsgWallController.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.entity.SuggestionsItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONArray;

public class SuggestionsListTask extends BaseHttpTask {
	public SuggestionsListTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONArray object) {
		boolean result = false;
		List<SuggestionsItem> list = ResultParser.parseSuggestionsList(object);
		// A null parse returns false and leaves the controller's list untouched; an empty list
		// still counts as success.
		if (list != null) {
			mResult = list;
			MsgWallController.getInstance().setSuggestionsList(list);
			result = true;
		}
		return result;
	}
}
