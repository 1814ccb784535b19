/*
 * Lists QuestionModel entries, with the constructor's type string choosing one of three row
 * styles: "One", "Index", or anything else. Each row shows nickname, avatar and creation time. A
 * row with non-empty text shows that text with emoticons applied through MsgViewHolder; a row
 * without text shows an audio control whose clicks go to a single MsgAudioItemHelper. stop() asks
 * that helper to refresh.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class QuestionListAdapter extends BaseAdapter {

	protected Activity mContext;
	protected LayoutInflater mInflater;
	private ArrayList<QuestionModel> list;
	private String type;
	/**
	 * One helper is shared by every row, so all audio clicks in this list go through the same
	 * object.
	 */
	private MsgAudioItemHelper helper;

	public QuestionListAdapter(Activity context,
			ArrayList<QuestionModel> list, String type) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.type = type;
		helper=new MsgAudioItemHelper();
	}

	public void setList(ArrayList<QuestionModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null, and getView then binds nothing for that row.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.inter_detail_ask_item,
					null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.inter_detail_ask_content);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.inter_detail_ask_logo);
			holder.name = (TextView) convertView
					.findViewById(R.id.inter_detail_ask_name);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.inter_detail_ask_photo);
			holder.senttime = (TextView) convertView
					.findViewById(R.id.inter_detail_ask_senttime);
			holder.time = (TextView) convertView
					.findViewById(R.id.inter_detail_ask_time);
			holder.answer=(ImageView)convertView.findViewById(R.id.inter_detail_ask_hasAnswer);
			holder.vw_msg_in_item_audio_discuss = (LinearLayout) convertView
					.findViewById(R.id.rl_item_audio_play);
			holder.blank=(TextView)convertView.findViewById(R.id.inter_detail_ask_blank);
			holder.inter_detail_ask_item_relative=(RelativeLayout)convertView.findViewById(R.id.inter_detail_ask_item_relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QuestionModel item = (QuestionModel) getItem(position);
		if (item != null) {
			// Sets a default logo. The "One" and "Index" branches below overwrite it with the
			// opposite mapping, and the remaining branch hides the logo.
			if(item.isAnswer())
			{
				holder.logo.setImageResource(R.drawable.pocket_ask_mini);
			}else 
			{
				holder.logo.setImageResource(R.drawable.pocket_answer_mini);
			}
			
			holder.name.setText(item.getNickName());
			holder.senttime.setText("发布了");
			// A null or empty text marks the item as audio: the text view is hidden and the play
			// control is shown, and the reverse holds for text items.
			if(item.getText()!=null && item.getText().length()>0)
			{
				holder.content.setVisibility(View.VISIBLE);
				ViewUtils.setTextView(holder.content, item.getText());
				EmoticonsList emoticonsList = MsgViewHolder.getEmoticonsList(item.getEmoticons());
				MsgViewHolder.processContent(holder.content, mContext,emoticonsList);
				holder.vw_msg_in_item_audio_discuss.setVisibility(View.GONE);
			}else {
				holder.content.setVisibility(View.GONE);
				holder.vw_msg_in_item_audio_discuss.setVisibility(View.VISIBLE);
			}
			ViewUtils.setTextView(holder.time, MsgViewHolder.displayTM(item.getCreatedAt()));
		    // The type string must not be null, because equals is called on it for every bound
		    // row.
		    if(type.equals("One"))
		    {
		    	if(item.isAnswer())
				{
					holder.logo.setImageResource(R.drawable.pocket_answer_mini);
				}else {
					holder.logo.setImageResource(R.drawable.pocket_ask_mini);
				}
		    }
		    else if (type.equals("Index")) 
		    {
		
				if(item.isAnswer())
				{
					holder.logo.setImageResource(R.drawable.pocket_answer_mini);
				}else {
					holder.logo.setImageResource(R.drawable.pocket_ask_mini);
				}
				// Index rows hide the blank and answered marker and alternate backgrounds: odd
				// positions get a light grey, even positions white.
				holder.blank.setVisibility(View.GONE);
				holder.answer.setVisibility(View.GONE);
				if(position%2==1)
				{
					holder.inter_detail_ask_item_relative.setBackgroundColor(Color.parseColor("#f6f6f8"));
				}else {
					holder.inter_detail_ask_item_relative.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			} else
			{
				// In the remaining style the answered marker follows isHasAnswer and the logo is
				// always hidden.
				if(item.isHasAnswer())
				{
					holder.answer.setVisibility(View.VISIBLE);
				}else {
					holder.answer.setVisibility(View.GONE);
				}
				holder.logo.setVisibility(View.GONE);	
				
			}
		    // A fresh listener on every bind captures the final item, so a recycled row plays the
		    // audio of the item it now shows.
		    ViewUtils.setClickListener(holder.vw_msg_in_item_audio_discuss, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (helper != null) {
						helper.ctrlPlayState(mContext, item.getInfo(), arg0);
					}
				}
			});
			ViewHelper.loadImage(holder.photo, item.getSmallAvatar(), 15);		    
		}
		return convertView;
	}
	
    /**
     * Lets the owner reset the shared audio helper, for example when leaving the screen.
     */
    public void stop()
    {
    	if(helper!=null)
    	{
    		helper.refresh();
    	}
    }
	class ViewHolder {
		TextView content;
		ImageView logo;
		TextView name;
		ImageView photo;
		TextView senttime;
		TextView time;
		ImageView answer;
		LinearLayout vw_msg_in_item_audio_discuss;
		TextView blank;
		RelativeLayout inter_detail_ask_item_relative;
	}

}
