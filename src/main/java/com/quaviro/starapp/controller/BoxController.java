/*
 * Singleton that caches two in-memory lists, contacts and box info, for list adapters, and pages
 * their loading through TaskHelper. Each load method either starts a task or, when a cache exists
 * and no refresh is asked, reports completion to the listener at once. Each insert method adds the
 * task results and records the list size as the next paging offset. The local delete and read
 * methods edit cached entries by id.
 */
package com.quaviro.starapp.controller;

import android.content.Context;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.database.BoxInfoModel;
import com.quaviro.starapp.database.ContactModel;
import com.quaviro.starapp.task.ITaskListener;

import java.util.ArrayList;
import java.util.List;

public class BoxController {
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile BoxController mInstance;
	/**
	 * Null until the first insertContacts; adapterDataSize and adapterItem treat null as empty.
	 */
	private List<ContactModel> mContacts= null;
	private List<BoxInfoModel> mBoxInfos=null;

	/**
	 * Offset for the next loadMoreContacts page; insertContacts sets it to the cached count, and
	 * mOffset_I does the same for box info.
	 */
	private int mOffset_M = 0;
	private int mOffset_I = 0;

	private BoxController() {

	}

	/**
	 * Gives a shallow copy, so the caller can iterate while the cache changes; an empty cache
	 * gives null, not an empty list.
	 */
	public ArrayList<BoxInfoModel> cloneBoxInfoList() {
		if (mBoxInfos !=null && mBoxInfos.size()>0)
			return new ArrayList<BoxInfoModel>(mBoxInfos);
		else return null;
	}

	public static BoxController getInstance() {
		if (mInstance == null) {
			synchronized (BoxController.class) {
				if (mInstance == null) {
					mInstance = new BoxController();
				}
			}
		}

		return mInstance;
	}

	public int adapterDataSize() {
		return	mContacts!=null?mContacts.size():0;
	}

	/**
	 * A position at or past the end gives null instead of throwing.
	 */
	public ContactModel adapterItem(int position) {
		return mContacts!=null && mContacts.size()>position? mContacts.get(position):null;
	}

	/**
	 * Removes only the first contact with this uid; the break right after remove keeps the
	 * for-each loop from going on and throwing ConcurrentModificationException.
	 */
	public void clearContacts(long uid){
		if(mContacts!=null){
			for(ContactModel contactModel:mContacts){
				if(contactModel.getUid()==uid){
					mContacts.remove(contactModel);
					break;
				}
			}
		}
	}
	
	public void deleteBoxInfo(long msgId){
		if(mBoxInfos!=null){
			for(BoxInfoModel boxInfoModel:mBoxInfos){
				if(boxInfoModel.getId()==msgId){
					mBoxInfos.remove(boxInfoModel);
					break;
				}
			}
		}
	}
	
	public int getUnreadCount(long uid){
		int result = 0;
		if(mContacts!=null){
			for(ContactModel contactModel:mContacts){
				if(contactModel.getUid()==uid){
					result = contactModel.getUnreadCount();
					break;
				}
			}
		}
		return result;
	}
	
	public void setReadFinish(long uid){
		if(mContacts!=null){
			for(ContactModel contactModel:mContacts){
				if(contactModel.getUid()==uid){
					 contactModel.setUnreadCount(0);
					break;
				}
			}
		}
	}
	
	/**
	 * A refresh always reloads from offset 0 with code 137. Otherwise a non-null cache, even an
	 * empty one, answers through onTaskFinish with no task, and only a null cache starts a load
	 * with code 136.
	 */
	public void loadContacts(Context context, ITaskListener taskListener, boolean refresh) {
		if (refresh) {
			TaskHelper.loadContacts(context, taskListener, 137, 0);
		} else {
			if (mContacts != null) {
				taskListener.onTaskFinish(0, 136, null);
			} else {
				TaskHelper.loadContacts(context, taskListener, 136, 0);
			}
		}

	}

	public void loadMoreContacts(Context context, ITaskListener taskListener) {
		TaskHelper.loadContacts(context, taskListener, 138, mOffset_M);
	}

	/**
	 * Empties the caller's list after copying it. Example: with 20 cached, adding 10 without
	 * refresh gives 30 and offset 30; with refresh it gives 10 and offset 10.
	 */
	public void insertContacts(List<ContactModel> mModels,boolean refresh) {
		if (mContacts == null) mContacts = new ArrayList<ContactModel>();
		if (refresh) {
			mContacts.clear();
		}
		mContacts.addAll(mModels);
		mOffset_M = mContacts.size();
		mModels.clear();
	}
	
	public void insertBoxInfo(List<BoxInfoModel> mModels,boolean refresh){
		if (mBoxInfos == null) mBoxInfos = new ArrayList<BoxInfoModel>();
		if (refresh) {
			mBoxInfos.clear();
		}
		mBoxInfos.addAll(mModels);
		mOffset_I = mBoxInfos.size();
		mModels.clear();
	}
	
	public void loadBoxInfo(Context context, ITaskListener taskListener, boolean refresh) {
		if (refresh) {
			TaskHelper.loadBoxInfo(context, taskListener, 141, 0);
		} else {
			if (mBoxInfos != null) {
				taskListener.onTaskFinish(0, 139, null);
			} else {
				TaskHelper.loadBoxInfo(context, taskListener, 139, 0);
			}
		}
	}
	
	public void loadMoreBoxInfo(Context context, ITaskListener taskListener) {
		TaskHelper.loadBoxInfo(context, taskListener, 140, mOffset_I);
	}
	
	public void deleteChat(Context context, ITaskListener taskListener, long id) {
		TaskHelper.deleteChats(context, taskListener, id);
	}
	
	public void deleteBoxInfo(Context context, ITaskListener taskListener,long postId){
		TaskHelper.deleteBoxInfo(context, taskListener, postId);
	}
	
	/**
	 * The lists stay non-null and the offsets are not reset, so a later non-refresh load answers
	 * at once from the empty cache instead of reloading.
	 */
	public void clear() {
		if(mBoxInfos!=null){
			mBoxInfos.clear();
		}
		if(mContacts!=null){
			mContacts.clear();
		}

	}

}
