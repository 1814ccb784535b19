/*
 * Loads the wallpapers for a given month page by page into a list that an adapter reads by index.
 * getMonthWallpapers resets the offset and requests type 201, whose result replaces the list;
 * getMoreMonthWallpapers requests type 202 from the current offset, whose result is appended. Both
 * pass the caller's datetime with each request. After each success the offset becomes the list
 * size, and every result is then forwarded to the activity listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

public class VipMemberWallpaperMonthHelper implements ITaskListener {

    private ArrayList<WallpapersItem> mWallpaperList = new ArrayList<WallpapersItem>();
    private int                       mOffset        = 0;

    public VipMemberWallpaperMonthHelper(Context context, ITaskListener actlistener){
        this.mActListener = actlistener;
    }

    // adapter
    public int adapterDataSize() {
        return mWallpaperList != null ? mWallpaperList.size() : 0;
    }

    public ArrayList<WallpapersItem> getWallpapers() {
        // Returns the live list, so the caller sees later replacements and appends, as well as the
        // clear done by release.
        return mWallpaperList;
    }

    public WallpapersItem adapterItem(int index) {
        // An index past the end returns null instead of throwing.
        return mWallpaperList != null && mWallpaperList.size() > index ? mWallpaperList.get(index) : null;
    }

    public void release() {
        mWallpaperList.clear();
    }

    public void getMonthWallpapers(Context context, long datetime) {
        mOffset = 0;
        TaskHelper.getWallpaperList(context, this,
            201, datetime, mOffset);
    }

    public void getMoreMonthWallpapers(Context context, long datetime) {
        TaskHelper.getWallpaperList(context, this,
            202, datetime, mOffset);
    }

    private ITaskListener mActListener;

    /**
     * With isrefresh false the list is cleared first, so null or empty items leave it empty. Items
     * already held by equals are skipped: old [A,B] plus [B,C] gives [A,B,C].
     */
    private void updateList(ArrayList<WallpapersItem> olditems,
                            ArrayList<WallpapersItem> items, boolean isrefresh) {
        if (!isrefresh) {
            olditems.clear();
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        for (WallpapersItem item : items) {
            if (!olditems.contains(item)) {
                olditems.add(item);
            }
        }
    }

    @Override
    public void onTaskFinish(int status, int type, Object param) {
        try {
            if (status == 0) {
                ArrayList<WallpapersItem> items = (ArrayList<WallpapersItem>) param;
                switch (type) {
                    case 201: {// 获取当月壁纸
                        updateList(mWallpaperList, items, false);
                        // The offset counts only distinct items held, so the next page request
                        // starts after them.
                        mOffset = mWallpaperList.size();
                    }
                        break;
                    case 202: {
                        updateList(mWallpaperList, items, true);
                        mOffset = mWallpaperList.size();
                    }
                        break;
                }
                // The incoming list is emptied after copying, and the listener receives this same
                // emptied list object.
                items.clear();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // The listener is always notified, even when the cast or update throws; the exception
            // is only logged.
            mActListener.onTaskFinish(status, type, param);
        }
    }
}
