/*
 * Shows one ranked list of hot messages picked by the "hottype" extra: 0, 1 and 2 give the lists
 * titled yesterday, last week and last month, and 3 gives a chosen day carried in "hotdate" as
 * year*10000+month*100+day. HotMsgHelper does all loading: onResume and a pull past the top ask
 * for the first page, and a pull at the bottom asks for the next one. When a task finishes,
 * processTaskFinish refreshes the shared HotMsgListAdapter, ends the pull and swaps the loading
 * view for the list. Row buttons and like results come back through clickBtn and processlikeOk,
 * and onDestroy releases the adapter, helper and more-window.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.AbstractMsgAdapter;
import com.quaviro.fangarden.tfboys.adapter.HotMsgListAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.starapp.acthelper.HotMsgHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 上面条，周榜，月榜，按日期查询
 * 
 */
public class HotMsgWallActivity extends BaseFragmentActivity implements OpenShareFragment.ShareListener {
	public static final String TOPIC_SOURCE = "topic_from_list";
	public static final String TOPIC_NAME = "topic_name";

	private PullToLoadListView mPullView;
	private ListView mListView;
	private TextView title;// 标题

	protected LoginHelper mLoginHelper;// 登录助手

	/**
	 * List kind from the "hottype" extra, 0 when absent; it selects both the title text and the
	 * request codes handed to HotMsgHelper.
	 */
	private int mType;
	/**
	 * Packed day, year*10000+month*100+day. It is only assigned for types 0 and 3, so for types 1
	 * and 2 it stays 0 and that 0 is what every load sends.
	 */
	private int mDate;
	private HotMsgListAdapter mAdapter;

