/*
 * Fetches a unique id, and once it arrives, requests the mobile record for that id. Callers start
 * with loadUnikey. This helper is its own task listener, so a successful type 165 result with a
 * non-empty uid is stored and then chained into loadMobile. Every result, including failures and
 * the later mobile result, is passed unchanged to the caller's listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.MobileEntity;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.Utils;

/********************************************
 * 功能说明: 获取unikey的帮助类
 * 
 * 
 *******************************************/
public class UnikeyHelper implements ITaskListener{
	private ITaskListener mListener = null;
	private Context mContext = null;
	private String unikey = null;
	public UnikeyHelper(ITaskListener listener,Context context) {
		mListener = listener;
		mContext = context;
	}
	public void loadUnikey(){
		TaskHelper.getUniqueId(mContext, this);
	}
	private void loadMobile(){
		TaskHelper.getMobile(mContext, this, unikey);
	}
	
	@Override
	public void onTaskFinish(int status, int type, Object param) {
		if(status == 0){
			// The cast runs for every successful result before the type is checked, so any
			// status-0 param reaching here is handled as a MobileEntity.
			MobileEntity unikeyMobile = (MobileEntity)param;
			switch (type) {
			case 165:
				if(unikeyMobile != null && !Utils.isEmpty(unikeyMobile.getUid())){
					unikey = unikeyMobile.getUid();
					loadMobile();
				}
				break;
			default:
				break;
			}
		}
		// Forwarding happens after the chain step, so the caller sees the 165 result after the
		// mobile request has already been started.
		mListener.onTaskFinish(status, type, param);
	}

}
