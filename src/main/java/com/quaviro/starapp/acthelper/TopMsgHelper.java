/*
 * Fetches the admin id, share settings and star uid for an app id, and caches the admin id in
 * memory and through FileController. initTopMsg starts all three requests. Request 6 stores the
 * admin id. Request 179 applies the share picture, the share url and the star uid from JSON. A
 * failed request 6 asks again only while no admin id is stored and the network is up, and a failed
 * 179 is sent again.
 */
package com.quaviro.starapp.acthelper;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ResourceInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.Config;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

public class TopMsgHelper implements ITaskListener {

	private static long topUserId = 0;
	public static boolean topMsgVisible = true;// 指示标志是否显示
	private static final long DEFAULT_ADMIN = 20647046;
	/**
	 * Built when the class loads from characters 3 and 4 of the app id, so that id must be at
	 * least five characters long.
	 */
	public static final String STARAPP_ADMIN_KEY = "STAR_APP_ADMIN_"
			+ DeviceInfoUtils.getAppId().substring(3, 5);
	private String mAppid = "";

	public void initTopMsg(String appid) {
		loadAdminId();
		TaskHelper.getWeiBoSharePic(StarAppMain.mContext, this, appid);
		TaskHelper.getStarUid(StarAppMain.mContext, this, appid);
		topMsgVisible = true;
		mAppid = appid;
	}

	private void loadAdminId() {
		if (FileController.getInstance().getAdminId() == 0
				&& Utils.isNetValid(StarAppMain.mContext)) {
			TaskHelper.getCommonResource(StarAppMain.mContext, this);
		}
	}

	/** 设置adminId并保存 */
	public void setAdminId(long adminId) {
		topUserId = adminId;
		FileController.getInstance().setAdminId(adminId);
	}

	/** 获取adminId */
	public static long getAdminId() {
		// When nothing is stored, DEFAULT_ADMIN is returned but not cached, so the next call reads
		// the store again.
		if (0 != topUserId) {
			return topUserId;
		} else {
			topUserId = FileController.getInstance().getAdminId();
			if (topUserId == 0) {
				return DEFAULT_ADMIN;
			}
			return topUserId;
		}
	}

	/** 任务回调 */
	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (request == 6) {
			if (result == 0) {
				if (entity != null) {
					try {
						String strId = ((ResourceInfo) entity).getStartAdmin();
						if (!Utils.isEmpty(strId)) {
							long uid = Long.parseLong(strId);
							setAdminId(uid);
						}
					} catch (NumberFormatException nfe) {
						// A non-numeric admin id counts as a failure and asks again under the same
						// conditions as a failed request.
						loadAdminId();
					}
				}
			} else {
				loadAdminId();
			}

		} else if (request == 179) {
			if (result == 0) {
				JSONObject json = (JSONObject) entity;

				if (json.has("weibo_share")) {
					Config.setAD_PIC_URL(json.optString("weibo_share"));
				}
				if (json.has("default")) {
					Config.WX_SHARE_URL = json.optString("default");
				}
				if (json.has("artist_id")) {
					String uidString = json.optString("artist_id");
					// A non-numeric artist_id leaves the current star uid as it is.
					try {
						UserDataController.getInstance().setStarUid(Long.parseLong(uidString));
					} catch (NumberFormatException nfe) {
						// Keep the current star uid.
					}
				}
			} else {
				TaskHelper.getStarUid(StarAppMain.mContext, this, mAppid);
			}
		}
	}
}
