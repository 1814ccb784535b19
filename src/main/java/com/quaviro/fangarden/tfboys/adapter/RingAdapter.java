/*
 * Shows ring images from a RingHelper, which supplies both the count and the items. Each row holds
 * one image view, filled through FileController when the item has an image URL. A
 * ClickItemListener carrying that row's item is attached to the image on each bind.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.acthelper.RingHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.RingItem;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class RingAdapter extends BaseAdapter {

	class ClickItemListener implements View.OnClickListener {

		private RingItem mItem;

		public ClickItemListener(RingItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}

	}

	private RingHelper mHelper;
	private Context mContext;
	private LayoutInflater mInflater;

	public RingAdapter(Context context, RingHelper helper) {
		this.mHelper = helper;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The size and items are delegated to the helper, so the list reflects whatever the helper
		// holds.
		return mHelper.getSize();
	}

	@Override
	public RingItem getItem(int position) {
		return mHelper.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_ring_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RingItem item = getItem(position);
		// The load runs only for a non-null item with a non-empty URL. The value 13 is passed
		// through as it stands.
		if (item != null && !Utils.isEmpty(item.getImgUrl())) {
			FileController.getInstance().loadImage(holder.imageView, item.getImgUrl(), 13);
		}
		// A new listener per bind keeps a recycled image view tied to the item now shown in it.
		ClickItemListener listener = new ClickItemListener(item);
		ViewUtils.setClickListener(holder.imageView, listener);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
