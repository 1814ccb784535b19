/*
 * Lists star news items taken from a copy supplied by StarDataController, drawing title, time,
 * HTML summary, comment count and an optional image for each row. updateData replaces the list and
 * refreshes the view, and getView reuses rows through a ViewHolder. Each bound row gets an
 * ItemClickListener that opens the news detail screen for that item. Until updateData is called,
 * the list is null and the adapter shows no rows.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.ImageShowActivity;
import com.quaviro.fangarden.tfboys.activity.StarNewsDetailActivity;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class StarNewsAdapter extends BaseAdapter
{
	protected Activity 							mContext = null;
    private LayoutInflater 						mInflater = null;
    /**
     * Null until updateData runs; getCount and getItem treat null as an empty list.
     */
    protected ArrayList<StarNewsModel> 			mData = null;
    
    public StarNewsAdapter(Activity context)
    {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
    
	@Override
	public int getCount() 
	{
		return mData!=null ? mData.size() : 0;
	}

	@Override
	public StarNewsModel getItem(int index) 
	{
		// Returns null for a position past the end instead of throwing, and getView skips binding
		// in that case.
		return mData!=null && mData.size()>index ? mData.get(index) : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	/**
     * 重新获取新闻列表并刷新
     */
    public void updateData()
    {
    	// The old list is emptied before the controller's list replaces it, and
    	// notifyDataSetChanged then makes the list view re-read the count and rows.
    	if(null != mData) mData.clear();
    	mData = StarDataController.getInstance().cloneNewsList();
    	notifyDataSetChanged();
    }
	
	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		
        // Child views are looked up once per inflated row and kept in the tag for reuse.
        if(convertView == null) 
        {
        	convertView = mInflater.inflate(R.layout.vw_star_news_item, null);
    		holder = new ViewHolder();
        	holder.mTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
        	holder.mTime = (TextView) convertView.findViewById(R.id.tv_info_time);
        	holder.mContent = (TextView) convertView.findViewById(R.id.tv_info_content);
        	holder.mDiscuss = (TextView) convertView.findViewById(R.id.tv_news_discuss);
        	holder.mLayout = convertView.findViewById(R.id.ll_info_content);
        	holder.mInfoPic = (ImageView) convertView.findViewById(R.id.iv_info_image);
        	holder.mInfoPicShow = (ImageView) convertView.findViewById(R.id.iv_info_image_show);
            // 记录ViewHolder对象
            convertView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        StarNewsModel info = getItem(pos);
        if (info != null)
		{
			// The summary is rendered as HTML, and the comment count goes through parseInt before
			// being shown.
			holder.mContent.setText(Utils.parseHtml(info.getSubContent()));
			holder.mDiscuss.setText(ViewUtils.parseInt(info.getCommentsCount()) + "");
			ViewUtils.setTextView(holder.mTitle, info.getTitle());
			// The news time is parsed as a long and formatted with Utils.Format_BIRTH.
			ViewUtils.setTextView(holder.mTime, Utils.Format_BIRTH.format(ViewUtils.parseLong(info.getNewsTime())));
			
			// The image view is hidden when the item has no image URL and loaded otherwise, so a
			// recycled row never keeps an earlier row's visibility.
			if (Utils.isEmpty(info.getImage()))
			{
				ViewUtils.setViewState(holder.mInfoPic, View.GONE);
			}
			else
			{
				ViewUtils.setViewState(holder.mInfoPic, View.VISIBLE);
				
				ViewHelper.loadImage(holder.mInfoPic, info.getImage(), 12);
			}
			
			// The listener is rebuilt on each bind so a recycled row opens its current item.
			ItemClickListener mClickListener = new ItemClickListener(info, pos);
			ViewUtils.setClickListener(holder.mLayout, mClickListener);
		}
        
		return convertView;
	}
	
	/**
	 * 空实现，供子类扩展
	 */
	protected void processDifferent(MsgViewHolder holder, MsgItem cellEntity)
	{
		
	}
	
	/**
	 * Holds one news item and reacts to clicks by view id.
	 */
	private class ItemClickListener implements View.OnClickListener
    {
    	private StarNewsModel mItem = null;
    	public ItemClickListener(StarNewsModel item, int pos)
    	{
    		mItem = item;
    	}
    	
		@Override
		public void onClick(View v) 
		{
			if(v != null)
			{
                switch(v.getId())
                {
                	case R.id.ll_info_content:
                	{
                		Intent intent = new Intent();
                		intent.setClass(mContext, StarNewsDetailActivity.class);
                		intent.putExtra("CONTENT_ITEM", mItem);
                		// Request code 20 returns to the hosting activity's onActivityResult, and
                		// the item is passed through the CONTENT_ITEM extra.
                		mContext.startActivityForResult(intent, 20);
                	}
                	break;
                	case R.id.iv_info_image_show:
					{
						String imageUrl = mItem.getImage();
			            // The image viewer opens only when a URL is present.
			            if(!Utils.isEmpty(imageUrl))
			            {
			            	ImageShowActivity.showImage(mContext, imageUrl);
			            }
					}
					break;
                	default:
                	break;
                }
			}
		}
		
    }
	
    class ViewHolder
    {
    	TextView mTitle = null;
    	TextView mTime = null;
		TextView mContent = null;
		TextView mDiscuss = null;
		ImageView mInfoPic = null;
		View mLayout = null;
		View mPicLayout = null;
		ImageView mInfoPicShow = null;
    }
}
