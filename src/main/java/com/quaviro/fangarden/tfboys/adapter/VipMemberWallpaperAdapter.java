/*
 * Lists wallpaper groups by month; each row shows the month, a nested grid of its wallpapers and a
 * "new" badge. The badge compares a group's wallpaper count with a single count kept in the
 * "wallpaperInfo" preferences. Tapping the month bar stores the badged group's count there, hides
 * the badge and opens that month's wallpaper screen. The click handler casts the context to
 * Activity to set the transition.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.VipMemberMonthWallPapersActivity;
import com.quaviro.fangarden.tfboys.view.WallpaperGroupGridView;
import com.quaviro.starapp.acthelper.VipMemberWallpaperHelper;
import com.quaviro.starapp.entity.VipMemberWallpaperGroupItem;
import com.quaviro.tools.utils.Utils;

public class VipMemberWallpaperAdapter extends BaseAdapter {
	private Context mContext = null;
	private VipMemberWallpaperHelper mDataHelper;
	private LayoutInflater mInflater = null;
	private SharedPreferences wallpaperInfo;

	public VipMemberWallpaperAdapter(Context context, VipMemberWallpaperHelper mTaskHelper) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataHelper = mTaskHelper;
		wallpaperInfo = mContext.getSharedPreferences("wallpaperInfo", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mDataHelper.adapterDataSize();
	}

	@Override
	public VipMemberWallpaperGroupItem getItem(int position) {
		return mDataHelper.adapterItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vw_wallpaper_list_item, null);

			viewHolder.wallpaper_month_bar = (RelativeLayout) convertView.findViewById(R.id.rl_wallpaper_month_bar);
			viewHolder.wallpaper_month = (TextView) convertView.findViewById(R.id.tv_wallpaper_month);
			viewHolder.wallpaper_new = (ImageView) convertView.findViewById(R.id.iv_wallpaper_new);
			viewHolder.wallpapers = (WallpaperGroupGridView) convertView.findViewById(R.id.gv_month_wallpapers);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		VipMemberWallpaperGroupItem item = getItem(position);

		if (item != null) {
			if (item != null) {
				viewHolder.wallpaper_month.setText(Utils.Format_WALLPAPER_MONTH.format(item.getWallpaperMonth()));

				if (item.isHasNew()) {
					// One stored count is shared by all months. With 12 stored and a group of 15,
					// the badge shows; after that bar is tapped, 15 is stored and no badge shows
					// until a group exceeds 15.
					int wallpaperCount = wallpaperInfo.getInt("wallpaperCount", 0);
					if (item.getWallpaperCount() > wallpaperCount) {
						viewHolder.wallpaper_new.setVisibility(View.VISIBLE);
					} else {
						viewHolder.wallpaper_new.setVisibility(View.GONE);
					}

				} else {
					viewHolder.wallpaper_new.setVisibility(View.GONE);
				}
				// A new grid adapter is made on each bind, so a recycled row shows this month's
				// wallpapers.
				WallpaperGridAdapter wallpaperGridAdapter = new WallpaperGridAdapter(mContext,
						item.getWallpapersItem());
				viewHolder.wallpapers.setAdapter(wallpaperGridAdapter);
			}

			ItemClickListener listener = new ItemClickListener(item.getWallpaperMonth(), viewHolder.wallpaper_new);
			// Only a badged group is remembered, so tapping a bar without a badge leaves the
			// stored count unchanged.
			listener.badgeItem = viewHolder.wallpaper_new.getVisibility() == View.VISIBLE ? item : null;
			viewHolder.wallpaper_month_bar.setOnClickListener(listener);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout wallpaper_month_bar;
		TextView wallpaper_month;
		ImageView wallpaper_new;
		WallpaperGroupGridView wallpapers;
	}

	private class ItemClickListener implements View.OnClickListener {

		private long date;
		private ImageView wallpaper_new;
		/**
		 * Set by getView after construction; null when the row showed no badge.
		 */
		private VipMemberWallpaperGroupItem badgeItem;

		public ItemClickListener(long date, ImageView wallpaper_new) {
			this.date = date;
			this.wallpaper_new = wallpaper_new;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_wallpaper_month_bar:
				if (badgeItem != null) {
					// commit writes the preference synchronously, so rows bound afterwards already
					// read the new count.
					wallpaperInfo.edit().putInt("wallpaperCount", badgeItem.getWallpaperCount()).commit();
				}
				wallpaper_new.setVisibility(View.GONE);
				Intent intent = new Intent(mContext, VipMemberMonthWallPapersActivity.class);
				intent.putExtra("wallpaper_time", date);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
				break;

			}

		}
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
