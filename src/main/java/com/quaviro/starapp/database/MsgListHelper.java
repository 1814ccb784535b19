package com.quaviro.starapp.database;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * One message list in memory, newest first as the server sends it. Built with a wall type
 * (MsgWallController's 1, 2, 4, 5) it also keeps its messages in the database under that type;
 * built without one (hot and topic lists) it lives in memory only.
 */
public class MsgListHelper {

	private DatabaseManager mDB;
	private int mType;
	private ArrayList<MsgItem> mList = new ArrayList<MsgItem>();

	public MsgListHelper(DatabaseManager db) {
		this(db, 0);
	}

	public MsgListHelper(DatabaseManager db, int type) {
		mDB = db;
		mType = type;
	}

	public ArrayList<MsgItem> cloneList() {
		synchronized (mList) {
			return new ArrayList<MsgItem>(mList);
		}
	}

	public void clear() {
		synchronized (mList) {
			mList.clear();
		}
	}

	public boolean existMsg() {
		return mList.size() > 0;
	}

	public int getOffset() {
		return mList.size();
	}

	/**
	 * The oldest id held, from which the next older page is asked; 0 (no limit) when empty.
	 */
	public long getMaxId() {
		synchronized (mList) {
			return mList.isEmpty() ? 0L : mList.get(mList.size() - 1).getNode().getMsgId();
		}
	}

	/**
	 * The newest id held, so a refresh asks only for newer messages; -1 (none) when empty.
	 */
	public long getSinceId() {
		synchronized (mList) {
			return mList.isEmpty() ? -1L : mList.get(0).getNode().getMsgId();
		}
	}

	/**
	 * Fills the list with the messages stored for this wall type. False when there are none or the
	 * list has no type.
	 */
	public boolean loadDataFromDB() {
		if (mType == 0)
			return false;
		List<MsgItem> items = mDB.getStatusItems(mType);
		if (items == null)
			return false;
		synchronized (mList) {
			mList.clear();
			mList.addAll(items);
		}
		return true;
	}

	public int updateList(ArrayList<MsgItem> items) {
		return updateList(items, true);
	}

	/**
	 * Takes the newest page. A full refresh page may leave a gap to what is held, so it replaces
	 * the list (and the stale rows of this type); a shorter one goes on top, and messages already
	 * held take the new copy in place. Returns how many messages were not held before.
	 */
	public int updateList(ArrayList<MsgItem> items, boolean save) {
		if (items == null)
			return 0;
		int newCount = 0;
		boolean reset = items.size() >= TaskHelper.UPDATE_PAGE_COUNT;
		synchronized (mList) {
			int top = 0;
			for (MsgItem item : items) {
				int index = mList.indexOf(item);
				if (index < 0)
					newCount++;
				if (reset)
					continue;
				if (index >= 0)
					mList.set(index, item);
				else
					mList.add(top++, item);
			}
			if (reset) {
				mList.clear();
				mList.addAll(items);
			}
		}
		if (save && mType != 0)
			mDB.insertMsgItems(items, reset, mType);
		return newCount;
	}

	public void inserList(ArrayList<MsgItem> items, boolean toEnd) {
		inserList(items, toEnd, true);
	}

	/**
	 * Adds a page of messages not held yet, after the held ones (toEnd) or on top.
	 */
	public void inserList(ArrayList<MsgItem> items, boolean toEnd, boolean save) {
		if (items == null)
			return;
		synchronized (mList) {
			int top = 0;
			for (MsgItem item : items) {
				if (mList.contains(item))
					continue;
				if (toEnd)
					mList.add(item);
				else
					mList.add(top++, item);
			}
		}
		if (save && mType != 0)
			mDB.insertMsgItems(items, false, mType);
	}

	/**
	 * Puts a changed copy of a held message in its place; a message not held is ignored. The
	 * stored row keeps its wall bits.
	 */
	public void updateItem(MsgItem item) {
		MsgItem held;
		synchronized (mList) {
			int index = mList.indexOf(item);
			if (index < 0)
				return;
			held = mList.set(index, item);
		}
		if (mType != 0) {
			item.getNode().setIn_type(held.getNode().getIn_type());
			mDB.updateMsgItem(item);
		}
	}

	/**
	 * A delete drops the message mId; a like or unlike marks the message shown (the original of a
	 * repost) and moves its like count by one, once.
	 */
	public void processOperation(MsgOperation operation) {
		List<MsgItem> changed = new ArrayList<MsgItem>();
		synchronized (mList) {
			for (int i = mList.size() - 1; i >= 0; i--) {
				MsgItem item = mList.get(i);
				if (operation.isDelete) {
					if (item.getNode().getMsgId() == operation.mId) {
						mList.remove(i);
						changed.add(item);
					}
				} else {
					MsgModel model = item.getDisplayModel();
					if (model.getMsgId() == operation.getOpId() && model.getLiked() != operation.isLike) {
						model.setLiked(operation.isLike);
						model.setLikeNum(model.getLikeNum() + (operation.isLike ? 1 : -1));
						changed.add(item);
					}
				}
			}
		}
		if (mType == 0)
			return;
		if (operation.isDelete) {
			if (changed.size() > 0)
				mDB.deleteItem(operation.mId);
		} else {
			for (MsgItem item : changed)
				mDB.updateMsgItem(item);
		}
	}
}
