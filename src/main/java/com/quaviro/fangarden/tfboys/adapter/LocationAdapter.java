/*
 * Backs a single-selection list of LocationInfo addresses inside LocationActivity, marking the
 * selected row with a visible image. The selected index lives in mSelected, with -1 meaning none.
 * addItems and onItemClick change it, and whenever a row becomes selected they call the activity's
 * updateMapDisplay with that item so the map follows the list. getSelectedPos hands the chosen
 * item back to the caller.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.LocationActivity;
import com.quaviro.starapp.entity.LocationInfo;

import java.util.ArrayList;

/**
 * Also serves as the list's item-click listener, so it must be registered with the list view for
 * taps to change the selection.
 */
public class LocationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LocationActivity mContext = null;
    private LayoutInflater mInflater = null;

    private ArrayList<LocationInfo> mItems = null;

    private int mSelected = -1;

    public LocationAdapter(Context context) {
        // Because of this cast, the context must be a LocationActivity or construction throws
        // ClassCastException.
        mContext = (LocationActivity) context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 
     * 
    * @Title: addItems 
    * @Description: 添加数据
    * @param @param items 
    * @param @param reset 
     */
    public void addItems(ArrayList<LocationInfo> items, boolean reset) {
        // With reset, the caller's list object itself becomes the data. The old list is emptied
        // only when it is a different object, so passing the current list back keeps its contents.
        if (reset || mItems == null) {
            if (mItems != null && mItems != items) {
                mItems.clear();
                mItems = null;
            }
            mSelected = -1;
            mItems = items;
        } else {
            if (mItems == null) {
                mItems = new ArrayList<LocationInfo>();
            }
            if (items != null) {
                mItems.addAll(items);
            }
        }

        // Any non-empty result, including an append, moves the selection to the first row.
        // Example: 3 items with row 2 selected plus 2 appended gives 5 items with row 0 selected
        // and the map showing item 0.
        if (mItems != null && mItems.size() > 0) {
            mSelected = 0; // 记录默认选中点
            notifyDataSetChanged();
            mContext.updateMapDisplay(getItem(0));
        } else {
            // Empty or null data refreshes the list without touching the map.
            notifyDataSetChanged();
        }
    }
    
    /**
     * 
    * @Title: addItem 
    * @Description: 用于实时向地址列表添加数据源
    * @param @param item 数据源
     */
    public void addItem(LocationInfo item) {
        // Appends without notifyDataSetChanged, so the caller must refresh the list. contains
        // skips items already present by LocationInfo.equals.
        if (mItems == null) {
            mItems = new ArrayList<LocationInfo>();
        }
        if (!mItems.contains(item)) {
            mItems.add(item);
        }
    }
    
    public LocationInfo getSelectedPos() {
        LocationInfo result = null;
        // Returns null when nothing is selected or when the index is past the end of the list.
        if(mSelected!=-1 && mSelected<mItems.size()){
            result = mItems.get(mSelected);
        }
        return result;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public LocationInfo getItem(int position) {
        // Out-of-range positions and a null list yield null instead of throwing.
        return mItems != null && mItems.size() > position ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vw_location_item, null);
            holder = new ViewHolder();
            holder.mPosInfo = (TextView) convertView.findViewById(R.id.tv_pos_info);
            holder.mSelect = (ImageView) convertView.findViewById(R.id.iv_select_pos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mPosInfo.setText(getItem(position).address);

        if (position == mSelected) {
            holder.mSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, which avoids a redundant redraw
        // and map update.
        if (mSelected != position) {
            mSelected = position;
            notifyDataSetChanged();
            mContext.updateMapDisplay(getItem(position));
        }
    }

    private class ViewHolder {
        public TextView mPosInfo;
        public ImageView mSelect;
    }
}
