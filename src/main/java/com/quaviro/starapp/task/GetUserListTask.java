/*
 * Loads user lists for URL types 67, 70 and 133, which map to database list keys 11, 12 and 17.
 * processLocal serves the stored list, but for 67 and 70 only when isSelf confirms that mRelatedId
 * is the current user. processData parses a "users" array, registers it with UserDataController
 * unless the type is 130, and saves it under the matching key.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetUserListTask extends BaseHttpTask {

	public GetUserListTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processLocal() {
		/** 优先显示本地的数据 */
		DatabaseManager dm = DatabaseManager.getInstance();
		ArrayList<UserModel> list = null;
		if (mUtils.mUrlType == 67) {
			// Lists belonging to another user are never read from the database, so these requests
			// go to the network.
			if (!UserDataController.getInstance().isSelf(mUtils.mRelatedId)) {
				return false;	
			}
			list = dm.getUserList(11);
		} else if (mUtils.mUrlType == 70) {
			if (!UserDataController.getInstance().isSelf(mUtils.mRelatedId)) {
				return false;	
			}
			list = dm.getUserList(12);
		} else if (mUtils.mUrlType == 133) {
			list = dm.getUserList(17);
		} else {
			return false;
		}

		// An empty stored list counts as no local data and returns false.
		if (list != null && list.size() != 0) {
			mResult = list;
			UserDataController.getInstance().addUsers(list);
			this.setListnerResult(true);

			return true;
		}

		return false;
	}

	@Override
	protected boolean processData(JSONObject obj) {
		ArrayList<UserModel> starList = ResultParser.parseUserList(obj,
				"users");

		// Null means parsing failed. An empty list returns true without setting a result,
		// registering users or touching the database.
		if (starList == null) {
			return false;
		} else if (starList.size() == 0) {
			return true;
		}

		// 保存
		mResult = starList;
		if (this.mUtils.mUrlType != 130) {
			UserDataController.getInstance().addUsers(starList);
		}

		// 保存数据库
		DatabaseManager dm = DatabaseManager.getInstance();
		// Only types 67, 70 and 133 are persisted; other types are not written to the database.
		if (this.mUtils.mUrlType == 67) {
			dm.insertUserList(starList, 11);
		} else if (this.mUtils.mUrlType == 70) {
			dm.insertUserList(starList, 12);
		} else if (this.mUtils.mUrlType == 133) {
			dm.insertUserList(starList, 17);
		}

		return true;

	}

}
