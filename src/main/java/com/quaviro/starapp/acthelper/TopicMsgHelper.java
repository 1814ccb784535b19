/*
 * Drives the message list of one topic. It pages messages into a MsgListHelper, loads the topic's
 * info, and passes every task result on to the listener. Request 170 loads the first page and
 * hands it to updateList. Request 171 loads older pages and hands them to inserList. Request 174
 * stores the topic info. Changes made elsewhere reach the list through updateItem, inserList,
 * updateList and processOperation.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.MsgListHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.TopicItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;

/**
 * @ClassName: TopicMsgHelper
 * @Description: 话题的消息列表
 */
public class TopicMsgHelper implements ITaskListener {

    private ITaskListener mActListener;
    private MsgListHelper mMsgHelper = new MsgListHelper(DatabaseManager.getInstance());

    private String mTopic;
    private TopicItem mTopicItem;

    public TopicMsgHelper(ITaskListener listener, String topic) {
        mActListener = listener;
        mTopic = topic;
    }

    /**
     * Clears the old MsgListHelper, builds a new one and then switches the topic, so later loads
     * page from the new helper's ids.
     */
    public void resetTopic(String topic) {
        mTopicItem = null;
        if (mMsgHelper != null) {
            mMsgHelper.clear();
            mMsgHelper = new MsgListHelper(DatabaseManager.getInstance());
        }
        mTopic = topic;
    }

    public String getTopic() {
        return mTopic;
    }

    public TopicItem getTopicInfo() {
        return mTopicItem;
    }

    public void clear() {
        if (mMsgHelper != null) {
            mMsgHelper.clear();
        }
        // With the listener gone, later results are still applied to the list but are not
        // forwarded.
        mActListener = null;
    }

    public ArrayList<MsgItem> adapterData() {
        return mMsgHelper.cloneList();
    }

    public void updateItem(MsgItem msgItem) {
        if (msgItem != null) {
            mMsgHelper.updateItem(msgItem);
        }
    }

    public void inserList(ArrayList<MsgItem> newList) {
        mMsgHelper.inserList(newList, true);
    }

    public int updateList(ArrayList<MsgItem> newList) {
        return mMsgHelper.updateList(newList);
    }

    public void processOperation(MsgOperation operation) {
        mMsgHelper.processOperation(operation);
    }

    public void loadTopicMsgList(Context con, boolean firstLoad) {
        LogUtil.i("loadWallList");
        if (firstLoad) {
            // The first page passes max id 0 and the since id. Later pages pass only the current
            // max id.
            TaskHelper.getTopicStatusList(con, this, 170, 0L, mMsgHelper.getSinceId(), mTopic);
        } else {
            TaskHelper.getTopicStatusList(con, this, 171, mMsgHelper.getMaxId(), -1L, mTopic);
        }
    }

    public void getTopicInfo(Context con) {
        // An empty topic sends no request, so no 174 result follows.
        if (!Utils.isEmpty(mTopic)) {
            TaskHelper.getTopicInfo(con, this, mTopic);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskFinish(int result, int request, Object entity) {
        // A failed result or a null entity changes nothing here but is still forwarded.
        if (result == 0 && entity != null) {
            if (request == 174) {
                mTopicItem = (TopicItem) entity;
            } else if (request == 170
                    || request == 171) {
                ArrayList<MsgItem> serverList = (ArrayList<MsgItem>) entity;
                if (request == 170) {
                    mMsgHelper.updateList(serverList, false);
                } else {
                    mMsgHelper.inserList(serverList, true, false);
                }
            }
        }
        if (mActListener != null) {
            mActListener.onTaskFinish(result, request, entity);
        }
    }
}
