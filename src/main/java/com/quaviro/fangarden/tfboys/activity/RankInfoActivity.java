/*
 * Shows either a ranking list or a best-fans list, depending on an int intent extra, in a
 * pull-to-load list. One PersonListHelper, created with the shared listener, is passed to the
 * PersonAdapter. It performs the initial, refresh and load-more requests. processTaskFinish then
 * hides the loading view and redraws the list or shows an error. The helper is released when the
 * activity is destroyed.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.PersonAdapter;
import com.quaviro.starapp.acthelper.PersonListHelper;
import com.quaviro.tools.utils.ViewUtils;

public class RankInfoActivity extends BaseActivity {

	private PersonListHelper mHelper;

	private PullToLoadListView mPullView;

	private ListView mListView;

	private PersonAdapter mAdapter;
	
	/**
	 * Nonzero selects best-fans mode. It picks the title image, the adapter type (17 or 13) and
	 * which helper methods load data.
	 */
	public int isBestFans = 0;
	
	/**
	 * Intent extra key that callers use to choose best-fans mode.
	 */
	public static final String TYPE = "person_best_fans";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
			break;

		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {

		ctrlLoadingView(false);

		if (result == 0) {
			// The adapter was given mHelper when it was built, and no data is passed in here. A
			// successful load only asks the list to redraw.
			mAdapter.notifyDataSetChanged();
		} else {
			StarApp.getMyApplication().showErrorToast(entity);
		}
		// This runs on success and failure alike, so the pull indicator is reset either way.
		mPullView.onRefreshComplete();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 14 trigger a redraw of the list. Other codes only reach the
		// superclass.
		if(requestCode == 14){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is released and the field cleared when the activity is destroyed.
		mHelper.release();
		mHelper = null;
	}
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_rank_info);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		
		final Intent intent = getIntent();
		if(intent != null){
			isBestFans = intent.getIntExtra(TYPE, 0);
		}
		if(isBestFans == 0){
			ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.ranking_title);
		}else{
			ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.best_fans_title);
		}
		mPullView = (PullToLoadListView) findViewById(R.id.lv_rank);
		mListView = mPullView.getRefreshableView();
		mHelper = new PersonListHelper(mListener);
		
		
		if(isBestFans != 0){
			mAdapter = new PersonAdapter(this, 17, mHelper);	
		}else{
		     mAdapter = new PersonAdapter(this, 13, mHelper);	
		}
		mListView.setAdapter(mAdapter);		
		// The first load passes false, while a pull-down passes true.
		loadRankList(false);
		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (mPullView.getScrollY() < 0) {
					loadRankList(true);
				} else {
					loadMoreRankList();
				}
			}
		});
	}
	
	private void loadRankList(boolean update){
		if(isBestFans == 0){
		     // In ranking mode, true is passed whatever update says. The flag only reaches the
		     // fans-list load.
		     mHelper.loadRankList(this, true);
		}else{
			mHelper.loadFansRankList(this, update);
		}
		
	}
	
	private void loadMoreRankList(){
		if(isBestFans == 0){
		       mHelper.loadMoreRankList(this);
		}else{
			mHelper.loadMoreFansRankList(this);
		}
	}
}
