/*
 * Parses the notifications array into box models, stores the list as the result and saves it
 * through BoxController; processLocal returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.database.BoxInfoModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONObject;

public class GetBoxInfoTask extends BaseHttpTask
{

	public GetBoxInfoTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processLocal()
	{
		return false;
	}

	@Override
	protected boolean processData(JSONObject checkJson)
	{
		List<BoxInfoModel> result = ResultParser.parseBoxList(checkJson, "notifications");
		if (result != null)
		{
			mResult = result;
			// isClear is true only when the request's URL type is 141; for any other type the list
			// goes to insertBoxInfo with isClear false.
			boolean isClear = mUtils.mUrlType == 141;
			BoxController.getInstance().insertBoxInfo(result, isClear);
			return true;
		}
		else
		{
			return false;
		}
	}

}
