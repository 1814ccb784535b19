/*
 * Message list for a topic, built on AbstractMsgAdapter. Data comes from TopicMsgHelper on each
 * refresh, rows use the wall message layout, the first row's nickname carries a hot icon, and the
 * pin controls are hidden.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TopicMsgHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.ViewUtils;

public class TopicMsgListAdapter extends AbstractMsgAdapter {

	private TopicMsgHelper mTopicMsgHelper;

	public TopicMsgListAdapter(Activity context, Handler handler, TopicMsgHelper helper) {
		super(context, handler, 7);
		this.mTopicMsgHelper = helper;

	}

	@Override
	protected void updateDataIn() {
		mData = mTopicMsgHelper.adapterData();
	}

	@Override
	protected View inflateView(LayoutInflater inflater) {
		// Without an inflater, the adapter's context is used, or the application context when that
		// is null.
		if (inflater == null) {
			if (mContext == null) {
				inflater = LayoutInflater.from(StarApp.getMyApplication().getContext());
			} else {
				inflater = LayoutInflater.from(mContext);
			}
		}
		return inflater.inflate(R.layout.vw_msg_item_wall, null);
	}

	@Override
	protected void processDifferent(MsgViewHolder viewHolder, MsgItem item, int position) {
		if (position == 0) {
			viewHolder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_hot_icon, 0);
		} else {
			viewHolder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		ViewUtils.setViewState(viewHolder.mTop, View.GONE);
		ViewUtils.setViewState(viewHolder.mTopCancel, View.GONE);
	}

	@Override
	protected void processTopResult(MsgItem item, boolean isTop) {

	}

}
