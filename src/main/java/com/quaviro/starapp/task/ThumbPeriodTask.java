/*
 * Parses sign-in session replies by mUtils.mUrlType, with separate overrides for array and object
 * bodies. Array replies are accepted only for types 242 and 243, and object replies only for 244,
 * 245, 246, 248, 249 and 250. Any other type or body shape returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.entity.ThumbSignNumItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThumbPeriodTask extends BaseHttpTask {

	public ThumbPeriodTask(Context mContext, HttpUtils_2 utils) {
		super(mContext, utils);
	}

	/**
	 * 复写 JSONArray回调 parse数据
	 * 
	 * **/
	@Override
	protected boolean processData(JSONArray object) {
		if (242 == mUtils.mUrlType || 243 == mUtils.mUrlType) {// 签到场次列表
			List<ThumbPeriodItem> item = ResultParser.parseThumbPeriod(object);
			// A null list from the parser returns false with mResult unset.
			if (item != null) {
				mResult = item;
				return true;
			} else {
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 复写 JSONObject回调 parse数据
	 * 
	 * **/
	@Override
	protected boolean processData(JSONObject object) {
		if (244 == mUtils.mUrlType) {// 单个场次
			ThumbPeriodItem item = ThumbPeriodItem.parseThumbPeriodItem(object);
			if (item != null) {
				mResult = item;
				return true;
			} else {
				return false;
			}
		} else if (249 == mUtils.mUrlType
				|| 246 == mUtils.mUrlType
				|| 248 == mUtils.mUrlType) {// 只返回是否成功
			// These types set no mResult; only a success value of true gives true.
			if (object.has("success")
					&& object.optBoolean("success") == true)
			{
				return true;
			} else {
				return false;
			}
		} else if (245 == mUtils.mUrlType) {// 签到数
			ThumbSignNumItem item = ThumbSignNumItem.parseSignNum(object);
			if (item != null) {
				mResult = item;
				return true;
			} else {
				return false;
			}
		} else if (250 == mUtils.mUrlType) {// 返回状态码
			if (object.has("status")) {
				// The status int is turned into a string. A missing status returns false, while a
				// non-numeric one becomes "0" through optInt.
				mResult = object.optInt("status")+"";
				return true;
			} else {
				return false;
			}
		}else{
			return false;
		}
	}
}
