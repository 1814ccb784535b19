/*
 * Handles a delete-box reply; when "success" is true, the box whose id is mUtils.mRelatedId is
 * removed through BoxController.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 删除盒子信息数据请求
 * 
 * 
 */
public class DeleteBoxInfoTask extends BaseHttpTask {

	public DeleteBoxInfoTask(Context context, HttpUtils_2 utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(JSONObject data) {
		boolean success = false;
		if (data.has("success")) {
			// A missing or false "success" reports failure and leaves local box data untouched.
			success = data.optBoolean("success");
			if (success) {
				long id = mUtils.mRelatedId;
				// 142: delete box request
				if (mUtils.mUrlType == 142) {
					BoxController.getInstance().deleteBoxInfo(id);
				}
			}
		}
		return success;
	}
}
