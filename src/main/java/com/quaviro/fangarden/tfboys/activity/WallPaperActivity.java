/*
 * Previews an image file full screen and lets the user set it as the system wallpaper or discard
 * it. The file path comes from the IMAGE_DATA extra; if decoding runs out of memory, the file is
 * deleted and the screen closes. To mimic a home screen, it scans installed packages for the stock
 * browser, contacts, messaging and phone apps and copies their icons into placeholder views. The
 * settings icon fills the browser slot when no browser is installed. Setting the wallpaper runs in
 * an AsyncTask behind a loading dialog.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.view.WallPaperImageView;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

public class WallPaperActivity extends BaseActivity
{
	public static final String IMAGE_DATA = "data";
	private String mPicPath;
	private WallPaperImageView mImageView;

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_wallpaper_show);
		mImageView = (WallPaperImageView) findViewById(R.id.iv_image_wallpaper);
		Intent i = getIntent();
		if (i != null)
		{
			mPicPath = i.getStringExtra(IMAGE_DATA);
			try
			{
				// decodeFile returns null for an unreadable file, in which case the image view is
				// left empty.
				Bitmap data = BitmapFactory.decodeFile(mPicPath);
				if (data != null)
				{
					mImageView.setImageBitmap(data);
				}
			} catch (OutOfMemoryError e)
			{
				// The preview cannot be shown, so the file is removed and the screen is closed.
				StarApp.getMyApplication().showWarnToast(R.string.memory_none);
				SaveUtils.deleteFile(mPicPath);
				finish();
				return;
			}
		}

		ViewUtils.setClickListener(findViewById(R.id.btn_set), this);
		ViewUtils.setClickListener(findViewById(R.id.btn_discard), this);
		PackageManager pm = getPackageManager();
		// Flags of 0 request only basic package info, which still carries the application info
		// used for names and icons.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		// Counts icon slots filled so far; scanning stops as soon as four icons have been set.
		int number = 0;
		for (PackageInfo pi : packs)
		{
			String packageName = pi.applicationInfo.packageName;
			if (packageName.equals("com.android.browser"))
			{
				((ImageView)findViewById(R.id.icon_sys_browser)).setImageDrawable(pi.applicationInfo.loadIcon(pm));
				number++;
			}else if(packageName.equals("com.android.contacts"))
			{
				((ImageView)findViewById(R.id.icon_sys_contacts)).setImageDrawable(pi.applicationInfo.loadIcon(pm));
				number++;
			}else if(packageName.equals("com.android.mms"))
			{
				((ImageView)findViewById(R.id.icon_sys_mms)).setImageDrawable(pi.applicationInfo.loadIcon(pm));
				number++;
			}else if(packageName.equals("com.android.phone"))
			{
				((ImageView)findViewById(R.id.icon_sys_phone)).setImageDrawable(pi.applicationInfo.loadIcon(pm));
				number++;
			}else if(packageName.equals("com.android.settings"))
			{
				// without a system browser, the settings icon takes its place
				try
				{
					// Throws NameNotFoundException only when no browser package is installed, and
					// that is the one case in which the settings icon is used.
					pm.getApplicationIcon("com.android.browser");
				} catch (PackageManager.NameNotFoundException e)
				{
					((ImageView)findViewById(R.id.icon_sys_browser)).setImageDrawable(pi.applicationInfo.loadIcon(pm));
					number++;
				}
			}
			if(number == 4)
			{
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			switch (v.getId())
			{
			case R.id.btn_set:
				mLoadingDialog.showDialog();
				new AsyncTask<Integer, Integer, Integer>()
				{
					protected Integer doInBackground(Integer... params)
					{
						// Runs on a worker thread. onPostExecute then dismisses the dialog and
						// closes the screen on the main thread.
						mImageView.setWallpaper(WallPaperActivity.this);
						return null;
					}

					@Override
					protected void onPostExecute(Integer result)
					{
						mLoadingDialog.dismiss();
						finish();
					}
				}.execute(0);
				break;
			case R.id.btn_discard:
				// Discarding deletes the image file before closing.
				SaveUtils.deleteFile(mPicPath);
				finish();
				break;
			}
		}
	}
}
