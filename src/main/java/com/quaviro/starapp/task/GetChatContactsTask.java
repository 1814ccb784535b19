/*
 * Parses the contacts array into contact models, stores the list as the result and saves it
 * through BoxController; processLocal returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.database.ContactModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONObject;

public class GetChatContactsTask extends BaseHttpTask
{

	public GetChatContactsTask(Context context, HttpUtils_2 httpUtil)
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
		List<ContactModel> result = ResultParser.parseChatContacts(checkJson, "contacts");
		if (result != null)
		{
			mResult = result;
			// isClear is true only when the request's URL type is 137; for any other type the
			// contacts go to insertContacts with isClear false.
			boolean isClear = mUtils.mUrlType == 137;
			BoxController.getInstance().insertContacts(result, isClear);
			return true;
		}
		else
		{
			return false;
		}
	}

}
