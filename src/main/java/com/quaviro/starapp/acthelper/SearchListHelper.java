/*
 * Runs user searches through one process-wide instance, so every screen shares its listener,
 * result list and offset. Weibo searches use types 156 and 157 with the stored sina uid, and all
 * other search types use 154 and 155 with the search type passed on. First pages replace the
 * result list and later pages append to it. Each reply, failed or not, is forwarded to the
 * listener last set with setITaskListener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

/**
 * 类描述: 搜索相关的帮助类
 */
public class SearchListHelper implements ITaskListener{

    public static final int SEARCH_ALL = 10;
    public static final int SEARCH_CITY = 20;
    public static final int SEARCH_FANS = 21;
    public static final int SEARCH_WEIBO = 22;

    private static SearchListHelper mHelper = null;
    private ITaskListener actListener = null;
    private int mSearchOffset = 0;
    private ArrayList<UserModel> allList = new ArrayList<UserModel>();
    private String sina_uid = null;

    /**
     * Created on first use and then reused, so state from an earlier search stays until the next
     * first page replaces it.
     */
    public static SearchListHelper getInstance(){
        if (mHelper == null){
            mHelper = new SearchListHelper();
        }
        return mHelper;
    }
    public void setITaskListener(ITaskListener l){
        actListener = l;
    }
   
    public void loadSearchList(Context context, boolean update,String content, int searchType) {
        // Resets the offset so that the first page starts at 0; an empty first reply then leaves
        // it at 0.
        mSearchOffset = 0;
        if(SearchListHelper.SEARCH_WEIBO == searchType){
            int type = 156;
            TaskHelper.downSearchWeiboList(context, this, type, mSearchOffset,content,getSina_uid(), true);

        }else{
            int type = 154;
            TaskHelper.downSearchList(context, this, type, mSearchOffset,content, searchType);
        }
    }

    /**
     * Asks from the offset left by the last reply, so the content and search type should match the
     * earlier loadSearchList call.
     */
    public void loadMoreSearchList(Context context, String content, int searchType) {
        if(SearchListHelper.SEARCH_WEIBO == searchType){
            int type = 157;
            TaskHelper.downSearchWeiboList(context, this, type, mSearchOffset,content,getSina_uid(), true);

        }else{
            int type = 155;
            TaskHelper.downSearchList(context, this, type, mSearchOffset, content, searchType);
        }
    }

    public String getSina_uid() {
        return sina_uid;
    }

    public void setSina_uid(String sina_uid) {
        this.sina_uid = sina_uid;
    }

    public int getAdapterDataSize(){
        ArrayList<UserModel> list =  getList();
        return list != null ? list.size() :0;
    }

    public UserModel getAdapterItem(int pos){
        ArrayList<UserModel> list =  getList();
        return list != null && list.size() > pos ? list.get(pos) : null;
    }



    private ArrayList<UserModel> getList() {
       //所有搜索类型共用同一个列表
       return allList;
    }

    private void updateList(ArrayList<UserModel> olditems, ArrayList<UserModel> items, boolean insert) {
        if (!insert) {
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
            ArrayList<UserModel> list = (ArrayList<UserModel>) obj;
            // A null or empty first page empties the list; a null or empty later page leaves the
            // previous list and offset in place.
            if((list == null || list.size() == 0) && (type == 154 || type == 156)){
                allList = new ArrayList<UserModel>();
            }
            if(list != null && list.size()>0){
            	switch (type) {
            	case 154:
            		// The reply list itself becomes the stored list, not a copy, so the object
            		// passed to the listener is the same list the adapter reads.
            		allList = list;
            		mSearchOffset = allList.size();
            		break;
            	case 155:
            		// Appends without duplicates: 20 stored items plus a page of 20 holding 2
            		// already present gives 38, and the next page is asked from 38.
            		updateList(allList, list, true);
            		mSearchOffset = allList.size();
            		break;
            	case 156:
            		allList = list;
            		mSearchOffset = allList.size();
            		break;
            	case 157:
            		updateList(allList, list, true);
            		mSearchOffset = allList.size();
            		break;
            	default:
            		break;
            	}
            	
            }
        }
		LogUtil.i("返回的条数" + mSearchOffset);
        actListener.onTaskFinish(code,type,obj);
    }
	public ArrayList<UserModel> getAllList() {
		return allList;
	}
	public void setAllList(ArrayList<UserModel> allList) {
		// Replaces the stored results without touching the offset, so a later load-more still
		// starts from the old position.
		this.allList = allList;
	}
}
