/*
 * Shows a paged grid of member wallpapers for one month, whose timestamp arrives in the intent and
 * also labels the title. The helper loads the data that the adapter reads, so a finished task only
 * needs notifyDataSetChanged. Pulling down from the top reloads the month, while any other pull
 * asks for more. Every completion hides the loading view, shows an error toast on failure and ends
 * the pull gesture, and onDestroy releases the helper.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadGridView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.WallpaperGridMonthAdapter;
import com.quaviro.starapp.acthelper.VipMemberWallpaperMonthHelper;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class VipMemberMonthWallPapersActivity extends BaseFragmentActivity
{
	private WallpaperGridMonthAdapter mAdapter;
	private VipMemberWallpaperMonthHelper mTaskHelper;
	private PullToLoadGridView mPullView;
	private GridView mGridView;
	private long mDate;

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_vip_member_month_wallpapers);
		// Defaults to 0 when the extra is absent; the title and every request use this value.
		mDate = getIntent().getLongExtra("wallpaper_time", 0);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid),
				Utils.Format_WALLPAPER_MONTH.format(mDate));

		mPullView = (PullToLoadGridView) findViewById(R.id.wallpaper_images);
		mGridView = mPullView.getRefreshableView();
		mTaskHelper = new VipMemberWallpaperMonthHelper(this, mListener);
		// The adapter is given the same helper, so the cells it shows come from the data the
		// helper loads.
		mAdapter = new WallpaperGridMonthAdapter(this, mTaskHelper);
		mGridView.setAdapter(mAdapter);
		mTaskHelper.getMonthWallpapers(this, mDate);

		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// pulled down from the top reloads, otherwise load more
				if(mPullView.getScrollY() < 0)
				{
					// A negative scroll offset means the view is pulled down past the top, so the
					// first page is fetched again.
					mTaskHelper.getMonthWallpapers(VipMemberMonthWallPapersActivity.this, mDate);
				}
				else
				{
					mTaskHelper.getMoreMonthWallpapers(VipMemberMonthWallPapersActivity.this, mDate);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_title_left:
			finish();
			// Closes with the exit_right animation; onBackPressed does the same, so both exits
			// look alike.
			overridePendingTransition(0, R.anim.exit_right);
			break;

		default:
			break;
		}

	}

	@Override
	protected void processTaskFinish(int status, int reqType, Object resultObj)
	{
		// The loading view is looked up lazily so that ctrlLoadingView has a view to hide.
		if (mLoadingView == null)
		{
			mLoadingView = findViewById(R.id.rl_loading);
		}
		ctrlLoadingView(false);

		if (status == 0)
		{
			mAdapter.notifyDataSetChanged();
		}
		else
		{
			StarApp.getMyApplication().showErrorToast(resultObj);
		}

		// Runs after both branches, so the pull indicator is reset whether the load succeeded or
		// failed.
		mPullView.onRefreshComplete();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mTaskHelper.release();
		mAdapter = null;
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(0, R.anim.exit_right);
	}
}
