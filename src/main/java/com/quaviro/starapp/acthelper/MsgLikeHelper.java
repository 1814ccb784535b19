/*
 * Fetches the list of liked messages for a user and keeps it for an adapter. Requests of types 195
 * and 197 load the first page and replace the list. Type 198 loads the next page after the last
 * stored message's id and appends it. Each result is then passed on to the activity listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:点赞留言帮助类，用于点赞消息列表获取
 */
public class MsgLikeHelper implements ITaskListener{
    private ArrayList<MsgItem> list;
    private long maxId = 0;
    private ITaskListener mActListener;

    public MsgLikeHelper(ITaskListener listener) {
        list = new ArrayList<MsgItem>();
        mActListener = listener;
    }

    /**
     * After this the helper must not be used: loading more and updateList use the nulled fields.
     * A late onTaskFinish is ignored.
     */
    public void destroy(){
        list = null;
        mActListener = null;
    }

    public void updateLikeMsgs(Context context, long userId){
        LogUtil.i("updateLikeMsgs");
        if (userId != 0) {
            TaskHelper.loadLikeMsgs(context,this, 195,userId,0, -1);
        }
    }

    public void getLikeMsgs(Context context, long userId){
        LogUtil.i("getLikeMsgs");
        if (userId != 0) {
            TaskHelper.loadLikeMsgs(context,this, 197,userId,0, -1);
        }
    }

    public void loadMoreLikeMsgs(Context context, long userId){
        LogUtil.i("loadMoreLikeMsgs");
        if(list.size()!=0){
            MsgItem item = list.get(list.size() - 1);
            if (item != null) {
                // The id of the last stored message is the paging cursor. If the last entry is
                // null, the previous cursor is reused, and a zero cursor sends no request.
                maxId = item.getNode().getMsgId();
            }
            if (maxId != 0) {
                TaskHelper.loadLikeMsgs(context,this, 198,userId, maxId, -1);
            }
        }
    }

    public ArrayList<MsgItem> updateAdapter(){
        // Returns the live list, not a copy, so it changes when later replies arrive.
        return list;
    }

    private void updateList(List<MsgItem> items, boolean insert) {
        if(!insert){
            // A replacing reply clears the list even when it carries no items, so an empty first
            // page leaves the adapter empty.
            list.clear();
        }
        if(items != null && items.size()>0){
            for (MsgItem item : items) {
                if (!list.contains(item)) {
                    list.add(item);
                }
            }
        }

    }

    @Override
    public void onTaskFinish(int code, int type, Object obj) {
        if (list == null) {
            return;
        }
        if(code == 0){
            ArrayList<MsgItem> items = (ArrayList<MsgItem>)obj;
            if(type == 195 || type == 197){
                updateList(items, false);
            }else {
                updateList(items, true);
            }
        }
        mActListener.onTaskFinish(code,type,obj);
    }
}
