/*
 * Handles the phone password-reset reply. It gives an ErrorInfo with false when error_code is
 * present, and otherwise the boolean from ResultParser.parseRecetPassword.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 手机重置密码
 * 
 */
public class MobileResetPasswordTask extends BaseHttpTask {

	public MobileResetPasswordTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {

		if (object.has("error_code")) {
			ErrorInfo info = new ErrorInfo();
			info.fromJson(object);
			mResult = info;
			return false;
		} else {
			boolean item = ResultParser.parseRecetPassword(object);
			// Only a true parse result is stored, boxed as a Boolean; a false result returns
			// without setting mResult.
			if (item) {
				mResult = item;
				return true;
			} else {
				return false;
			}
		}
	}
}
