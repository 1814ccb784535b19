/*
 * Parses the reply to marking a private message read into a MsgItem; a null parse gives false with
 * mResult unset.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 私信已读接口处理
 * 
 */
public class ReadMessageTask extends BaseHttpTask {
	public ReadMessageTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		boolean result = false;
		MsgItem item = ResultParser.parseMsgItem(object);
		if (item != null) {
			mResult = item;
			result = true;
		}

		return result;
	}
}
