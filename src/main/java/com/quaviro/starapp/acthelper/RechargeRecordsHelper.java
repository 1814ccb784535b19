/*
 * Pages through the recharge records for a given id. getPayment resets the offset and requests
 * type 182, and getMorePayment requests type 183 from the current offset. onTaskFinish replaces or
 * appends the records, moves the offset to the new size and forwards each result to the activity
 * listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.RechargeRecordModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

/**
 * 类描述:充值记录列表帮助类
 */
public class RechargeRecordsHelper implements ITaskListener{
    private ITaskListener mActListener;
    private int mRecordsOffset = 0;
    private ArrayList<RechargeRecordModel> mRecords = new ArrayList<RechargeRecordModel>();


    public RechargeRecordsHelper(Context context,ITaskListener l) {

        mActListener = l;
    }

    public int adapterDataSize(){
        return mRecords != null ? mRecords.size() :0;
    }

    public RechargeRecordModel adapterItem(int pos){
        // A position at or beyond the size gives null.
        return mRecords != null && mRecords.size() > pos ? mRecords.get(pos) : null;
    }


    public void release(){
        mRecords.clear();
    }

    public void getPayment(Context context,int id){
        mRecordsOffset = 0;
        int type = 182;
        TaskHelper.downPaymentList(context,this,type,mRecordsOffset,id);

            }
    public void getMorePayment(Context context,int id){
        int type = 183;
        TaskHelper.downPaymentList(context, this, type, mRecordsOffset, id);
    }


    private void updateList(ArrayList<RechargeRecordModel> olditems, ArrayList<RechargeRecordModel> items, boolean insert) {
        if(!insert){
            // A replacing reply empties the list even when it brings no items.
            olditems.clear();
        }
        if (items != null && items.size() > 0) {
            for (RechargeRecordModel item : items) {
                if (!olditems.contains(item)) {
                    olditems.add(item);
                }
            }
        }
    }

    @Override
    public void onTaskFinish(int code, int type, Object obj) {
        if(code == 0){
            try {
                ArrayList<RechargeRecordModel> items = (ArrayList<RechargeRecordModel>) obj;
                switch (type) {
                    case 182:
                        updateList(mRecords, items, false);
                        // The offset equals the stored count, so with 15 records the next
                        // getMorePayment asks from 15.
                        mRecordsOffset = mRecords.size();
                        break;
                    case 183:
                        updateList(mRecords, items, true);
                        mRecordsOffset = mRecords.size();
                        break;

                    default:
                        break;
                }
                // The reply list is cleared once copied, so the listener gets an empty object and
                // reads the records through adapterItem. A null reply is caught and logged here
                // and is still forwarded by finally.
                items.clear();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }finally{
                mActListener.onTaskFinish(code,type,obj);
            }
            return;
        }
        mActListener.onTaskFinish(code,type,obj);
    }
    
}
