/*
 * Shows a two-party conversation and lets the user play voice clips, open pictures and delete
 * messages. updateData loads a whole list in reverse, addData appends one message at the bottom,
 * and deleteData removes one by id, also informing the audio helper and ChatHelper. Two view types
 * keep left and right rows from being recycled into each other. Each bind shows only one of the
 * text, audio and picture views. A delete takes two steps: the long-press dialog asks ChatHelper
 * to delete, and deleteData removes the row afterwards. stopAudio and onDestroy hand the host's
 * lifecycle to the audio helper.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.ChatSecretActivity;
import com.quaviro.fangarden.tfboys.activity.ImageShowActivity;
import com.quaviro.starapp.acthelper.ChatHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation, oldest message at the top. The other user's messages use the left row and
 * the own ones the right row. A message is text, a voice clip (an mp3 url) or a picture (any other
 * url in the audio field).
 */
public class ChatListAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * The other user's avatar URL; own rows use the cached own profile instead.
	 */
	private String mPicStr;
	private ChatHelper mTaskHelper;
	private MsgAudioItemHelper mAudioHelper;
	/**
	 * Kept oldest first, so addData's append puts a new message at the bottom.
	 */
	private ArrayList<ChatModel> mItems = new ArrayList<ChatModel>();

	public ChatListAdapter(Activity context, String picStr, ITaskListener listener, ChatHelper helper) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mPicStr = picStr;
		mTaskHelper = helper;
		mAudioHelper = new MsgAudioItemHelper();
	}

	/**
	 * The helper keeps the newest message first, so the list is turned over for display.
	 */
	public void updateData(List<ChatModel> list) {
		mItems.clear();
		if (list != null) {
			// Walks from the last index down, so a newest-first list [c, b, a] becomes [a, b, c].
			for (int i = list.size() - 1; i >= 0; i--) {
				mItems.add(list.get(i));
			}
		}
		notifyDataSetChanged();
	}

	public void addData(ChatModel chat) {
		mItems.add(chat);
		notifyDataSetChanged();
	}

	public void deleteData(long id) {
		for (ChatModel chat : mItems) {
			// getId is a boxed Long. The null check comes first, and == then unboxes it to compare
			// with the long id.
			if (chat.getId() != null && chat.getId() == id) {
				mAudioHelper.onDelete(new AudioInfo(chat));
				// The removal inside the for-each is followed at once by break, so the iterator
				// never advances after the list changes.
				mItems.remove(chat);
				mTaskHelper.delListMsg(chat);
				break;
			}
		}
		// Redraws even when no id matched.
		notifyDataSetChanged();
	}

	public void setPicStr(String picStr) {
		mPicStr = picStr;
	}

	public void stopAudio() {
		mAudioHelper.refresh();
	}

	public void onDestroy() {
		mAudioHelper.release();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ChatModel getItem(int position) {
		// Past the end this gives null; isSelf treats null as the other side, and getView returns
		// the row unbound.
		return mItems.size() > position ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, left and right, so getItemViewType returns only 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSelf(getItem(position)) ? 1 : 0;
	}

	private boolean isSelf(ChatModel chat) {
		// Own messages are those whose from field equals the logged-in uid as text. A token must
		// be present.
		return chat != null && String.valueOf(UserDataController.getInstance().getYytToken().yytUid).equals(chat.getFrom());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatModel item = getItem(position);
		final boolean self = isSelf(item);
		ViewHolder vh = null;
		if (convertView == null) {
			// The side is chosen only at inflation; the view type ensures a recycled row is
			// already on the right side.
			convertView = mInflater.inflate(self ? R.layout.vw_chat_audio_right : R.layout.vw_chat_audio_left, null);
			vh = new ViewHolder();
			vh.mTime = (TextView) convertView.findViewById(R.id.tv_send_time);
			vh.mAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			vh.mText = (TextView) convertView.findViewById(R.id.tv_chat_msg);
			vh.mPicLayout = convertView.findViewById(R.id.fl_chat_pic);
			vh.mPic = (ImageView) convertView.findViewById(R.id.iv_chat_msg);
			vh.mAudioBar = convertView.findViewById(R.id.ll_chat_audio);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (item == null) {
			return convertView;
		}

		ViewUtils.setTextView(vh.mTime, MsgViewHolder.displayTM(item.getCreateAt() != null ? item.getCreateAt() : 0));
		String avatar = mPicStr;
		if (self) {
			UserModel user = UserDataController.getInstance().getSelfInfo();
			avatar = user != null ? user.getS_avatar() : null;
		}
		FileController.getInstance().loadImage(vh.mAvatar, avatar, 2);
		vh.mAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext instanceof ChatSecretActivity) {
					((ChatSecretActivity) mContext).showPersonInfo(self);
				}
			}
		});

		// The content kind is chosen in order: non-empty text first, then an audio URL as
		// AudioInfo reads it. Otherwise the picture branch runs, which uses the raw audio field as
		// the image URL.
		final AudioInfo audio = new AudioInfo(item);
		View content;
		if (!Utils.isEmpty(item.getText())) {
			content = vh.mText;
			vh.mText.setText(Utils.parseHtml(item.getText()));
			showOne(vh, vh.mText);
			MsgViewHolder.processContent(vh.mText, mContext, MsgViewHolder.getEmoticonsList(item.getEmoticons()));
		} else if (!Utils.isEmpty(audio.getAudioUrl())) {
			content = vh.mAudioBar;
			showOne(vh, vh.mAudioBar);
			mAudioHelper.updateView(audio, vh.mAudioBar);
			vh.mAudioBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The helper gets the tapped bar so it can switch that row's play state.
					mAudioHelper.ctrlPlayState(mContext, audio, v);
				}
			});
		} else {
			content = vh.mPicLayout;
			showOne(vh, vh.mPicLayout);
			final String url = item.getAudioUrl();
			// Clears the old picture so a recycled row does not show the previous message's image
			// while the new one loads.
			vh.mPic.setImageDrawable(null);
			FileController.getInstance().loadImage(vh.mPic, url, 12);
			vh.mPicLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A picture row with an empty URL does nothing on tap.
					if (!Utils.isEmpty(url)) {
						ImageShowActivity.showImage(mContext, url);
					}
				}
			});
		}
		// The long press is set on the visible content view only, not on the whole row.
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDeleteHint(item);
				return true;
			}
		});
		return convertView;
	}

	/**
	 * After each bind exactly one of the three content views is visible, whatever the recycled row
	 * showed before.
	 */
	private void showOne(ViewHolder vh, View shown) {
		vh.mText.setVisibility(shown == vh.mText ? View.VISIBLE : View.GONE);
		vh.mAudioBar.setVisibility(shown == vh.mAudioBar ? View.VISIBLE : View.GONE);
		vh.mPicLayout.setVisibility(shown == vh.mPicLayout ? View.VISIBLE : View.GONE);
	}

	private void showDeleteHint(final ChatModel item) {
		// Only a confirm on a message that has an id reaches ChatHelper; cancel or a missing id
		// does nothing.
		ShareAlertDialog dialog = new ShareAlertDialog(mContext, new BaseDialog.MyDialogListener() {
			@Override
			public boolean onResult(boolean cancel) {
				// the activity's listener gets the result (task 76) and calls deleteData
				if (!cancel && item.getId() != null) {
					mTaskHelper.deleteChatMsg(mContext, item.getId());
				}
				return true;
			}
		}, mContext.getString(R.string.chat_del_one));
		dialog.show();
	}

	class ViewHolder {
		public TextView mTime;
		public ImageView mAvatar;
		public TextView mText;
		public View mPicLayout;
		public ImageView mPic;
		public View mAudioBar;
	}
}
