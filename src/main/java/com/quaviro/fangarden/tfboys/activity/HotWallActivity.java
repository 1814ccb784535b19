/*
 * Hot-wall entry screen: today's hot messages under a header of buttons that open
 * HotMsgWallActivity for yesterday, last week, last month or a date picked in a dialog, plus a
 * link to TopicListActivity. Each launch puts its choice into the HOT_TYPE and HOT_DATE extras,
 * with dates packed as year*10000+month*100+day. A launch goes ahead only if ViewHelper.hasRight()
 * and the network check both pass, and a login hint shows when the right is missing. The list
 * loads through HotMsgHelper with today's date on resume and on pulls, and processTaskFinish
 * refreshes the adapter and swaps the loading view for the list.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.acthelper.HotMsgHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Calendar;

/**
 * 上面条，周榜，月榜，按日期查询
 * 
 */
public class HotWallActivity extends BaseFragmentActivity implements OpenShareFragment.ShareListener {
	/**
	 * Values sent as HOT_TYPE; HotMsgWallActivity treats them as its types 0 to 3 and picks its
	 * title and request codes from them.
	 */
	public static final int HOT_MORE = 3;
	public static final int HOT_YESTADY = 0;
	public static final int HOT_WEEK = 1;
	public static final int HOT_MONTH = 2;
	/**
	 * Extra keys; they have to stay equal to the "hotdate" and "hottype" strings that
	 * HotMsgWallActivity reads.
	 */
	public static final String HOT_DATE = "hotdate";
	public static final String HOT_TYPE = "hottype";
	
	private PullToLoadListView mPullView;
	private ListView mListView;
	private View headerView;

	private ImageView title;// 标题

	protected LoginHelper mLoginHelper;// 登录助手

	/**
	 * Last date accepted from the picker, with a 1-based month; only passed on to toHotMsgAct.
	 */
	private int mYear;
	private int mMonth;
	private int mDate;
	
	private HotMsgListAdapter mAdapter;

