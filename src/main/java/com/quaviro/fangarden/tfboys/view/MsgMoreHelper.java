/*
 * Handles taps on the share, like and discuss controls of a message item. processClick stores the
 * tapped item, shows a login hint instead when an artist message is tapped without
 * ViewHelper.hasRight(), and otherwise dispatches on the view id. A like or unlike is sent through
 * TaskHelper.operationMsg with this helper as listener. onTaskFinish posts the result to mHandler,
 * adjusts the current user's like count and calls processlikeOk to update the row. Sharing reuses
 * one OpenShareFragment, which also receives OAuth results, and onDestroy drops the handler so
 * that later task results are ignored.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.MsgDiscussActivity;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.MsgModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class MsgMoreHelper implements ITaskListener {
    /**
     * The like TextView from the last accepted like tap; processlikeOk and its delayed runnables
     * find the row and icon through it.
     */
    public TextView mLike;
    private FragmentActivity mContext;
    private FragmentManager mFragManager;
    private LoginHelper mLoginHelper;
    private OpenShareFragment mShareFragment;
    private boolean mIsDiscuss;
    private MsgModel mContent;
    private MsgItem mItem;
    /**
     * Snapshot of the message whose like request is in flight, kept apart from mItem/mContent
     * because any later tap overwrites those before the result arrives.
     */
    private MsgModel mLikeContent;
    private MsgItem mLikeItem;
    private Handler mHandler;
    /**
     * True from sending a like or unlike until its result; while set, further like taps are
     * ignored.
     */
    private boolean mInLiking;
    /**
     * Row position of the pending like, passed to MsgWallActivity.processlikeOk; stays -1 until
     * the first like tap.
     */
    private int mLikePos = -1;
    private int mMsgType;

    public MsgMoreHelper(FragmentActivity context, int msgType) {
        this(context, msgType, false);
    }

    public MsgMoreHelper(FragmentActivity context, int msgType, boolean isDiscuss) {
        mIsDiscuss = isDiscuss;
        mContext = context;
        mMsgType = msgType;
        // Bound to the looper of the thread that builds the helper, so posted results and
        // animation steps run on that thread.
        mHandler = new Handler();
        mFragManager = context.getSupportFragmentManager();
        mLoginHelper = new LoginHelper(mContext, true);
    }

    /**
     * processlikeOk reads mMsgType when the result arrives, so changing it while a like is pending
     * changes whether the local count moves.
     */
    public void updateType(int msgType) {
        mMsgType = msgType;
    }

    public void processClick(MsgItem item, View view, int pos) {
        // A null view, item or display model drops the click entirely, with no statistics event.
        if (view != null && item != null && item.getDisplayModel() != null) {
            mItem = item;
            mContent = item.getDisplayModel();
            // The check covers all three buttons: an artist message without the right only shows
            // the login hint.
            if (ViewUtils.parseBool(mContent.getIsArtist()) && !ViewHelper.hasRight()) {
                mLoginHelper.showLoginHint();
            } else {
                switch (view.getId()) {
                    case R.id.tv_item_share:
                        StatService.onEvent(StarApp.getMyApplication().getContext(), "wall_detail_share_cl", "pass", 1);
                        processShare();
                        break;
                    case R.id.tv_info_like_num:
                        StatService.onEvent(StarApp.getMyApplication().getContext(), "wall_detail_love_cl", "pass", 1);
                        // The statistics event above is still sent for taps that this gate
                        // ignores.
                        if (!mInLiking) {
                            mLike = (TextView) view;
                            mLikePos = pos;
                            mLikeItem = mItem;
                            mLikeContent = mContent;
                            mInLiking = true;
                            // The request direction comes from the current flag: not liked sends a
                            // like, liked sends an unlike.
                            if (!mContent.getLiked()) {// 没有点赞
                                processLike(true); //进行点赞
                            } else {
                                processLike(false);//取消点赞
                            }
                        }
                        break;
                    case R.id.tv_item_discuss:
                        StatService.onEvent(StarApp.getMyApplication().getContext(), "wall_detail_replay_cl", "pass", 1);
                        // Outside discuss mode this opens the detail screen; in discuss mode only
                        // a MsgDiscussActivity host reacts, through prepareCm.
                        if (!mIsDiscuss) {
                            showMsgContent(mItem, true);
                        } else if (mContext instanceof MsgDiscussActivity) {
                            ((MsgDiscussActivity) mContext).prepareCm();
                        }
                        break;
                }
            }
        }
    }//分别点击"分享"，"点赞"，"评论"的响应事件

    /**
     * 处理分享
     */
    private void processShare() {
        ShareEntity entity;
        // An artist share has a fixed text, an empty title and no picture or audio. Other shares
        // use the message text, falling back to share_content when it is empty.
        if (mContent.getIsArtist()) {
            String content = mContext.getString(R.string.share_content_star);
            entity = new ShareEntity(mContent.getMsgId(), "", content, ConfigUtils.getWxShareUrl(String.valueOf
                    (mContent
                            .getMsgId())), null, null);
        } else {
            String content = mContent.getContent();
            String title = mContext.getResources().getString(R.string.share_title);
            if (Utils.isEmpty(content)) {
                content = mContext.getString(R.string.share_content);
            }
            entity = new ShareEntity(mContent.getMsgId(), title, content, ConfigUtils.getWxShareUrl(String.valueOf
                    (mContent
                            .getMsgId())), mContent.getMiddlePic(), mContent.getAudioUrl());
            entity.setUser(mContent.getUserName());
            entity.setOrgPic(mContent.getOriginalPic());
        }
        // The fragment is created once and reused; only its entity is replaced on each share.
        if (mShareFragment == null) {
            mShareFragment = new OpenShareFragment();
        }
        mShareFragment.setShareEntity(entity);
        LogUtil.i("processShare   " + entity.getUrl());
        FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, true);
        mShareFragment.setmContext(mContext);
    }

    /**
     * Forwards the activity result to the share fragment; nothing happens if no share was opened
     * or after onDestroy.
     */
    public void setTecentOauth(int requestCode, int resultCode, Intent data) {
        if (mShareFragment != null) {
            mShareFragment.setTecentOauth(requestCode, resultCode, data);
        }
    }

    public void setWeiboOauth(int requestCode, int resultCode, Intent data) {
        if (mShareFragment != null) {
            mShareFragment.setWeiboOauth(requestCode, resultCode, data);
        }
    }

    public OpenShareFragment getShareFragment() {
        return mShareFragment;
    }

    @Override
    public void onTaskFinish(final int result, final int request, final Object entity) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Guards against a run that happens after onDestroy has cleared the handler.
                    if (mHandler == null) {
                        return;
                    }
                    // A result of 0 counts as success. Per the inline comments, 34 is a like and
                    // 35 an unlike; each moves the current user's like_num by one.
                    if (result == 0) {
                        if (request == 34) {// 点赞
                            processlikeOk(true);
                            UserModel userModel = UserDataController.getInstance().getSelfInfo();
                            userModel.setLike_num(userModel.getLike_num().intValue() + 1);
                            StarApp.getMyApplication().showOkToast(mContext.getString(R.string.msg_like_ok));
                        } else if (request == 35) {// 取消点赞
                            UserModel userModel = UserDataController.getInstance().getSelfInfo();
                            userModel.setLike_num(userModel.getLike_num().intValue() - 1);
                            processlikeOk(false);
                            StarApp.getMyApplication().showOkToast(mContext.getString(R.string.msg_unlike_ok));
                        }
                        mInLiking = false;
                    } else {
                        // On failure only a like request releases the gate, while an error toast
                        // is shown for any request.
                        if (request == 34 || request == 35) {
                            mInLiking = false;
                        }
                        StarApp.getMyApplication().showErrorToast(entity);
                    }
                }
            });
        }
    }

    private void processlikeOk(final boolean likeOperation) {
        // Restores the snapshot so that the result is applied to the message that was tapped, not
        // to the one tapped last.
        mItem = mLikeItem;
        mContent = mLikeContent;
        mContent.setLiked(likeOperation);
        // A MsgWallActivity host updates the row itself; elsewhere the row is the like view's
        // grandparent and must contain iv_anim_like.
        if (mContext instanceof MsgWallActivity) {
            ((MsgWallActivity) mContext).processlikeOk(mItem, mLikePos);
        } else {
            View itemView = (View) mLike.getParent().getParent();
            if (likeOperation) {
                final ImageView imageAnim = (ImageView) itemView.findViewById(R.id.iv_anim_like);
                imageAnim.setBackgroundResource(R.drawable.friwall_like_btn);
                imageAnim.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_like_in));
                // Like timeline: anim_like_in at 0 ms, anim_like_in_2 at 200 ms, then at 300 ms
                // the liked icon is set and the overlay background is cleared.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageAnim.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_like_in_2));
                    }
                }, 200);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wall_btn_like_selector, 0, 0, 0);
                        imageAnim.setBackgroundResource(0);
                    }
                }, 300);
                // Only types 7 and 3 change the count locally. For example, with type 3 and
                // likeNum 5, a like gives 6, while other types keep 5.
                if (mMsgType == 7 || mMsgType == 3) {
                    mContent.setLikeNum(mContent.getLikeNum() + 1);
                } else {
                    mContent.setLikeNum(mContent.getLikeNum());
                }
            } else {
                // The unliked icon is set at once, while the overlay runs its own delayed steps.
                showUnLikeAnim(mContext, itemView, mHandler);
                mLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wall_btn_like_no_selector, 0, 0, 0);
                if (mMsgType == 7 || mMsgType == 3) {
                    mContent.setLikeNum(mContent.getLikeNum() - 1);
                } else {
                    mContent.setLikeNum(mContent.getLikeNum());
                }
            }
            // Shows the count after the change above.
            ViewUtils.setTextView(mLike, mContent.getLikeNum());
        }
    }

    /**
     * 显示取消点赞动画
     *
     * @param context
     * @param parentView
     */
    public static void showUnLikeAnim(final Context context, View parentView, Handler handle) {
        // parentView must contain iv_anim_like. The steps are anim_like_undo at 0 ms,
        // anim_like_undo_1 at 100 ms and clearing the background at 300 ms, all posted on the
        // given handler. Being static, it can be called with another screen's view and handler.
        final ImageView imageUnLike = (ImageView) parentView.findViewById(R.id.iv_anim_like);
        imageUnLike.setBackgroundResource(R.drawable.friwall_like_btn);
        imageUnLike.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_like_undo));
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageUnLike.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_like_undo_1));
            }
        }, 100);
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageUnLike.setBackgroundResource(0);
            }
        }, 300);
    }

    /**
     * 处理点赞
     *
     * @param isLike
     */
    private void processLike(boolean isLike) {
        // Builds a non-delete operation carrying the like flag and current type; parseItem fills
        // in the message fields, and the result returns through onTaskFinish.
        LogUtil.i("processLike:" + mContent.getLikeNum());
        MsgOperation msgOperation = new MsgOperation();
        msgOperation.isDelete = false;
        msgOperation.isLike = isLike;
        msgOperation.msgType = mMsgType;
        msgOperation.parseItem(mItem);
        TaskHelper.operationMsg(mContext, msgOperation, this);
    }

    /**
     * After this, onTaskFinish posts nothing because mHandler is null.
     */
    public void onDestroy() {
        if (mShareFragment != null) {
            mShareFragment.clearShare();
            mShareFragment = null;
        }
        // the like animation's delayed steps read mLike, which goes below
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mItem = null;
        mContent = null;
        mLoginHelper = null;
        mLike = null;
    }

    /**
     * 查看具体
     */
    private void showMsgContent(MsgItem contentItem, boolean showCM) {
        // Opens MsgDiscussActivity for a result with request code 15, passing mItem, the current
        // type and a show-comment flag of true.
        Intent intent = new Intent(mContext, MsgDiscussActivity.class);
        intent.putExtra("CONTENT_ITEM", mItem);
        intent.putExtra("msg_src_type", mMsgType);
        intent.putExtra("msg_show_cm", true);
        mContext.startActivityForResult(intent, 15);
    }

}
