/*
 * Handles a message-deletion reply; on a true "success" flag it removes the local database item
 * whose id is mUtils.mRelatedId.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 删除系统消息信息数据请求
 * 
 * 
 */
public class DeleteMsgTask extends BaseHttpTask {

	public DeleteMsgTask(Context context, HttpUtils_2 utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(JSONObject data) {
		boolean success = false;
		if (data.has("success")) {
			success = data.optBoolean("success");
			if (success) {
				// Unlike the other delete tasks, this one checks no URL type.
				long id = mUtils.mRelatedId;
				DatabaseManager db = DatabaseManager.getInstance();
				db.deleteItem(id);
			}
		}
		return success;
	}
}
