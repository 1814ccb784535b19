/*
 * Loads, pages, posts and deletes comments for one item of a kind chosen at construction, whose
 * CommonParams gives the task-type codes and id parameter name for each request. Requests register
 * this object as listener, so onTaskFinish matches the returned type against those codes to
 * replace or extend the cached list, move the paging cursor and keep the total count before
 * forwarding to the activity listener. Audio comments upload the file first and post once its
 * server id returns; delete results go to a listener given per call.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.CommentData;
import com.quaviro.starapp.entity.CommentItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;

public class CommonDiscussHelper implements ITaskListener {

	private ArrayList<CommentItem> mDiscussList = new ArrayList<CommentItem>();
	private CommonParams mParams;
	protected ITaskListener mActListener;
	protected long mId;
	public static final int TYPE_MSG = 1;
	public static final int TYPE_TRACE = 2;
	public static final int TYPE_NEWS = 3;
	public static final int TYPE_IMAGE = 4;
	/**
	 * Paging cursor sent with load-more requests: the last comment id for TYPE_MSG, otherwise the
	 * number of comments held.
	 */
	private long mCurMaxId = 0;
	private int mCmNumber;
	/**
	 * Text, reply target and emoticons held across an audio upload and read when its result
	 * arrives.
	 */
	private String mContent;
	private long mReplyId;
	private String mEmoticonsIds;
	private ITaskListener mDeleteListener;

	/**
	 * Resets the cursor for a new item but keeps the current list until the next refresh replaces
	 * it.
	 */
	public void switchItem(long id) {
		mId = id;
		mCurMaxId = 0;
	}

	public void clearData() {
		if (mDiscussList != null) {
			mDiscussList.clear();
		}
		// With both listeners null, later results still update the list but are no longer
		// forwarded.
		mDeleteListener = null;
		mActListener = null;
	}

	/**
	 * @param actListener
	 * @param id
	 */
	public CommonDiscussHelper(ITaskListener actListener, long id, int type) {
		super();
		this.mActListener = actListener;
		this.mId = id;
		this.mParams = new CommonParams(type);
	}

	public CommonParams getParams() {
		return mParams;
	}

	public int getCmNumber() {
		return mCmNumber;
	}

	public ArrayList<CommentItem> adapterData() {
		if (mDiscussList == null) {
			return null;
		}
		return new ArrayList<CommentItem>(mDiscussList);
	}

	protected void updateCmNum(int count) {
		this.mCmNumber = count;
	}

	/**
	 * @param isRefresh
	 * @param context
	 */
	public void loadMsgComment(Context context, boolean isRefresh) {
		if (isRefresh) {
			// A refresh always starts at cursor 0; load-more sends the cursor left by the previous
			// response.
			TaskHelper.loadComment(context, this, mParams.getUrl_list(), mParams.id_name, mId, 0, mParams.isMsg);
		} else {
			TaskHelper.loadComment(context, this, mParams.getUrl_list_more(), mParams.id_name, mId, mCurMaxId,
					mParams.isMsg);
		}
	}

	/**
	 * 请求完成
	 */
	public void onTaskFinish(int result, int urlType, Object entity) {
		// Type 44 is the audio upload started by sendDiscuss; result 1 is reported as a failed
		// post under the send code, any other result posts the comment with the returned id, the
		// stored text, reply id and emoticons, an empty alert id and a null context.
		if (urlType == 44) {
			if (result == 1) {
				if (mActListener != null) {
					mActListener.onTaskFinish(result, mParams.getUrl_send(), entity);
				}
			} else {
				String svrAudioId = (String) entity;
				LogUtil.i("上传1：" + mParams.getUrl_send() + ";" + mParams.id_name + ";" + mId + ";" + svrAudioId + ";"
						+ mParams.alertId + ";" + mReplyId + ";" + mEmoticonsIds);
				TaskHelper.sendDiscuss(null, mActListener, mParams.getUrl_send(), mParams.id_name, mId, svrAudioId,
						mContent, "", mReplyId, mEmoticonsIds);
			}
		} else if (urlType == mParams.getUrl_list()) {
			if (result == 0 && entity != null) {
				CommentData data = (CommentData) entity;
				updateCmNum(data.count);
				ArrayList<CommentItem> datas = data.items;

				if (mDiscussList != null) {
					mDiscussList.clear();
				}
				// The new page replaces the list outright and may be null; with items the cursor
				// moves, e.g. 15 non-message comments give 15, a message list gives its last
				// item's id.
				mDiscussList = datas;
				if (mDiscussList != null && mDiscussList.size() > 0) {
					if (mParams.isMsg) {
						mCurMaxId = mDiscussList.get(mDiscussList.size() - 1).getId();
					} else {
						mCurMaxId = mDiscussList.size();
					}
				}
			}
			if (mActListener != null) {
				mActListener.onTaskFinish(result, urlType, entity);
			}
		} else if (urlType == mParams.getUrl_list_more()) {
			if (result == 0 && entity != null) {
				CommentData data = (CommentData) entity;
				updateCmNum(data.count);
				ArrayList<CommentItem> datas = data.items;
				if (datas != null && datas.size() > 0) {
					for (CommentItem item : datas) {
						// Appends only comments not already held by CommentItem.equals, so an
						// overlapping page adds no duplicates; the cursor then follows the grown
						// list.
						if (!mDiscussList.contains(item)) {
							mDiscussList.add(item);
						}
					}
				}
				if (mDiscussList != null && mDiscussList.size() > 0) {
					if (mParams.isMsg) {
						mCurMaxId = mDiscussList.get(mDiscussList.size() - 1).getId();
					} else {
						mCurMaxId = mDiscussList.size();
					}
				}
			}
			if (mActListener != null) {
				mActListener.onTaskFinish(result, urlType, entity);
			}
		} else if (urlType == mParams.getUrl_delete()) {
			if (result == 0 && entity != null) {
				long cid = (Long) entity;
				LogUtil.i("entity:" + entity + ",cid" + cid);
				// Removes through a probe item built from the id alone, so the match rests on
				// CommentItem.equals.
				CommentItem tempItem = new CommentItem(cid);
				if (mDiscussList != null) {
					mDiscussList.remove(tempItem);
				}
			}
			if (mDeleteListener != null) {
				mDeleteListener.onTaskFinish(result, urlType, entity);
			}
		}

	}

	public void sendDiscuss(Context context, String audioPath, int audioLen, String content, String alertId,
			long toUid, String pEmotionsIds) {
		LogUtil.i("sendDiscuss");
		// Without audio the alert id is stored in the params and the post goes out now; with audio
		// only the upload starts.
		if (Utils.isEmpty(audioPath)) {
			mParams.alertId = alertId;
			LogUtil.i("上传2：" + mParams.getUrl_send() + ";" + mParams.id_name + ";" + mId + ";" + mParams.alertId + ";"
					+ mReplyId + ";" + pEmotionsIds);
			TaskHelper.sendDiscuss(context, mActListener, mParams.getUrl_send(), mParams.id_name, mId, null, content,
					mParams.alertId, toUid, pEmotionsIds);
		} else {
			mContent = content;
			mReplyId = toUid;
			mEmoticonsIds = pEmotionsIds;

			// 上传音频
			TaskHelper.uploadFile(context, this, audioPath, true);
		}

	}

	public void deleteDiscuss(Context context, long cid, ITaskListener mDeleteListener) {
		LogUtil.i("deleteDiscuss:" + cid);
		// Ids of 0 or below are ignored, and the given listener is then neither stored nor called.
		if (cid > 0) {
			this.mDeleteListener = mDeleteListener;
			TaskHelper.deleteDiscuss(context, this, cid, mParams.getUrl_delete());
		}
	}

	public int getUrl_delete() {
		return this.mParams.getUrl_delete();
	}

	public static class CommonParams {
		public CommonParams(int type) {
			super();
			// An unknown type leaves every code at 0 and id_name null; only TYPE_MSG sets isMsg.
			switch (type) {
			case TYPE_MSG:
				isMsg = true;
				this.url_send = 52;
				this.url_list = 48;
				this.url_list_more = 51;
				this.url_show = 47;
				this.url_delete = 53;
				this.id_name = "sid";
				break;
			case TYPE_TRACE:
				this.url_send = 91;
				this.url_list = 89;
				this.url_list_more = 90;
				this.url_show = 93;
				this.url_delete = 92;
				this.id_name = "traceId";
				break;
			case TYPE_NEWS:
				this.url_send = 127;
				this.url_list = 125;
				this.url_list_more = 126;
				this.url_show = 122;
				this.url_delete = 128;
				this.id_name = "newsId";
				break;
			case TYPE_IMAGE:
				this.url_send = 119;
				this.url_list = 117;
				this.url_list_more = 118;
				this.url_show = 116;
				this.url_delete = 120;
				this.id_name = "imageId";
				break;
			}
		}

		boolean isMsg = false;
		int url_show;
		int url_list_more;
		int url_list;
		int url_send;
		String id_name;
		String alertId;
		int url_delete;

		public int getUrl_send() {
			return url_send;
		}

		public int getUrl_list() {
			return url_list;
		}

		public int getUrl_list_more() {
			return url_list_more;
		}

		public int getUrl_show() {
			return url_show;
		}

		public int getUrl_delete() {
			return url_delete;
		}

	}

}
