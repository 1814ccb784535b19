package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

/**
 * Pages a user list for three search kinds through TaskHelper and passes every result on to
 * actListener. First-load replies (requests 168, 70, 154) adopt the returned list itself, while
 * load-more replies (169, 72, 155) append only users not already present; after either, the offset
 * for the next page becomes the list size. A failed or empty reply leaves both list and offset as
 * they were.
 */
public class AlertSearchHelper  implements ITaskListener{
	
	public static final int SEARCH_ALL = 10;
	public static final int SEARCH_CONTACT = 11;
	public static final int SEARCH_ATTENTION = 12;
	
	private ITaskListener actListener = null;
	private int mSearchOffset=0;
	private ArrayList<UserModel> allList=new ArrayList<UserModel>();
	
	public AlertSearchHelper(ITaskListener actListener){
		this.actListener = actListener;
	}
	
	public void loadSearchList(Context context, boolean isRefresh, String searchText, int searchType) {
		// Restarts paging at 0; searchText is sent only for SEARCH_ALL, and an unknown type sends
		// nothing.
		mSearchOffset=0;
		if (searchType == SEARCH_CONTACT) {
			//搜索通讯录
			TaskHelper.downContactSearchList(context, this, 168, mSearchOffset);
		} else if (searchType == SEARCH_ATTENTION) {
			//搜索已关注好友
			TaskHelper.downAttentionSearchList(context, this, 70, mSearchOffset);
		} else if (searchType == SEARCH_ALL) {
			//搜索用户
			TaskHelper.downSearchList(context, this, 154, mSearchOffset, searchText, searchType);
		}
	}
	
	/**
	 * Requests the page starting at mSearchOffset, the list size reached after the last non-empty
	 * reply.
	 */
	public void loadMoreSearchList(Context context, String searchText, int searchType){
		if (searchType == SEARCH_CONTACT) {
			//搜索通讯录
			TaskHelper.downContactSearchList(context, this, 169, mSearchOffset);
		} else if (searchType == SEARCH_ATTENTION) {
			//搜索已关注好友
			TaskHelper.downAttentionSearchList(context, this, 72, mSearchOffset);
		} else if (searchType == SEARCH_ALL) {
			//搜索用户
			TaskHelper.downSearchList(context, this, 155, mSearchOffset, searchText, searchType);
		}
	}
	
	/**
	 * 获取列表的长度
	 * 
	 * @return
	 */
	public int getAdapterDataSize() {
		ArrayList<UserModel> list = getList();
		return list != null ? list.size() : 0;
	}

	/**
	 * 获取单项数据
	 * 
	 * @param pos
	 * @return
	 */
	public UserModel getAdapterItem(int pos) {
		ArrayList<UserModel> list = getList();
		if (list != null && list.size() > pos) {
			return list.get(pos);
		}
		return null;
	}
	
	/**
	 * 获取列表
	 * 
	 * @return
	 */
	private ArrayList<UserModel> getList() {
		return allList;
	}
	
	private void updateList(ArrayList<UserModel> olditems, ArrayList<UserModel> items, boolean added) {
		// added false empties the old list first; duplicates are skipped through equals-based
		// contains.
		if (added == false) {
			olditems.clear();
		}

		if (items != null && items.size() > 0) {
			for (UserModel userModel : items) {
				if (!olditems.contains(userModel)) {
					olditems.add(userModel);
				}
			}
		}
	}

	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		LogUtil.i("2222222222222 entity:"+entity);
		if (result == 0) {
			ArrayList<UserModel> outList = (ArrayList<UserModel>) entity;
			if (outList != null && outList.size() > 0) {
				switch (request) {
				// 首次加载
				case 70:
				case 154:
				case 168:
					allList = outList;
					mSearchOffset = allList.size();
					break;
				// 加载更多
				case 72:
				case 155:
				case 169:
					updateList(allList, outList, true);
					// The offset follows the deduplicated size: with 20 users and a 20-user page
					// holding 2 already listed, the list and next offset become 38.
					mSearchOffset = allList.size();
					break;
				default:
					break;
				}
			}
		}
		LogUtil.i("返回的条数"+mSearchOffset);
		// Every reply is forwarded whatever its result, so actListener must not be null.
		actListener.onTaskFinish(result, request, entity);
	}

	public ArrayList<UserModel> getAllList() {
		return allList;
	}

	public void setAllList(ArrayList<UserModel> allList) {
		// Replaces the list without touching mSearchOffset.
		this.allList = allList;
	}

}
