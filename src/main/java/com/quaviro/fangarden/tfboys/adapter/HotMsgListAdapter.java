/*
 * Specialises AbstractMsgAdapter for a hot message list. Data comes from HotMsgHelper and rows use
 * the wall item layout. processDifferent may add a rank badge to each row and always hides its top
 * and cancel-top controls.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.HotMsgHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.ViewUtils;

public class HotMsgListAdapter extends AbstractMsgAdapter {
	private HotMsgHelper mHotMsgHelper;

	// 创建
	public HotMsgListAdapter(Activity context, Handler cancelHandler,
			HotMsgHelper helper, ITaskListener mListener) {
		super(context, cancelHandler, 7, mListener);
		mHotMsgHelper = helper;
	}

	// 数据
	@Override
	protected void updateDataIn() {
		// mData is replaced wholesale by the helper's current data rather than merged.
		mData = mHotMsgHelper.adapterData();
	}

	// 布局
	@Override
	protected View inflateView(LayoutInflater inflater) {
		// Without an inflater, one is built from the adapter's context, or from the application
		// context when that is null.
		if (inflater == null) {
			if (mContext == null) {
				inflater = LayoutInflater.from(StarApp.getMyApplication()
						.getContext());
			} else {
				inflater = LayoutInflater.from(mContext);
			}
		}
		return inflater.inflate(R.layout.vw_msg_item_wall, null);
	}

	@Override
	protected void processDifferent(MsgViewHolder holder, MsgItem msg, int pos) {
		// The badge shows only when mDataSrc equals 7, the same value this constructor passes to
		// the superclass; otherwise it is hidden.
		if (mDataSrc == 7) {// 增加热门标示
			ViewUtils.setViewState(holder.mHotTopLayout, View.VISIBLE);
			TextView tvTopCount = (TextView) holder.mHotTopLayout
					.findViewById(R.id.tv_hot_top);
			// The first three rows use medal backgrounds with no text. Later rows use a plain
			// badge showing the 1-based rank, so position 3 displays 4.
			if (pos == 0) {// 第一名
				tvTopCount.setBackgroundResource(R.drawable.hot_topic_top1);
				tvTopCount.setText("");
			} else if (pos == 1) {
				tvTopCount.setBackgroundResource(R.drawable.hot_topic_top2);
				tvTopCount.setText("");
			} else if (pos == 2) {
				tvTopCount.setBackgroundResource(R.drawable.hot_topic_top3);
				tvTopCount.setText("");
			} else {
				int tempCount = pos + 1;
				tvTopCount.setBackgroundResource(R.drawable.hot_topic_top);
				tvTopCount.setText(tempCount + "");
			}
		} else {
			ViewUtils.setViewState(holder.mHotTopLayout, View.GONE);
		}

		ViewUtils.setViewState(holder.mTop, View.GONE);
		ViewUtils.setViewState(holder.mTopCancel, View.GONE);
	}

	/**
	 * Left empty, so top results need no handling in this list.
	 */
	@Override
	protected void processTopResult(MsgItem msg, boolean isTopOk) {
	}
}
