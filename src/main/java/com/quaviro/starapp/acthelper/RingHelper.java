/*
 * Loads the ring list in pages and keeps it for an adapter. A forced refresh requests type 203
 * from offset 0 and replaces the list. Otherwise type 204 is requested from the stored offset and
 * appended. After each successful reply the offset becomes the list size.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.RingItem;
import com.quaviro.starapp.task.ITaskListener;

import java.util.ArrayList;

/**
 * 类描述: 铃声列表帮助类
 */
public class RingHelper implements ITaskListener{

    private ITaskListener mListener;
    private ArrayList<RingItem> list;
    private int mOffset = 0;

    public RingHelper(ITaskListener l){
        list = new ArrayList<RingItem>();
        mListener = l;
    }
    
    public void loadRingList(Context context,boolean forceRefresh){
        if(forceRefresh){
            TaskHelper.getRingList(context, this,0,203);
        }else{
            TaskHelper.getRingList(context, this, mOffset,204);
        }
    }

    private void updateList(ArrayList<RingItem> items, boolean force) {
        // A null reply leaves the list as it was, even on a forced refresh, and items already
        // present by equals are skipped.
        if(items != null){
            if (force) {
                list.clear();
            }
            if(items.size() > 0){
                for (RingItem item : items) {
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }
            }
        }
    }
    
    public RingItem getItem(int pos){
        // Only an empty list gives null, so any other position must be below getSize.
        return list.size() <= 0 ? null: list.get(pos);
    }
    
    public int getSize(){
        return list.size();
    }
    
    /**
     * After this, list is null, and getSize or getItem would throw. A pending onTaskFinish is ignored.
     */
    public void release(){
        list.clear();
        list = null;
    }


    @Override
    public void onTaskFinish(int code, int type, Object obj) {
        if(list == null){
            return;
        }
        if(code == 0){
            ArrayList<RingItem> items = (ArrayList<RingItem>)obj;
            if(type == 203){
                updateList(items,true);
            }else{
                updateList(items,false);
            }
            mOffset = list.size();
        }
        // Every result is forwarded, failed ones included, as long as release has not run.
        mListener.onTaskFinish(code,type,obj);
    }
}
