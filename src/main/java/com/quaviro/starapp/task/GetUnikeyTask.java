/*
 * Parses a mobile entity from the response and keeps it as the result. A non-empty phone number is
 * copied into the shared OrderController mobile entity and logged.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.OrderController;
import com.quaviro.starapp.entity.MobileEntity;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

public class GetUnikeyTask extends BaseHttpTask{

	public GetUnikeyTask(Context context,HttpUtils_2 httpUtils){
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {
		MobileEntity entity = ResultParser.parseUnikeyMobile(obj);
		if (entity != null) {
		    mResult = entity;
			if (!Utils.isEmpty(entity.getPhone())) {
				OrderController.getInstance().getMobileEntity().setPhone(entity.getPhone());
				LogUtil.i("手机号码" + entity.getPhone());
			}

		}
		// Success is reported even when parsing returns null; in that case no result is set and
		// the controller is left unchanged.
		return true;
	}
	
	/**
	 * Delegates straight to the base class, so local handling follows the default behavior.
	 */
	@Override
	protected boolean processLocal() {
		return super.processLocal();
	}

}
