/*
 * Singleton that routes message-list work to one of four MsgListHelper instances, chosen by an int
 * type of 1, 2, 4 or 5 and all built on the shared DatabaseManager. Loading checks whether the
 * helper already holds messages, then starts TaskHelper.getWallList with a type-specific API id
 * and the helper's max or since id. Results come back through inserList and updateList, and each
 * operation is sent to all four helpers.
 */
package com.quaviro.starapp.controller;

import android.content.Context;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.MsgListHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.SuggestionsItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgWallController {

	public static final long USER_UNCOUNT_DELAY = 10000;
	private static volatile MsgWallController mInstance;
	private List<SuggestionsItem> mSuggestionsList = null;
	/**
	 * Set to true by any setSuggestionsList call, even one with null; clear does not reset it.
	 */
	private boolean isSuggestionsLoadead = false;

	private MsgListHelper mStarMsgHelper;
	private MsgListHelper mFriendMsgHelper;
	private MsgListHelper mMsgHelper;
	private MsgListHelper mVerifyMsgHelper;
	/**
	 * Defaults to 1; here it is only stored and returned, never used to pick a helper.
	 */
	private int mCurType = 1;
	private DatabaseManager mDB;

	public List<SuggestionsItem> getSuggestionsList() {
		return mSuggestionsList;
	}

	public void setSuggestionsList(List<SuggestionsItem> mSuggestionsList) {
		isSuggestionsLoadead = true;
		this.mSuggestionsList = mSuggestionsList;
	}

	/**
	 * Each helper gets in its constructor the same type number that getHelper maps back to it.
	 */
	private MsgWallController() {
		mDB = DatabaseManager.getInstance();
		mMsgHelper = new MsgListHelper(mDB, 1);
		mStarMsgHelper = new MsgListHelper(mDB, 4);
		mFriendMsgHelper = new MsgListHelper(mDB, 2);
		mVerifyMsgHelper = new MsgListHelper(mDB, 5);

	}

	public static MsgWallController getInstance() {
		if (mInstance == null) {
			synchronized (MsgWallController.class) {
				if (mInstance == null) {
					mInstance = new MsgWallController();
				}
			}
		}

		return mInstance;
	}

	/**
	 * Empties each helper's data but keeps the helpers themselves and the suggestions list.
	 */
	public void clear() {

		if (mFriendMsgHelper != null) {
			mFriendMsgHelper.clear();
		}

		if (mMsgHelper != null) {
			mMsgHelper.clear();
		}

		if (mStarMsgHelper != null) {
			mStarMsgHelper.clear();
		}
		
		if (mVerifyMsgHelper != null) {
			mVerifyMsgHelper.clear();
		}

	}

	/**
	 * Any other type gives null. adapterData, inserList, updateList and updateWallList call
	 * through the result unchecked, so they need a type of 1, 2, 4 or 5; the other callers check
	 * for null.
	 */
	private MsgListHelper getHelper(int type) {
		if (type == 2) {
			return mFriendMsgHelper;
		} else if (type == 1) {
			return mMsgHelper;
		} else if (type == 4) {
			return mStarMsgHelper;
		} else if (type == 5) {
			return mVerifyMsgHelper;
		}
		return null;
	}

	public int getCurType() {
		return mCurType;
	}

	public void setCurType(int mCurTab) {
		this.mCurType = mCurTab;
	}

	public ArrayList<MsgItem> adapterData(int type) {
		return getHelper(type).cloneList();
	}

	public void updateItem(MsgItem MsgItem, int type) {
		if (MsgItem != null && getHelper(type) != null) {
			getHelper(type).updateItem(MsgItem);
		}
	}

	public void inserList(ArrayList<MsgItem> msgs, int type) {
		getHelper(type).inserList(msgs, true);
	}

	public int updateList(ArrayList<MsgItem> msgs, int type) {
		int newCount = getHelper(type).updateList(msgs);
		return newCount;
	}

	public boolean loadDataFromDB(int type) {
		MsgListHelper helper = getHelper(type);
		if (helper != null) {
			return helper.loadDataFromDB();
		} else {
			return false;
		}
	}

	/**
	 * Every helper receives each operation, whichever type is current.
	 */
	public void processOperation(MsgOperation msgOperation) {
		mFriendMsgHelper.processOperation(msgOperation);
		mStarMsgHelper.processOperation(msgOperation);
		mMsgHelper.processOperation(msgOperation);
		mVerifyMsgHelper.processOperation(msgOperation);
	}

	/**
	 * 获取微博列表信息
	 */
	public boolean loadWallList(Context context, ITaskListener taskListener, int type) {
		LogUtil.i("loadWallList");

		// True means no request was started, because the helper already holds messages or the type
		// is unknown; false means a request is running and the listener will be called.
		boolean hasData = true;
		MsgListHelper helper = getHelper(type);
		if (helper != null) {
			if (!helper.existMsg()) {
				hasData = false;
				// Type 1 keeps 21. Example: type 4 with no cached messages requests API 24 with
				// the helper's max id and a since id of -1.
				int apiId = 21;
				if (type == 2) {
					apiId = 62;
				} else if (type == 4) {
					apiId = 24;
				} else if (type == 5) {
					apiId = 27;
				}
				TaskHelper.getWallList(context, taskListener, apiId, helper.getMaxId(), -1L, type);
			}
		}

		return hasData;
	}

	/**
	 * 刷新获取最新微博信息
	 */
	public void updateWallList(Context context, ITaskListener taskListener, int type) {
		LogUtil.i("updateWallList");

		// Refresh ids are 23, 64, 26 and 29 for types 1, 2, 4 and 5. This call passes max id 0 and
		// the helper's since id, the reverse of the paging calls.
		int apiId = 23;
		if (type == 2) {
			apiId = 64;
		} else if (type == 4) {
			apiId = 26;
		} else if (type == 5) {
			apiId = 29;
		}
		TaskHelper.getWallList(context, taskListener, apiId, 0L, getHelper(type).getSinceId(), type);
	}

	/**
	 * 获取更多微博列表信息
	 */
	public void loadMoreWallList(Context context, ITaskListener taskListener, int type) {
		LogUtil.i("loadMoreWallList");

		MsgListHelper helper = getHelper(type);
		if (helper != null) {
			// Next-page ids are 22, 63, 25 and 28. Unlike loadWallList, this requests even when
			// the helper already holds messages.
			int apiId = 22;
			if (type == 2) {
				apiId = 63;
			} else if (type == 4) {
				apiId = 25;
			} else if (type == 5) {
				apiId = 28;
			}
			TaskHelper.getWallList(context, taskListener, apiId, helper.getMaxId(), -1L, type);
		}
	}

	/**
	 * 首页各信箱未读消息数量
	 */
	public void loadUserCount(Context context, ITaskListener taskListener) {
		TaskHelper.loadUnreadCount(context, taskListener);
	}

	/**
	 * 获取用户关注应用或手机联系人的待审核信息
	 */
	public void loadSuggestionsCount(Context context, ITaskListener taskListener, String passSource) {
		TaskHelper.loadSuggestionsCount(context, taskListener, passSource);
	}

}
