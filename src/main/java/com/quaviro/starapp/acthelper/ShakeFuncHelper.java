/*
 * Holds a deduplicated history of shake pictures, loaded page by page, and reports its size to a
 * listener. A fresh load asks from offset 0 and a load-more from the current history size. Request
 * 161 replaces the history and request 162 appends to it.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.ShakePicInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

public class ShakeFuncHelper implements ITaskListener {
	private ITaskListener mActListener;

	private ArrayList<ShakePicInfo> mPicHistory = new ArrayList<ShakePicInfo>();

	public ShakeFuncHelper(ITaskListener listener) {
		mActListener = listener;
	}

	public void loadPicHistory(Context context, boolean more) {
		if (more) {
			TaskHelper.getShakePicList(context, this, mPicHistory.size());
		} else {
			TaskHelper.getShakePicList(context, this, 0);
		}
	}

	public ArrayList<ShakePicInfo> getPicInfos() {
		LogUtil.i("mPicHistory:" + mPicHistory.size());
		if (mPicHistory.size() > 0) {
			// Hands out a copy, or null when the history is empty.
			return new ArrayList<ShakePicInfo>(mPicHistory);
		}
		return null;
	}

	/**
	 * clean false empties the history first, and clean true keeps it. Items already held, by
	 * equals, are skipped.
	 */
	private void updateList(ArrayList<ShakePicInfo> more, boolean clean) {
		if (!clean) {
			mPicHistory.clear();
		}
		if (more != null && more.size() > 0) {
			for (ShakePicInfo m : more) {
				if (!mPicHistory.contains(m)) {
					mPicHistory.add(m);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (result == 0) {
			ArrayList<ShakePicInfo> list = (ArrayList<ShakePicInfo>) entity;
			if (request == 161) {
				updateList(list, false);
			} else if (request == 162) {
				updateList(list, true);
			}

			// On success the listener gets the history size rather than the page itself.
			mActListener.onTaskFinish(result, request, mPicHistory.size());
		} else {
			mActListener.onTaskFinish(result, request, entity);
		}
	}
}
