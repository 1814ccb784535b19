/*
 * Parses the response into a MobileEntity through parseUnikeyMobile, keeps it as the result, and
 * copies a non-empty phone number into the shared entity held by OrderController.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.OrderController;
import com.quaviro.starapp.entity.MobileEntity;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

public class GetDeleteComment extends BaseHttpTask
{

	public GetDeleteComment(Context context, HttpUtils_2 httpUtil)
	{
		super(context, httpUtil);
	}

	@Override
	protected boolean processLocal()
	{
		return super.processLocal();
	}

	@Override
	protected boolean processData(JSONObject js)
	{
		MobileEntity order = ResultParser.parseUnikeyMobile(js);
		if(order != null)
		{
			mResult = order;
			/**将手机号保存到全局的MobileEntity*/
			if(!Utils.isEmpty(order.getPhone()))
			{
				OrderController.getInstance().getMobileEntity().setPhone(order.getPhone());
			}
		}
		// true is returned even when parseUnikeyMobile yields null, and in that case mResult is
		// left unset.
		return true;
	}

}
