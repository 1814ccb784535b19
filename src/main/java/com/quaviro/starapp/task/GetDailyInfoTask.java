/*
 * Parses daily announcements into DailyItem objects and hands them to StarDataController instead
 * of setting mResult. URL type 54 expects a single item and sets it as the last item; any other
 * type expects an announces array and sets the daily list.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.entity.DailyItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDailyInfoTask extends BaseHttpTask
{

	public GetDailyInfoTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}
	
	@Override
	protected boolean processData(JSONObject checkJson)
	{
		// For type 54 the whole response object is the item, and the announce key is the only
		// check made on it.
		if(mUtils.mUrlType == 54)
		{
			if(checkJson.has("announce"))
			{
				DailyItem item = new DailyItem();
				item.fromJson(checkJson);
				StarDataController.getInstance().setLastItem(item);
				return true;
			}
			return false;
		}
		else
		{
			if(checkJson.has("announces"))
			{
				JSONArray array = checkJson.optJSONArray("announces");
				JSONObject log;
				ArrayList<DailyItem> list = new ArrayList<DailyItem>();
				// Each array element becomes one item, in array order; an empty array still sets
				// an empty list and returns true.
				for(int index = 0;index < array.length(); index++)
				{
					log = array.optJSONObject(index);
					DailyItem item = new DailyItem();
					item.fromJson(log);
					list.add(item);
				}
				StarDataController.getInstance().setDailyList(list);
				return true;
			}
			else
			{
				return false;
			}
		}
	}
}
