/*
 * Handles the reply to a push-binding request by returning the reply's "success" flag as the task
 * outcome, with one extra step on success.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.elderen.client.XmppUtil;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

/**
 * 推送通知数据请求
 * 
 * 
 */
public class ApnsBindTask extends BaseHttpTask {

	public ApnsBindTask(Context context, HttpUtils_2 utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(JSONObject data) {
		boolean success = false;
		if (data.has("success")) {
			success = data.optBoolean("success");
			if (success) {
				// If the request carried no device_token parameter, a successful reply turns the
				// XMPP connection flag off.
				if (Utils.isEmpty(HttpRequestHelper.getValue(mUtils.mParams, "device_token"))) {
					LogUtil.i("XmppUtil.setXmppCon(false)");
					XmppUtil.setXmppCon(false);
				}
			}
		}
		return success;
	}
}
