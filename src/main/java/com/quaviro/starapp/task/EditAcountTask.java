/*
 * Handles the account-edit reply: a response holding uid is parsed into AccountUpdateInfo, passed
 * to UserDataController to update the stored account, and kept as the task result; any other reply
 * returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class EditAcountTask extends BaseHttpTask
{

	public EditAcountTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processData(JSONObject checkJson)
	{
		if(checkJson.has("uid"))
		{
			AccountUpdateInfo info = new AccountUpdateInfo();
			info.parseJson(checkJson);
			UserDataController.getInstance().updateUserAcount(info);
			mResult = info;
			return true;
		}
		else
		{
			return false;
		}
	}
}
