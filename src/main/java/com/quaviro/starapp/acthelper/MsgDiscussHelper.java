/*
 * Extends the common discussion helper with actions on one message: liking, deleting, loading its
 * detail and reporting it. setCurItem must come before processLike or processDelete, because both
 * build their operation from the current item and type. Detail replies and comment count changes
 * both replace or edit the current item. Each then pushes the item into the controller that owns
 * the matching list, chosen by the message type.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

/**
 * 类描述: 留言评论帮助类
 */
public class MsgDiscussHelper extends CommonDiscussHelper{
    private MsgItem mCurItem;
    private int mMsgType = 1;
    public MsgDiscussHelper(ITaskListener listener, long id,int type) {
        super(listener,id,type);
    }

    public MsgItem getCurItem() {
        return mCurItem;
    }

    public int getItemType(){
        return mMsgType;
    }

    public void setCurItem(MsgItem item,int type) {
        mCurItem = item;
        mMsgType = type;
    }

    /**
     * 点赞消息
     * @param l       回调
     * @param tolike  是否为点赞
     */
    public void processLike(ITaskListener l,boolean tolike){
        MsgOperation operation = new MsgOperation();
        operation.isDelete = false;
        operation.isLike = tolike;
        operation.msgType = mMsgType;
        operation.parseItem(mCurItem);
        // The caller's listener l, not this helper, is handed to TaskHelper to receive the result.
        TaskHelper.operationMsg(null, operation, l);
    }

    /**
     * 删除消息
     * @param l    回调
     */
    public void processDelete(ITaskListener l){
        MsgOperation operation = new MsgOperation();
        operation.isDelete = true;
        operation.isLike = false;
        operation.msgType = mMsgType;
        operation.parseItem(mCurItem);
        TaskHelper.operationMsg(null, operation, l);
    }


    /**
     * 获取某一个消息的详情
     * @param context 上下文
     */
    public void loadMsgDetail(Context context){
        TaskHelper.loadMsgDetail(context,this,mId);
    }

    /**
     * 举报统计
     * @param context 上下文
     */
    public void reportMsg(Context context){
        TaskHelper.reportStatues(context,this,mId);
    }

    @Override
    protected void updateCmNum(int num){
        // The base class is updated first. The current item is then brought in line so that the
        // list it belongs to shows the new count.
        super.updateCmNum(num);
        if(mCurItem != null){
            mCurItem.getDisplayModel().setCommentNum(num);
            updateItem();
        }
    }
    

    @Override
    public void onTaskFinish(int code, int type, Object obj) {
        // The base class sees every result first, and only types 47 and 153 are then forwarded
        // here. Type 47 is forwarded even on failure, after a successful non-null result has
        // replaced the current item.
        super.onTaskFinish(code,type,obj);
        if(type == 47){
            if(code == 0&& obj != null){
                mCurItem = (MsgItem)obj;
                updateItem();
            }
            if(mActListener != null){
                mActListener.onTaskFinish(code,type,obj);
            }
        }else if(type == 153 && mActListener != null){
            mActListener.onTaskFinish(code,type,obj);
        }
    }

    /**
     * 更新留言列表
     */
    private void updateItem(){
        LogUtil.i("updateItem:"+mMsgType);
        // Locks on the current item, so it must not be null here, and both callers check that
        // first. Type 3 goes to the user data controller, type 6 goes to no controller, and any
        // other type goes to the message wall controller together with that type.
        synchronized (mCurItem) {
            if (mMsgType == 3) {
                UserDataController.getInstance().updateItem(mCurItem);
            } else if (mMsgType != 6) {
                MsgWallController.getInstance().updateItem(mCurItem,mMsgType);
            }
        }
    }


}
