/*
 * Shows the header of a news item: an optional tappable image, the title, a formatted time,
 * processed content, an optional source and the comment count. updateHeaderInfo binds the item,
 * and onClick opens its image in the full-screen viewer. updateCMNum also writes a new comment
 * count back through StarDataController.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.ImageShowActivity;
import com.quaviro.fangarden.tfboys.adapter.MsgViewHolder;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class StarNewsDetailHeader extends LinearLayout implements View.OnClickListener {
	private ImageView mImageView;

	private Context mContext;
	private StarNewsModel mItem;

	// 初始化页面元素
	public StarNewsDetailHeader(Context context) {
		super(context);
		mContext = context;

		View parent = LayoutInflater.from(context).inflate(
				R.layout.vw_star_header_news, this);
		mImageView = (ImageView) parent.findViewById(R.id.iv_info_image);
	}

	/**
	 * 绑定新闻信息
	 */
	public void updateHeaderInfo(StarNewsModel item) {
		if (item != null) {
			mItem = item;
			// The image block and its tap handler are enabled only for items with an image, and
			// they are not hidden again when a later item has none.
			if (!Utils.isEmpty(item.getImage())) {
				ViewUtils.setClickListener(findViewById(R.id.iv_info_image_show), this);
				ViewUtils.setViewState(findViewById(R.id.rl_info_image), View.VISIBLE);
				ViewHelper.loadImage(mImageView, item.getImage(), 8);
			}

			ViewUtils.setTextView(findViewById(R.id.tv_news_title),
					item.getTitle());
			// newsTime is parsed as a long and rendered with Utils.Format_BIRTH.
			ViewUtils.setTextView(
					findViewById(R.id.tv_info_time),
					Utils.Format_BIRTH.format(ViewUtils
							.parseLong(item.getNewsTime())));
			TextView content = (TextView) findViewById(R.id.tv_info_content);
			content.setText(item.getContent());
			// processContent runs on the already-filled TextView, so it must follow setText.
			MsgViewHolder.processContent(content, mContext,null);

			// Like the image block, the source row is only switched on and never hidden again on
			// rebinding.
			if (!Utils.isEmpty(item.getSource())) {
				ViewUtils.setViewState(findViewById(R.id.tv_item_source_h), View.VISIBLE);
				ViewUtils.setTextView(findViewById(R.id.tv_item_source), item.getSource());
			}
			ViewUtils.setTextView(findViewById(R.id.tv_item_discuss), mItem.getCommentsCount());
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {

			case R.id.iv_info_image_show:
				if (!Utils.isEmpty(mItem.getImage())) {
					ImageShowActivity.showImage(mContext, mItem.getImage());
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 更新评论数量
	 */
	public void updateCMNum(int cmNumber) {
		// The count is stored in the bound item and persisted through updateNewsItem only when an
		// item is bound; the label is updated either way.
		if (mItem != null) {
			mItem.setCommentsCount(cmNumber);
			StarDataController.getInstance().updateNewsItem(mItem);
		}

		ViewUtils.setTextView(findViewById(R.id.tv_item_discuss), Integer.valueOf(cmNumber));
	}
}
