/*
 * Handles chat-deletion replies. When the server reports success, local data for mUtils.mRelatedId
 * is removed according to the URL type, and the flag becomes the task outcome.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 删除盒子聊天信息数据请求
 * 
 * 
 */
public class DeleteChatTask extends BaseHttpTask {

	public DeleteChatTask(Context context, HttpUtils_2 utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(JSONObject data) {
		boolean success = false;
		if (data.has("success")) {
			success = data.optBoolean("success");
			if (success) {
				long id = mUtils.mRelatedId;
				// 77: clear contact chat, 76: delete single chat
				if (mUtils.mUrlType == 77) {
					BoxController.getInstance().clearContacts(id);
					// Chats are deleted by the current user's uid from getYytToken and the contact
					// id, both as strings; uid 5 and id 9 give deleteChats("5", "9").
					DatabaseManager.getInstance().deleteChats(String.valueOf(UserDataController.getInstance().getYytToken().yytUid), String.valueOf(id));
				} else if (mUtils.mUrlType == 76) {
					DatabaseManager db = DatabaseManager.getInstance();
					db.deleteChatById(id);
				}
			}
		}
		return success;
	}
}
