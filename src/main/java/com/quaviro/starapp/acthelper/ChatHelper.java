/*
 * Keeps an in-memory list of chat messages with one user, filled from the local database, from
 * server loads and by local edits, and handed out as copies. Load and upload requests register
 * this object as listener, so onTaskFinish updates the list or turns an uploaded file's server id
 * into a send request, then passes every result on to the activity listener. Text sends and
 * deletes go straight to the activity listener. Full list replacements are also written to the
 * database on an AsyncTask.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;
import android.os.AsyncTask;

import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChatHelper implements ITaskListener {

	/**
	 * Picks what DBAsyncTask does; updateList is its only caller and always passes this code.
	 */
	private static final int MESSAGE_UPDATE = 2;
	private ITaskListener mActListener;
	private List<ChatModel> mChatList = new ArrayList<ChatModel>();
	private DatabaseManager mDB;

	private static final int MESSAGE_INSERT = 1;
	private List<ChatModel> mDBChatList;
	private long mUserId;
	private long delMsgId;

	public ChatHelper() {
	}

	/**
	 * @param actListener
	 */
	public ChatHelper(ITaskListener actListener, long userId) {
		super();
		this.mActListener = actListener;
		this.mUserId = userId;
		mDB = DatabaseManager.getInstance();
	}

	/**
	 * Returns a copy so the caller can hold it while this list keeps changing.
	 */
	public ArrayList<ChatModel> cloneData() {
		if (mChatList == null) {
			return null;
		}
		return new ArrayList<ChatModel>(mChatList);
	}

	/**
	 * Task type 79 marks a refresh and 78 a plain load; both replace the list in onTaskFinish,
	 * while 80 from loadMoreChats appends.
	 */
	public void loadChats(Context context, long userId, int offset, boolean isRefresh) {
		if (isRefresh) {
			TaskHelper.loadChats(context, this, userId, offset, 79);
		} else {
			TaskHelper.loadChats(context, this, userId, offset, 78);
		}
	}

	public void loadMoreChats(Context context, long userId, int offset) {
		TaskHelper.loadChats(context, this, userId, offset, 80);
	}

	/**
	 * 删除用户的全部聊天信息
	 */
	public void deleteAllChats(Context context, long userId) {
		TaskHelper.deleteChats(context, mActListener, userId);
	}

	/**
	 * 删除一个聊天信息
	 */
	public void deleteChatMsg(Context context, long chatId) {
		// The result goes straight to the activity listener; the id is kept so it can be read back
		// with getDelMsgId.
		TaskHelper.deleteChat(context, mActListener, chatId);
		setDelMsgId(chatId);
	}

	/**
	 * 本地删除
	 * @param chatModel
	 */
	public void delListMsg(ChatModel chatModel) {
		if (null != mChatList) {
			if(mChatList.contains(chatModel)) {
				mChatList.remove(chatModel);
			}
		}
	}
	
	/**
	 * 本地添加
	 * @param chatModel
	 */
	public void addListMsg(ChatModel chatModel) {
		if (null != mChatList) {
			// Local additions go to the front, whereas inserList appends at the end.
			mChatList.add(0, chatModel);
		}
	}
	
	/**
	 * 本地清空
	 */
	public void clearListMsg() {
		if (null != mChatList) {
			 mChatList.clear();
		}
	}
	
	public long getDelMsgId() {
		return delMsgId;
	}

	public void setDelMsgId(long delMsgId) {
		this.delMsgId = delMsgId;
	}

	/**
	 * 载入数据，从数据库中
	 */
	public boolean loadDataFromDB() {
		LogUtil.i("initDataFromDB");
		initDBList();
		// Takes the first min(20, size) cached rows: 35 rows give 20, 7 give 7; with none it
		// returns false and leaves the list untouched.
		int dataSize = 20;
		if (mDBChatList != null && mDBChatList.size() != 0) {
			int size = mDBChatList.size();
			int page = size > dataSize ? dataSize : size;
			ArrayList<ChatModel> datas = new ArrayList<ChatModel>(page);

			for (int i = 0; i < page; i++) {
				datas.add(mDBChatList.get(i));
			}

			inserList(datas, false);
			return true;
		}
		return false;
	}

	private void initDBList() {
		// Reads only when nothing is cached, so later calls reuse the first result.
		if (mDBChatList == null) {
			synchronized (mDB) {
				mDBChatList = mDB.getChatList(String.valueOf(UserDataController.getInstance().getYytToken().yytUid),
						String.valueOf(mUserId));
			}
		}
	}

	public boolean inserList(ArrayList<ChatModel> datas, boolean needSaved) {
		return inserList(datas, needSaved, true);
	}

	/**
	 * 插入数据chatModel
	 * @param datas
	 * @param needSaved
	 * @param isNew
	 * @return
	 */
	public boolean inserList(ArrayList<ChatModel> datas, boolean needSaved, boolean isNew) {
		if (datas == null || datas.size() == 0) {
			return false;
		}
		synchronized (mChatList) {
			for (ChatModel chatModel : datas) {
				// Skips items already present by ChatModel.equals, so overlapping pages add no
				// duplicates.
				if (!mChatList.contains(chatModel)) {
					mChatList.add(chatModel);
				}
			}
			return true;
		}
	}

	public boolean updateList(ArrayList<ChatModel> datas, boolean needSaved) {
		if (datas == null || datas.size() == 0) {
			return false;
		}

		synchronized (mChatList) {
			// An empty batch returns false and keeps the old list. The batch handed to DBAsyncTask
			// is cleared there after writing, but mChatList keeps its own references copied by
			// addAll.
			mChatList.clear();
			mChatList.addAll(datas);
			if (needSaved) {
				new DBAsyncTask(datas).execute(MESSAGE_UPDATE);
			}
		}
		return true;
	}

	/**
	 * 请求完成
	 */
	public void onTaskFinish(int result, int urlType, Object entity) {
		// Only successes are handled locally; every result, failed or not, is still forwarded at
		// the end.
		if (result == 0) {
			// Types 44 and 42 carry one uploaded file's server id, sent as the fourth or fifth
			// argument; 251 carries a list of which only the first id is sent, as the fifth; each
			// send has a null context.
			if (urlType == 44) {
				String svrAudioId = (String) entity;
				TaskHelper.sendChat(null, mActListener, mUserId, svrAudioId, null, null, null);
			} else if (urlType == 42) {
				String svrAudioId = (String) entity;
				TaskHelper.sendChat(null, mActListener, mUserId, null, svrAudioId, null, null);
			}  else if (urlType == 251) {
				List<String> svrAudioIds = (List<String>) entity;
				if(svrAudioIds != null && svrAudioIds.size() > 0)
					TaskHelper.sendChat(null, mActListener, mUserId, null, svrAudioIds.get(0), null, null);
			} else if (entity != null) {
				try {
					// Any other non-null success is taken as a chat list: type 80 appends, others
					// replace and save; a failed cast is logged and the result still forwarded.
					ArrayList<ChatModel> datas = (ArrayList<ChatModel>) entity;
					if (urlType == 80) {
						inserList(datas, true);
					} else {
						updateList(datas, true);
					}
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
				}
			}
		}
		mActListener.onTaskFinish(result, urlType, entity);
	}

	/**
	 * 发送聊天消息
	 * @param context
	 * @param userId
	 * @param audioPath
	 * @param audioLen
	 */
	public void sendChat(Context context, long userId, String audioPath, int audioLen, String pContent,
			String pEmotionsIds) {
		LogUtil.i("sendChat");
		// With an audio path only the upload starts; the chat is sent from onTaskFinish once the
		// server id comes back.
		if (Utils.isEmpty(audioPath)) {
			TaskHelper.sendChat(context, mActListener, userId, null, null, pContent, pEmotionsIds);
		} else {
			// 上传音频
			TaskHelper.uploadFile(context, this, audioPath, true);
		}
	}

	/**
	 * 上传图片
	 * @param context
	 * @param userId
	 * @param picPath
	 */
	public void sendChatPic(Context context, long userId, String picPath) {
		LogUtil.i("sendChatPic");
		if (!Utils.isEmpty(picPath)) {
			TaskHelper.uploadFile(context, this, picPath, false);
		}
	}
	
	public void sendChatMultiPic(Context context, long userId, String picPath) {
		LogUtil.i("sendChatPic");
		if (!Utils.isEmpty(picPath)) {
			TaskHelper.uploadPic(context, this, picPath, null);
		}
	}

	private class DBAsyncTask extends AsyncTask<Object, Void, Void> {
		private List<ChatModel> mItems;

		public DBAsyncTask(List<ChatModel> list) {
			mItems = list;
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Runs off the main thread; MESSAGE_INSERT does nothing, MESSAGE_UPDATE writes the
			// batch with insertChat and then empties it.
			switch ((Integer) params[0]) {
			case MESSAGE_INSERT:
				break;

			case MESSAGE_UPDATE:
				mDB.insertChat(mItems);
				mItems.clear();
				break;
			}
			return null;
		}
	}
}
