/*
 * Loads wallpaper groups page by page into a list that an adapter reads by index.
 * getWallpaperGroup resets the offset and requests type 199, whose result replaces the list;
 * getMoreWallpaperGroup requests type 200 from the current offset, whose result is appended. After
 * each success the offset becomes the list size, so the next page starts after what is held. Every
 * result, whether success or failure, is then forwarded to the activity listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.VipMemberWallpaperGroupItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

public class VipMemberWallpaperHelper implements ITaskListener {

    private ArrayList<VipMemberWallpaperGroupItem> mWallpaperGroup = new ArrayList<VipMemberWallpaperGroupItem>();
    private int                                    mOffset         = 0;

    public VipMemberWallpaperHelper(Context context, ITaskListener actlistener) {
        this.mActListener = actlistener;
    }

    // adapter
    public int adapterDataSize() {
        return mWallpaperGroup != null ? mWallpaperGroup.size() : 0;
    }

    public VipMemberWallpaperGroupItem adapterItem(int index) {
        // An index past the end returns null instead of throwing.
        return mWallpaperGroup != null && mWallpaperGroup.size() > index ? mWallpaperGroup.get(index)
            : null;
    }

    public void release() {
        mWallpaperGroup.clear();
    }

    public void getWallpaperGroup(Context context) {
        mOffset = 0;
        TaskHelper.getWallpaperGroup(context, this, 199, mOffset);
    }

    public void getMoreWallpaperGroup(Context context) {
        TaskHelper.getWallpaperGroup(context, this, 200, mOffset);
    }

    private ITaskListener mActListener;

    /**
     * With isrefresh false the list is cleared first, so null or empty items leave it empty. New
     * items already held by equals are skipped: old [A,B] plus [B,C] gives [A,B,C].
     */
    private void updateList(ArrayList<VipMemberWallpaperGroupItem> olditems,
                            ArrayList<VipMemberWallpaperGroupItem> items, boolean isrefresh) {
        if (!isrefresh) {
            olditems.clear();
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        for (VipMemberWallpaperGroupItem item : items) {
            if (!olditems.contains(item)) {
                olditems.add(item);
            }
        }
    }

    @Override
    public void onTaskFinish(int status, int type, Object param) {
        try {
            if (status == 0) {
                ArrayList<VipMemberWallpaperGroupItem> items = (ArrayList<VipMemberWallpaperGroupItem>) param;
                switch (type) {
                    case 199: {// 获取壁纸分类
                        updateList(mWallpaperGroup, items, false);
                        // The offset counts only the distinct items actually held, so skipped
                        // duplicates do not advance it.
                        mOffset = mWallpaperGroup.size();
                    }
                        break;
                    case 200: {
                        updateList(mWallpaperGroup, items, true);
                        mOffset = mWallpaperGroup.size();
                    }
                        break;
                }
                // The incoming list is emptied once its items are copied, and this same list
                // object is what the listener receives below.
                items.clear();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // The finally block makes sure the listener is called even when the cast or update
            // throws; the exception is only logged.
            mActListener.onTaskFinish(status, type, param);
        }
    }
}
