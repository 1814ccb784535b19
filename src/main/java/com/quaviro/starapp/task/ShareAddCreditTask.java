/*
 * Overrides only the network-failure path, so successful replies go through BaseHttpTask's default
 * handling.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;

public class ShareAddCreditTask extends BaseHttpTask {
	public ShareAddCreditTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}

	@Override
	protected void processNetFailed() {
		// 失败则 返回分享id 给调用者
		mResult = HttpRequestHelper.getValue(mUtils.mParams, "dataid");
		setListnerResult(false);
	}
}
