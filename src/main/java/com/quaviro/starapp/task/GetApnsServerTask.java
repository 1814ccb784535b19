/*
 * A response with an ip key is treated as server details, and the whole object is wrapped in
 * ApnsServerInfo as the task result; without ip it returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ApnsServerInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetApnsServerTask extends BaseHttpTask
{

	public GetApnsServerTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processData(JSONObject jsonObject)
	{
		if(jsonObject.has("ip"))
		{
			mResult = new ApnsServerInfo(jsonObject);
			return true;
		}
		else
		{
			return false;
		}
	}

}
