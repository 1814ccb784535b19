/*
 * Reads the "time" field of a response as a string result; a response without that key returns
 * false and leaves the result unset.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetTimeTask extends BaseHttpTask {

	public GetTimeTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {
		String data;
		if (obj.has("time")) {
			data = obj.optString("time");
			mResult = data;
			return true;
		}

		return false;

	}

}
