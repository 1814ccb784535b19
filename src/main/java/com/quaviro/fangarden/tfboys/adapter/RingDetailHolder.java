/*
 * Holds the picture and name views of a ring detail screen and fills them from an AlarmClockItem.
 * initView must run before showContent, or the view fields are still null. Names that measure
 * longer than MAX_NAME are shortened before display.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class RingDetailHolder {

	private int MAX_NAME = 15;

	private ImageView mImageView;
	private TextView mRingNameView;

	/**
	 * The context is accepted but not stored.
	 */
	public RingDetailHolder(Context context) {
	}

	public void initView(View rootView) {
		mImageView = (ImageView) rootView.findViewById(R.id.imageview);
		mRingNameView = (TextView) rootView.findViewById(R.id.tv_ring_name);
	}

	public void showContent(AlarmClockItem item) {
		// A null item leaves both views unchanged, and so does an empty URL or name for its own
		// view.
		if (item != null) {
			if (!Utils.isEmpty(item.getPicUrl())) {
				FileController.getInstance().loadImage(mImageView, item.getPicUrl(), 6);
			}
			if (!Utils.isEmpty(item.getName())) {
				String name = item.getName();
				// getTextNum returns a float, which is rounded up. For example, 15.5 becomes 16,
				// which exceeds 15, so the two-argument getTextNum shortens the name to the
				// MAX_NAME limit.
				float mCharNum = Utils.getTextNum(item.getName());
				int curLength = (int) Math.ceil(mCharNum);
				if (MAX_NAME < curLength) {
					name = Utils.getTextNum(item.getName(), MAX_NAME);
				}
				ViewUtils.setTextView(mRingNameView, name);
			}

		}
	}
}
