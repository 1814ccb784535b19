/*
 * Polls a live chat list and keeps the newest comments in memory. loadMsgComment builds the
 * request url from the base url, the highest count seen so far and the last time code.
 * onTaskFinish advances both from each successful reply, puts the new items at the front and
 * forwards every type-1003 result to the activity listener, so the next poll asks only for what
 * came after.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.CommentData;
import com.quaviro.starapp.entity.CommentItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;

public class LiveDiscussHelper implements ITaskListener{
    private ArrayList<CommentItem> mDiscussList = new ArrayList<CommentItem>();
    protected long mEventId = 0;
    protected ITaskListener mActListener;
    protected String mTimeCode = "0";
    private String mUrl;
    public LiveDiscussHelper(ITaskListener listener,String url) {
        mActListener = listener;
        mUrl = url;
    }

    /**
     * Returns a copy, so callers can hold it while later replies change the internal list.
     */
    public ArrayList<CommentItem> adapterData(){
        return mDiscussList == null ? null : new ArrayList<>(mDiscussList);
    }

    public void loadMsgComment(Context context) {
        //更新数据，不需要判断之前是否有数据
        TaskHelper.getLiveChatList(context, this,mUrl+ Long.valueOf(mEventId )+"&timeCode="+mTimeCode);
    }

    @Override
    public void onTaskFinish(int code, int type, Object obj) {
        if(type == 1003){
            if(code == 0&&obj!=null){
                CommentData data =(CommentData)obj;
                LogUtil.i("mEventId:"+mEventId+",data.count:"+data.count);
                //每次取timecode的值，下次请求时带上
                if(!Utils.isEmpty(data.timeCode)){
                    mTimeCode = data.timeCode;
                }
                //如果能返回这条数据，则说明服务器的id大于本地的id，则需要本地更新
                if(mEventId < data.count){
                    mEventId = data.count;
                    ArrayList<CommentItem> list = data.items;
                    mDiscussList.addAll(0, list);
                    // Keeps at most 100 comments and drops the oldest from the tail: with 95
                    // stored and 10 new, five are removed.
                    while(mDiscussList.size() > 100){
                        mDiscussList.remove(mDiscussList.size()-1);
                    }

                }
            }
            mActListener.onTaskFinish(code, type, obj);
        }
    }
}
