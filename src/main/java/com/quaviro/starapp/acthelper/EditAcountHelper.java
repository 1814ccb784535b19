/*
 * Saves profile changes, uploading a new avatar or background image first and then sending the
 * update with the uploaded file's server id in place of the local path. Upload results come back
 * here as type 42 and trigger the update; the update's own result and everything else goes to the
 * outside listener. mOldPath and mInfo carry the last picture and its pending update across the
 * upload, so a repeated call can retry the upload or resend the update.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

/**
 * 编辑个人资料类
 */
public class EditAcountHelper implements ITaskListener {

	private ITaskListener mExListener;
	private Context mContext;
	private AccountUpdateInfo mInfo;
	private String mOldPath;

	public EditAcountHelper(Context context, ITaskListener listener) {
		this.mContext = context;
		this.mExListener = listener;
	}

	@Override
	public void onTaskFinish(int flag, int taskType, Object resultObj) {
		// When both fields hold a path only the avatar was uploaded, so only it is replaced; a
		// failed upload falls through and is forwarded.
		if (taskType == 42 && flag == 0) {
			// 更新Avatar
			String svrPicId = (String) resultObj;
			if (!Utils.isEmpty(mInfo.avatar)) {
				mInfo.avatar = svrPicId;
			} else {
				mInfo.backImage = svrPicId;
			}
			TaskHelper.updateUserInfo(mContext, this, mInfo);
		} else {
			mExListener.onTaskFinish(flag, taskType, resultObj);
		}
	}

	
	/**
	 * 更新基本资料
	 * @param info
	 */
	public void updateUserModel(AccountUpdateInfo info) {
		LogUtil.i("updateUserModel");
		if (info != null) {
			// A non-empty avatar or background is taken as a local file path to upload, with the
			// avatar taking precedence.
			if (!Utils.isEmpty(info.avatar) || !Utils.isEmpty(info.backImage)) {
				String newPath = "";
				if (!Utils.isEmpty(info.avatar)) {
					newPath = info.avatar;
				} else {
					newPath = info.backImage;
				}

				// Uploads only a new path. For a repeated path, if mInfo no longer holds it
				// (already replaced by the server id), only the update is resent; otherwise the
				// upload is retried. A null field is treated as not holding the path.
				if (Utils.isEmpty(mOldPath) || !newPath.equals(mOldPath)) {
					mOldPath = newPath;
					mInfo = info;
					// 上传图片
					TaskHelper.uploadFile(mContext, this, mOldPath, false);
				} else {
					if (!(newPath.equals(mInfo.avatar) || newPath.equals(mInfo.backImage))) {
						// 图片上传成功后更新userInfo
						TaskHelper.updateUserInfo(mContext, this, mInfo);
					} else {
						// 继续尝试上传图片
						TaskHelper.uploadFile(mContext, this, mOldPath, false);
					}
				}
			} else {
				TaskHelper.updateUserInfo(mContext, this, info);
			}
		}
	}

	/**
	 * 修改个人资料
	 * @param keyType
	 * @param picValue
	 */
	public void updateUserInfo(int keyType, String picValue) {
		LogUtil.i("updateUserInfo:" + keyType + "," + picValue);
		// Each key fills exactly one field of a fresh object and an unknown key sends nothing. Key
		// 9 maps the value through FileController; key 10 needs a numeric value, since
		// Long.valueOf throws NumberFormatException otherwise.
		AccountUpdateInfo accountUpdateInfo = new AccountUpdateInfo();
		if (keyType == 1) {
			accountUpdateInfo.nick = picValue;
		} else if (keyType == 2) {
			accountUpdateInfo.avatar = picValue;
		} else if (keyType == 3) {
			accountUpdateInfo.intro = picValue;
		} else if (keyType == 4) {
			accountUpdateInfo.gender = picValue;
		} else if (keyType == 5) {
			accountUpdateInfo.birthday = picValue;
		} else if (keyType == 6) {
			accountUpdateInfo.location = picValue;
		} else if (keyType == 7) {
			accountUpdateInfo.astro = picValue;
		} else if (keyType == 8) {
			accountUpdateInfo.backImage = picValue;
		} else if (keyType == 9) {
			accountUpdateInfo.fanclubId = FileController.getInstance().getFanclubId(picValue);
		} else if (keyType == 10) {
			accountUpdateInfo.phone = Long.valueOf(picValue);
		} else {
			return;
		}
		updateUserModel(accountUpdateInfo);
	}

}
