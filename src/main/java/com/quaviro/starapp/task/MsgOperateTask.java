/*
 * Accepts any JSON object reply to a message operation and forwards the operation given at
 * construction to MsgWallController.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class MsgOperateTask extends BaseHttpTask {

	/**
	 * Given by the caller; processData reads its msgType without a null check, so it must not be
	 * null.
	 */
	private MsgOperation mOperation;

	public MsgOperateTask(Context context, HttpUtils_2 mUtils,
			MsgOperation operation) {
		super(context, mUtils);
		mOperation = operation;
	}

	@Override
	protected boolean processData(JSONObject object) {
		// 类型 6 和 3 不交给消息墙处理
		if (mOperation.msgType != 6 && mOperation.msgType != 3) {
			MsgWallController.getInstance().processOperation(mOperation);
		}
		// Returns true whatever the reply body holds, and sets no mResult.
		return true;

	}

}
