/*
 * Feeds a list view with package entries, one row per ImagePackageModel. updateItems picks the
 * image or non-image package list, replaces the held list with the one StarDataController returns
 * and refreshes the view. getView then inflates or reuses a row, and its ViewHolder fills in the
 * cover, date, title, count, background and a new-content marker. The mIsImg flag set by
 * updateItems is read by the holders, so the new-content check uses the same list kind. Until
 * updateItems runs the list is null and the adapter reports zero rows.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class StarPackageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImagePackageModel> mItems;
	private LayoutInflater mInflater;
	/**
	 * Says which package list kind is shown, and is passed to FileController's new-count check for
	 * each row; it is true until updateItems sets it.
	 */
	private boolean mIsImg = true;

	public StarPackageAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void updateItems(boolean isImg) {
		mIsImg = isImg;
		if (mItems != null) {
			// Empties the previously held list before it is replaced by the controller's list for
			// the chosen kind.
			mItems.clear();
		}
		mItems = StarDataController.getInstance().clonePackageList(isImg);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mItems != null) ? mItems.size() : 0;
	}

	@Override
	public ImagePackageModel getItem(int position) {
		// Positions at or past the end map to null, and displayModel then does nothing, so a
		// reused row keeps whatever it showed before.
		return (mItems != null && mItems.size() > position) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids carry no identity.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so layout parameters declared on the row's root element are
			// not applied.
			convertView = mInflater.inflate(R.layout.vw_star_package_item, null);
			holder = new ViewHolder(convertView);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImagePackageModel item = getItem(position);
		holder.displayModel(item);
		return convertView;
	}

	/**
	 * Caches a row's child views once per inflated row; as an inner class it reads the adapter's
	 * current mIsImg each time it displays.
	 */
	private class ViewHolder {
		public ImageView mPackageBg;
		public ImageView mPic;
		public TextView mTitle;
		public TextView mTime;
		public TextView mNum;
		public View mNewIcon;

		public ViewHolder(View view) {
			mPackageBg = (ImageView) view.findViewById(R.id.iv_package_bg);
			mPic = (ImageView) view.findViewById(R.id.iv_star_video_item_pic);
			mTitle = (TextView) view.findViewById(R.id.tv_star_video_item_title);
			mTime = (TextView) view.findViewById(R.id.tv_star_video_item_time);
			mNum = (TextView) view.findViewById(R.id.tv_star_video_num);
			mNewIcon = view.findViewById(R.id.iv_has_new);
		}

		public void displayModel(ImagePackageModel model) {
			if (model != null) {
				// A missing or empty cover hides the picture instead of leaving a recycled row's
				// old image showing.
				if (!Utils.isEmpty(model.getCoverImage())) {
					FileController.getInstance().loadImage(mPic, model.getCoverImage(), 3);
					mPic.setVisibility(View.VISIBLE);
				} else {
					mPic.setVisibility(View.GONE);
				}
				// The stored date string is parsed to a long and then formatted through
				// Utils.Format_BIRTH.
				ViewUtils.setTextView(mTime, Utils.Format_BIRTH.format(ViewUtils.parseLong(model.getDate())));
				ViewUtils.setTextView(mTitle, model.getTitle());
				String s = String.valueOf(model.getImageCount());
				// The count is shown in parentheses, so 12 images renders as "(12)".
				ViewUtils.setTextView(mNum, "(" + s + ")");
				// Packages flagged for VIP get their own background drawable.
				if (ViewUtils.parseBool(model.getIsForVip())) {
					mPackageBg.setBackgroundResource(R.drawable.image_package_img_vip_bg);
				} else {
					mPackageBg.setBackgroundResource(R.drawable.image_package_img_bg);
				}
				// FileController checks this package's id and current image count for the list
				// kind, and a true result shows the new-content marker.
				if(FileController.getInstance().checkLastPackageNum(model.getId(),model.getImageCount(),mIsImg)) {
					ViewUtils.setViewState(mNewIcon, View.VISIBLE);
				} else {
					ViewUtils.setViewState(mNewIcon, View.GONE);
				}
			}
		}
	}
}
