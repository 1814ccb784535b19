/*
 * Header view for a trace detail screen: it inflates its layout into itself, reads a TraceModel
 * from the shared TraceDetailHelper and shows title, image, content, place, time, counts and
 * like/join marker icons. Taps on the like or join count call the helper's processLike or
 * processJoin. processTaskFinish, given a zero ret and codes 97–100, re-reads the counts and
 * animates the matching icon. updateView is the full refresh, updateViewIn covers counts and icons
 * only, and updateCMNum sets the comment count alone.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.MsgViewHolder;
import com.quaviro.starapp.acthelper.TraceDetailHelper;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class StarRouteDetailHeader extends RelativeLayout implements View.OnClickListener {

    private TraceDetailHelper mHelper;
    private Context mContext;

    private TextView mLikeNum;
    private TextView mJoinNum;
    private View     mLikeIcon;
    private View     mJoinIcon;

    public StarRouteDetailHeader(Context context, TraceDetailHelper helper) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this header, so the
        // findViewById calls below search that tree.
        inflater.inflate(R.layout.vw_star_header_route, this);

        ViewUtils.setClickListener(findViewById(R.id.tv_trace_like_num), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_trace_join_num), this);

        // Shows the rl_info_image container and hides iv_info_image_show; updateView later fills
        // iv_info_image.
        ViewUtils.setViewState(findViewById(R.id.rl_info_image), View.VISIBLE);
        ViewUtils.setViewState(findViewById(R.id.iv_info_image_show), View.GONE);

        mLikeNum = (TextView) findViewById(R.id.tv_trace_like_num);
        mJoinNum = (TextView) findViewById(R.id.tv_trace_join_num);

        mLikeIcon = findViewById(R.id.iv_trace_like);
        mJoinIcon = findViewById(R.id.iv_trace_join);

        mHelper = helper;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_trace_like_num:
                    mHelper.processLike(mContext);
                    break;
                case R.id.tv_trace_join_num:
                    mHelper.processJoin(mContext);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing if getData() returns null. The place line uses GONE when empty so it takes no
     * space, while title, image, content and time are set unconditionally.
     */
    public void updateView() {
        TraceModel info = mHelper.getData();
        if (null != info) {
            ViewUtils.setTextView(findViewById(R.id.tv_trace_title), info.getTitle());
            ImageView actImg = (ImageView) findViewById(R.id.iv_info_image);
            ViewHelper.loadImage(actImg, info.getBackImg(), 8);
            View contentView = findViewById(R.id.tv_info_content);
            View placeView = findViewById(R.id.tv_info_location);
            ViewUtils.setTextView(contentView, info.getContent());
            MsgViewHolder.processContent((TextView) contentView, mContext, null);
            if (!Utils.isEmpty(info.getPlace())) {
                ViewUtils.setTextView(placeView, info.getPlace());
                ViewUtils.setViewState(placeView, View.VISIBLE);
            } else {
                ViewUtils.setViewState(placeView, View.GONE);
            }
            ViewUtils.setTextView(findViewById(R.id.tv_trace_time), Utils.generateTraceTime(info.getPerformDate()));

            if (info.getIsJoin()) {
                mJoinIcon.setVisibility(VISIBLE);
            } else {
                mJoinIcon.setVisibility(INVISIBLE);
            }
            if (info.getIsLike()) {
                mLikeIcon.setVisibility(VISIBLE);
            } else {
                mLikeIcon.setVisibility(INVISIBLE);
            }
            // need=false refreshes counts and icons with no animation.
            updateViewIn(false, false);
        }
    }

    /**
     * need turns animation on and isLike picks which icon animates; the other icon only gets its
     * visibility from the data. The animation follows the new state: with need and isLike both
     * true and getIsLike() true, the like icon becomes VISIBLE and plays anim_trace_in.
     */
    private void updateViewIn(boolean need, boolean isLike) {
        TraceModel info = mHelper.getData();
        if (null != info) {
            ViewUtils.setTextView(findViewById(R.id.tv_item_discuss), info.getCommentCount());
            ViewUtils.setTextView(mLikeNum, info.getLikeCount());
            ViewUtils.setTextView(mJoinNum, info.getJoinCount());

            if (ViewUtils.parseBool(info.getIsJoin())) {
                mJoinIcon.setVisibility(VISIBLE);
                if (need && !isLike) {
                    mJoinIcon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_trace_in));
                }
            } else {
                mJoinIcon.setVisibility(INVISIBLE);
                if (need && !isLike) {
                    mJoinIcon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_trace_out));
                }
            }
            if (ViewUtils.parseBool(info.getIsLike())) {
                mLikeIcon.setVisibility(VISIBLE);
                if (need && isLike) {
                    mLikeIcon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_trace_in));
                }
            } else {
                mLikeIcon.setVisibility(INVISIBLE);
                if (need && isLike) {
                    mLikeIcon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_trace_out));
                }
            }
        }
    }

    /**
     * Ignored unless ret is 0. Codes 97 and 98 animate the like icon and 99 and 100 the join icon;
     * any other code changes nothing.
     */
    public void processTaskFinish(int ret, int taskCode, Object retdata) {
        if (ret == 0) {
            switch (taskCode) {
                case 97:
                case 98:
                    updateViewIn(true, true);
                    break;
                case 99:
                case 100:
                    updateViewIn(true, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the number straight into the view without touching the helper's data, so the next
     * updateView or processTaskFinish replaces it with info.getCommentCount().
     */
    public void updateCMNum(int num) {
        ViewUtils.setTextView(findViewById(R.id.tv_item_discuss), num);
    }
}
