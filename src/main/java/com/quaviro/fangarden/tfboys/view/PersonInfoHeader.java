/*
 * Renders a profile header for a user model in one of three arrangements: a star, the signed-in
 * user's own non-star profile, or another non-star user. updateUserModel is the entry point. It
 * loads the avatar and verification badge, then hands off to one private update method. That
 * method fills the name, VIP badge, intro and fan-club views, repositions the avatar frame, and
 * switches between the two header sub-layouts. Taps go to the hosting context, and task results
 * are posted through a Handler created at construction.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class PersonInfoHeader extends RelativeLayout implements ITaskListener {

    private Context mContext;
    private ImageView mAvatar;
    private ImageView mVerify;
    private RelativeLayout mPersonHeaderLayout;
    private LinearLayout mFansHeaderLayout;

    private TextView mListenNum;
    private TextView mFansNum;
    private TextView mMsgNum;
    private TextView mLikeNum;

    private LinearLayout mNotStarLayout;
    private LinearLayout mStarLayout;
    private TextView mListenStarNum;
    private TextView mFansInfo;

    private FrameLayout mFlAvatar;
    private FrameLayout mFlBestFanNum;
    private FrameLayout mFlDetailInfo;
    private FrameLayout mFlFansInfo;
    private FrameLayout mFlMsg;
    private FrameLayout mFlStatus;
    /**
     * Created in init on the constructing thread; onTaskFinish posts through it so its view
     * changes run on that thread's Looper.
     */
    private Handler mHandler;
    /**
     * Checked for null before use; while null, the verification update in showCreditInfo and the
     * hiding in onTaskFinish are skipped.
     */
    private View mNotStarVipInfo;
    private View mStarVipInfo;
    /**
     * Overwritten by each showCreditInfo call and read only within that call to decide whether the
     * level label is appended.
     */
    private int vipLevelNum = 0; // vip等级

    public PersonInfoHeader(Context context) {
        super(context);
        init(context);
    }

    public PersonInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化页面元素
    private void init(Context context) {
        mContext = context;
        // new Handler() binds to the Looper of the thread running the constructor, and throws if
        // that thread has none, so the view must be built on a Looper thread such as the main
        // thread.
        mHandler = new Handler();

        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so every findViewById below searches that tree.
        View parent = LayoutInflater.from(context).inflate(R.layout.vw_person_info_header, this);
        mFlAvatar = (FrameLayout) parent.findViewById(R.id.fl_person_avatar);
        // Searching inside the avatar frame returns only descendants of that frame, so the avatar
        // and verification icons come from the frame that is later repositioned.
        mAvatar = (ImageView) parent.findViewById(R.id.fl_person_avatar).findViewById(R.id.iv_person_avatar);
        mVerify = (ImageView) parent.findViewById(R.id.fl_person_avatar).findViewById(R.id.iv_verified);
        mPersonHeaderLayout = (RelativeLayout) parent.findViewById(R.id.rl_person_detail);
        mFansHeaderLayout = (LinearLayout) parent.findViewById(R.id.rl_fans_detail);

        mListenNum = (TextView) parent.findViewById(R.id.tv_person_num_focus);
        mFansNum = (TextView) parent.findViewById(R.id.tv_person_self_num_fans);
        mMsgNum = (TextView) parent.findViewById(R.id.tv_person_msg_fans);
        mLikeNum = (TextView) parent.findViewById(R.id.tv_person_like_fans);

        mNotStarLayout = (LinearLayout) parent.findViewById(R.id.ll_not_star);
        mStarLayout = (LinearLayout) parent.findViewById(R.id.ll_star);
        mListenStarNum = (TextView) parent.findViewById(R.id.tv_star_num_focus);
        mFansInfo = (TextView) parent.findViewById(R.id.tv_person_num_fans);

        mFlBestFanNum = (FrameLayout) parent.findViewById(R.id.fl_person_best_fans);
        mFlDetailInfo = (FrameLayout) parent.findViewById(R.id.fl_person_detail);
        mFlFansInfo = (FrameLayout) parent.findViewById(R.id.fl_person_num_fans);
        mFlMsg = (FrameLayout) parent.findViewById(R.id.fl_send_msg);
        mFlStatus = (FrameLayout) parent.findViewById(R.id.fl_send_status);

        // The context is cast to OnClickListener, so the view must be created with a context that
        // implements it or construction throws ClassCastException; taps on the detail area and the
        // four counters are routed there.
        ViewUtils.setClickListener(parent.findViewById(R.id.rl_person_detail),
                (OnClickListener) context);
        ViewUtils.setClickListener(parent.findViewById(R.id.tv_person_num_focus),
                (OnClickListener) context);
        ViewUtils.setClickListener(parent.findViewById(R.id.tv_person_self_num_fans),
                (OnClickListener) context);
        ViewUtils.setClickListener(parent.findViewById(R.id.tv_person_msg_fans),
                (OnClickListener) context);
        ViewUtils.setClickListener(parent.findViewById(R.id.tv_person_like_fans),
                (OnClickListener) context);
    }

    /**
     * 绑定用户
     */
    public void updateUserModel(UserModel info, boolean isStar) {
        // A null model leaves every view unchanged. Otherwise the badge follows isVerified, with
        // the star or user icon picked by isStar, and the arrangement is chosen from isStar plus
        // whether the uid belongs to the signed-in user.
        if (info != null) {
            FileController.getInstance().loadImage(mAvatar, info.getL_avatar(), 2);
            boolean isVerify = ViewUtils.parseBool(info.getIsVerified());
            LogUtil.i("isVerify:" + isVerify);
            if (mVerify != null) {
                if (isVerify) {
                    mVerify.setVisibility(View.VISIBLE);

                    if (isStar) {
                        mVerify.setBackgroundResource(R.drawable.star_verify_icon);
                    } else {
                        mVerify.setBackgroundResource(R.drawable.user_verify_icon);
                    }
                } else {
                    mVerify.setVisibility(View.GONE);
                }
            }

            boolean isMe = UserDataController.getInstance().isSelf(info.getUid());
            // A non-star viewing their own profile gets the four counters in mNotStarLayout,
            // filled from the friend, follower, statuse and like counts, and the star layout is
            // hidden.
            if (!isStar) {
                if (isMe) {
                    updateSelfModel(info);
                    ViewUtils.setTextView(mListenNum, info.getFriend_num());
                    ViewUtils.setTextView(mFansNum, info.getFollower_num());
                    ViewUtils.setTextView(mMsgNum, info.getStatuse_num());
                    ViewUtils.setTextView(mLikeNum, info.getLike_num());
                    mNotStarLayout.setVisibility(View.VISIBLE);
                    mStarLayout.setVisibility(View.GONE);
                } else {
                    // Another non-star user reuses mStarLayout for the friend and follower counts;
                    // the follower text set in mFansInfo here is what updateFanNum later reads and
                    // adjusts.
                    updateFansModel(info);
                    ViewUtils.setTextView(mListenStarNum, info.getFriend_num());
                    ViewUtils.setTextView(mFansInfo, info.getFollower_num());
                    mFlStatus.setVisibility(View.GONE);
                    mFlMsg.setVisibility(View.GONE);
                    mFlBestFanNum.setVisibility(View.GONE);
                    mNotStarLayout.setVisibility(View.GONE);
                    mFlFansInfo.setVisibility(View.VISIBLE);
                    mFlDetailInfo.setVisibility(View.VISIBLE);
                    mStarLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // For a star only the friend count is filled; the status button appears on the
                // signed-in user's own page and the message button on anyone else's.
                updateStarModel(info);
                ViewUtils.setTextView(mListenStarNum, info.getFriend_num());

                if (isMe) {
                    mFlStatus.setVisibility(View.VISIBLE);
                    mFlMsg.setVisibility(View.GONE);
                } else {
                    mFlStatus.setVisibility(View.GONE);
                    mFlMsg.setVisibility(View.VISIBLE);
                }

                // The star branch and the non-star-other branch each set every one of these frames
                // explicitly, so rebinding between those two arrangements leaves no stale buttons.
                mFlDetailInfo.setVisibility(View.GONE);
                mFlFansInfo.setVisibility(View.GONE);
                mNotStarLayout.setVisibility(View.GONE);
                mFlBestFanNum.setVisibility(View.VISIBLE);
                mStarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新明星
     */
    private void updateStarModel(UserModel info) {
        // Fills the name and intro views inside mPersonHeaderLayout, the same views
        // updateSelfModel uses, then shows that layout and hides the fan layout.
        TextView nameView = (TextView) mPersonHeaderLayout.findViewById(R.id.tv_person_name);
        ViewUtils.setTextView(nameView, info.getNickName());

        int onLine = info.getOnlineStatus();
        // Only statuses 1 and 0 change the trailing icon, to the online or offline drawable; any
        // other value keeps whatever drawable the name view already had, including a VIP badge set
        // by updateSelfModel.
        if (1 == onLine) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.online_icon, 0);
        } else if (onLine == 0) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.offline_icon, 0);
        }

        TextView introView = (TextView) mPersonHeaderLayout.findViewById(R.id.tv_person_intro);
        // An empty description hides the intro; otherwise the text goes through Utils.parseHtml
        // before display.
        if (!Utils.isEmpty(info.getDescription())) {
            ViewUtils.setTextView(introView, Utils.parseHtml(info.getDescription()));
            ViewUtils.setViewState(introView, View.VISIBLE);
        } else {
            ViewUtils.setViewState(introView, View.GONE);
        }

        // Built anew on each bind from the current params, with left and top margins from
        // dimension resources and left alignment; updateFansModel instead centers the avatar with
        // no left margin, so switching arrangements moves it.
        LayoutParams lp = new LayoutParams(mFlAvatar.getLayoutParams());
        lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.msg_item_line_left),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_top_avatar), 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mFlAvatar.setLayoutParams(lp);

        mPersonHeaderLayout.setVisibility(View.VISIBLE);
        mFansHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * 更新本人
     */
    private void updateSelfModel(UserModel info) {
        TextView nameView = (TextView) mPersonHeaderLayout.findViewById(R.id.tv_person_name);
        ViewUtils.setTextView(nameView, info.getNickName());
        boolean isVipMember = ViewUtils.parseBool(info.getIsVipMember());
        boolean isExpire = ViewUtils.parseBool(info.getIsExpire());
        // An active VIP (member and not expired) gets a level badge: level 1 the month icon, 4 the
        // season icon, 3 the year icon, any other level the generic VIP icon. An expired member
        // gets the expired icon, and a non-member gets no trailing drawable.
        if (isVipMember && !isExpire) {
            if (1 == info.getVipLevel()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.vip_month_icon, 0);
            } else if (4 == info.getVipLevel()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.vip_season_icon, 0);
            } else if (3 == info.getVipLevel()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_year_icon, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_icon, 0);
            }
        } else if (isVipMember && isExpire) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_expire_icon, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        TextView from = (TextView) mPersonHeaderLayout.findViewById(R.id.tv_person_from);
        // The fan-club line is shown only when the club name is non-empty and the parsed id is
        // above zero. For non-managers its compound drawables are cleared, while managers keep the
        // drawables the layout defines.
        if (!Utils.isEmpty(info.getFanclub()) && ViewUtils.parseInt(info.getFanclubId()) > 0) {
            from.setVisibility(View.VISIBLE);
            from.setText(info.getFanclub());
            if (!ViewUtils.parseBool(info.getIsManager())) {
                from.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            from.setVisibility(View.GONE);
        }

        // Same left-aligned avatar placement as updateStarModel, applied because the self
        // arrangement also uses mPersonHeaderLayout.
        LayoutParams lp = new LayoutParams(mFlAvatar.getLayoutParams());
        lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.msg_item_line_left),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_top_avatar), 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mFlAvatar.setLayoutParams(lp);

        mPersonHeaderLayout.setVisibility(View.VISIBLE);
        mFansHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * 更新粉丝
     */
    private void updateFansModel(UserModel info) {
        // Works on the separate copies of the name, intro and fan-club views inside
        // mFansHeaderLayout, using the same VIP and fan-club rules as updateSelfModel plus an
        // experience line.
        TextView nameView = (TextView) mFansHeaderLayout.findViewById(R.id.tv_person_name);
        ViewUtils.setTextView(nameView, info.getNickName());
        boolean isVipMember = ViewUtils.parseBool(info.getIsVipMember());
        boolean isExpire = ViewUtils.parseBool(info.getIsExpire());
        if (isVipMember && !isExpire) {
            if (1 == info.getVipLevel()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.vip_month_icon, 0);
            } else if (4 == info.getVipLevel()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.vip_season_icon, 0);
            } else if (3 == info.getVipLevel()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_year_icon, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_icon, 0);
            }
        } else if (isVipMember && isExpire) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_expire_icon, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        TextView introView = (TextView) mFansHeaderLayout.findViewById(R.id.tv_person_intro);
        if (!Utils.isEmpty(info.getDescription())) {
            ViewUtils.setTextView(introView, Utils.parseHtml(info.getDescription()));
            ViewUtils.setViewState(introView, View.VISIBLE);
        } else {
            ViewUtils.setViewState(introView, View.GONE);
        }

        TextView from = (TextView) mFansHeaderLayout.findViewById(R.id.tv_person_from);
        if (!Utils.isEmpty(info.getFanclub()) && ViewUtils.parseInt(info.getFanclubId()) > 0) {
            from.setVisibility(View.VISIBLE);
            from.setText(info.getFanclub());
            if (!ViewUtils.parseBool(info.getIsManager())) {
                from.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            from.setVisibility(View.GONE);
        }

        // The text is the localized experience label, a space and the parsed credit; for example,
        // credit "120" gives "label 120".
        TextView experice = (TextView) mFansHeaderLayout.findViewById(R.id.tv_person_vip_info);
        ViewUtils.setTextView(experice,
                mContext.getString(R.string.cabinet_experience) + " " + ViewUtils.parseInt(info.getCredit()));

        LayoutParams lp = new LayoutParams(mFlAvatar.getLayoutParams());
        // The avatar is centered horizontally with only a top margin, unlike the left-aligned star
        // and self arrangements.
        lp.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.margin_top_avatar),
                0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mFlAvatar.setLayoutParams(lp);

        // Unlike the other two update methods, this shows the fan layout and hides
        // mPersonHeaderLayout.
        mPersonHeaderLayout.setVisibility(View.GONE);
        mFansHeaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新粉丝数量
     */
    public void updateFanNum(boolean add) {
        // Reads the current count back from mFansInfo's text, which updateUserModel fills for
        // non-star other users, and writes it plus or minus one; for example, "12" becomes "13"
        // when add is true, and "0" becomes "-1" when add is false. Text that is not a plain
        // integer makes parseInt throw NumberFormatException.
        int oldNum = Integer.parseInt(mFansInfo.getText().toString().trim());
        if (add) {
            mFansInfo.setText((oldNum + 1) + "");
        } else {
            mFansInfo.setText((oldNum - 1) + "");
        }
    }

    private void showVipInfo(UserModel user, boolean isStar) {

    }

    /**
     * A null level counts as 0; levels 1 to 3 set the matching level drawable as background, and
     * any other value leaves the current background untouched.
     */
    public static void showVipLevel(Integer level, ImageView imageView) {
        if (level == null) {
            level = 0;
        }
        if (level == 1) {
            imageView.setBackgroundResource(R.drawable.cabinet_vip_level_1);
        } else if (level == 2) {
            imageView.setBackgroundResource(R.drawable.cabinet_vip_level_2);
        } else if (level == 3) {
            imageView.setBackgroundResource(R.drawable.cabinet_vip_level_3);
        }
    }

    /**
     * 绑定个人等级
     */
    private void showCreditInfo(UserModel user, TextView textView, ImageView imageView) {
        // Sets the level badge on imageView and the credit line in textView; the verification icon
        // is changed only when both mNotStarVipInfo and mVerify are non-null, and then always uses
        // the user icon.
        boolean isVerify = ViewUtils.parseBool(user.getIsVerified());
        LogUtil.i("isVerify:" + isVerify);
        vipLevelNum = ViewUtils.parseInt(user.getVipLevel());
        showVipLevel(vipLevelNum, imageView);
        if (mNotStarVipInfo != null) {
            if (mVerify != null) {
                if (isVerify) {
                    mVerify.setVisibility(View.VISIBLE);

                    mVerify.setBackgroundResource(R.drawable.user_verify_icon);
                } else {
                    mVerify.setVisibility(View.GONE);
                }
            }
        }

        // The text is the experience label, a space and the credit. When the level is positive or
        // the user is verified, nine spaces, the VIP level label and a space follow. For example,
        // credit 50 at level 2 gives "label 50", the nine spaces, then "viplabel ".
        StringBuilder builder = new StringBuilder();
        builder.append(mContext.getString(R.string.cabinet_experience) + " ");
        builder.append(ViewUtils.parseInt(user.getCredit()));
        if (vipLevelNum > 0 || isVerify) {
            builder.append("         ");
            builder.append(mContext.getString(R.string.cabinet_viplevel));
            builder.append(" ");
        }

        ViewUtils.setTextView(textView, builder.toString());
    }

    @Override
    public void onTaskFinish(final int result, final int request, final Object entity) {
        // Posting through mHandler runs the update on the constructing thread even when the task
        // reports from another thread; without a handler the callback does nothing.
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Only request code 130 with result 0 is acted on; every other callback is
                    // ignored.
                    if (request == 130) {
                        if (result == 0) {
                            if (mStarVipInfo != null) {
                                mStarVipInfo.setVisibility(View.GONE);
                            }

                            if (entity != null) {
                                // Only the list class is checked by the cast, so a wrong entity
                                // type raises ClassCastException, which is caught and logged. Only
                                // the first element is passed on, so an empty list changes nothing
                                // beyond hiding mStarVipInfo.
                                try {
                                    @SuppressWarnings("unchecked")
                                    ArrayList<UserModel> items = (ArrayList<UserModel>) entity;
                                    if (items.size() > 0) {
                                        showVipInfo(items.get(0), true);
                                    }
                                } catch (Exception e) {
                                    LogUtil.e(e.getMessage());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
