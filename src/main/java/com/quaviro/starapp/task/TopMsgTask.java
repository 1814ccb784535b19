/*
 * Reports whether pinning a private message succeeded by reading only the success flag, and leaves
 * mResult unset.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 私信置顶
 */
public class TopMsgTask extends BaseHttpTask {
	public TopMsgTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		boolean result = false;
		if (object.has("success") && object.optBoolean("success")) {
			result = true;
		}
		return result;
	}
}
