/*
 * Fetches a URL as raw bytes through HttpRequestHelper and tells one listener the result. By type,
 * the bytes go into the DownloadCache or into a hidden file. A "save_" prefix is stripped for the
 * request, but the cache and file keys use the unstripped URL. The listener and cache are cleared
 * after the first report, so the listener fires at most once.
 */
package com.quaviro.starapp.task;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.quaviro.starapp.httputils.DownloadCache;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 异步获取一般网络资源
 * 
 */
public class DownloadFileTask {

	private DownloadCache mCache;

	public static String SAVE_PREFIX = "save_";

	private String mUrl;

	private String mRealUrl;

	private ITaskListener mListener;

	private int mType;

	public DownloadFileTask(String url, int type, DownloadCache cache) {
		this.mUrl = url;
		this.mCache = cache;
		this.mType = type;
	}

	/**
	 * An empty URL makes this a no-op, and the listener is never called.
	 */
	public void excute(ITaskListener listener) {
		if (!Utils.isEmpty(mUrl)) {
			this.mListener = listener;
			mRealUrl = mUrl;
			boolean isSave = mUrl.startsWith(SAVE_PREFIX);
			if (isSave) {
				// String.replace removes every occurrence of the prefix, not only the leading one.
				mRealUrl = mUrl.replace(SAVE_PREFIX, "");
			}
			HttpRequestHelper.getInstance().addGetRequest(null, mRealUrl, null, null, new FileHandler());
		}
	}

	class FileHandler extends BinaryHttpResponseHandler {

		private boolean success = false;

		FileHandler() {
			// any content type: the files are audio as well as pictures
			super(new String[] { ".*" });
		}

		@Override
		public void onSuccess(byte[] fileData) {
			LogUtil.i("onSuccess");
			success = true;
			if (mListener != null) {
				// 45: image cached in memory, 46: audio written to a hidden file
				if (mCache != null && mType == 45) {
					mCache.addFileToCache(mUrl, fileData);
					mListener.onTaskFinish(0, 45, mRealUrl);
				} else if (mType == 46) {
					try {
						File file = SaveUtils.createHiddenPath(mUrl);
						LogUtil.i("audio file:" + file.getAbsolutePath());
						// The file is created first if it does not exist, and the stream then
						// overwrites it from the start.
						if (!file.exists()) {
							file.createNewFile();
						}
						FileOutputStream outStream = new FileOutputStream(file);
						try {
							outStream.write(fileData, 0, fileData.length);
						} finally {
							outStream.close();
						}
						mListener.onTaskFinish(0, 46, mRealUrl);
					} catch (FileNotFoundException e) {
						mListener.onTaskFinish(1, 46, mRealUrl);
						e.printStackTrace();
					} catch (IOException e) {
						mListener.onTaskFinish(1, 46, mRealUrl);
						e.printStackTrace();
					}
				}
				// Clearing these makes onFinish skip its failure report after a success.
				mCache = null;
				mListener = null;
			}
		}

		@Override
		public void onFinish() {
			if (!success && mListener != null) {
				LogUtil.i("onFinish failed");
				// Failures are always reported with type 45, whatever mType is.
				mListener.onTaskFinish(1, 45, mRealUrl);
				mCache = null;
				mListener = null;
			}
		}
	}
}
