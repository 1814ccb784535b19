/*
 * Accepts the reply only when both codeValidTime and actionInterval are present, and stores the
 * actionInterval value, as an int, as the result; codeValidTime is checked but not kept.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetAuthCodeTask extends BaseHttpTask
{

	public GetAuthCodeTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processData(JSONObject checkJson)
	{
		if(checkJson.has("codeValidTime") && checkJson.has("actionInterval"))
		{
			int ativeCode = checkJson.optInt("actionInterval");
			mResult = ativeCode;
			return true;
		}
		else
		{
			return false;
		}
	}

}
