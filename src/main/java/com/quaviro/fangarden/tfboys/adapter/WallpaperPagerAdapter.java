/*
 * Builds one full-screen wallpaper page per item for a ViewPager, inflated on demand in
 * instantiateItem and removed in destroyItem. Each page shows a rotating loading indicator until
 * the image loader reports success or the image view signals that its bitmap is set. Tapping the
 * image closes WallpaperShowActivity. The pager's current page view is remembered through
 * setPrimaryItem for callers of getPrimaryItem.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.WallpaperShowActivity;
import com.quaviro.fangarden.view.ResizeImageView;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class WallpaperPagerAdapter extends PagerAdapter {

	private Context mContext;
	
	private View mCurrentView;
	
	private int totalCount = 0;
	
	private ArrayList<WallpapersItem> wallpapersData;
	
	public WallpaperPagerAdapter(Context context,int totalCount, int currentPosition, ArrayList<WallpapersItem> wallpapers) {
		mContext = context;
		this.totalCount = totalCount;
		this.wallpapersData = wallpapers;
	}
	public View getPrimaryItem() {
		return mCurrentView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager passes the object returned by instantiateItem, which is the page view itself.
		mCurrentView = (View) object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View)object;
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {	
		View view = LayoutInflater.from(mContext).inflate(R.layout.vw_wallpaper_show_item, null);
		view.setId(position);
		final ResizeImageView wallpaper = (ResizeImageView) view.findViewById(R.id.iv_wallpaper_show);
		final FrameLayout loadingView = (FrameLayout) view.findViewById(R.id.rl_video_loading);
		ImageView loadingIv = (ImageView) view.findViewById(R.id.iv_video_loading);
		final TextView mProgressTv = (TextView) view.findViewById(R.id.tv_progress);
		
		ViewUtils.showRotateAnimation(loadingIv, R.drawable.loading);
		
		wallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes when hosted by WallpaperShowActivity; in any other context the tap
				// does nothing.
				if (mContext instanceof WallpaperShowActivity) {
					((WallpaperShowActivity) mContext).finish();
					((Activity)mContext).overridePendingTransition(R.anim.hold_on,0);
				}
			}
		});
		
		wallpaper.setBitmapListener(new ResizeImageView.BitmapListener() {
			
			@Override
			public void onBitmapSet() {
				loadingView.setVisibility(View.GONE);
			}
		});
		
		// A true result hides the loading view at once; otherwise the bitmap listener hides it
		// later.
		boolean isSucc = FileController.getInstance().loadImage(wallpaper, wallpapersData.get(position).getMiddlePic(), 0, mProgressTv);
		
		if(isSucc){
			loadingView.setVisibility(View.GONE);
		}
		
		// The page is added at index 0 and returned as the key that isViewFromObject compares
		// against.
		container.addView(view, 0);
		return view;
	}
	
	@Override
	public int getCount() {
		

		return wallpapersData.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE makes the pager drop and rebuild every page on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