	private HotMsgHelper mHotMsgHelper;
	private MsgMoreHelper mMoreWindow;

	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_hot_wall_msg);
		title = (TextView) findViewById(R.id.tv_title_mid);
		mLoadingView = findViewById(R.id.rl_loading);
		mHotMsgHelper = new HotMsgHelper(mListener);
		mLoginHelper = new LoginHelper(this);
		initView();
		Intent intent = getIntent();
		mType = intent.getIntExtra("hottype", 0);
		// Only the daily kinds carry a date; when the extra is missing, today's packed date from
		// getSysTime is used instead.
		if (mType == 0 || mType == 3) {
			mDate = intent.getIntExtra("hotdate", getSysTime());
		}
		if (mType == 0) {
			title.setText("昨日热门榜");
		} else if (mType == 1) {
			title.setText("上周热门榜");
		} else if (mType == 2) {
			title.setText("上月热门榜");
		}else if (mType == 3) {
			// getMonth yields 1 to 12, so one is taken off before year, month and day go to
			// generBirth to build the title text.
			String newBirth=ViewUtils.generBirth(getYear(mDate), getMonth(mDate)-1, getDay(mDate));
			title.setText(newBirth+"热门榜");
		}
		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A negative scroll offset means the list was pulled down past its top, which
				// reloads the first page; otherwise the pull came from the bottom and asks for
				// more. Type 3 sends the same codes as type 0 and differs only by the date it
				// passes.
				if (mPullView.getScrollY() < 0) {
					if (mType == 0) {
						mHotMsgHelper.loadTopicMsgList(HotMsgWallActivity.this, 254,
								mDate);
					} else if (mType == 1) {
						mHotMsgHelper
								.loadTopicMsgList(HotMsgWallActivity.this, 256, mDate);
					} else if (mType == 2) {
						mHotMsgHelper.loadTopicMsgList(HotMsgWallActivity.this, 258,
								mDate);
					}else if (mType == 3) {
						mHotMsgHelper.loadTopicMsgList(HotMsgWallActivity.this, 254,
								mDate);
					}

				} else {

					if (mType == 0) {
						mHotMsgHelper.loadMoreTopicMsgList(HotMsgWallActivity.this,
								255, mDate);
					} else if (mType == 1) {
						mHotMsgHelper.loadMoreTopicMsgList(HotMsgWallActivity.this, 257,
								mDate);
					} else if (mType == 2) {
						mHotMsgHelper.loadMoreTopicMsgList(HotMsgWallActivity.this,
								259, mDate);
					}else if (mType == 3) {
						mHotMsgHelper.loadMoreTopicMsgList(HotMsgWallActivity.this,
								255, mDate);
					}
				}
			}
		});
		// Start with the loading view showing; processTaskFinish switches to the list once a load
		// completes.
		showListView(false);
	}

	/** 获取系统当前时间的年月日 */
	public int getSysTime() {
        // Packs the current local date with a 1-based month. month*100 is at least 100, so the
        // later test always takes the year*100 branch and year ends up multiplied by 10000. For
        // example, month 7 and day 5 add 700 and 5 to year*10000.
        Time t=new Time(); 
        t.setToNow(); 
        int date = t.monthDay;
        int month = t.month+1;
        int year = t.year;
        if(date>9){
        	month = month*100;
        	year = year*100;
        }else{
        	month = month * 100;
        	year = year * 100;
        }
        
        if(month>9){
        	year = year*100;
        }else{
        	year = year*10;
        }
        int same_date = year + month + date;
        return same_date;
    }
	/**
	 * 获得年
	 * */
	private int getYear(int same_date){
		int year = 0;
		// Integer division by 10000 drops the four month and day digits.
		year = same_date/10000;
		return year;
	}
	/**
	 * 获得月
	 * */
	private int getMonth(int same_date){
		int month = 0;
		// Dividing by 100 leaves year*100+month; taking off year*100 leaves the month, 1 to 12.
		month = same_date/100;
		return month - getYear(same_date)*100;
	}
	/**
	 * 获得日
	 * */
	private int getDay(int same_date){
		int day = 0;
		// What remains after removing the year and month parts is the day of the month.
		day = same_date - getYear(same_date)*10000 - getMonth(same_date)*100;
		return day;
	}
	
	
	
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

	private void initView() {
		mPullView = (PullToLoadListView) findViewById(R.id.lv_wall_list);
		mListView = mPullView.getRefreshableView();
		mAdapter = new HotMsgListAdapter(this, mHandler, mHotMsgHelper, mListener);
		mListView.setAdapter(mAdapter);
		mMoreWindow = new MsgMoreHelper(this, 7);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.tv_title_mid), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page on every resume with the same type-to-code mapping as a pull
		// refresh, so coming back from another screen shows fresh data.
		if (mType == 0) {
			mHotMsgHelper.loadTopicMsgList(this, 254, mDate);
		} else if (mType == 1) {
			mHotMsgHelper.loadTopicMsgList(this, 256, mDate);
		} else if (mType == 2) {
			mHotMsgHelper.loadTopicMsgList(this, 258, mDate);
		}else if (mType == 3) {
			mHotMsgHelper.loadTopicMsgList(this, 254, mDate);
		}
		if (getAdapter() != null)
		{
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * true hides the loading view and lets the divider line show; false hides the line and shows
	 * the loading view.
	 */
	private void showListView(boolean b)
	{
		LogUtil.i("showListView:" + b);
		if (b)
		{
			showbgLine(true);
			ctrlLoadingView(false);
		}
		else
		{
			showbgLine(false);
			ctrlLoadingView(true);
		}
	}

	@Override
	protected boolean onBackClick()
	{
		// A visible share fragment is hidden and back stops there; otherwise the activity
		// finishes. Both paths report the event handled.
		if (getAdapter() != null)
		{
			OpenShareFragment fragment = mMoreWindow.getShareFragment();
			if (fragment != null && fragment.isVisible())
			{
				FragmentHelper.showOrHideFragment(getSupportFragmentManager(), fragment, false);
				return true;
			}
		}
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		// Back is routed to onBackClick and always counted as handled; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackClick();
			b = true;
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// The adapter is told to stop its playback once the screen is no longer visible.
		stopAudio();
	}

	private void uploadMsg()
	{
		if (!UserDataController.getInstance().isLogin())
		{
			mLoginHelper.showLoginHint();
		}
		else
		{
			Intent i = new Intent(this, UploadMsgActivity.class);
			startActivityForResult(i, 19);
		}
	}

	@Override
	protected void onDestroy()
	{
		LogUtil.i("onDestroy");
		// The refresh listener is detached as well, because a late pull would otherwise call the
		// helper after it has been cleared and set to null.
		if (mAdapter != null)
		{
			mAdapter.release();
			mAdapter = null;
		}
		if (mHotMsgHelper != null)
		{
			mHotMsgHelper.clear();
			mHotMsgHelper = null;
		}
		if (mMoreWindow != null)
		{
			mMoreWindow.onDestroy();
		}
		if (mPullView != null)
		{
			mPullView.setOnRefreshListener(null);
		}
		if (mLoginHelper != null)
		{
			mLoginHelper = null;
		}
		super.onDestroy();
	}

	
	private void stopAudio()
	{
		if (getAdapter() != null)
		{
			getAdapter().onStop();
		}
	}

	private void updateAdapter() {
		if (getAdapter() != null) {
			getAdapter().updateData();
		}
	}

	private AbstractMsgAdapter getAdapter()
	{
		return mAdapter;
	}


	@Override
	public void setShareResult(int result)
	{
		if (result == 0)
		{
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mMoreWindow.getShareFragment(), false);
		}
	}
	
	@Override
	protected void processTaskFinish(int loadingType, int action, Object result)
	{
		// loadingType 1 is the failure path: result goes to the error toast and the list data stay
		// as they were. In both cases the pull indicator is reset and the list replaces the
		// loading view.
		if(loadingType==1){
			StarApp.getMyApplication().showErrorToast(result);
		}else{
			updateAdapter();
		}
		if (mPullView != null)
		{
			mPullView.onRefreshComplete();
		}
		showListView(true);
	}
	
	private void showbgLine(boolean isShow){
		if (getAdapter() != null)
		{
			// The divider line shows only when asked and the adapter holds at least one row; an
			// empty list keeps it gone.
			if(getAdapter().getCount()>0 && isShow){
				ViewUtils.setViewState(findViewById(R.id.ll_line), View.VISIBLE);
			}else{
				ViewUtils.setViewState(findViewById(R.id.ll_line), View.GONE);
			}
		}
	}
	
	public void clickBtn(MsgItem item, View v, int position) {
		// Row buttons are forwarded to the more-window helper built in initView.
		if (mMoreWindow != null) {
			mMoreWindow.processClick(item, v, position);
		}
	}

	public void processlikeOk(MsgItem result, int pos) {
		if (getAdapter() != null)
		{
			// The row view is looked up by its message-id tag. When pos lies between one above the
			// first visible row and the last visible row, that view goes to the adapter; otherwise
			// null is passed in its place.
			View likeView = mListView.findViewWithTag(result.getMsg().getMsgId());
			LogUtil.i("likeView:"+likeView);
			if (mListView.getFirstVisiblePosition() - 1 <= pos && pos <= mListView.getLastVisiblePosition())
			{
				getAdapter().processlikeOk(result, pos, likeView);
			}
			else
			{
				getAdapter().processlikeOk(result, pos, null);
			}
		}
	}

}
