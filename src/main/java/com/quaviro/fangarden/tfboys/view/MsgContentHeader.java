/*
 * Header view for the message discussion screen, showing the current wall message expanded. The
 * constructor inflates the wall item layout into this view and binds a MsgViewHolder to it.
 * updateHeaderInfo reads the current item from MsgDiscussHelper, renders it and attaches this view
 * as the click listener. onClick dispatches by view id to a profile, audio playback, image, or
 * location screen. Delete, share and like are passed to the hosting activity, so the context must
 * be a MsgDiscussActivity; showAlert and DelDialogListener confirm deletion the same way.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.ImageShowActivity;
import com.quaviro.fangarden.tfboys.activity.LocationShowActivity;
import com.quaviro.fangarden.tfboys.activity.MsgDiscussActivity;
import com.quaviro.fangarden.tfboys.adapter.MsgAudioItemHelper;
import com.quaviro.fangarden.tfboys.adapter.MsgViewHolder;
import com.quaviro.starapp.acthelper.MsgDiscussHelper;
import com.quaviro.starapp.database.MsgModel;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class MsgContentHeader extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    /**
     * Source of the current item, read again on each click rather than cached here.
     */
    private MsgDiscussHelper mTaskHelper;

    private MsgAudioItemHelper mAudioHelper;

    private MsgViewHolder mViewHolder;

    public MsgContentHeader(Context context, MsgAudioItemHelper aHelper, MsgDiscussHelper taskHelper) {
        super(context);

        mContext = context;
        mAudioHelper = aHelper;
        mTaskHelper = taskHelper;

        // Inflating with this as root attaches the layout, so the holder's views are children of
        // this header.
        View itemView = LayoutInflater.from(context).inflate(R.layout.vw_msg_item_wall, this);
        mViewHolder = new MsgViewHolder();
        mViewHolder.initHolder(itemView);
        // Hides the item divider and sets 8dp top and 6dp bottom padding.
        ViewUtils.setViewState(itemView.findViewById(R.id.iv_item_line), View.GONE);
        mViewHolder.mAllLayout.setPadding(0, UtilsHelper.dip2px(8), 0, UtilsHelper.dip2px(6));
    }

    public void updateHeaderInfo() {
        MsgItem item = mTaskHelper.getCurItem();
        // With no current item nothing is rendered and no click listeners are attached.
        if (item != null) {
            mViewHolder.displayItem(item, true);
            // show up to 40 lines without ellipsis
            mViewHolder.mOrgContent.setMaxLines(40);
            mViewHolder.mOrgContent.setEllipsize(null);
            MsgViewHolder.processContent(mViewHolder.mOrgContent, mContext, true, item.getMentionsList(), item.getEmoticonsList());

            mViewHolder.setAudioView(mAudioHelper, item.getAudioInfo());
            ViewUtils.setClickListener(mViewHolder.mAudioBar, this);
            ViewUtils.setClickListener(mViewHolder.mInfoPicShow, this);
            ViewUtils.setClickListener(mViewHolder.mLocation, this);

            ViewUtils.setClickListener(mViewHolder.mShareBtn, this);
            ViewUtils.setClickListener(mViewHolder.mLikeBtn, this);
            ViewUtils.setClickListener(mViewHolder.mDelete, this);

            ViewUtils.setClickListener(mViewHolder.mAvatarView, this);
            ViewUtils.setClickListener(mViewHolder.mAllLayout, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores null views.
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_person_avatar:
                    // Both the current item and its display model are null-checked before opening
                    // the profile.
                    if (mTaskHelper.getCurItem() != null) {
                        MsgModel item = mTaskHelper.getCurItem().getDisplayModel();
                        if (item != null) {
                            StarApp.getMyApplication().gotoUserInfo(mContext, item.getUserName(), item.getUserId(), ViewUtils.parseBool(item.getIsArtist()));
                        }
                    }
                    break;
                case R.id.rl_item_audio_play:
                    // Plays the current item's audio. The listener is attached only when
                    // updateHeaderInfo found an item.
                    mAudioHelper.ctrlPlayState(mContext, mTaskHelper.getCurItem().getAudioInfo(), v);
                    break;
                case R.id.iv_info_image_show:
                    // The statistics event is logged before the checks, so it counts taps even
                    // when no image opens.
                    StatService.onEvent(StarApp.getMyApplication().getContext(), "wall_detail_big_cl", "pass", 1);
                    if (mTaskHelper.getCurItem() != null) {
                        String url = mTaskHelper.getCurItem().getDisplayModel().getOriginalPic();
                        // Empty picture URLs are skipped.
                        if (!Utils.isEmpty(url)) {
                            ImageShowActivity.showImage(mContext, url);
                        }
                    }
                    break;
                case R.id.tv_info_location:
                    LocationInfo locInfo = mTaskHelper.getCurItem().getLocation();
                    if (locInfo != null) {
                        Intent intent = new Intent(mContext, LocationShowActivity.class);
                        intent.putExtra("pos_info", locInfo);
                        mContext.startActivity(intent);
                    }
                    break;
                // Deletion is delegated to the hosting activity, whose cast needs the context to
                // be a MsgDiscussActivity.
                case R.id.iv_item_delete:
                    ((MsgDiscussActivity) mContext).clickDelete();
                    break;
                // Share and like share one handler. It passes the current item and the tapped
                // view, so the activity can tell which button was tapped.
                case R.id.tv_item_share:
                case R.id.tv_info_like_num:
                    ((MsgDiscussActivity) mContext).clickBtn(mTaskHelper.getCurItem(), v, -1);
                    break;
                default:
                    break;
            }
        }
    }

    public void showAlert() {
        String alert = mContext.getResources().getString(R.string.delete_msg_alert);
        ShareAlertDialog dialog = new ShareAlertDialog(mContext, new DelDialogListener(), 1, alert);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void updateCMNum(int num) {
        // Shows the discussion count on the discuss button.
        ViewUtils.setTextView(mViewHolder.mDiscussBtn, num);
    }

    class DelDialogListener implements BaseDialog.MyDialogListener {
        @Override
        public boolean onResult(boolean cancel) {
            // Only confirmation triggers deletion, done by the hosting activity; cancel just
            // closes the dialog.
            if (!cancel) {
                ((MsgDiscussActivity) mContext).processDelete();
            }
            return true;
        }
    }
}
