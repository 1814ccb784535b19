package com.quaviro.starapp.entity;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.MsgListHelper;
import com.quaviro.starapp.database.UserModel;

import java.util.ArrayList;

/**
 * One user's profile and the list of that user's own messages (list type 3). uid is the map key
 * in UserDataController and is not kept here.
 */
public class UserData {
	public UserModel userInfo;
	private MsgListHelper mMsgHelper;

	public UserData(DatabaseManager db, long uid) {
		mMsgHelper = new MsgListHelper(db, 3);
	}

	public void updateUserInfo(UserModel user) {
		userInfo = user;
	}

	/**
	 * update true puts a fresh page through updateList; false appends an older page.
	 */
	public void addMsgs(ArrayList<MsgItem> list, boolean update) {
		if (update) {
			mMsgHelper.updateList(list);
		} else {
			mMsgHelper.inserList(list, true);
		}
	}

	public boolean loadMsgFromDB() {
		return mMsgHelper.loadDataFromDB();
	}

	public ArrayList<MsgItem> adapterData() {
		return mMsgHelper.cloneList();
	}

	public MsgListHelper getMsgHelper() {
		return mMsgHelper;
	}

	public boolean existMsg() {
		return mMsgHelper.existMsg();
	}

	public long getSelfMaxId() {
		return mMsgHelper.getMaxId();
	}

	public void processOperation(MsgOperation operation) {
		mMsgHelper.processOperation(operation);
	}
}
