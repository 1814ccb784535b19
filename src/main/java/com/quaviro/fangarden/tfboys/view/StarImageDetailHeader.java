/*
 * Shows the header of a single image or video item: a middle-size image, an optional source line
 * and description, a play button for items whose type is "Video", and a comment counter.
 * updateHeaderInfo binds the item and registers this view as the click listener. onClick then
 * opens either the video player with the resolved link or the full-size image viewer.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.ImageShowActivity;
import com.quaviro.fangarden.tfboys.activity.VideoPlayerActivity;
import com.quaviro.starapp.acthelper.SecurityLinkHelper;
import com.quaviro.starapp.database.ImageSingleModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class StarImageDetailHeader extends LinearLayout implements View.OnClickListener {
    private ImageView mImageView;

    private Context mContext;
    private ImageSingleModel mItem;

    // 初始化页面元素
    public StarImageDetailHeader(Context context) {
        super(context);
        mContext = context;

        View parent = LayoutInflater.from(context).inflate(R.layout.vw_star_header_image, this);
        mImageView = (ImageView) parent.findViewById(R.id.iv_info_image);
        // The image container is made visible at construction, before any item is bound.
        ViewUtils.setViewState(findViewById(R.id.rl_info_image), View.VISIBLE);
    }

    /**
     * 绑定头部信息
     */
    public void updateHeaderInfo(ImageSingleModel item) {
        if (item != null) {
            // mItem is set only here, and this class registers its click listeners only here, so
            // onClick has an item to read when those taps arrive.
            mItem = item;

            // getType is compared case-sensitively with "Video" and must not be null. Videos hide
            // the image-show button and show the play button; other types make the image tappable
            // and hide the play button.
            if (mItem.getType().equals("Video")) {
                ViewUtils.setViewState(findViewById(R.id.iv_info_image_show), View.GONE);
            } else {
                ViewUtils.setClickListener(findViewById(R.id.iv_info_image_show), this);
            }

            // 视频播放按钮
            if (mItem.getType().equals("Video")) {
                ViewUtils.setClickListener(findViewById(R.id.iv_daily_video_play), this);
                ViewUtils.setViewState(findViewById(R.id.iv_daily_video_play), View.VISIBLE);
            } else {
                ViewUtils.setViewState(findViewById(R.id.iv_daily_video_play), View.GONE);
            }

            // The source and description rows are only ever switched on here, so binding a later
            // item with an empty value leaves the earlier row and its text visible.
            if (!Utils.isEmpty(item.getSource())) {
                ViewUtils.setViewState(findViewById(R.id.tv_item_source_h), View.VISIBLE);
                ViewUtils.setTextView(findViewById(R.id.tv_item_source), item.getSource());
            }

            if (!Utils.isEmpty(item.getDescription())) {
                ViewUtils.setViewState(findViewById(R.id.tv_image_intro), View.VISIBLE);
                ViewUtils.setTextView(findViewById(R.id.tv_image_intro), item.getDescription());
            }

            ViewHelper.loadImage(mImageView, item.getMiddleImage(), 13);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_daily_video_play:
                    // 播放视频
                    String newVideoUrl = SecurityLinkHelper.getVideoUrl(mItem.getVideoUrl());
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("video_url", newVideoUrl);

                    if (!Utils.isEmpty(mItem.getDescription())) {
                        intent.putExtra("video_title",
                                mItem.getDescription());
                    }
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_info_image_show:
                    // The viewer opens only when the item has an original-size image URL.
                    if (!Utils.isEmpty(mItem.getOriginalImage())) {
                        ImageShowActivity.showImage(mContext, mItem.getOriginalImage());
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
        // Only the label changes here; unlike StarNewsDetailHeader, the count is not written back
        // to the bound item.
        ViewUtils.setTextView(findViewById(R.id.tv_item_discuss), Integer.valueOf(cmNumber));
    }
}
