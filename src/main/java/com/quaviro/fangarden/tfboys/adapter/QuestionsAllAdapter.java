/*
 * Fills a list view with question rows read from the StarDataController singleton. Each row shows
 * an avatar, nickname, time, text with emoticons or an audio bar, an answered marker, an optional
 * date header and an optional "more" link. The list starts null and getCount reports 0, so
 * updateData must run before any rows appear. getView reuses rows through the ViewHolder tag and
 * gives each bound row an ItemClickListener. That listener either hands the row's audio to the
 * shared MsgAudioItemHelper to control playback, or opens QuestionsBoxByDateActivity for the
 * item's date.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.QuestionsBoxByDateActivity;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.EmoticonsInfo;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.QuestionAllItem;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class QuestionsAllAdapter extends BaseAdapter {

	/**
	 * Created fresh for every bound row, so a click on a recycled view acts on the item currently
	 * shown in it rather than on an earlier one.
	 */
	private class ItemClickListener implements View.OnClickListener {

		private QuestionAllItem mItem;

		public ItemClickListener(QuestionAllItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View v) {
			if (v == null)
				return;
			switch (v.getId()) {
			case R.id.rl_item_audio_play:
				if (null != mHelper) {
					// The clicked view is passed along with the audio info, so the helper can
					// change the state of that particular audio bar.
					mHelper.ctrlPlayState(mContext, mItem.getQuestionEntity().getAudioInfo(), v);
				}
				break;
			case R.id.tv_questions_more:
				Intent intent = new Intent();
				intent.setClass(mContext, QuestionsBoxByDateActivity.class);
				// A missing more-item or a date of 0 returns before startActivity, so the click
				// then does nothing.
				if (null == mItem || null == mItem.getQuestionMoreItem() || 0 == mItem.getQuestionMoreItem().getDate()) {
					return;
				}
				long date = mItem.getQuestionMoreItem().getDate();
				intent.putExtra("date", date);
				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK, and mContext may be any context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	private ArrayList<QuestionAllItem> mList;
	private Context mContext;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private LayoutInflater mInflater;

	/**
	 * A single helper serves every row's audio bar and stopAudio, so playback state is held in one
	 * place rather than per row.
	 */
	private MsgAudioItemHelper mHelper;

	public QuestionsAllAdapter(Context context) {
		this.mContext = context;
		this.mHelper = new MsgAudioItemHelper(true);
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return null != mList ? mList.size() : 0;
	}

	@Override
	public QuestionAllItem getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		return null != mList && mList.size() > position ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void updateData() {
		// Takes whatever list the controller returns. notifyDataSetChanged then makes the list
		// view query getCount and getView again.
		mList = StarDataController.getInstance().getQuestionsAllItems();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_questions_all_item, null);
			holder = new ViewHolder();
			holder.mUserAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			holder.mIsAnswer = (ImageView) convertView.findViewById(R.id.img_question_isanswer);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_info_time);
			holder.mDateTime = (TextView) convertView.findViewById(R.id.tv_questions_date);
			holder.mUserName = (TextView) convertView.findViewById(R.id.tv_person_nick);
			holder.mContent = (TextView) convertView.findViewById(R.id.tv_questions_content);
			holder.mQuestionMore = (RelativeLayout) convertView.findViewById(R.id.tv_questions_more);

			holder.mAudioLayout = convertView.findViewById(R.id.ll_discuss_audio);
			holder.mAudioBar = convertView.findViewById(R.id.rl_item_audio_play);

			holder.mTextLayout = convertView.findViewById(R.id.ll_discuss_content);

			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuestionAllItem item = mList.get(position);
		// Runs first and decides whether the audio bar or the text view is visible. The text below
		// is bound either way.
		holder.setAudioView(mHelper, item.getQuestionEntity().getAudioInfo());
		if (item != null) {
			ViewUtils.setTextView(holder.mTime, MsgViewHolder.displayTM(ViewUtils.parseLong(item.getQuestionEntity()
					.getCreateAt())));
			// The text is trimmed and parsed as HTML, then processContent rewrites the same
			// TextView with the item's emoticons.
			ViewUtils.setTextView(holder.mContent, Utils.parseHtml(item.getQuestionEntity().getText().trim()));
			ArrayList<EmoticonsInfo> emojList = item.getQuestionEntity().getEmoticons();
			EmoticonsList emoticonsList = new EmoticonsList(emojList);
			MsgViewHolder.processContent(holder.mContent, mContext, emoticonsList);
			ViewUtils.setTextView(holder.mUserName, item.getQuestionEntity().getNickName());
			ViewHelper.loadImage(holder.mUserAvatar, item.getQuestionEntity().getSmallAvatar(), 12);
			
			if(item.getQuestionEntity().isAnswer()){
				// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or
				// not the question is answered.
				holder.mIsAnswer.setVisibility(View.VISIBLE);
			} else {
				holder.mIsAnswer.setVisibility(View.INVISIBLE);
			}
			// A date of 0 hides the header with GONE. Any other value is parsed and formatted with
			// Format_BIRTH.
			if (0 != item.getDate()) {
				holder.mDateTime.setVisibility(View.VISIBLE);
				ViewUtils.setTextView(holder.mDateTime, Utils.Format_BIRTH.format(ViewUtils.parseLong(item.getDate())));
			} else {
				holder.mDateTime.setVisibility(View.GONE);
			}

			ItemClickListener listener = new ItemClickListener(item);
			// Rebinding the listener on each call keeps a recycled audio bar pointing at the
			// current item.
			ViewUtils.setClickListener(holder.mAudioBar, listener);
			// The more link is shown and clickable only when a more-item exists and reports
			// isShowMore. Both branches set visibility because a recycled row keeps its old state.
			if (null == item.getQuestionMoreItem() || !item.getQuestionMoreItem().isShowMore()) {
				holder.mQuestionMore.setVisibility(View.GONE);
			} else {
				holder.mQuestionMore.setVisibility(View.VISIBLE);
				ViewUtils.setClickListener(holder.mQuestionMore, listener);
			}
		}
		return convertView;
	}

	/**
	 * Refreshes the shared helper that all rows use for audio.
	 */
	public void stopAudio() {

		if (mHelper != null) {
			mHelper.refresh();
		}
	}

	class ViewHolder {
		ImageView mUserAvatar;
		ImageView mIsAnswer;
		TextView mTime;
		TextView mDateTime;
		TextView mUserName;
		TextView mContent;
		RelativeLayout mQuestionMore;

		View mAudioLayout;
		View mAudioBar;
		View mBtnReply;
		View mBtnDelete;

		View mTextLayout;

		/**
		 * The reply and delete buttons are looked up inside the audio layout and hidden on every
		 * bind. A null info or empty URL then shows the text and removes the audio layout.
		 * Otherwise the helper updates the bar first and the text is hidden.
		 */
		public void setAudioView(MsgAudioItemHelper helper, AudioInfo info) {
			if (helper == null) {
				return;
			}
			mBtnReply = mAudioLayout.findViewById(R.id.iv_item_reply);
			mBtnDelete = mAudioLayout.findViewById(R.id.iv_item_delete);

			ViewUtils.setViewState(mBtnReply, View.INVISIBLE);
			ViewUtils.setViewState(mBtnDelete, View.INVISIBLE);

			if (info == null || Utils.isEmpty(info.getAudioUrl())) {
				// 语音为空，则显示文本
				ViewUtils.setViewState(mAudioLayout, View.GONE);
				ViewUtils.setViewState(mContent, View.VISIBLE);

			} else {
				// 语音不为空，则显示语音
				helper.updateView(info, mAudioBar);
				ViewUtils.setViewState(mAudioLayout, View.VISIBLE);
				ViewUtils.setViewState(mContent, View.GONE);
			}
		}
	}
}
