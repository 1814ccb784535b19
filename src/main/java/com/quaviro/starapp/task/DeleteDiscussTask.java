/*
 * Handles a delete reply; on success mResult is the id from mUtils.mRelatedId, so listeners learn
 * which item went.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 删除微见信息数据请求
 * 
 * 
 */
public class DeleteDiscussTask extends BaseHttpTask {

	public DeleteDiscussTask(Context context, HttpUtils_2 utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(JSONObject data) {
		boolean success = false;
		if (data.has("success")) {
			success = data.optBoolean("success");
			if (success) {
				long id = mUtils.mRelatedId;
				// The id is stored boxed as a Long.
				mResult = id;
			}
		}
		return success;
	}
}
