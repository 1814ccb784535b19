/*
 * Lays out a month's wallpapers as a three-column grid of fixed-size thumbnails, reading the count
 * and the items from a VipMemberWallpaperMonthHelper instead of holding a list. Cell size is
 * computed once in the constructor from the screen width and applied only when a row view is first
 * inflated. Each bind attaches a click listener holding the row position. A tap opens
 * WallpaperShowActivity with that position and the helper's wallpaper list.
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
import com.quaviro.starapp.acthelper.VipMemberWallpaperMonthHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.tools.utils.Utils;

public class WallpaperGridMonthAdapter extends BaseAdapter {

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	private VipMemberWallpaperMonthHelper mDataHelper;
	
	private int wid;
	
	private int height;

	public WallpaperGridMonthAdapter(Context context,
			VipMemberWallpaperMonthHelper mTaskHelper) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataHelper = mTaskHelper;
		int mSpace = mContext.getResources().getDimensionPixelSize(R.dimen.wallpaper_space);
		// Example: a 720 px screen with 8 px spacing gives (720 - 16) / 3 - 8 = 226 wide, and 226
		// * 270 / 180 = 339 high after integer division.
		wid = (Utils.getScreenWidth() -  mSpace * 2) / 3 - mSpace;
		//图片比例为180:270
		height = wid * 270 / 180;
	}

	@Override
	public int getCount() {
		// Count and items are read from the helper on every call, so the grid always shows the
		// helper's current data.
		return mDataHelper.adapterDataSize();
	}

	@Override
	public WallpapersItem getItem(int position) {
		return mDataHelper.adapterItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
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
			// The frame adds the 5 and 4 px padding on each side to the image size, so the
			// centered image fills the rest.
			AbsListView.LayoutParams params_ = new AbsListView.LayoutParams(wid + 10, height + 8);
			holder.frame.setLayoutParams(params_);
			holder.frame.setPadding(5, 4, 5, 4);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.wallpaper.setLayoutParams(params);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		WallpapersItem item = getItem(position);
		// A null item leaves a recycled view with its previous image and click listener.
		if(item != null){
			if(item != null){
				FileController.getInstance().loadImage(holder.wallpaper, item.getThumbnailPic(), 0);
			}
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
		// Rows are not selectable; clicks arrive only through the image listener.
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
				intent.putExtra("wallpaper_urls", mDataHelper.getWallpapers());
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(0, R.anim.hold_on);
				break;

			}
		}
	}
}
