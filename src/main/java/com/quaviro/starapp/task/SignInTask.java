/*
 * Parses a sign-in reply into SignInData, returns it, and passes it to UserDataController to
 * update the user's account.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.SignInData;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 签到的返回
 * 
 */
public class SignInTask extends BaseHttpTask {
	public SignInTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		boolean result = false;
		// allSignInCount is the only field checked; without it false is returned and nothing is
		// updated.
		if (object.has("allSignInCount")) {
			SignInData data = new SignInData();
			data.fromJson(object);
			mResult = data;
			UserDataController.getInstance().updateUserAcount(data);
			result = true;
		}
		return result;
	}
}
