/*
 * Shows a list of wallpapers as a three-column grid of fixed-size thumbnails and opens the
 * full-screen viewer when one is tapped. The constructor derives the cell size once from the
 * screen width, and getView applies it only when a row view is first inflated. Each bind attaches
 * a fresh click listener that carries the row's position. The listener hands that position and the
 * whole list to WallpaperShowActivity.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.WallpaperShowActivity;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;

public class WallpaperGridAdapter extends BaseAdapter {

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	private ArrayList<WallpapersItem> mWallpapers;
	
	private int wid;
	
	private int height;

	public WallpaperGridAdapter(Context context,
			ArrayList<WallpapersItem> wallpapers) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mWallpapers = wallpapers;
		int mSpace = mContext.getResources().getDimensionPixelSize(R.dimen.wallpaper_space);
		// Cell width for three columns after spacing. Example: a 1080 px screen with 10 px spacing
		// gives (1080 - 20) / 3 - 10 = 343, and the height is 343 * 270 / 180 = 514 after integer
		// division.
		wid = (Utils.getScreenWidth() -  mSpace * 2) / 3 - mSpace;
		//图片比例为180:270
		height = wid * 270 / 180;
	}

	@Override
	public int getCount() {
		return mWallpapers.size();
	}

	@Override
	public WallpapersItem getItem(int position) {
		return mWallpapers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.vw_wallpapers_month_item, null);
			holder.wallpaper = (ImageView) convertView.findViewById(R.id.iv_wallpaper_image);
			holder.frame = (RelativeLayout) convertView
					.findViewById(R.id.rl_wallpaper_frame);
			// The frame is 10 px wider and 8 px taller than the image, matching the 5 and 4 px
			// padding, so the centered image fits exactly inside it.
			AbsListView.LayoutParams params_ = new AbsListView.LayoutParams(wid + 10, height + 8);
			holder.frame.setLayoutParams(params_);
			holder.frame.setPadding(5, 4, 5, 4);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.wallpaper.setLayoutParams(params);
			// The holder is kept on the view, so recycled views skip the lookups and the sizing.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		WallpapersItem item = getItem(position);
		if(item != null){
			if(item != null){
				FileController.getInstance().loadImage(holder.wallpaper, item.getThumbnailPic(), 0);
			}
			// A new listener on every bind, because a recycled view may now show a different
			// position.
			ItemClickListener listener = new ItemClickListener(position);
			holder.wallpaper.setOnClickListener(listener);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView wallpaper;
		RelativeLayout frame;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private class ItemClickListener implements View.OnClickListener{
		private int position;
		public ItemClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_wallpaper_image:
				Intent intent = new Intent(mContext, WallpaperShowActivity.class);
				intent.putExtra("current_position", position);
				intent.putExtra("wallpaper_urls", mWallpapers);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(0, R.anim.hold_on);
				break;

			}
		}
	}
}
