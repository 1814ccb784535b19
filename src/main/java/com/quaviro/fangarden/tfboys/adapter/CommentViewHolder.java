/*
 * Caches the subviews of one comment row and switches the row between text display and audio
 * display. initHolder must run on the inflated row before setAudioView or the adapter touch any
 * field.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class CommentViewHolder {

	public ImageView mAvatarView;
	public View mAudioLayout;
	public View mTextLayout;
	public View mAudioBar;
	public TextView mText;
	public TextView mHeadName;
	public TextView mHeadTime;
	public View mBtnReply;
	public View mBtnDelete;
	public ImageView mBtnTop;

	public void initHolder(View convertView){
		mAvatarView = ((ImageView) convertView.findViewById(R.id.iv_person_avatar));
		mText = (TextView) convertView.findViewById(R.id.tv_info_content);
		mAudioLayout = (View) convertView.findViewById(R.id.ll_audio_layout);
		mTextLayout = (View) convertView.findViewById(R.id.ll_discuss_content);
		mAudioBar = (View) convertView.findViewById(R.id.rl_item_audio_play);
		mHeadName = (TextView) convertView.findViewById(R.id.tv_person_nick);
		mHeadTime = (TextView) convertView.findViewById(R.id.tv_info_time);
		mBtnReply = (View) convertView.findViewById(R.id.iv_item_reply);
		mBtnDelete = (View) convertView.findViewById(R.id.iv_item_delete);
		mBtnTop = (ImageView) convertView.findViewById(R.id.iv_item_top);

	}
	
	/**
	 * When helper is null nothing changes, so the row keeps the visibility from the layout or an
	 * earlier binding.
	 */
	public void setAudioView(MsgAudioItemHelper helper, AudioInfo audioInfo) {
		if (helper != null) {
			// A null AudioInfo or an empty audio URL counts as text-only: the audio layout is
			// hidden and the text is shown. Otherwise the helper binds the audio bar and the text
			// view is hidden.
			if (audioInfo == null || Utils.isEmpty(audioInfo.getAudioUrl())) {
				ViewUtils.setViewState(this.mAudioLayout, View.GONE);
				ViewUtils.setViewState(this.mText, View.VISIBLE);
				LogUtil.i("====setAudioView 2=======");
			} else {
				helper.updateView(audioInfo, this.mAudioBar);
				ViewUtils.setViewState(this.mAudioLayout, View.VISIBLE);
				ViewUtils.setViewState(this.mText, View.GONE);
				LogUtil.i("====setAudioView 1=======");
			}
			
		}
	}
	
}
