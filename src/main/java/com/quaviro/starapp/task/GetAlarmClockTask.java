/*
 * Parses the audio array of the response into alarm clock items through ResultParser.parseSongList
 * and keeps the list as the task result; a null parse returns false and leaves the result unset.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONObject;

public class GetAlarmClockTask extends BaseHttpTask
{

	public GetAlarmClockTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processData(JSONObject checkJson)
	{
		List<AlarmClockItem> result = ResultParser.parseSongList(checkJson, "audio");
		if(result != null)
		{
			mResult = result;
			return true;
		}
		else
		{
			return false;
		}
	}

}
