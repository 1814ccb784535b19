/*
 * Parses the reply to starting a sign-in session into a ThumbPeriodItem, without checking
 * mUtils.mUrlType; a null item returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class ThumbSignStartTask extends BaseHttpTask {

	public ThumbSignStartTask(Context mContext, HttpUtils_2 utils) {
		super(mContext, utils);
	}

	/**
	 * 复写 JSONObject回调 parse数据
	 * 
	 * **/
	@Override
	protected boolean processData(JSONObject object) {
		
		// Uses the same parser that ThumbPeriodTask applies to type 244, so both give the same
		// item shape.
		ThumbPeriodItem item = ThumbPeriodItem.parseThumbPeriodItem(object);
		if (item != null) {
			mResult = item;
			return true;
		} else {
			return false;
		}
	}
}
