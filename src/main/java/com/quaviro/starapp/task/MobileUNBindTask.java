/*
 * Treats any unbinding reply without error_code as success and checks no other field; a reply with
 * error_code becomes an ErrorInfo in mResult and false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class MobileUNBindTask extends BaseHttpTask {

	public MobileUNBindTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		boolean result = true;
		if (object.has("error_code")) {
			ErrorInfo info = new ErrorInfo();
			info.fromJson(object);
			mResult = info;
			result = false;
		}
		// On success mResult is left unset, so callers get only the true flag.
		return result;
	}
}
