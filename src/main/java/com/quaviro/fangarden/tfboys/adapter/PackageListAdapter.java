/*
 * Feeds a list of InterviewPeriodMode items into a list view, one row per item showing the title,
 * start time, a status label with a matching icon, and a photo. getView reuses rows through a
 * ViewHolder stored in the row's tag and sizes the photo from the screen width on every bind.
 * setList only swaps the list reference, so the view shows the new data once it next refreshes.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.database.InterviewPeriodMode;

import java.util.ArrayList;

public class PackageListAdapter extends BaseAdapter {

	protected Activity mContext;
	private LayoutInflater mInflater;
	private ArrayList<InterviewPeriodMode> list;

	public PackageListAdapter(Activity context,
			ArrayList<InterviewPeriodMode> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	public void setList(ArrayList<InterviewPeriodMode> list) {
		this.list = list;
	}

	@Override
	public InterviewPeriodMode getItem(int position) {
		// Positions at or past the end return null, and getView then leaves the row's contents as
		// they were.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.inter_period_list_item,
					null);
			holder = new ViewHolder();
			holder.img_status = (ImageView) convertView
					.findViewById(R.id.inter_period_iv_status);
			holder.name = (TextView) convertView
					.findViewById(R.id.inter_period_list_name);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.inter_period_photo);
			holder.tex_status = (TextView) convertView
					.findViewById(R.id.inter_period_list_status);
			holder.time = (TextView) convertView
					.findViewById(R.id.inter_period_list_time);
			convertView.setTag(holder);
		} else {
			// The holder was attached when the row was first inflated, so its child views are
			// reused without another lookup.
			holder = (ViewHolder) convertView.getTag();
		}
		InterviewPeriodMode item = getItem(position);
		if (item != null) {
			holder.name.setText(item.getTitle());
			holder.time.setText(item.getStartTime());

			// Only status values 0 and 1 have their own label and icon; any other value, negative
			// ones included, falls through to the finished state.
			int status = item.getStatus();
			if (status == 0) {
				holder.tex_status.setText("未开始");
				holder.img_status
						.setBackgroundResource(R.drawable.pocket_nostart);
			} else if (status == 1) {
				holder.tex_status.setText("进行中");
				holder.img_status
						.setBackgroundResource(R.drawable.pocket_continue);
			} else {
				holder.tex_status.setText("已结束");
				holder.img_status
						.setBackgroundResource(R.drawable.pocket_finish);
			}

			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.photo
					.getLayoutParams();
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			final float SCALE = mContext.getResources().getDisplayMetrics().density;
			// 8dp converted to pixels
			int valuePixels = (int) (8 * SCALE + 0.5f);

			linearParams.width = wm.getDefaultDisplay().getWidth() - valuePixels;
			// The height keeps a 620:364 ratio to the width using integer division: a 1080-pixel
			// screen at density 3 gives width 1080 - 24 = 1056 and height 1056 * 364 / 620 = 619.
			linearParams.height = (wm.getDefaultDisplay().getWidth() - valuePixels) * 364 / 620;
			holder.photo.setLayoutParams(linearParams);
			
			ViewHelper.loadImage(holder.photo, item.getImgUrl(), 15);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_status;
		TextView name;
		ImageView photo;
		TextView tex_status;
		TextView time;
	}

}
