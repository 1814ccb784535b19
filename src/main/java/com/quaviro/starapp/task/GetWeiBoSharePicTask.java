/*
 * Passes the whole response JSONObject through as the result, returning false only when no object
 * was given.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetWeiBoSharePicTask extends BaseHttpTask {

	public GetWeiBoSharePicTask(Context context,HttpUtils_2 httpUtils){
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {

		if (obj != null) {
		    mResult = obj;
			return true;
		} else {
			return false;
		}
	}
}
