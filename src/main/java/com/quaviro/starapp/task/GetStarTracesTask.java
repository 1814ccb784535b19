/*
 * Loads trace entries for the period named by the "startDate" request parameter. processLocal asks
 * StarDataController to load that period from local storage. processData parses each element of
 * the "traces" array, stamps it with the same startDate and hands the batch to the controller
 * under that key.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStarTracesTask extends BaseHttpTask {

	public GetStarTracesTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processLocal() {
		String date = HttpRequestHelper.getValue(mUtils.mParams, "startDate");
		if(StarDataController.getInstance().loadTracesFromLocal(date)){
			this.setListnerResult(true);
			return true;
		}
		
		return false;
	}

	@Override
	protected boolean processData(JSONObject obj) {

		
		
		
		// Without a "traces" key the response is rejected; with one, true is returned even if no
		// entry parses.
		if(obj.has("traces")){
			JSONArray array = obj.optJSONArray("traces");
			String month = HttpRequestHelper.getValue(mUtils.mParams, "startDate");
			ArrayList<TraceModel> traces = new ArrayList<TraceModel>();
			for(int i = 0;i < array.length();i++){
				TraceModel model = ResultParser.parseTraceModel(array.optJSONObject(i));
				// Elements that fail to parse are skipped, so the inserted list may be shorter
				// than the array or even empty.
				if(model != null){
					model.setStartDate(month);
					traces.add(model);
				}
			}
			StarDataController.getInstance().insertTraces(month, traces);
			return true;
		}

		return false;

	}

}
