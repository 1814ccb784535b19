package com.quaviro.starapp.acthelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.LogUtil;

import java.io.File;

public class ThumbUploadHelper {
	private Context mContext;
	private Uri mCaptureUri;// 图片uri
	private String mTempPath;// 图片路径
	private ThumbCaptureListner mCaptureListner;

	public ThumbUploadHelper(Context context, ThumbCaptureListner listner) {
		mContext = context;
		mCaptureListner = listner;
	}

	/** 拍照出错回调接口 */
	public interface ThumbCaptureListner {
		public void onError(String error);
	}

	/** 拍照 */
	public void capturePic() {
		// mContext must be an Activity. The result comes back with request code 11.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The file path is set up before the extra is added. If no file is created, the error is
		// reported and the camera is not started.
		if (!initPath()) {
			mCaptureListner.onError("Failed to create media file");
			return;
		}
		intent.putExtra("output", mCaptureUri);
		((Activity) mContext).startActivityForResult(intent, 11);
	}

	/** 初始化中间存储地 */
	private boolean initPath() {
		File f = SaveUtils.createMediaFile(1);
		if (f != null) {
			mTempPath = f.getAbsolutePath();
			mCaptureUri = Uri.fromFile(f);
			return true;
		} else {
			return false;
		}
	};

	/** 初始化picuri */
	public boolean cropImageUri(int requestCode, Uri uri, String tipString) {
		// For request 13 the passed uri is ignored and the camera output URI is used.
		if (requestCode == 13) {
			uri = mCaptureUri;
		}
		LogUtil.i(uri + "");
		// A null URI reports tipString through onError.
		if (uri == null) {
			mCaptureListner.onError(tipString);
			return false;
		}
		return true;
	}
}
