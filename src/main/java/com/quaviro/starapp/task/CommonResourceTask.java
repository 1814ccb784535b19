/*
 * Handles a resource-download reply by turning its "custom" object into a ResourceInfo stored in
 * mResult.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ResourceInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 资源文件下载
 * 
 */
public class CommonResourceTask extends BaseHttpTask {

	public CommonResourceTask(Context mContext, HttpUtils_2 utils) {
		super(mContext, utils);
	}

	@Override
	protected boolean processData(JSONObject data) {
		boolean success = false;
		// Without "custom" the reply counts as failure and mResult stays null.
		if (data.has("custom")) {
			data = data.optJSONObject("custom");
			ResourceInfo info = ResourceInfo.fromJson(data);
			mResult = info;
			success = true;
		}
		return success;
	}
}
