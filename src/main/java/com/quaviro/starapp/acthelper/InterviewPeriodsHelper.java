/*
 * Requests pages of ten interview periods and keeps the loaded periods with the next offset.
 * Results go straight to the given listener, so the caller has to feed them back through
 * addPeriodList or setmPeriodList for the offset to advance.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.InterviewPeriodMode;
import com.quaviro.starapp.task.ITaskListener;

import java.util.ArrayList;

public class InterviewPeriodsHelper {
	
	private ITaskListener mInterViewListener;
	private Context mContext;

	public InterviewPeriodsHelper(Context context,ITaskListener pInterViewListener) {
		this.mContext=context;
		this.mInterViewListener=pInterViewListener;
	}
	
	private int PAGESIZE=10;

	/**
	 * 期号列表
	 */
	private ArrayList<InterviewPeriodMode> mPeriodList=new ArrayList<InterviewPeriodMode>();
	private int mPeriodListOffset=0;

	public void loadPackageList(int urlType) {
		// Types 223 and 224 always fetch from offset 0; others continue from the held count, so
		// after two pages of 10 the offset is 20.
		if (urlType==224  || urlType==223) {
			TaskHelper.loadInterViewPeriod(mContext, mInterViewListener, 0, PAGESIZE, urlType);
		}else {
			TaskHelper.loadInterViewPeriod(mContext, mInterViewListener, mPeriodListOffset, PAGESIZE, urlType);
		}
	}

	public ArrayList<InterviewPeriodMode> getmPeriodList() {
		if (this.mPeriodList==null) {
			this.mPeriodList=new ArrayList<InterviewPeriodMode>();
		}
		return mPeriodList;
	}

	public void addPeriodList(ArrayList<InterviewPeriodMode> pmPeriodList) {
		// A null batch is ignored and leaves the offset unchanged.
		if (pmPeriodList==null) {
			return;
		}
		if (this.mPeriodList==null) {
			this.setmPeriodList(pmPeriodList);
		}else {
			this.mPeriodList.addAll(pmPeriodList);
			this.mPeriodListOffset=this.mPeriodList.size();
		}
		
	}

	public void setmPeriodList(ArrayList<InterviewPeriodMode> pmPeriodList) {
		this.mPeriodList = pmPeriodList;
		this.mPeriodListOffset=this.mPeriodList.size();
	}

	
}
