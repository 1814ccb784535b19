/*
 * Lists recharge records month by month in a pull-to-load list. RechargeRecordsHelper fetches the
 * pages, and the adapter is built over the same helper. Each fetch reports back through
 * processTaskFinish, which refreshes the list and stops the pull animation. mChooseTime holds the
 * selected month as a yyyyMM number, or 0 for the current month: the date picker sets it, pulling
 * down resets it, and pulling up loads more for it.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.RechargeRecordAdapter;
import com.quaviro.fangarden.view.MyDatePickerDialog;
import com.quaviro.starapp.acthelper.RechargeRecordsHelper;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Calendar;

/**
 * 充值记录界面
 */
public class RechargeRecordsActivity extends BaseActivity {
	private PullToLoadListView mPullView;
	private ListView mListView;
	private RechargeRecordAdapter mAdapter;
	private RechargeRecordsHelper mTaskHelper;
	private ImageView mTitleRightView;
	private DatePickerDialog mPickerDialog;
	private int mCurYear;
	private int mCurMonth;
	private int mYear;
	private int mMonth;
	private int mChooseTime = 0;
	
	/**
	 * DatePicker months are 0-based, so picks before November 2013 or after the current month are
	 * rejected. A valid month is encoded as yyyyMM, so year 2014 with month index 2 becomes
	 * 201403. The same month is fetched again only while mChooseTime is 0.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker dp, int year, int month,
				int dayOfMonth) {
			if (year < 2013 || (year == 2013 && month < 10) || year > mCurYear
					|| (year == mCurYear && month > mCurMonth)) {
				//超出查询区间
				StarApp.getMyApplication().showWarnToast(R.string.date_not_valid);
			} else {
				if (year != mYear || month != mMonth || mChooseTime == 0) {
					month +=1;
					if(month < 10){
						mChooseTime = Integer.parseInt(year + "0" +month);
					}else{
						mChooseTime = Integer.parseInt(year + "" +month);
					}
					mYear = year;
					// Stored back 0-based so the picker reopens on this month.
					mMonth = month - 1;
					mTaskHelper.getPayment(RechargeRecordsActivity.this,mChooseTime);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.exit_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			overridePendingTransition(0, R.anim.exit_right);
			break;
		case R.id.iv_title_right:
			showDateDialog();
			break;
		}
	}

	private void showDateDialog() {
		mPickerDialog = new MyDatePickerDialog(RechargeRecordsActivity.this, onDateSetListener, mYear, mMonth);
		mPickerDialog.show();
	}
	
	@Override
	protected void processTaskFinish(int isSuccess, int typeId, Object param) {
		// The loading view is looked up here, on first use, before it is hidden.
		if(mLoadingView == null){
			mLoadingView = findViewById(R.id.rl_loading);
		}
		ctrlLoadingView(false);
		if (isSuccess == 0) {
			mAdapter.notifyDataSetChanged();
		}else if(typeId == 182){
			StarApp.getMyApplication().showWarnToast(R.string.recharge_no_records);
		}else{
			StarApp.getMyApplication().showErrorToast(param);
		}
		// Runs for every result, so the pull indicator stops on success and on failure.
		mPullView.onRefreshComplete();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_recharge_records);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_rechargerecords);
		
		Calendar cal = Calendar.getInstance();
		mCurYear = cal.get(Calendar.YEAR);
		mCurMonth = cal.get(Calendar.MONTH);
		mYear = mCurYear;
		mMonth = mCurMonth;
		
		mTitleRightView = (ImageView) this.findViewById(R.id.iv_title_right);
		mTitleRightView.setImageResource(R.drawable.consumer_filter_selector);
		
		mPullView = (PullToLoadListView) this.findViewById(R.id.recharge_list);
		mListView = mPullView.getRefreshableView();
		mTaskHelper = new RechargeRecordsHelper(this, mListener);
		mAdapter = new RechargeRecordAdapter(this, mTaskHelper);
		mListView.setAdapter(mAdapter);
		mTaskHelper.getPayment(this,0);//获取当月充值记录
		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A negative scroll means the pull came from the top. That resets to the current
				// month, including the picker's starting month; otherwise more records are loaded
				// for the selected month.
				if (mPullView.getScrollY() < 0) {
					mChooseTime = 0;
					mTaskHelper.getPayment(RechargeRecordsActivity.this,mChooseTime);
					mYear = mCurYear;
					mMonth = mCurMonth;
				} else {
					mTaskHelper.getMorePayment(RechargeRecordsActivity.this, mChooseTime);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The picker is dismissed before the window goes away, and the helper is released after
		// super.onDestroy.
		if (mPickerDialog != null) {
			mPickerDialog.dismiss();
			mPickerDialog = null;
		}
		super.onDestroy();
		mTaskHelper.release();
		mAdapter = null;
	}
}
