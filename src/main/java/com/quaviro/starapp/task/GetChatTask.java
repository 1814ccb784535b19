/*
 * Parses the messages array into chat models and keeps the list as the task result, returning
 * false when parsing yields null; nothing is saved here, and processLocal returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONObject;

public class GetChatTask extends BaseHttpTask
{

	public GetChatTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processLocal()
	{
		int urlType = mUtils.mUrlType;
		return false;
	}

	@Override
	protected boolean processData(JSONObject checkJson)
	{
		List<ChatModel> result = ResultParser.parseChatList(checkJson, "messages");
		if (result != null)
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
