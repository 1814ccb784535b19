/*
 * Holds hot messages in a MsgListHelper backed by the shared DatabaseManager and keeps the paging
 * offset for load-more requests. Load requests register this object as listener; onTaskFinish
 * replaces the list for first-page and type-170 results, appends for next-page results, takes the
 * new offset from the list helper and forwards every result to the activity listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.MsgListHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

public class HotMsgHelper implements ITaskListener {

	private ITaskListener mActListener;
	private MsgListHelper mMsgHelper;

	private int mOffset = 0;

	public HotMsgHelper(ITaskListener actListener) {
		super();
		this.mActListener = actListener;
		this.mMsgHelper = new MsgListHelper(DatabaseManager.getInstance());
	}

	public void resetTopic() {
		if (mMsgHelper != null) {
			mMsgHelper.clear();
			// Swaps in a new empty list helper, but only when one already exists.
			mMsgHelper = new MsgListHelper(DatabaseManager.getInstance());
		}
	}

	public void clear() {
		if (mMsgHelper != null) {
			mMsgHelper.clear();
		}

		// Results still update the list afterwards but are no longer forwarded.
		mActListener = null;
	}

	public ArrayList<MsgItem> adapterData() {
		return mMsgHelper.cloneList();
	}

	public void updateItem(MsgItem item) {
		if (item != null) {
			mMsgHelper.updateItem(item);
		}
	}

	public void inserList(ArrayList<MsgItem> datas) {
		mMsgHelper.inserList(datas, true);
	}

	public int updateList(ArrayList<MsgItem> datas) {
		return mMsgHelper.updateList(datas);
	}

	public void processOperation(MsgOperation operation) {
		mMsgHelper.processOperation(operation);
	}

	/**
	 * 加载微博数据列表
	 * @param methodType
	 */
	public void loadTopicMsgList(Context context, int method, int methodType) {
		LogUtil.i("loadWallList");
		// The offset resets to 0 before the request; codes 254, 256 and 258 start a list, only 254
		// passes methodType and the others pass 0, and any other code sends nothing.
		mOffset = 0;
		if (method == 254) {
			TaskHelper.getHotMsgList(context, this, 254, methodType, mOffset);
		} else if (method == 256) {
			TaskHelper.getHotMsgList(context, this, 256, 0, mOffset);
		} else if (method == 258) {
			TaskHelper.getHotMsgList(context, this, 258, 0, mOffset);
		}
	}

	/**
	 * 加载微博数据列表
	 * @param methodType
	 */
	public void loadMoreTopicMsgList(Context context, int method, int methodType) {
		LogUtil.i("loadWallList");
		if (method == 255) {
			// Next-page codes 255, 257 and 259 reuse the offset saved from the last response.
			TaskHelper.getHotMsgList(context, this, 255, methodType,
					mOffset);
		} else if (method == 257) {
			TaskHelper.getHotMsgList(context, this, 257, 0, mOffset);
		} else if (method == 259) {
			TaskHelper.getHotMsgList(context, this, 259, 0, mOffset);
		}
	}

	public void onTaskFinish(int result, int urlType, Object entity) {
		if (result == 0 && entity != null) {
			ArrayList<MsgItem> datas = (ArrayList<MsgItem>) entity;
			// 微博数据获取
			if (urlType == 254 || urlType == 256
					|| urlType == 258) {
				mMsgHelper.updateList(datas, false);
				mOffset = mMsgHelper.getOffset();
			}
			if (urlType == 255
					|| urlType == 257
					|| urlType == 259) {
				// Appends, unlike the replace for 254, 256, 258 and 170; the offset then follows
				// what the list helper reports after the change.
				mMsgHelper.inserList(datas, true, false);
				mOffset = mMsgHelper.getOffset();
			}
			if (urlType == 170) {
				mMsgHelper.updateList(datas, false);
				mOffset = mMsgHelper.getOffset();
			}
		}

		if (mActListener != null) {
			mActListener.onTaskFinish(result, urlType, entity);
		}

	}
}
