/*
 * Parses the reply to posting a chat message into a ChatModel; a null parse returns false and
 * leaves mResult unset.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class PostChatTask extends BaseHttpTask {
	public PostChatTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		boolean result = false;
		ChatModel model = ResultParser.parseChat(object);
		if (model != null) {
			mResult = model;
			result = true;
		}
		return result;
	}
}
