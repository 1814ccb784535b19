/*
 * Shows one activity's detail on top of the shared discussion helper. It loads the item, toggles
 * like and join, and keeps the comment count in step. Each change is written to StarDataController
 * under a month key. Results for requests 93 and 97 to 100 are forwarded to the listener after the
 * base class has seen them. Like and join each allow only one request in flight at a time.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.task.ResultParser;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * @ClassName: TraceDetailHelper
 * @Description: 活动内容详情
 */
public class TraceDetailHelper extends CommonDiscussHelper {

    /**
     * The loaded item. It is null until setData or a request-93 answer, and like and join do
     * nothing while it is null.
     */
    private TraceModel mContent;
    /**
     * Set when a like or unlike is sent and cleared when its answer arrives, success or not, so a
     * second tap meanwhile is ignored. The join flag works the same way.
     */
    private boolean mInProcessLike;
    private boolean mInProcessJoin;

    public TraceDetailHelper(ITaskListener listener, long id) {
        super(listener, id, 2);
    }

    /**
     * Month key for StarDataController, in the form year-MM-01.
     */
    private String mMouth;

    public void setData(TraceModel content, String mouth) {
        mContent = content;
        mMouth = mouth;
    }

    public TraceModel getData() {
        return mContent;
    }

    public synchronized void processLike(Context context) {
        if (mContent == null || mInProcessLike) {
            return;
        }
        mInProcessLike = true;
        int type = 97;
        // An item already liked sends unlike as 98; otherwise it sends like as 97.
        if (mContent.getIsLike()) {
            type = 98;
        }
        TaskHelper.processTraceTask(context, TraceDetailHelper.this, type, mId);
    }

    public synchronized void processJoin(Context context) {
        if (mContent == null || mInProcessJoin) {
            return;
        }
        mInProcessJoin = true;
        int type = 99;
        // An item already joined sends 100 to leave; otherwise it sends 99 to join.
        if (mContent.getIsJoin()) {
            type = 100;
        }
        TaskHelper.processTraceTask(context, TraceDetailHelper.this, type, mId);
    }

    public synchronized void processShow(Context context) {
        TaskHelper.processTraceTask(context, TraceDetailHelper.this, 93, mId);
    }

    @Override
    protected void updateCmNum(int num) {
        // Writes the new comment count onto the item and saves it under the current month key.
        super.updateCmNum(num);
        if (mContent != null) {
            mContent.setCommentCount(num);
            StarDataController.getInstance().updateTraces(mMouth, mContent);
        }
    }

    @Override
    public void onTaskFinish(int result, int request, Object entity) {
        // The base class sees each result first, before this class changes the item.
        super.onTaskFinish(result, request, entity);
        if (request == 93) {
            if (result == 0 && entity != null && entity instanceof JSONObject) {
                mContent = ResultParser.parseTraceModel((JSONObject) entity);
                if (mContent == null) {
                    // An answer that cannot be parsed is reported as failure 1 with no entity, and
                    // nothing is saved.
                    mActListener.onTaskFinish(1, request, null);
                    return;
                }
                // The perform date must be epoch milliseconds as a decimal string. Example: a date
                // in month 3 (Calendar.MONTH 2) gives year-03-01, and one in month 11 gives
                // year-11-01.
                long date = Long.parseLong(mContent.getPerformDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);
                int mouth = calendar.get(Calendar.MONTH) + 1;
                if (mouth < 10) {
                    mMouth = calendar.get(Calendar.YEAR) + "-0"
                            + mouth + "-" + "01";
                } else {
                    mMouth = calendar.get(Calendar.YEAR) + "-"
                            + mouth + "-" + "01";
                }
                StarDataController.getInstance().updateTraces(mMouth, mContent);
            }
            mActListener.onTaskFinish(result, request, entity);
        } else {
            if (request == 97) {
                if (result == 0) {
                    mContent.setLikeCount(mContent.getLikeCount() + 1);
                    mContent.setIsLike(true);
                    StarDataController.getInstance().updateTraces(mMouth, mContent);
                }
                mActListener.onTaskFinish(result, request, entity);
                // Cleared only after the listener runs, so a like tapped from inside the callback
                // is still ignored.
                mInProcessLike = false;
            } else if (request == 98) {
                if (result == 0) {
                    mContent.setIsLike(false);
                    mContent.setLikeCount(mContent.getLikeCount() - 1);
                    StarDataController.getInstance().updateTraces(mMouth, mContent);
                }
                mActListener.onTaskFinish(result, request, entity);
                mInProcessLike = false;
            } else if (request == 100) {
                if (result == 0) {
                    mContent.setIsJoin(false);
                    mContent.setJoinCount(mContent.getJoinCount() - 1);
                    StarDataController.getInstance().updateTraces(mMouth, mContent);
                }
                mActListener.onTaskFinish(result, request, entity);
                mInProcessJoin = false;
            } else if (request == 99) {
                if (result == 0) {
                    mContent.setIsJoin(true);
                    mContent.setJoinCount(mContent.getJoinCount() + 1);
                    StarDataController.getInstance().updateTraces(mMouth, mContent);
                }
                mActListener.onTaskFinish(result, request, entity);
                mInProcessJoin = false;
            }
        }
    }
}
