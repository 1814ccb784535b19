/*
 * Shows the photos picked for a diary upload in a grid, followed by one cell that acts as an add
 * button. Paths come from the shared CapturePhotoControl list. A bitmap is taken from the
 * controller's bitmap map when one is cached and not recycled; otherwise it is loaded through the
 * CapturePhotoHelper, whose callback fills that map. setCapturePhotoHelper and setCaptureListner
 * must be called before rows that need loading are bound, since getView and the callback use both.
 * Deleting a photo clears it from the controller's collections and redraws the grid.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.multimedia.CapturePhotoHelper;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.ThumbDiaryUploadPicActivity;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.tools.imagecache.BitmapCache;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.IOException;

public class ThumbDiaryUploadPhotoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ThumbDiaryUploadPicActivity mContext;
	private BitmapCache bitmapCache;
	private int selectedPosition = -1;
	private CapturePhotoControl mController;

	private CapturePhotoHelper mHelper;
	private CapturePhotoFragment.CaptureListner mListner;
	private boolean shape;

	public ThumbDiaryUploadPhotoAdapter(ThumbDiaryUploadPicActivity context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		bitmapCache = new BitmapCache();

		mController = CapturePhotoControl.getInstance();
	}

	public void setCaptureListner(CapturePhotoFragment.CaptureListner mCaptureListner) {
		mListner = mCaptureListner;
	}

	public void setCapturePhotoHelper(CapturePhotoHelper mCapturePhotoHelper) {
		mHelper = mCapturePhotoHelper;
	}

	@Override
	public int getCount() {
		// one extra cell for the "add more" button
		return (mController.getDrr().size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return mController.getDrr().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_thumbdiary_photo_grid, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_feeling_photo);
			// Each thumbnail is a square a quarter of the screen wide, e.g. 270 by 270 pixels on a
			// 1080-pixel-wide screen.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getScreenWidth() / 4,
					Utils.getScreenWidth() / 4);
			params.setMargins(15, 15, 15, 15);
			holder.photo.setLayoutParams(params);
			holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.delete = (Button) convertView.findViewById(R.id.iv_delete_feeling_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position one past the last path is the add cell. With five paths the count is six,
		// position 5 is the add cell, and it is hidden, so the grid stops offering more photos at
		// five.
		if (position == mController.getDrr().size()) {
			// Clearing the tag means a load still running for this recycled view no longer matches
			// in the callback, so it cannot draw over the add button.
			holder.photo.setTag(null);
			holder.photo.setImageBitmap(BitmapFactory
					.decodeResource(mContext.getResources(), R.drawable.add_more_pic_btn));
			holder.delete.setVisibility(View.GONE);
			if (position == 5) {
				holder.photo.setVisibility(View.GONE);
			} else {
				holder.photo.setVisibility(View.VISIBLE);
			}
		} else {
			holder.delete.setVisibility(View.VISIBLE);
			holder.photo.setVisibility(View.VISIBLE);
			String path = mController.getDrr().get(position);
			if (mController.getBitmapMap().containsKey(path) && mController.getBitmapMap().get(path) != null
					&& !mController.getBitmapMap().get(path).isRecycled()) {
				// The tag holds the path this view now shows. The load callback compares against
				// it, so a recycled view never shows a bitmap loaded for an earlier row.
				holder.photo.setTag(path);
				holder.photo.setImageBitmap(mController.getBitmapMap().get(path));
				LogUtil.i("缓存图片");
			} else {
				holder.photo.setTag(path);
				try {
					LogUtil.i("本地图片");
					mHelper.cropImagePath(bitmapCache, holder.photo, path, callback);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A fresh listener on each bind keeps the captured position matching the row after
		// notifyDataSetChanged rebinds the grid.
		IconClickListener listener = new IconClickListener(position);
		holder.delete.setOnClickListener(listener);
		return convertView;
	}

	public class ViewHolder {
		private ImageView photo;
		private Button delete;
	}

	/**
	 * Runs when the helper finishes a load. It draws and caches the bitmap only if the view's tag
	 * still equals the loaded path. On every call, matched or not, it reports the helper's path
	 * list to the capture listener.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					LogUtil.i("bitmap:" + bitmap);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						mController.getBitmapMap().put(url, bitmap);
						mController.setPointSize(url, 0, 0, 0, 0);
					}
				}
			}

			mListner.setCaptureResult(false, mHelper.getPicPathList(), null, null);
		}
	};

	class IconClickListener implements android.view.View.OnClickListener {

		private int position;

		public IconClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete_feeling_icon:
				// Both maps are keyed by path, so they are cleared while the path is still at this
				// position. Removing it from the list first would make these lookups read the next
				// path.
				mController.getBitmapMap().remove(mController.getDrr().get(position));
				mController.getMap().remove(mController.getDrr().get(position));
				mController.getDrr().remove(position);
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
}
