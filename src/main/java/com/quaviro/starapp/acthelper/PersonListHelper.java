/*
 * Loads user lists for fans, follows, rankings, fan rankings and a shake history, paging through
 * one shared list. Each first-page load resets the offset and then does one of three things:
 * requests the refresh type, answers at once from the cached list, or requests the initial type.
 * Each load-more call requests from the current offset. onTaskFinish replaces or appends to the
 * list according to the reply type, sets the offset to the new size and always forwards the result
 * to the activity listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

/**
 * 类描述: 个人信息列表帮助类（榜单、粉丝列表、关注列表等）
 */
public class PersonListHelper implements ITaskListener{
    public static final int PERSON_FANS = 11;
    public static final int PERSON_FIRENDS = 12;
    public static final int PERSON_RANKS = 13;
    public static final int PERSON_VERIFIED = 14;
    public static final int PERSON_STAR = 15;
    public static final int PERSON_YIY_USER = 16;
    public static final int PERSON_BEST_FANS = 17;
    
    private ITaskListener mActListener;
    /**
     * Position of the next page, set to the list size after every successful reply.
     */
    private int mUserOffset = 0;
    private ArrayList<UserModel> mUserList = new ArrayList<UserModel>();
    public PersonListHelper(ITaskListener listener) {
        mActListener = listener;
    }

    public int adapterDataSize(int type){
        ArrayList<UserModel> list = getList(type);
        return list != null ? list.size() :0;
    }


    /**
     * Every type maps to the same list, so a fan list and a rank list cannot be held at the same
     * time.
     */
    private ArrayList<UserModel> getList(int type) {
        ArrayList<UserModel> target = null;
        target = mUserList;
        return target;
    }

    public UserModel adapterItem(int type, int pos){
        ArrayList<UserModel> list = getList(type);
        // A position at or beyond the size gives null instead of an exception.
        return list != null && list.size() > pos ? list.get(pos) : null;
    }


    public void release(){
        mUserList.clear();
    }


    /**
     * With update false and data already stored, the listener gets code 0, type 67 and a null
     * object at once, and no request is sent. Because the list is shared, that stored data may
     * come from another list type. With update true, type 68 forces a reload.
     */
    public void loadFanList(Context context, long uid, boolean update) {
        mUserOffset = 0;
        int type = 0;
        if(update){
            type = 68;
        }else if(mUserList != null && mUserList.size()>0) {
            type = 67;
            mActListener.onTaskFinish(0, type, null);
            return;
        } else {
            type = 67;
        }
        TaskHelper.downUserList(context, this, type, uid, mUserOffset);

    }

    /**
     * Same pattern as loadFanList, with type 71 for a refresh and type 70 for an initial or cached
     * load.
     */
    public void loadFavorList(Context context, long uid, boolean update) {
        mUserOffset = 0;
        int type = 0;
        if(update){
            type = 71;
        }else if(mUserList != null && mUserList.size()>0) {
            type = 70;
            mActListener.onTaskFinish(0, type, null);
            return;
        } else {
            type = 70;
        }
        TaskHelper.downUserList(context, this, type, uid, mUserOffset);

    }

    /**
     * Same pattern with types 131 and 129, without a user id.
     */
    public void loadRankList(Context context, boolean update) {
        mUserOffset = 0;
        int type = 0;
        if(update){
            type = 131;
        }else if(mUserList != null && mUserList.size()>0) {
            type = 129;
            mActListener.onTaskFinish(0, type, null);
            return;
        } else {
            type = 129;
        }
        TaskHelper.downRankList(context, this, type, mUserOffset);
    }

    /**
     * Same pattern with types 134 and 133.
     */
    public void loadFansRankList(Context context, boolean update) {
        mUserOffset = 0;
        int type = 0;
        if(update){
            type = 134;
        }else if(mUserList != null && mUserList.size()>0) {
            type = 133;
            mActListener.onTaskFinish(0, type, null);
            return;
        } else {
            type = 133;
        }
        TaskHelper.downFansRankList(context, this, type, mUserOffset);
    }

    /**
     * Requests the page starting at the current offset. Nothing is reset, so the list must already
     * hold the earlier pages of the same kind.
     */
    public void loadMoreRankList(Context context) {
        int type = 132;
        TaskHelper.downRankList(context, this, type, mUserOffset);
    }

    public void loadMoreFansRankList(Context context) {
        int type = 135;
        TaskHelper.downFansRankList(context, this, type, mUserOffset);
    }

    public void loadMoreFanList(Context context, long uid) {
        int type = 69;
        TaskHelper.downUserList(context, this, type, uid, mUserOffset);
    }

    public void loadMoreFavorList(Context context, long uid) {
        int type = 72;
        TaskHelper.downUserList(context, this, type, uid, mUserOffset);
    }

    public void loadShakeUserHistory(Context context,boolean more){
        if(more){
            // Unlike the other loaders, this does not reset the offset; the offset only changes
            // when a reply arrives.
            TaskHelper.getShakeUserList(context,this,mUserOffset);
        }else{
            TaskHelper.getShakeUserList(context,this,0);
        }
    }


    private void updateList(ArrayList<UserModel> olditems, ArrayList<UserModel> items, boolean insert) {
        if(!insert){
            olditems.clear();
        }
        if (items != null && items.size() > 0) {
            for (UserModel item : items) {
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
                ArrayList<UserModel> items = (ArrayList<UserModel>) obj;
                // First-page types 67, 68, 70, 71, 129, 131, 133, 134 and 163 replace the list.
                // More-page types 69, 72, 132, 135 and 164 append without duplicates. For example,
                // 20 stored items plus a more page of 20 with 3 already present gives 37 items and
                // an offset of 37.
                switch (type) {
                    case 67:
                    case 68:
                        updateList(mUserList, items, false);
                        mUserOffset = mUserList.size();
                        break;
                    case 69:
                        updateList(mUserList, items, true);
                        mUserOffset = mUserList.size();
                        break;
                    case 70:
                    case 71:
                        updateList(mUserList, items, false);
                        mUserOffset = mUserList.size();
                        break;
                    case 72:
                        updateList(mUserList, items, true);
                        mUserOffset = mUserList.size();
                        break;
                    case 129:
                    case 131:
                        updateList(mUserList, items, false);
                        mUserOffset = mUserList.size();
                        break;
                    case 132:
                        updateList(mUserList, items, true);
                        mUserOffset = mUserList.size();
                        break;
                    case 133:
                    case 134:
                        updateList(mUserList, items, false);
                        mUserOffset = mUserList.size();
                        break;
                    case 135:
                        updateList(mUserList, items, true);
                        mUserOffset = mUserList.size();
                        break;
                    case 163:
                        updateList(mUserList, items, false);
                        mUserOffset = mUserList.size();
                        break;
                    case 164:
                        updateList(mUserList, items, true);
                        mUserOffset = mUserList.size();
                        break;
                    default:
                        break;
                }
                // Clears the reply list once its items are copied, so the listener gets the same
                // object, now empty, and must read through adapterItem. A null reply reaches the
                // catch block here, and finally still forwards it.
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
