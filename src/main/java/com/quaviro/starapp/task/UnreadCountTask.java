/*
 * Parses the unread-count reply into an UnreadCount, accepting it only when both onlineUser and
 * totalUser are present.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.UnreadCount;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class UnreadCountTask extends BaseHttpTask {
	public UnreadCountTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected boolean processData(JSONObject object) {
		// If either key is missing, false is returned and mResult is left unset.
		if (object.has("onlineUser") && object.has("totalUser")) {
			UnreadCount model = new UnreadCount();
			model.fromJson(object);
			mResult = model;
			if (model != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
