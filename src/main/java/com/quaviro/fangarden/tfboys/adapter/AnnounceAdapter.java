/*
 * Shows announcement items, each with the poster's name, a formatted time and an avatar. A row
 * displays the item's text with its emoticon list applied through MsgViewHolder, or an audio bar
 * instead when the text is empty. Tapping the audio bar hands the item's info and the tapped view
 * to one MsgAudioItemHelper shared by all rows. stop() calls refresh on that same helper.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class AnnounceAdapter extends BaseAdapter{
	private Activity mContext;
	private LayoutInflater mInflater;
	private ArrayList<QuestionModel> list;
	/**
	 * Created once in the constructor and shared by every row, so audio playback state spans the
	 * whole list.
	 */
	private MsgAudioItemHelper helper;
	class ViewHolder{
		private TextView content;//内容
		private TextView name;//发布者的姓名
		private ImageView photo;//发布者的头像
		private TextView time;//发布的时间
		private LinearLayout vw_msg_in_item_audio_discuss;
	}
	
	public AnnounceAdapter(Activity context, ArrayList<QuestionModel> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		helper = new MsgAudioItemHelper();
	}
	
	@Override
	public int getCount() {
		return (list!=null)?list.size():0;
	}

	/**
	 * Replaces the list without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void setList(ArrayList<QuestionModel> list)
	{
		this.list = list;
	}
	@Override
	public QuestionModel getItem(int position) {
		// Returns null when there is no list or the position is past its end.
		return (list!=null&&list.size()>position)?list.get(position):null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.inter_announce_item, null);
			holder = new ViewHolder();
			holder.content = (TextView)convertView.findViewById(R.id.inter_announce_item_content);
			holder.name = (TextView)convertView.findViewById(R.id.inter_announce_item_name);
			holder.photo = (ImageView)convertView.findViewById(R.id.inter_announce_item_photo);
			holder.time = (TextView)convertView.findViewById(R.id.inter_announce_item_time);
			holder.vw_msg_in_item_audio_discuss = (LinearLayout) convertView.findViewById(R.id.rl_item_audio_play);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder)convertView.getTag();
		}
		final QuestionModel item = getItem(position);
		// An item counts as text only if its text is non-null and non-empty; for example, "" shows
		// the audio bar instead.
		if(item.getText()!=null&&item.getText().length()>0){
			// The text is set as SPANNABLE before processContent works on it with the item's
			// emoticon list.
			holder.content.setText(item.getText(), TextView.BufferType.SPANNABLE);
			holder.content.setVisibility(View.VISIBLE);
			EmoticonsList emoticonsList = MsgViewHolder.getEmoticonsList(item.getEmoticons());
			MsgViewHolder.processContent(holder.content,mContext,emoticonsList);
			// The two branches toggle the content view and the audio bar in opposite directions,
			// so a recycled row never shows both.
			holder.vw_msg_in_item_audio_discuss.setVisibility(View.GONE);
		}else{
			holder.content.setVisibility(View.GONE);
			holder.vw_msg_in_item_audio_discuss.setVisibility(View.VISIBLE);
		}
		holder.name.setText(item.getNickName());
		ViewUtils.setTextView(holder.time,MsgViewHolder.displayTM(item.getCreatedAt()));
		ViewHelper.loadImage(holder.photo,item.getSmallAvatar(), 15);	
		// The final item is captured so each click plays the info of the row that was bound.
		ViewUtils.setClickListener(holder.vw_msg_in_item_audio_discuss, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (helper!=null) {
					helper.ctrlPlayState(mContext, item.getInfo(), arg0);
				}				
			}
		});
		return convertView;
	}

	/**
	 * Delegates to refresh on the helper that every row's audio bar uses.
	 */
	public void stop() {
		if (helper!=null) {
			helper.refresh();
		}
		
	}

}
