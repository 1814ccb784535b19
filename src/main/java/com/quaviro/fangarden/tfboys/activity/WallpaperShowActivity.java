/*
 * Pages through wallpaper items passed in the intent, starting at a given position, and lets the
 * user save the current page's middle-size image or crop it into a wallpaper. mUrl tracks the
 * current page's image URL, and the image view is fetched from the adapter's primary item at click
 * time. A save goes through FileController, whose result arrives in processTaskFinish and is sent
 * to the media scanner. A wallpaper request hands the cached image to CropImage with a
 * screen-sized crop, and a confirmed crop opens WallPaperActivity on the output file.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.cropimage.CropImage;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.WallpaperPagerAdapter;
import com.quaviro.fangarden.view.ResizeImageView;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.imagecache.ImageCacheUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class WallpaperShowActivity extends BaseActivity {

	public static final String CURRENT_POSITION = "current_position";
	public static final String WALLPAPER_URLS = "wallpaper_urls";

	/**
	 * Items from the WALLPAPER_URLS extra; the list must hold an entry at the CURRENT_POSITION
	 * index, which defaults to 0.
	 */
	private ArrayList<WallpapersItem> mData;
	private String mUrl;
	private int mCurrentPosition;

	/**
	 * Passed to the pager adapter as it is and never changed in this class.
	 */
	private int totalCount = 0;
	/**
	 * Crop output file, kept from the start of the crop until onActivityResult.
	 */
	private File mWallFile;
	private ResizeImageView mImageView;
	private WallpaperPagerAdapter mWallpaperAdapter;
	private ViewPager mWallpapers;
	/**
	 * Blocks a second save until the first one reports back; cleared in processTaskFinish on
	 * either outcome.
	 */
	private boolean mInSaving = false;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_member_wallpaper_show);
		mData = (ArrayList<WallpapersItem>) getIntent().getSerializableExtra(
				WALLPAPER_URLS);
		mCurrentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
		// The page listener is attached after setCurrentItem, so the starting page's URL must be
		// set here.
		mUrl = mData.get(mCurrentPosition).getMiddlePic();

		ViewUtils.setClickListener(findViewById(R.id.iv_image_save), this);
		ViewUtils.setClickListener(
				findViewById(R.id.iv_image_wallpaper_watch), this);
		// Tapping the pager closes the screen.
		ViewUtils.setClickListener(findViewById(R.id.vp_wallpapers), this);

		mWallpapers = (ViewPager) findViewById(R.id.vp_wallpapers);
		mWallpaperAdapter = new WallpaperPagerAdapter(this, totalCount,
				mCurrentPosition, mData);
		mWallpapers.setAdapter(mWallpaperAdapter);
		mWallpapers.setCurrentItem(mCurrentPosition, true);
		LogUtil.i("~~wallpaper show  current item "
				+ mWallpapers.getCurrentItem());
		mWallpapers
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int position) {
						mUrl = mData.get(position).getMiddlePic();
						setImageView(position);

					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.iv_image_wallpaper_watch:
				// The image view is looked up on every click, because paging changes which view is
				// the primary item.
				setImageView();
				if (mImageView != null) {
					// A missing bitmap means the image is still downloading, so only a warning is
					// shown.
					if (mImageView.isBitmapNotExists()) {
						StarApp.getMyApplication()
								.showWarnToast(
										getString(R.string.pic_downloading));
					} else {
						displayWallpaper();
					}
				}
				break;
			case R.id.iv_image_save:
				setImageView();
				LogUtil.i("imageview is null = " + (mImageView == null));
				if (mImageView != null) {
					if (mImageView.isBitmapNotExists()) {
						StarApp.getMyApplication()
								.showWarnToast(
										getString(R.string.pic_downloading));
					} else {
						// Saving needs a usable SD card; without one, only a warning is shown.
						if (!ImageCacheUtils.sdCardValid()) {
							StarApp.getMyApplication().showWarnToast(
									getString(R.string.no_sdcard));
						} else {
							if (!mInSaving) {
								mInSaving = true;
								// The saved path comes back through processTaskFinish, which also
								// clears mInSaving.
								FileController.getInstance().saveImage(mUrl,
										mListener);
							}
						}
					}
				}
				break;
			case R.id.vp_wallpapers:
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void displayWallpaper() {
		String path = FileController.getInstance().getImagePath(mUrl);
		LogUtil.i("path:" + path);
		// The crop starts only when the image is cached at a non-empty, existing path and a
		// wallpaper output file can be created.
		if (!Utils.isEmpty(path) && Utils.isExist(path)) {
			File file = SaveUtils.createWallPaperPath(mUrl);
			if (file != null) {
				mWallFile = file;
				Uri imageUri = Uri.fromFile(mWallFile);
				Intent intent = new Intent();
				intent.setClass(this, CropImage.class);
				intent.setData(Uri.fromFile(new File(path)));
				intent.putExtra("crop", "true");
				// Example: on a 720x1280 screen, both the aspect ratio and the output size are
				// 1440 by 1280, which is twice the screen width by the screen height.
				intent.putExtra("aspectX", Utils.getScreenWidth() * 2);
				intent.putExtra("aspectY", Utils.getScreenHeight());
				intent.putExtra("outputX", Utils.getScreenWidth() * 2);
				intent.putExtra("outputY", Utils.getScreenHeight());
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", false);
				// Request code 30 is matched in onActivityResult.
				startActivityForResult(intent, 30);
			}
		}
	}

	@Override
	protected void processTaskFinish(int status, int reqType, Object resultObj) {
		// On success resultObj is cast to the saved file's path. That path is broadcast for a
		// media scan so the image is indexed.
		if (status == 0 && resultObj != null) {
			StarApp.getMyApplication().showOkToast(
					getString(R.string.pic_save_ok));
			Intent data = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			data.setData(Uri.fromFile(new File((String) resultObj)));
			sendBroadcast(data);
		} else {
			StarApp.getMyApplication().showWarnToast(
					getString(R.string.pic_save_failed));
		}

		mInSaving = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed crop with a known output file opens the preview screen.
		if (requestCode == 30 && resultCode == RESULT_OK && mWallFile != null) {
			Intent i = new Intent(this, WallPaperActivity.class);
			i.putExtra(WallPaperActivity.IMAGE_DATA,
					mWallFile.getAbsolutePath());
			startActivity(i);
		}
	}

	public void finishActivity() {
		this.finish();
	}

	/**
	 * Reads the image view from the adapter's current primary item, the same lookup as the
	 * no-argument overload.
	 */
	public void setImageView(int page) {
		mImageView = (ResizeImageView) mWallpaperAdapter.getPrimaryItem()
				.findViewById(R.id.iv_wallpaper_show);
	}

	public void setImageView() {
		mImageView = (ResizeImageView) mWallpaperAdapter.getPrimaryItem()
				.findViewById(R.id.iv_wallpaper_show);
	}

	@Override
	public void onBackPressed() {

		finish();
		// Closes with the hold_on enter animation and no exit animation.
		overridePendingTransition(R.anim.hold_on, 0);
	}

}
