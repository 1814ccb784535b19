/*
 * Extracts the "tradeNo" value through ResultParser.parseSignInfo and stores it as the result; a
 * null value makes processData return false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetTradeNoTask extends BaseHttpTask {

	public GetTradeNoTask(Context context,HttpUtils_2 httpUtils){
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {
		String tradeNo = ResultParser.parseSignInfo(obj, "tradeNo");

		if (tradeNo==null) {
			return false;
		} else {
			mResult = tradeNo;
			return true;
		}
	}
}
