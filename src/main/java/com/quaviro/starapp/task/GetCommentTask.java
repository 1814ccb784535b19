/*
 * Builds a CommentData from the comments array and the totalCount field, and stores it as the
 * result only when the list parses.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.CommentData;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetCommentTask extends BaseHttpTask
{

	public GetCommentTask(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processData(JSONObject checkJson)
	{
		CommentData result = new CommentData();
		result.items = ResultParser.parseCommentList(checkJson, "comments");
		if (result.items != null)
		{
			// optInt gives 0 when totalCount is missing, so a reply with comments but no count
			// still succeeds, with a count of 0.
			result.count = checkJson.optInt("totalCount");
			mResult = result;
			return true;
		}
		else
		{
			return false;
		}
	}

}
