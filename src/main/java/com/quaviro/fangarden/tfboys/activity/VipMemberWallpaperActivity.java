/*
 * Lists member wallpaper groups in a pull-to-load list with an image title. The helper fetches
 * groups, and the adapter, built on that same helper, renders them. processTaskFinish just hides
 * the loading view, refreshes the adapter or shows an error toast, and ends the pull. Pulling down
 * from the top reloads the first page, any other pull requests more, and onDestroy releases the
 * helper.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.VipMemberWallpaperAdapter;
import com.quaviro.starapp.acthelper.VipMemberWallpaperHelper;
import com.quaviro.tools.utils.ViewUtils;

public class VipMemberWallpaperActivity extends BaseFragmentActivity
{
	/**
	 * Intent key for a wallpaper timestamp; the month grid screen reads the same string for its
	 * date.
	 */
	public static final String WALLPAPER_TIME = "wallpaper_time";
	private VipMemberWallpaperAdapter mAdapter;
	private VipMemberWallpaperHelper mTaskHelper;
	private PullToLoadListView mPullView;
	private ListView mListView;

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_vip_member_wallpaper);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
		// The title here is a drawable background, not text.
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.vip_wallpaper_title);
		mPullView = (PullToLoadListView) findViewById(R.id.wallpaper_list);
		mListView = mPullView.getRefreshableView();
		mTaskHelper = new VipMemberWallpaperHelper(this, mListener);
		mAdapter = new VipMemberWallpaperAdapter(this, mTaskHelper);
		mListView.setAdapter(mAdapter);
		mTaskHelper.getWallpaperGroup(this);

		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// pulled down from the top reloads, otherwise load more
				if(mPullView.getScrollY() < 0)
				{
					// A negative scroll offset means the list is pulled down past the top, so the
					// groups are reloaded; otherwise the next page is requested.
					mTaskHelper.getWallpaperGroup(VipMemberWallpaperActivity.this);
				}
				else
				{
					mTaskHelper.getMoreWallpaperGroup(VipMemberWallpaperActivity.this);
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
			overridePendingTransition(0, R.anim.exit_right);
			break;

		default:
			break;
		}

	}

	@Override
	protected void processTaskFinish(int status, int reqType, Object resultObj)
	{
		if (mLoadingView == null)
		{
			// Looked up lazily so that ctrlLoadingView has a view to hide.
			mLoadingView = findViewById(R.id.rl_loading);
		}
		ctrlLoadingView(false);

		if (status == 0)
		{
			// The adapter reads from the helper's data, so a refresh is all that is needed to show
			// the new groups.
			mAdapter.notifyDataSetChanged();
		}
		else
		{
			StarApp.getMyApplication().showErrorToast(resultObj);
		}

		// Runs after both branches, so the pull indicator is reset on success and on failure.
		mPullView.onRefreshComplete();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the helper during teardown, then drops the adapter reference.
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
