/*
 * Feeds a list or grid with image paths, one row per path, each row holding a single ImageView
 * that FileController fills. Rows are inflated once and then reused through a ViewHolder kept in
 * the view's tag. setImgs only swaps the list, so the caller must call notifyDataSetChanged
 * afterwards for the rows to change.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;

import java.util.ArrayList;

/**
 * The pictures of one diary feeling, one per row.
 */
public class ThumbFeelingImagesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; a null list counts as zero rows in getCount.
	 */
	private ArrayList<String> mImgs;

	public ThumbFeelingImagesAdapter(Context context, ArrayList<String> imgs) {
		mInflater = LayoutInflater.from(context);
		mImgs = imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		mImgs = imgs;
	}

	@Override
	public int getCount() {
		return mImgs != null ? mImgs.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an image when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_thumbdiary_feeling_img_item, null);
			vh = new ViewHolder();
			vh.mImage = (ImageView) convertView.findViewById(R.id.iv_feeling_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// a recycled row must not show the previous picture while the new one loads
		vh.mImage.setImageDrawable(null);
		FileController.getInstance().loadImage(vh.mImage, getItem(position), 6);
		return convertView;
	}

	class ViewHolder {
		public ImageView mImage;
	}
}
