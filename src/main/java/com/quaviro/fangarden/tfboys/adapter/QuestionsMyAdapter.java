/*
 * Fills a list view with question detail rows taken from a clone of the controller's detail list.
 * Rows show avatar, nickname, time, text with emoticons or an audio bar, and an answered marker,
 * on an alternating background. Rows are reused through the ViewHolder tag, and each bind attaches
 * an ItemClickListener that passes the row's audio to the shared MsgAudioItemHelper. updateData
 * must be called to load data, and stopAudio refreshes that same helper.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.EmoticonsInfo;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.QuestionByMeEntity;
import com.quaviro.starapp.entity.QuestionDateDetailEntity;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class QuestionsMyAdapter extends BaseAdapter {

	private class ItemClickListener implements View.OnClickListener, ITaskListener {

		/**
		 * Captured at bind time so the audio click plays the entity of the row that was bound, not
		 * the one held in mDetailEntity.
		 */
		private QuestionDateDetailEntity mItem;

		public ItemClickListener(QuestionDateDetailEntity item) {
			mItem = item;
		}

		@Override
		public void onClick(View v) {
			if (v == null)
				return;
			switch (v.getId()) {
			case R.id.rl_item_audio_play:
				if (null != mHelper) {
					mHelper.ctrlPlayState(mContext, mItem.getAudioInfo(), v);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onTaskFinish(int result, int request, Object entity) {
		}

	}

	private ArrayList<QuestionDateDetailEntity> mData;
	private Context mContext;
	private ViewHolder holder;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on every getView call with the entity of the row being bound, so it is only
	 * meaningful during that call.
	 */
	private QuestionDateDetailEntity mDetailEntity;
	private MsgAudioItemHelper mHelper;

	public QuestionsMyAdapter(Context context, QuestionByMeEntity entity) {
		this.mContext = context;
		// One helper shared by every row and by stopAudio.
		mHelper = new MsgAudioItemHelper(true);
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return null != mData ? mData.size() : 0;
	}

	@Override
	public QuestionDateDetailEntity getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return null != mData && mData.size() > position ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void updateData() {
		// Empties the previous list object before taking a fresh clone from the controller, then
		// asks the list view to redraw.
		if (mData != null)
			mData.clear();
		mData = StarDataController.getInstance().cloneQuestionDetailList();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the same row layout as QuestionsAllAdapter but binds only a subset of its
			// views.
			convertView = mInflater.inflate(R.layout.vw_questions_all_item, null);
			holder = new ViewHolder();
			holder.mUserAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_info_time);
			holder.mUserName = (TextView) convertView.findViewById(R.id.tv_person_nick);
			holder.mContent = (TextView) convertView.findViewById(R.id.tv_questions_content);
			holder.mIsAnswer = (ImageView) convertView.findViewById(R.id.img_question_isanswer);
			holder.mAudioLayout = convertView.findViewById(R.id.ll_discuss_audio);
			holder.mAudioBar = convertView.findViewById(R.id.rl_item_audio_play);
			holder.mItemLayout = convertView.findViewById(R.id.ll_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Odd positions get the gray color and even ones the drawable, for example 0 gets the
		// drawable and 1 gets gray. Both branches are needed because a recycled row keeps its
		// previous background.
		if (position % 2 != 0) {
			ViewUtils.setBackgroud(holder.mItemLayout, R.color.gray_level_3);
		} else {
			ViewUtils.setBackgroud(holder.mItemLayout, R.drawable.friwall_item_content_bg);
		}

		mDetailEntity = getItem(position);
		// Decides whether the audio bar or the text is visible before the text is filled in.
		holder.setAudioView(mHelper, mDetailEntity.getAudioInfo());
		if (mDetailEntity != null) {
			ViewUtils.setTextView(holder.mTime, MsgViewHolder.displayTM(ViewUtils.parseLong(mDetailEntity
					.getCreateAt())));
			// The text is trimmed and parsed as HTML, and processContent then applies the
			// emoticons to the same view.
			ViewUtils.setTextView(holder.mContent, Utils.parseHtml(mDetailEntity.getText().trim()));
			ArrayList<EmoticonsInfo> emojList = mDetailEntity.getEmoticons();
			EmoticonsList emoticonsList = new EmoticonsList(emojList);
			MsgViewHolder.processContent(holder.mContent, mContext, emoticonsList);
			ViewUtils.setTextView(holder.mUserName, mDetailEntity.getNickName());
			ViewHelper.loadImage(holder.mUserAvatar, mDetailEntity.getSmallAvatar(), 12);
			if(mDetailEntity.isAnswer()){
				holder.mIsAnswer.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the marker's space so rows stay aligned.
				holder.mIsAnswer.setVisibility(View.INVISIBLE);
			}
		}
		ItemClickListener listener = new ItemClickListener(mDetailEntity);
		// Bound on each call so a recycled audio bar refers to the current row.
		ViewUtils.setClickListener(holder.mAudioBar, listener);
		return convertView;
	}

	public void stopAudio() {
		if (mHelper != null) {
			mHelper.refresh();
		}
	}

	class ViewHolder {
		ImageView mUserAvatar;
		TextView mTime;
		TextView mUserName;
		TextView mContent;
		ImageView mIsAnswer;
		View mItemLayout;

		View mAudioLayout;
		View mAudioBar;
		View mBtnReply;
		View mBtnDelete;

		/**
		 * The reply and delete buttons are hidden on every bind. With no audio URL the text shows
		 * and the audio layout is removed. Otherwise the helper updates the bar and the text is
		 * hidden.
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
