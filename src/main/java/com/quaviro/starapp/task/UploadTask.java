/*
 * Upload request whose reply array ResultParser.parseUploadPic turns into strings; a non-empty
 * list becomes mResult and returns true, while null or empty returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONArray;

public class UploadTask extends BaseHttpTask {
	public UploadTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONArray array) {
		List<String> list = ResultParser.parseUploadPic(array);
		if(list != null && list.size() != 0){
			mResult = list;
			return true;
		}else
			return false;
	}
}
