/*
 * Shows a grid of photos to pick from, combining picks made here with paths already held by the
 * shared CapturePhotoControl. getView loads each thumbnail through a BitmapCache, whose callback
 * applies a bitmap only when the ImageView's tag still holds that image path. Each tap toggles the
 * item's flag, the local map, the selTotal counter and the cell's check mark. onDestroy releases
 * the cache, list and map, after which getCount returns 0.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.entity.ImageItem;
import com.quaviro.tools.imagecache.BitmapCache;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();
	/**
	 * 图片缓存
	 */
	private BitmapCache cache;

	private LayoutInflater mInflater;

	private List<ImageItem> mList;

	/**
	 * The tag check matters because grid cells are recycled: a late bitmap for a path the cell no
	 * longer shows is logged and dropped.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
					Log.e(TAG, "callback, bmp match");
				} else {
					Log.e(TAG, "callback, bmp not match,url:" + url);
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};
	/**
	 * Paths picked in this grid, each stored as both key and value; LinkedHashMap keeps them in
	 * the order they were picked.
	 */
	private Map<String, String> map = new LinkedHashMap<String, String>();

	public Map<String, String> getMap() {
		return map;
	}

	/**
	 * Count of picks made in this grid, added to the size of mControl.getDrr() to enforce the
	 * limit.
	 */
	private int selTotal = 0;
	
	private CapturePhotoControl mControl;
	
	public ImageGridAdapter(Context context, List<ImageItem> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		cache = new BitmapCache();
		
		mControl = CapturePhotoControl.getInstance();
	}

	public void onDestroy() {
		cache = null;
		// The list is the caller's own object, so clearing it empties the caller's list too.
		mList.clear();
		mList = null;
		map.clear();
		map = null;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vw_multiple_pic, null);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.mSelView = (ImageView) convertView
					.findViewById(R.id.iv_sel_view);

			// 图片
			FrameLayout.LayoutParams lyP = new FrameLayout.LayoutParams(
					Utils.getScreenWidth() / 4, Utils.getScreenWidth() / 4);
			// Cells are square at a quarter of the screen width, for example 270x270 on a 1080px
			// screen.
			holder.mImageView.setLayoutParams(lyP);
			holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageItem item = mList.get(position);
		if(item != null){
			LogUtil.i("thumbnailPath:" + item.thumbnailPath + "\nimagePath:" + item.imagePath);
			holder.mImageView.setTag(item.imagePath);
			cache.displayBmp(holder.mImageView, item.thumbnailPath,
					item.imagePath, callback);
			
			// An item is marked selected if its path is in mControl.getDrr(); otherwise each pass
			// sets it from the local map. With an empty getDrr() list the loop never runs, so the
			// flag keeps its earlier value.
			for(int i = 0;i < mControl.getDrr().size();i++){
				if(mControl.getDrr().get(i).equals(item.imagePath)){
					item.isSelected = true;
					break;
				}else{
					item.isSelected = map.containsKey(item.imagePath);
				}
			}
			
			
			// 是否选择
			if (item.isSelected) {
				holder.mSelView.setVisibility(View.VISIBLE);
			} else {
				holder.mSelView.setVisibility(View.GONE);
			}

			
			// 选择图片
			holder.mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String path = mList.get(position).imagePath;
					// The limit is five in total. With 3 paths in getDrr() and selTotal 1, 4 < 5
					// allows a new pick. At 3 and 2 the sum is 5, so only deselecting works and a
					// new pick shows a warning.
					if ((mControl.getDrr().size() + selTotal) < 5) {
						if (item.isSelected) {
							item.isSelected = !item.isSelected;
							LogUtil.i("---- unselect---");
							map.remove(path);
							selTotal--;
							holder.mSelView.setVisibility(View.GONE);
							
							// Deselecting also drops the path from the control's bitmap and path
							// maps, so a discarded photo is not kept there.
							if(mControl.getBitmapMap().containsKey(path)){
								mControl.getBitmapMap().remove(path);
							}
							if(mControl.getMap().containsKey(path)){
								mControl.getMap().remove(path);
							}
						} else {
							item.isSelected = !item.isSelected;
							LogUtil.i("---- select---");
							map.put(path, path);
							LogUtil.i("path:" + path);
							selTotal++;
							holder.mSelView.setVisibility(View.VISIBLE);
						}
					} else {
						if (item.isSelected) {
							item.isSelected = !item.isSelected;
							holder.mSelView.setVisibility(View.GONE);
							selTotal--;
							map.remove(path);
							
							if(mControl.getBitmapMap().containsKey(path)){
								mControl.getBitmapMap().remove(path);
							}
							if(mControl.getMap().containsKey(path)){
								mControl.getMap().remove(path);
							}
						} else {
							StarApp.getMyApplication().showWarnToast(
									R.string.sel_five);
						}
					}
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView mImageView;
		public ImageView mSelView;

	}

}