	private HotMsgHelper mHotMsgHelper;
	private MsgMoreHelper mMoreWindow;
	/**
	 * Kept so onDestroy can dismiss a dialog that is still open.
	 */
	private DatePickerDialog mPickerDialog;
	
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_hot_topic);
		title = (ImageView) findViewById(R.id.iv_title_mid);
		title.setImageResource(R.drawable.title_topwall);
		mLoadingView = findViewById(R.id.rl_loading);
		// Inflated with no parent; initView adds it to the list as a header row.
		headerView = LayoutInflater.from(this).inflate(R.layout.vw_hot_topic_header, null);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(headerView.findViewById(R.id.iv_hot_topic_btn_yestday), this);
		ViewUtils.setClickListener(headerView.findViewById(R.id.iv_hot_topic_btn_week), this);
		ViewUtils.setClickListener(headerView.findViewById(R.id.iv_hot_topic_btn_mouth), this);
		ViewUtils.setClickListener(headerView.findViewById(R.id.iv_hot_topic_btn_more), this);
		ViewUtils.setClickListener(headerView.findViewById(R.id.rl_hot_topic), this);
		mHotMsgHelper = new HotMsgHelper(mListener);
		mLoginHelper = new LoginHelper(this);
		initView();

		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pulling past the top reloads today's first page, and pulling at the bottom asks
				// for the next page. Today's date is recomputed on each pull.
				if (mPullView.getScrollY() < 0) {
					mHotMsgHelper.loadTopicMsgList(HotWallActivity.this, 254,
							getSysTime());
				} else {
					mHotMsgHelper.loadMoreTopicMsgList(HotWallActivity.this,
							255, getSysTime());
					
				}
			}
		});
		showListView(false);
	}
	
	/** 获取系统当前时间的年月日 */
	public int getSysTime() {
        // Uses the same layout that HotMsgWallActivity decodes, with the zero-based Time month
        // made 1-based first.
        Time t=new Time(); 
        t.setToNow(); 
        int date = t.monthDay;
        int month = t.month+1;
        int year = t.year;
        
        year = year*10000;
    	month = month*100;
       
        int same_date = year + month + date;
        return same_date;
    }
	
	public void toHotMsgAct(int year,int month,int day){
		// Expects a 1-based month; for example, year Y, month 3 and day 7 pack to Y*10000+307.
		// Without the right a login hint shows; with the right but no valid network, nothing
		// opens.
		int monthAndDay = year * 10000 + month*100 + day;
        if (ViewHelper.hasRight()) {
        	if (StarApp.getMyApplication().isNetValid()) {
        		Intent intent = new Intent(this, HotMsgWallActivity.class);
    			// Type 3 is the by-date list, which also builds its title from this packed date.
    			intent.putExtra(HOT_TYPE, 3);
    			intent.putExtra(HOT_DATE, monthAndDay);
    			startActivity(intent);
			}
		}else{
			mLoginHelper.showLoginHint();
		}
	}
	
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_hot_topic_btn_yestday:
           	 if (ViewHelper.hasRight()) {
           		 if (StarApp.getMyApplication().isNetValid()) {
           			Intent intent = new Intent(this, HotMsgWallActivity.class);
           			intent.putExtra(HOT_TYPE, HOT_YESTADY);
           			//获取昨日热门，取当前日期的前一天
           			Calendar yesterday = Calendar.getInstance();
           			// Subtracting one day lets Calendar roll back across month and year ends, so
           			// the first of a month yields the last day of the month before. MONTH is
           			// zero-based, hence the +1 when packing.
           			yesterday.add(Calendar.DAY_OF_MONTH, -1);
           			int yestdayDate = yesterday.get(Calendar.YEAR) * 10000
           					+ (yesterday.get(Calendar.MONTH) + 1) * 100 + yesterday.get(Calendar.DAY_OF_MONTH);
           			intent.putExtra(HOT_DATE, yestdayDate);
           			startActivity(intent);
           		 }
           	 }else{
           		 mLoginHelper.showLoginHint();
           	 }
           	 break;
            case R.id.iv_hot_topic_btn_week:
            	 if (ViewHelper.hasRight()) {
            		if (StarApp.getMyApplication().isNetValid()) {
            			Intent intent = new Intent(this, HotMsgWallActivity.class);
                		// No HOT_DATE is sent for week and month, so HotMsgWallActivity leaves its
                		// date at 0.
                		intent.putExtra(HOT_TYPE, HOT_WEEK);
                		startActivity(intent);
            		}
            	 }else{
            		 mLoginHelper.showLoginHint();
            	 }
                break;
            case R.id.iv_hot_topic_btn_mouth:
            	 if (ViewHelper.hasRight()) {
            		if (StarApp.getMyApplication().isNetValid()) {
            			Intent intent = new Intent(this, HotMsgWallActivity.class);
                		intent.putExtra(HOT_TYPE, HOT_MONTH);
                		startActivity(intent);
            		}
            	 }else{
            		 mLoginHelper.showLoginHint();
            	 }
                break;
            case R.id.iv_hot_topic_btn_more:
            	// Opens the picker; the chosen day comes back through onDateSetListener.
            	chooseBirthday();
                break;
            case R.id.rl_hot_topic:
            	Intent intent = new Intent(this, TopicListActivity.class);
            	startActivity(intent);
                break;
        }
    }
    /***
	 * 选择查询日期
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// 查询的日期不能晚于当前日期
			Calendar calendar = Calendar.getInstance();
			int curYear = calendar.get(Calendar.YEAR);
			int curMouth = calendar.get(Calendar.MONTH);
			int curDay = calendar.get(Calendar.DAY_OF_MONTH);

			// Rejects a future day by comparing years first, then zero-based months, then days;
			// today itself passes. A rejected pick shows a warning and opens nothing.
			if (curYear < year || (curYear == year && curMouth < monthOfYear)
					|| (curYear == year && curMouth == monthOfYear && curDay < dayOfMonth)) {
				StarApp.getMyApplication().showWarnToast(R.string.hot_date_not_valid);
				return;
			}
			mYear = year;
			// DatePicker months are zero-based, so one is added before packing.
			mMonth = monthOfYear + 1;
			mDate = dayOfMonth;
			toHotMsgAct(mYear,mMonth,mDate);
		}
	};

	private void chooseBirthday() {
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int curMouth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The dialog opens on today; like Calendar.MONTH, its month argument is zero-based.
		mPickerDialog = new DatePickerDialog(this, onDateSetListener, curYear, curMouth, curDay);
		mPickerDialog.show();
	}
	
	private void initView() {
		mPullView = (PullToLoadListView) findViewById(R.id.lv_wall_list);
		mListView = mPullView.getRefreshableView();
		// The header is added before setAdapter, so it takes list position 0 ahead of the adapter
		// rows.
		mListView.addHeaderView(headerView);
		mAdapter = new HotMsgListAdapter(this, mHandler, mHotMsgHelper, mListener);
		mListView.setAdapter(mAdapter);
		mMoreWindow = new MsgMoreHelper(this, 7);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.tv_title_mid), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Every resume reloads the first page; this screen always asks for today, unlike the
		// by-date screen.
		mHotMsgHelper.loadTopicMsgList(this, 254, getSysTime());
		if (getAdapter() != null)
		{
			getAdapter().notifyDataSetChanged();
		}
	}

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
		// An open share fragment takes the back press and is hidden; only when none is visible
		// does the activity close. True is returned either way.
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
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key never reaches the default handler, so closing always goes through
			// onBackClick.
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
		// Playback in the adapter is stopped whenever the activity leaves the foreground.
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
		// Dismissing here keeps an open picker from outliving the activity window.
		if (mPickerDialog != null)
		{
			mPickerDialog.dismiss();
			mPickerDialog = null;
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
		// A type-1 result is shown as an error toast with the data left untouched; any other type
		// refreshes the adapter. The pull then ends and the list is shown.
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
			// The line is made visible only for a non-empty adapter when isShow is true; every
			// other case hides it.
			if(getAdapter().getCount()>0 && isShow){
				ViewUtils.setViewState(findViewById(R.id.ll_line), View.VISIBLE);
			}else{
				ViewUtils.setViewState(findViewById(R.id.ll_line), View.GONE);
			}
		}
	}
	
	public void clickBtn(MsgItem item, View v, int position) {
		// Item menu clicks are passed on only while the more-window exists.
		if (mMoreWindow != null) {
			mMoreWindow.processClick(item, v, position);
		}
	}

	public void processlikeOk(MsgItem result, int pos) {
		if (getAdapter() != null)
		{
			View likeView = mListView.findViewWithTag(result.getMsg().getMsgId());
			LogUtil.i("likeView:"+likeView);
			// Same visibility test as the by-date screen, except the upper bound is one lower, in
			// step with the header row at list position 0. A row outside the range gets null
			// instead of its view.
			if (mListView.getFirstVisiblePosition() - 1 <= pos && pos <= mListView.getLastVisiblePosition() - 1)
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
