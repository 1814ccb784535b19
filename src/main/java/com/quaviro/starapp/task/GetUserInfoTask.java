/*
 * Fetches one user's profile. processLocal returns a cached UserModel for mRelatedId unless the
 * URL type is 32. processData parses the response, registers the user with UserDataController and
 * stores it in the database. It also saves the uid and nickname through FileController when the
 * token's yytUid matches the user or is 0.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetUserInfoTask extends BaseHttpTask {

	public GetUserInfoTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processLocal() {
		// URL type 32 always goes to the network; other types show stored data first.
		if (this.mUtils.mUrlType != 32) {
			/* 优先显示本地的数据，更新数据另外独立的操作 */

			DatabaseManager dm = DatabaseManager.getInstance();
			UserModel model = dm.getUserInfo(mUtils.mRelatedId);
			if (model != null) {
				UserDataController.getInstance().addUser(model);
				this.setListnerResult(true);
				return true;
			}
		}

		return false;
	}

	@Override
	protected boolean processData(JSONObject obj) {

		UserModel user = ResultParser.parseUserModel(obj);

		if (user != null) {
			// 保存用户信息
			UserDataController.getInstance().addUser(user);
			DatabaseManager.getInstance().insertUser(user);

			// 保存用户个人数据
			if (UserDataController.getInstance().getYytToken().yytUid == user
					.getUid().longValue()
					|| UserDataController.getInstance().getYytToken().yytUid == 0) {
				// For example, a token yytUid of 0 with a parsed uid of 42 still writes the
				// account, whereas yytUid 7 with uid 42 does not.
				FileController.getInstance().putAccount(user.getUid(),
						user.getNickName());
			}
			// The result is the user id, not the model itself.
			mResult = user.getUid();
			return true;
		}

		return false;

	}

}
