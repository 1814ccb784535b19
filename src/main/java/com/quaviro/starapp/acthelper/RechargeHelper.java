/*
 * Forwards recharge-related requests to TaskHelper and passes the activity listener so that
 * replies reach it directly; its own callback is empty.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.task.ITaskListener;

/**
 * 类描述:请求充值相关信息的帮助类
 */
public class RechargeHelper implements ITaskListener {
    private ITaskListener mActListener;

    public RechargeHelper(ITaskListener l) {
        mActListener = l;
    }

    @Override
    public void onTaskFinish(int code, int type, Object obj) {


    }

    public void getSignInfo(Context context,String url,int things_num,long level,String thingsName,String thingsType){
        TaskHelper.getSignInfo(context,mActListener,url,things_num,level,thingsName,thingsType);
    }

    /**
     * Differs from the other overload only in argument order, with the url after the amount and
     * level, and calls the matching TaskHelper overload.
     */
    public void getSignInfo(Context context,int things_num,long level,String url,String thingsName,String thingsType){
        TaskHelper.getSignInfo(context,mActListener,things_num,level,url,thingsName,thingsType);
    }

    public void getMealTicketsPrice(Context context,String url,String thingsType){
        TaskHelper.getMealTicketsPrice(context, mActListener, url, thingsType);
    }



}
