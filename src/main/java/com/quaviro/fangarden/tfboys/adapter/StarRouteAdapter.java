/*
 * Lists TraceModel entries for one key as grouped rows, each showing a title and a formatted time.
 * The rows come either from StarDataController through updateItems, or from a caller-supplied list
 * through showItems, which copies that list. getItems hands the held list back so a caller can
 * pass it into showItems later. getView picks a top, middle, bottom or single background by
 * position and hides the divider under the last row.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class StarRouteAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TraceModel> mItems;
	private LayoutInflater mInflater;

	public StarRouteAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the rows with the controller's trace list for the given key.
	 */
	public void updateItems(String mouth) {
		if (mItems != null) {
			mItems.clear();
		}
		mItems = StarDataController.getInstance().cloneTraceList(mouth);
		notifyDataSetChanged();
	}

	/**
	 * A null list falls back to loading from the controller; otherwise the rows become a new
	 * ArrayList copy of items.
	 */
	public void showItems(ArrayList<TraceModel> items, String mouth) {
		if(items == null) {
			updateItems(mouth);
		} else {
			// The held list is cleared only when it is a different object from items, because
			// clearing the same object would empty the source before it is copied.
			if (mItems != null && mItems != items) {
				mItems.clear();
			}
			mItems = new ArrayList<TraceModel>(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the held list itself, not a copy, so edits to it change the adapter's data directly.
	 */
	public ArrayList<TraceModel> getItems() {
		return mItems;
	}

	@Override
	public int getCount() {
		return (mItems != null) ? mItems.size() : 0;
	}

	@Override
	public TraceModel getItem(int position) {
		return (mItems != null && mItems.size() > position) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_star_route_item, null);
			holder = new ViewHolder();
			holder.mInfo = (TextView) convertView.findViewById(R.id.tv_star_route_info);
			holder.mTicket = (TextView) convertView.findViewById(R.id.tv_star_route_ticket);
			holder.mDetail = (TextView) convertView.findViewById(R.id.tv_star_route_detail);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_star_route_time);
			holder.mDivider =  convertView.findViewById(R.id.iv_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null past the end, so this relies on position staying below getCount.
		ViewUtils.setTextView(holder.mInfo, getItem(position).getTitle());
		// Utils.generateTraceTime turns the perform date into the displayed time text.
		ViewUtils.setTextView(holder.mTime, Utils.generateTraceTime(getItem(position).getPerformDate()));
		// Background follows the row's place in the list. With 3 rows, position 0 gets the top
		// drawable, 1 the middle and 2 the bottom, while a list of 1 gets the single drawable. The
		// divider is hidden on the last row and on a single row.
		if (position == 0) {
			if (getCount() == 1) {
				convertView.setBackgroundResource(R.drawable.item_single_bg_selector);
				holder.mDivider.setVisibility(View.GONE);

			} else {
				convertView.setBackgroundResource(R.drawable.item_up_bg_selector);
				holder.mDivider.setVisibility(View.VISIBLE);
			}
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.item_down_bg_selector);
			holder.mDivider.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundResource(R.drawable.item_mid_bg_selector);
			holder.mDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView mInfo;
		public TextView mTicket;
		public TextView mDetail;
		public TextView mTime;
		public View mDivider;
	}
}
