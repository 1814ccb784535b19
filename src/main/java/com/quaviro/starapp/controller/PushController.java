package com.quaviro.starapp.controller;

import android.content.SharedPreferences;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.entity.PushItem;

import java.util.HashMap;

/**
 * Push switches, kept in SharedPreferences (all on until changed), and the unread state that
 * pushes and the unread-count request bring: chats counted per sender, notifications as one
 * count, and a new-version flag.
 */
public class PushController {
	private static final String PREFS_PUSH = "prefs_push";
	private static final String KEY_ALL = "push_all";
	private static final String KEY_CHAT = "push_chat";
	private static final String KEY_UPGRADE = "push_upgrade";
	private static final String KEY_APP = "push_app";
	private static final String KEY_GROUP_MSG = "push_group_msg";
	private static final String KEY_SOUND = "push_sound";

	private static PushController mInstance;
	private SharedPreferences mSp;
	/** Unread chats by sender uid; uid 0 holds the server's total. */
	private HashMap<Long, Integer> mChatUnread = new HashMap<Long, Integer>();
	private int mMsgUnread = 0;
	private boolean mUnReadUpdate = false;
	private boolean mLastIsChat = false;

	private PushController() {
		mSp = StarAppMain.mContext.getSharedPreferences(PREFS_PUSH, 0);
	}

	public static synchronized PushController getInstance() {
		if (mInstance == null) {
			mInstance = new PushController();
		}
		return mInstance;
	}

	private boolean get(String key) {
		return mSp.getBoolean(key, true);
	}

	private void put(String key, boolean on) {
		mSp.edit().putBoolean(key, on).commit();
	}

	public boolean isAllOn() {
		return get(KEY_ALL);
	}

	public void setAllOn(boolean on) {
		put(KEY_ALL, on);
	}

	public boolean isChatOn() {
		return get(KEY_CHAT);
	}

	public void setChatOn(boolean on) {
		put(KEY_CHAT, on);
	}

	public boolean isUpgradeOn() {
		return get(KEY_UPGRADE);
	}

	public void setUpgrade(boolean on) {
		put(KEY_UPGRADE, on);
	}

	public boolean isAppOn() {
		return get(KEY_APP);
	}

	public void setAppOn(boolean on) {
		put(KEY_APP, on);
	}

	public boolean isGroupMsgOn() {
		return get(KEY_GROUP_MSG);
	}

	public void setGroupMsgOn(boolean on) {
		put(KEY_GROUP_MSG, on);
	}

	public boolean isSoundOn() {
		return get(KEY_SOUND);
	}

	public void setSoundOn(boolean on) {
		put(KEY_SOUND, on);
	}

	/**
	 * A chat push carries the unread count from its sender, a notification push the unread
	 * notification count; a version push raises the update flag.
	 */
	public synchronized void setPushResult(PushItem item) {
		if (item.isUpdate()) {
			mUnReadUpdate = true;
		} else if (item.isChat()) {
			// The server's total already counts what a sender without an entry of its own had
			// unread before this message, so that part leaves the total.
			Integer total = mChatUnread.get(0L);
			if (total != null && !mChatUnread.containsKey(item.getChatUid())) {
				mChatUnread.put(0L, total - (item.getChat_unread() - 1));
			}
			mChatUnread.put(item.getChatUid(), item.getChat_unread());
			mLastIsChat = true;
		} else if (item.isMsg()) {
			mMsgUnread = item.getMsg_unread();
			mLastIsChat = false;
		}
	}

	/**
	 * Totals from the server replace what the pushes counted.
	 */
	public synchronized void updateUnreadCount(int chatNum, int msgNum) {
		mChatUnread.clear();
		mChatUnread.put(0L, chatNum);
		mMsgUnread = msgNum;
	}

	/**
	 * uid 0 marks the notifications read; any other uid the chats pushed from that user.
	 */
	public synchronized void subUnreadCount(long uid) {
		if (uid == 0) {
			mMsgUnread = 0;
		} else {
			mChatUnread.remove(uid);
		}
	}

	public synchronized int getUnreadCount() {
		int count = mMsgUnread;
		for (Integer num : mChatUnread.values()) {
			count += num;
		}
		return count;
	}

	/**
	 * true: the new-version notice was seen; false: the message center was opened, so chats and
	 * notifications are read.
	 */
	public synchronized void setReadFinish(boolean isUpdate) {
		if (isUpdate) {
			mUnReadUpdate = false;
		} else {
			mChatUnread.clear();
			mMsgUnread = 0;
		}
	}

	/**
	 * true: the chat list was read; false: the notification list was read.
	 */
	public synchronized void setReadFinishList(boolean isChat) {
		if (isChat) {
			mChatUnread.clear();
		} else {
			mMsgUnread = 0;
		}
	}

	public boolean getUnReadUpdate() {
		return mUnReadUpdate;
	}

	public boolean lastIsChat() {
		return mLastIsChat;
	}
}
