package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

/**
 * Account login, bind and register for a screen. Requests report here first: a login or bind that
 * succeeds is made the current session and saved, the email check is turned into a Boolean
 * (true: the email is taken). Then the screen's listener hears the same result.
 */
public class YytOAuthHelper implements ITaskListener {
	private Context mContext;
	private ITaskListener mListener;

	public YytOAuthHelper(Context context, ITaskListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Restores the saved login when no one is logged in yet.
	 */
	public void checkLogin() {
		if (!UserDataController.getInstance().isLogin()) {
			YytAuthInfo info = FileController.getInstance().getYytToken();
			if (info != null && info.isLogin) {
				UserDataController.getInstance().setYytToken(info);
				UserDataController.getInstance().loadSelfInfoFromDB();
			}
		}
	}

	/**
	 * Asks the server whether the token still holds; an empty token (no login) is not sent.
	 */
	public void checkAccessToken(String token) {
		if (!Utils.isEmpty(token)) {
			TaskHelper.checkAccessToken(mContext, this, token);
		}
	}

	public void checkEmail(String email) {
		TaskHelper.checkEmail(mContext, this, email);
	}

	public void processYytLogin(String email, String password) {
		TaskHelper.yytLogin(mContext, this, email, password);
	}

	public void processYytBind(String email, String password) {
		TaskHelper.yytBind(mContext, this, email, password);
	}

	public void processYytRegister(String email, String name, String password) {
		TaskHelper.yytRegister(mContext, this, email, name, password);
	}

	private void saveLogin(YytAuthInfo info) {
		FileController.getInstance().saveYytToken(info);
		FileController.getInstance().putUserInfo(info.yytUid, info);
	}

	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (result == 0) {
			if (request == 9 && entity instanceof JSONObject) {
				entity = Boolean.valueOf(((JSONObject) entity).optBoolean("exist"));
			} else if (request == 10 && entity instanceof YytAuthInfo) {
				YytAuthInfo info = (YytAuthInfo) entity;
				UserDataController.getInstance().setYytToken(info);
				saveLogin(info);
			} else if (request == 11) {
				// The bind response already updated the current session in place.
				saveLogin(UserDataController.getInstance().getYytToken());
			}
		}
		if (mListener != null) {
			mListener.onTaskFinish(result, request, entity);
		}
	}
}
