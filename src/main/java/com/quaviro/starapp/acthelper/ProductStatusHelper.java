/*
 * Requests the product switch states from the server, using the context stored at construction. It
 * hands the caller's listener to TaskHelper so that replies go there, and its own callback does
 * nothing.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.task.ITaskListener;

/**
 * 类描述: 产品开关状态帮助类，向服务器获取产品当前开关的状态
 */
public class ProductStatusHelper implements ITaskListener {

    private Context mContext = null;
    private ITaskListener actListener = null;

    public ProductStatusHelper(Context context, ITaskListener lis) {
        mContext = context;
        actListener = lis;
    }


    @Override
    public void onTaskFinish(int code, int type, Object obj) {

    }

    public void loadProductStatus(){
        TaskHelper.getProductStatus(mContext,actListener);
    }
}
