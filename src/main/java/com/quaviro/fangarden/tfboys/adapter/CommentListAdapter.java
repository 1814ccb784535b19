/*
 * Supplies the rows of a comment list. Each row shows the poster's name and avatar, an optional
 * reply target, the comment text or an audio bar, the time, and reply, delete and top buttons.
 * updateData refreshes the audio helper and rebuilds the list from
 * CommonDiscussHelper.adapterData(). Every bound row gets its own ItemClickListener, which starts
 * top or untop tasks, or a delete task once DelDialogListener sees the dialog confirmed. Task
 * results arrive in onTaskFinish, which clears the shared in-progress flag and posts toasts and
 * reloads to mHandler.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.StarBaseDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarImageGalleryActivity;
import com.quaviro.starapp.acthelper.CommonDiscussHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.CommentItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	private ArrayList<CommentItem> mData;
	private LayoutInflater mInflater = null;
	private CommonDiscussHelper mDataHelper;
	private Activity mContext;
	private MsgAudioItemHelper mHelper;
	private Handler mHandler;
	private int mReplyColor;
	/**
	 * Set when a top or untop request starts and cleared in onTaskFinish for request codes 49 and
	 * 50; while set, top clicks on any row only show a wait toast.
	 */
	private boolean mInToping;
	/**
	 * Set when a delete is confirmed and cleared by any other request code in onTaskFinish; while
	 * set, delete clicks on any row only show a wait toast.
	 */
	private boolean mInDeleting;
	/**
	 * The row whose reply button was tapped last, kept for reading through getReplyItem.
	 */
	private CommentItem mReplyItem;
	private String type;

	public CommentListAdapter(Activity context, CommonDiscussHelper helper, MsgAudioItemHelper audioHelper, Handler handler) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataHelper = helper;
		mHelper = audioHelper;
		mHandler = handler;
		mReplyColor = mContext.getResources().getColor(R.color.msg_link_color);
	}

	public void setType(String type){
		this.type = type;
	}
	
	/**
	 * Clears any earlier list, refreshes the audio helper, then takes the discuss helper's current
	 * list and redraws. A successful delete calls this.
	 */
	public void updateData() {
		if (mData != null) {
			mData.clear();
		}
		if (mHelper != null) {
			mHelper.refresh();
		}
		mData = mDataHelper.adapterData();
		notifyDataSetChanged();
	}

	/**
	 * Same as updateData(), but passes audioInfo to the audio helper's refresh.
	 */
	public void updateData(AudioInfo audioInfo) {
		if (mData != null) {
			mData.clear();
		}
		if (mHelper != null) {
			mHelper.refresh(audioInfo);
		}
		mData = mDataHelper.adapterData();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CommentItem getItem(int position) {
		// Positions at or past the end, or no loaded data, give null; negative positions are not
		// checked.
		return mData != null && mData.size() > position ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// A recycled view reuses the holder stored in its tag, so each view state below is set in
		// both branches of its condition to overwrite what the previous row left.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_msg_item_discuss, null);
			holder = new CommentViewHolder();
			holder.initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CommentItem item = getItem(position);

		holder.setAudioView(mHelper, item.getAudioInfo());
		StringBuilder name = new StringBuilder();
		// Own comments take the name and avatar from the stored self profile instead of the item,
		// and hide the reply button.
		if (UserDataController.getInstance().isSelf(item.getUserId())) {
			UserModel user = UserDataController.getInstance().getSelfInfo();
			((View) convertView.findViewById(R.id.iv_item_reply)).setVisibility(View.GONE);
			name.append(user.getNickName());
			FileController.getInstance().loadImage(holder.mAvatarView, user.getS_avatar(), 2);
		} else {
			name.append(item.getUserName());
			((View) convertView.findViewById(R.id.iv_item_reply)).setVisibility(View.VISIBLE);
			FileController.getInstance().loadImage(holder.mAvatarView, item.getAvatarUrl(), 2);
		}

		long uid = UserDataController.getInstance().getYytToken().yytUid;
		// The top button shows only for the "friendwall" type, and only when the logged-in uid
		// equals TopMsgHelper.getAdminId().
		if (type!=null && type.equals("friendwall") && TopMsgHelper.getAdminId() == uid) {
			ViewUtils.setViewState(holder.mBtnTop, View.VISIBLE);
		} else {
			ViewUtils.setViewState(holder.mBtnTop, View.GONE);
		}
		// Topped rows get a marker drawable after the name; the two branches also give the top
		// button different images.
		if (ViewUtils.parseBool(item.isTop())) {
			holder.mHeadName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friendwall_topsign_icon, 0);
			holder.mBtnTop.setImageResource(R.drawable.wall_btn_top_selector);
		} else {
			holder.mHeadName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.mBtnTop.setImageResource(R.drawable.wall_btn_untop_selector);
		}

		SpannableString sp = null;
		// The span covers only the joining word and its spaces. For "Amy", "Bob" and a cm_reply of
		// "reply", name becomes "Amy reply Bob" with start 3 and end 10, so just " reply " takes
		// mReplyColor.
		if (item.getReplyId() > 0) {
			int start = name.length();
			name.append(" " + mContext.getString(R.string.cm_reply) + " ");
			int end = name.length();
			if (UserDataController.getInstance().isSelf(item.getReplyId())) {
				UserModel user = UserDataController.getInstance().getSelfInfo();
				name.append(user.getNickName());
			} else {
				name.append(item.getReplyName());
			}
			sp = new SpannableString(name.toString());
			sp.setSpan(new ForegroundColorSpan(mReplyColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (sp == null) {
			ViewUtils.setTextView(holder.mHeadName, name.toString());
		} else {
			holder.mHeadName.setText(sp);
		}

		// Delete shows only on comments whose user id equals the logged-in uid.
		if (item.getUserId() == UserDataController.getInstance().getYytToken().yytUid) {
			ViewUtils.setViewState(holder.mBtnDelete, View.VISIBLE);
		} else {
			ViewUtils.setViewState(holder.mBtnDelete, View.GONE);
		}
		// The text is trimmed and parsed as HTML before processContent applies mentions and
		// emoticons to the view.
		ViewUtils.setTextView(holder.mText, Utils.parseHtml(item.getText().trim()));
		MsgViewHolder.processContent(holder.mText, mContext, item.getMentionsList(), item.getEmoticonsList());
		ViewUtils.setTextView(holder.mHeadTime, MsgViewHolder.displayTM(item.getCreatAt()));

		// A new listener on each bind holds this row's item, so clicks on a recycled view act on
		// the comment it shows now.
		ItemClickListener listener = new ItemClickListener(item);
		ViewUtils.setClickListener(holder.mAudioBar, listener);
		ViewUtils.setClickListener(holder.mAvatarView, listener);
		ViewUtils.setClickListener(holder.mBtnReply, listener);
		ViewUtils.setClickListener(holder.mBtnDelete, listener);
		ViewUtils.setClickListener(holder.mBtnTop, listener);
		return convertView;
	}
	
	/**
	 * The listener is passed through DelDialogListener so the delete task's result reaches the
	 * same onTaskFinish as the click that opened the dialog.
	 */
	private void showAlert(CommentItem item,ITaskListener listener) {
		String msg = mContext.getResources().getString(R.string.delete_msg_alert);
		ShareAlertDialog dialog = new ShareAlertDialog(mContext, new DelDialogListener(item,listener), 1, msg);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	private class ItemClickListener implements View.OnClickListener, ITaskListener {
		private CommentItem mItem;

		public ItemClickListener(CommentItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.iv_person_avatar:
			case R.id.tv_person_nick:
				// The artist flag is parsed from the item and passed with the name and id to open
				// the user page.
				StarApp.getMyApplication().gotoUserInfo(mContext, mItem.getUserName(), mItem.getUserId(), ViewUtils.parseBool(mItem.isArtist()));
				break;
			case R.id.rl_item_audio_play:
				if (mHelper != null) {
					mHelper.ctrlPlayState(mContext, mItem.getAudioInfo(), v);
				}
				break;
			case R.id.iv_item_top:
				if (mInToping) {
					StarApp.getMyApplication().showWarnToast(mContext.getString(R.string.wait_upload));
				} else {
					mInToping = true;
					// The last argument is the item's current top state: true for an item that is
					// topped now, false otherwise.
					if (ViewUtils.parseBool(mItem.isTop())) {
						TaskHelper.topCommentsMsg(mContext, this, mItem.getSid(), mItem.getId(), true);
					} else {
						TaskHelper.topCommentsMsg(mContext, this, mItem.getSid(), mItem.getId(), false);
					}
				}
				break;
			case R.id.iv_item_reply:
				// Only the two activity types checked below get the reply name; any other host
				// only has mReplyItem updated.
				mReplyItem = mItem;
				if (mContext instanceof StarImageGalleryActivity) {
					((StarImageGalleryActivity) mContext).setReplay(mReplyItem.getUserName());
				} else if (mContext instanceof StarBaseDetailActivity) {
					((StarBaseDetailActivity) mContext).setReplay(mReplyItem.getUserName());
				}
				break;
			case R.id.iv_item_delete:
				if (!mInDeleting) {
					showAlert(mItem, this);
				} else {
					StarApp.getMyApplication().showWarnToast(mContext.getString(R.string.waiting_del));
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onTaskFinish(final int result, final int request, final Object entity) {
			// Toasts and reloads are posted to mHandler and never run in this callback.
			if (mHandler == null || mDataHelper == null) {
				return;
			}
			// 49: top request, 50: cancel-top request, anything else: delete request
			if(request == 49){
				// The flag is cleared when the result arrives, before the posted toast runs, so a
				// new top click is accepted at once.
				mInToping = false;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A result of 0 counts as success and reloads comments through
						// loadMsgComment(mContext, true); any other result shows the entity as an
						// error toast.
						if (result == 0) {
							StarApp.getMyApplication().showOkToast(R.string.top_ok_tip);
							mDataHelper.loadMsgComment(mContext, true);
						} else {
							StarApp.getMyApplication().showErrorToast(entity);
						}
					}
				});
			}else if(request == 50){
				mInToping = false;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (result == 0) {
							StarApp.getMyApplication().showOkToast(R.string.top_cancel_tip);
							mDataHelper.loadMsgComment(mContext, true);
						} else {
							StarApp.getMyApplication().showErrorToast(entity);
						}
					}
				});
			}else{
				mInDeleting = false;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (result == 0) {
							StarApp.getMyApplication().showOkToast(R.string.discuss_delete_ok);
							// After a delete, the list is re-read from adapterData() without
							// calling loadMsgComment.
							updateData();
						} else {
							StarApp.getMyApplication().showErrorToast(entity);
						}
					}
				});
			}
			
		}
	}
	
	/**
	 * On confirmation it sets mInDeleting, starts the delete with the row's listener and tells the
	 * audio helper that the item's audio is gone; onResult returns true whether or not the dialog
	 * was cancelled.
	 */
	class DelDialogListener implements BaseDialog.MyDialogListener{
		private CommentItem mItem;
		private ITaskListener mListener;
		public DelDialogListener(CommentItem item,ITaskListener listener){
			mItem = item;
			mListener = listener;
		}
		@Override
		public boolean onResult(boolean cancel) {
			if (!cancel&&mDataHelper!=null) {
				mInDeleting = true;
				mDataHelper.deleteDiscuss(mContext, mItem.getId(),mListener);
				mHelper.onDelete(mItem.getAudioInfo());
			}
			return true;
		}
		
	}

	public CommentItem getReplyItem() {
		return mReplyItem;
	}

	public void setReplyItem(CommentItem replyItem) {
		this.mReplyItem = replyItem;
	}

}
