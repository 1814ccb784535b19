/*
 * Reports whether pinning a comment succeeded by reading only the success flag; no result object
 * is set.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 
 *评论置顶
 */
public class TopCommentsMsgTask extends BaseHttpTask {
	public TopCommentsMsgTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		boolean result = false;
		// A missing key or any false value returns false.
		if (object.has("success") && object.optBoolean("success")) {
			result = true;
		}
		return result;
	}
}
