/*
 * Keeps a paged list of user results for a search term and tells the caller when each page
 * arrives. A fresh load resets the offset and asks for the first page as request 156. A load-more
 * asks for request 157 from the current offset. onTaskFinish replaces or extends the list, moves
 * the offset to the list size, and forwards every result to the listener given at construction.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.OpenUserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

public class SearchWeiboListHelper implements ITaskListener {

	private ITaskListener actListener = null;
	/**
	 * Offset of the next page: a fresh load resets it to 0, and each page that holds items sets it
	 * to the list size.
	 */
	private int mSearchOffset = 0;
	public static final int SEARCH_WEIBO = 22;

	public SearchWeiboListHelper(ITaskListener actListener) {
		this.actListener = actListener;
	}
	private ArrayList<OpenUserModel> allList = new ArrayList<OpenUserModel>();
	private String sina_uid = null;

	public void loadSearchWeiboList(Context context, boolean update, String w) {
		mSearchOffset = 0;
		TaskHelper.downSearchWeiboList(context, this, 156, mSearchOffset, w, getSina_uid(), false);
	}
	public void loadMoreSearchWeiboList(Context context, String w) {
		TaskHelper.downSearchWeiboList(context, this, 157, mSearchOffset, w, getSina_uid(), false);
	}

	public String getSina_uid() {
		return sina_uid;
	}

	public void setSina_uid(String sina_uid) {
		this.sina_uid = sina_uid;
	}

	public int getAdapterDataSize() {
		ArrayList<OpenUserModel> allList = getList();
		if (allList != null) {
			return allList.size();
		}
		return 0;
	}

	public OpenUserModel getAdapterItem(int postion) {
		ArrayList<OpenUserModel> allList = getList();
		// Positions at or past the end give null instead of throwing.
		if (allList != null && allList.size() > postion) {
			return allList.get(postion);
		}
		return null;
	}

	private ArrayList<OpenUserModel> getList() {
		return allList;
	}

	/**
	 * With insert false the old list is emptied first. New items are added only if not already
	 * present by equals, so a page that overlaps the last one adds nothing twice.
	 */
	private void updateList(ArrayList<OpenUserModel> oldList, ArrayList<OpenUserModel> addlist, boolean insert) {
		if (!insert) {
			oldList.clear();
		}
		if (addlist != null && addlist.size() > 0) {
			for (OpenUserModel msgItem : addlist) {
				if (!oldList.contains(msgItem)) {
					oldList.add(msgItem);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		LogUtil.i("33333333333333 entity:" + entity);
		if (result == 0) {
			ArrayList<OpenUserModel> list = (ArrayList<OpenUserModel>) entity;
			// An empty first page empties the list. A failed result or an empty later page leaves
			// the list and the offset unchanged. Each is still forwarded.
			if ((list == null || list.size() == 0) && request == 156) {
				allList = new ArrayList<OpenUserModel>();
			}
			if (list != null && list.size() > 0) {
				switch (request) {
				case 156:
					// The returned list object itself becomes the held list, not a copy.
					allList = list;
					mSearchOffset = allList.size();
					break;
				case 157:
					updateList(allList, list, true);
					// Example: a first page of 20 sets the offset to 20. A second page of 20 with
					// 2 items already held grows the list to 38 and the offset to 38.
					mSearchOffset = allList.size();
					break;
				}
			}
		}
		LogUtil.i("返回的条数" + mSearchOffset);
		actListener.onTaskFinish(result, request, entity);
	}
	
	public ArrayList<OpenUserModel> getAllList() {
		return allList;
	}
	public void setAllList(ArrayList<OpenUserModel> allList) {
		this.allList = allList;
	}
}
