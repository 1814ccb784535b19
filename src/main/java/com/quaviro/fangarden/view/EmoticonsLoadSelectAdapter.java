/*
 * Grid adapter for one page of downloaded emoticons: it always reports 8 cells, fills the first
 * ones from its item list with name and image, and hides both views in the rest. Images load
 * through its own EmoticonsHelper, whose bitmaps clear() releases.
 */
package com.quaviro.fangarden.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.multimedia.EmoticonsHelper;
import com.quaviro.starapp.entity.EmoticonsDetailInfo;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

public class EmoticonsLoadSelectAdapter extends BaseAdapter {
    
    private LayoutInflater             mInflater;
    private List<EmoticonsDetailInfo.EmoticonsDetailItem> mItems;
    /**
     * This fixed cell count matches the 8-item pages cut by EmoticonsLoadModeAdapter.setData, so
     * every page's grid has the same shape.
     */
    private int                        mCount = 8;
    private EmoticonsHelper mHelper;

    public EmoticonsLoadSelectAdapter(Context context, EmoticonsModeView view,
            List<EmoticonsDetailInfo.EmoticonsDetailItem> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
        mHelper = new EmoticonsHelper(context);
    }
    
    public void clear(){
        mHelper.releaseBitmap();
    }
    
    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mItems==null?null:mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views are recycled through the ViewHolder tag. For a page of 5 items, positions 0–4 are made
     * visible and filled, and positions 5–7 have text and image set to GONE. Visibility is reset
     * on every call because a recycled view may come from the other kind of cell. Name and image
     * are set only when non-empty.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vw_emoticons_load_selec_item, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_emoticons);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_emoticons);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < mItems.size()) {
            ViewUtils.setViewState(holder.mTextView, View.VISIBLE);
            ViewUtils.setViewState(holder.mImageView, View.VISIBLE);
            if (!Utils.isEmpty(mItems.get(position).getName())) {
                ViewUtils.setTextView(holder.mTextView, mItems.get(position).getName());
            }
             if(!Utils.isEmpty(mItems.get(position).getImg())){
                 mHelper.loadImage(holder.mImageView,mItems.get(position).getImg()); 
             }
        } else {
            ViewUtils.setViewState(holder.mTextView, View.GONE);
            ViewUtils.setViewState(holder.mImageView, View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView  mTextView;
        ImageView mImageView;
    }

}
