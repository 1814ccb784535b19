/*
 * Keeps a list of hot topics for an adapter, loaded page by page, and forwards each result to a
 * listener. Request 172 starts at offset 0 and replaces the list. Request 173 starts at the
 * current size and appends.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.TopicItem;
import com.quaviro.starapp.task.ITaskListener;

import java.util.ArrayList;

/**
 * @ClassName: TopicListHelper
 * @Description: 话题列表
 */
public class TopicListHelper implements ITaskListener {
	private ArrayList<TopicItem> mTopicList = new ArrayList<TopicItem>();

	protected ITaskListener mActListener;

	public TopicListHelper(ITaskListener listener) {
		mActListener = listener;
	}

	public ArrayList<TopicItem> adapterData() {
		// Returns a copy, so adapters cannot change the held list.
		return mTopicList == null ? null : new ArrayList<TopicItem>(mTopicList);
	}

	public void loadTopicList(Context context, boolean firstLoad) {
		if (firstLoad) {
			TaskHelper.getTopicHotList(context, this, 172, 0);
		} else {
			TaskHelper.getTopicHotList(context, this, 173, mTopicList.size());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (result == 0 && entity != null) {
			ArrayList<TopicItem> topicList = (ArrayList<TopicItem>) entity;
			if (request == 172) {
				mTopicList.clear();
				mTopicList.addAll(topicList);
			} else {
				if (topicList.size() > 0) {
					for (TopicItem topicItem : topicList) {
						if (!mTopicList.contains(topicItem)) {
							mTopicList.add(topicItem);
						}
					}
				}
			}
		}
		mActListener.onTaskFinish(result, request, entity);
	}
}
