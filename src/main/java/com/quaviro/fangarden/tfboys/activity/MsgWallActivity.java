/*
 * Shows a scrollable wall of messages in four feeds, each with its own list adapter and selected
 * by the integer mCurType (1, 2, 4 or 5). A popup under the title switches feeds. A vertical swipe
 * also opens or closes that popup once the header row has scrolled away. Pull-to-refresh asks the
 * shared MsgWallController for data. Results come back through processTaskFinish as tag/type
 * codes, which refresh the adapter, counters and loading views. Push items show tap-able banners.
 * Chosen header backgrounds are cross-faded and saved through FileController under key 3.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.multimedia.CapturePhotoHelper;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.AbstractMsgAdapter;
import com.quaviro.fangarden.tfboys.adapter.BoxInfoAdapter;
import com.quaviro.fangarden.tfboys.adapter.WallMsgListAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.fangarden.tfboys.view.MsgWallHeader;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.entity.UnreadCount;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * Besides the wall itself, the activity reacts to share results: a result of 0 hides the share
 * fragment owned by mMoreWindow.
 */
public class MsgWallActivity extends HasHeaderPicActivity implements OpenShareFragment.ShareListener
{
    /**
     * Handles per-message actions and owns the share fragment. It receives the feed type at
     * construction and again on every feed switch.
     */
    private MsgMoreHelper mMoreWindow;

    private MsgWallController mController;

    /**
     * Adapter for type 1, created in every case. initialize and processTaskFinish reach its
     * suggestions bar directly, whichever feed is showing.
     */
    private WallMsgListAdapter mAdapter;
    /**
     * Created only if the user is logged in when initView runs; otherwise it stays null and
     * getAdapter returns null for type 2.
     */
    private WallMsgListAdapter mFriAdapter;
    /**
     * Also created only when logged in at initView, so type 4 has no adapter for a user who logs
     * in later in this activity's life.
     */
    private WallMsgListAdapter mStarAdapter;// 明星
    /**
     * Created in every case, so type 5 has an adapter without login.
     */
    private WallMsgListAdapter mVerifyAdapter;// 认证

    private MsgWallHeader mHeader;

    private View mNewChatView;
    private View mNewMsgView;

    private View mDelChatIcon;
    private View mDelMsgIcon;

    private PushItem mPushMsg;
    private PushItem mPushChat;

    /**
     * Current feed type. getAdapter maps 1, 2, 4 and 5 to adapters; any other value yields null,
     * and every adapter user checks for that.
     */
    private int mCurType = 1;
    /**
     * Name of the built-in background currently shown. It is sent to the theme picker as extra
     * "local_thmem".
     */
    private String themeTemp = null;
    /**
     * Background name returned by the theme picker; it decides which drawable the fade-in applies.
     */
    private String localTheme = null;
    /**
     * Header view background captured at the end of initHeaderImg and set again when the fade-out
     * starts.
     */
    private Drawable drawableTemp = null;
    private AnimationSet mAniSetOut = null;
    private AnimationSet mAniSetIn = null;
    private ImageView mSeeFriend;
    private ImageView mSeePublic;
    private ImageView mSeeStar;
    private ImageView mSeeVerify;

    private PopupWindow mMenuView;
    /**
     * Read only to compute a logged offset when the title opens the popup.
     */
    private int mMenuWidth;
    /**
     * Reference Y for swipe detection. It is reset on ACTION_DOWN and after every ACTION_MOVE
     * handled while the list is scrolled.
     */
    private int mMotionY;
    private ImageView mTitleMidView;

    /**
     * First visible list position at the last scroll-state change. Swipe gestures toggle the popup
     * only while it is nonzero, i.e. the header row is not at the top.
     */
    private int mLastFirstVisibleItem = 0;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_wall);
        mHeaderType = 3;

        mController = MsgWallController.getInstance();
        // The value read here is replaced just below by 4 or 1.
        mCurType = mController.getCurType();
        mLoginHelper = new LoginHelper(MsgWallActivity.this);
        // checkIsRight runs only when starSendMsgNotify is true, so a login hint or recharge
        // dialog appears only for launches with source "status". The star feed opens only for a
        // logged-in member.
        if (starSendMsgNotify() && checkIsRight()) {
            mCurType = 4;
        } else {
            mCurType = 1;
        }
        initView();
        initMenuView();

        // Must be found before initHeaderImg, which ends by calling getBackground on this view.
        mBackView = (ImageView) findViewById(R.id.iv_person_back);
        ViewUtils.setClickListener(findViewById(R.id.tv_person_back), this);
        initHeaderImg();

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Negative scroll Y means the list was pulled from the top. That refreshes the
                // suggestion count, the first page and the user count. Any other pull is treated
                // as the bottom edge and loads more of the current feed.
                if (mPullView.getScrollY() < 0) {
                    mController.loadSuggestionsCount(MsgWallActivity.this, mListener, "10281004");
                    if (!Utils.isNetValid(MsgWallActivity.this)) {
                        // The suggestion pager is hidden while there is no network and shown again
                        // once there is. It always belongs to the type 1 adapter.
                        mAdapter.mSuggestionsBar.mFrameViewPagerLayout.setVisibility(View.GONE);
                    } else {
                        mAdapter.mSuggestionsBar.mFrameViewPagerLayout.setVisibility(View.VISIBLE);
                    }

                    mController.updateWallList(MsgWallActivity.this, mListener, mCurType);
                    mController.loadUserCount(MsgWallActivity.this, mListener);
                } else {
                    mController.loadMoreWallList(MsgWallActivity.this, mListener, mCurType);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v,MotionEvent event)
            {
                // Returning false leaves every touch to the list's own handling; swipe detection
                // lives in dispatchTouchEvent.
                return false;
            }
        });

        // set scroll listener
        mPullView.setOnScrollYListener(this);
        mPullView.setOnScrollListener(this);
        initPullView();

        // Receivers are registered before the first load so pushes and logins arriving during it
        // are seen. loadList(true) shows any cached list and then asks the server for fresh data.
        regPushBroadCast();
        regLoginInBroadCast();
        loadList(true);

        mController.loadSuggestionsCount(this, mListener, "10281004");
        if (!Utils.isNetValid(this)) {
            mAdapter.mSuggestionsBar.mFrameViewPagerLayout.setVisibility(View.GONE);
        } else {
            mAdapter.mSuggestionsBar.mFrameViewPagerLayout.setVisibility(View.VISIBLE);
        }

        // Fetches the online/total counts shown in the header; results arrive in processTaskFinish
        // as type 73.
        mController.loadUserCount(this, mListener);
        
        // Makes sure the share fragment starts hidden, creating one if the helper has none yet.
        OpenShareFragment shareFragment = mMoreWindow.getShareFragment();
        if(shareFragment == null){
            shareFragment = new OpenShareFragment();
        }
        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), shareFragment, false);
    }

    private void initView()
    {
        ImageView right = (ImageView) findViewById(R.id.iv_title_right);
        if (right != null)
        {
            right.setImageResource(R.drawable.title_btn_edit_selector);
        }

        mPullView = (PullToLoadListView) findViewById(R.id.lv_wall_list);
        mListView = mPullView.getRefreshableView();
        mHeader = new MsgWallHeader(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        mListView.addHeaderView(mHeader);
        // The last argument is the feed type, matching the mCurType values used by getAdapter.
        mAdapter = new WallMsgListAdapter(this, mHandler, 1);
        mListView.setAdapter(mAdapter);
        // Built after mCurType is settled, so the helper starts with the feed actually shown.
        mMoreWindow = new MsgMoreHelper(this, mCurType);

        mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_title_mid), this);
        ViewUtils.setClickListener(right, this);

        // friend and star walls are only available after login
        if (UserDataController.getInstance().isLogin())
        {
            mFriAdapter = new WallMsgListAdapter(this, mHandler, 2);
            mStarAdapter = new WallMsgListAdapter(this, mHandler, 4);
        }
        // Created in every case, unlike the two adapters above, so type 5 works without login.
        mVerifyAdapter = new WallMsgListAdapter(this, mHandler, 5);

        mNewChatView = findViewById(R.id.fl_wall_newchat);
        mNewMsgView = findViewById(R.id.fl_wall_newmsg);
        mDelChatIcon = findViewById(R.id.iv_wall_deletechat_icon);
        mDelMsgIcon = findViewById(R.id.iv_wall_deletemsg_icon);
        // The online-user row is kept hidden; the counts go to the header view instead.
        ViewUtils.setViewState(findViewById(R.id.ll_wall_onlineuser), View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int y = (int) ev.getY();
        boolean result = false;

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mMotionY = y;
                Log.d("onTouch", "ACTION_DOWN : y : " + y + ", mMotionY : " + mMotionY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastFirstVisibleItem != 0) {
                    Log.d("onTouch", "ACTION_MOVE : y : " + y + ", mMotionY : " + mMotionY);
                    if (y - mMotionY < 0) {
                        if (y - mMotionY < -40) {
                            if (mMenuView != null && mMenuView.isShowing()) {
                                Log.d("onTouch", "ACTION_MOVE : mMenuView.dismiss()");
                                mMenuView.dismiss(); // 关闭
                            }

                        }
                    } else {
                        if (y - mMotionY > 40) {
                            if (mMenuView != null && !mMenuView.isShowing()) {
                                Log.d("onTouch", "ACTION_MOVE : mMenuView.showAsDropDown()");
                                // Example: a 1080 px screen with a 200 px title gives left = 340.
                                // The popup is then shown under the title, shifted left by
                                // Utils.px2dip(340).
                                int left = Utils.getScreenWidth() / 2 - findViewById(R.id.tv_title_mid).getWidth();
                                mMenuView.showAsDropDown(findViewById(R.id.tv_title_mid), -Utils.px2dip(left), 0);
                                mMenuView.update();
                            }
                        }
                    }

                    mMotionY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d("onTouch", "ACTION_UP : y : " + y + ", mMotionY : " + mMotionY);
                break;
            default:
                break;
        }

        // Any exception from normal dispatch is printed, and the event is reported as unhandled
        // (false).
        try
        {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;

    }

    private boolean mIsScrolling;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.d("onTouch", "scrollState == SCROLL_STATE_IDLE ");
            mIsScrolling=false;
            if(mMenuView != null && mMenuView.isShowing() && !mIsScrolling){
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(!mIsScrolling){
                            mMenuView.dismiss();
                        }
                    }
                }, 3000);
            }
            
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            Log.d("onTouch", "scrollState == SCROLL_STATE_FLING ");
            mIsScrolling=true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            Log.d("onTouch", "scrollState == SCROLL_STATE_TOUCH_SCROLL ");
            mIsScrolling=true;
        }
        // Recorded on every state change; the header row counts as position 0.
        if (view.getId() == mListView.getId()) {
            mLastFirstVisibleItem = mListView.getFirstVisiblePosition();
        }
    }

    private void initMenuView()
    {
        View menuView = LayoutInflater.from(this).inflate(R.layout.vw_wall_menu_popup, null);
        mSeePublic = (ImageView) menuView.findViewById(R.id.btn_see_pub_msg);
        mSeeFriend = (ImageView) menuView.findViewById(R.id.btn_see_fri_msg);
        mSeeStar = (ImageView) menuView.findViewById(R.id.btn_see_star_msg);
        mSeeVerify = (ImageView) menuView.findViewById(R.id.btn_see_verify_msg);

        ViewUtils.setClickListener(mSeeStar, this);
        ViewUtils.setClickListener(mSeePublic, this);
        ViewUtils.setClickListener(mSeeFriend, this);
        ViewUtils.setClickListener(mSeeVerify, this);

        if (mCurType == 2) {
            changeSelected(mSeeFriend);
            if (mTitleMidView != null) {
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_follow_selector);
            } else {
                mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_follow_selector);
            }
        } else if (mCurType == 1) {
            changeSelected(mSeePublic);
            if (mTitleMidView != null) {
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_all_selector);
            } else {
                mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_all_selector);
            }
        } else if (mCurType == 5) {
            changeSelected(mSeeVerify);
            if (mTitleMidView != null) {
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_verity_selector);
            } else {
                mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_verity_selector);
            }
        } else if (mCurType == 4) {
            changeSelected(mSeeStar);
            if (mTitleMidView != null) {
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_star_selector);
            } else {
                mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                mTitleMidView.setImageResource(R.drawable.title_btn_wall_star_selector);
            }
        }

        // The popup is neither focusable nor outside-touchable, so touches keep reaching the
        // activity. Closing it relies on the title tap, upward swipe, idle timer or feed
        // selection.
        mMenuView = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
        mMenuView.setAnimationStyle(R.style.PopupAnimation);
        mMenuView.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mMenuView.setOutsideTouchable(false);
        mMenuView.setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows of the current feed only.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    private void changeSelected(View v)
    {
        boolean change = false;
        if (v.getId() == R.id.btn_see_fri_msg)
        {
            StatService.onEvent(this, "wall_caremsg_cl", "pass", 1);

            if (!UserDataController.getInstance().isLogin())
            {
                mLoginHelper.showLoginHint();
                return;
            }

            if (mCurType != 2)
            {
                change = true;
                mCurType = 2;
                if (mTitleMidView != null) {
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_follow_selector);
                } else {
                    mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_follow_selector);
                }
            }

        } else if (v.getId() == R.id.btn_see_pub_msg)
        {
            StatService.onEvent(this, "wall_allmsg_cl", "pass", 1);

            if (mCurType != 1)
            {
                change = true;
                mCurType = 1;
                if (mTitleMidView != null) {
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_all_selector);
                } else {
                    mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_all_selector);
                }
            }
        } else if (v.getId() == R.id.btn_see_verify_msg)
        {
            StatService.onEvent(this, "wall_lovemsg_cl", "pass", 1);

            if (mCurType != 5)
            {
                change = true;
                mCurType = 5;
                if (mTitleMidView != null) {
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_verity_selector);
                } else {
                    mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_verity_selector);
                }
            }
        } else if (v.getId() == R.id.btn_see_star_msg)
        {
            StatService.onEvent(this, "wall_artmsg_cl", "pass", 1);

            if (!UserDataController.getInstance().isLogin())
            {
                mLoginHelper.showLoginHint();
                return;
            }

            if (mCurType != 4)
            {
                change = true;
                mCurType = 4;
                if (mTitleMidView != null) {
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_star_selector);
                } else {
                    mTitleMidView = (ImageView) findViewById(R.id.tv_title_mid);
                    mTitleMidView.setImageResource(R.drawable.title_btn_wall_star_selector);
                }
            }
        }

        // Each button gets its pressed background only if it matches the current type, so exactly
        // one of the four is highlighted for types 1, 2, 4 and 5.
        if (mCurType == 2)
        {
            mSeeFriend.setBackgroundResource(R.drawable.friendwall_followsmessage_btn_p);
        }
        else
        {
            mSeeFriend.setBackgroundResource(R.drawable.friendwall_followsmessage_btn);
        }

        if (mCurType == 1)
        {
            mSeePublic.setBackgroundResource(R.drawable.friendwall_allmessage_btn_p);
        }
        else
        {
            mSeePublic.setBackgroundResource(R.drawable.friendwall_allmessage_btn);
        }

        if (mCurType == 4)
        {
            mSeeStar.setBackgroundResource(R.drawable.friendwall_starmsg_btn_p);
        }
        else
        {
            mSeeStar.setBackgroundResource(R.drawable.friendwall_starmsg_btn);
        }

        if (mCurType == 5)
        {
            mSeeVerify.setBackgroundResource(R.drawable.friendwall_verified_btn_p);
        }
        else
        {
            mSeeVerify.setBackgroundResource(R.drawable.friendwall_verified_btn);
        }

        if (change)
        {
            // Playback in the outgoing feed's adapter is stopped before getAdapter starts
            // returning the new one.
            stopAudio();
            switchSource();
        }

        if (mMenuView != null && mMenuView.isShowing())
        {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMenuView.dismiss();
                }
            }, 300);

        }
    }

    private void switchSource()
    {
        LogUtil.i("switchSource type:" + mCurType);
        mController.setCurType(mCurType);
        mMoreWindow.updateType(mCurType);
        loadList(false);
    }

    private void loadList(boolean firstLoad)
    {
        AbstractMsgAdapter adapter = getAdapter();
        if (adapter != null)
        {
            mListView.setAdapter(adapter);
            showListView(false);

            if (mController.loadWallList(this, mListener, mCurType))
            {
                adapter.updateData();
                showListView(true);

                if (firstLoad)
                {
                    mController.updateWallList(this, mListener, mCurType);
                }
            }
        }
    }

    private void showListView(boolean show)
    {
        LogUtil.i("showListView:" + show);
        if (show)
        {
            switchListData(true);
            showbgLine(true);
            ctrlLoadingView(false);
        }
        else
        {
            switchListData(false);
            showbgLine(false);
            ctrlLoadingView(true);
        }
    }

    @Override
    protected boolean onBackClick()
    {
        if (mPhotoFragment != null && mPhotoFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        }
        else
        {
            if (getAdapter() != null)
            {
                OpenShareFragment shareFragment = mMoreWindow.getShareFragment();
                if (shareFragment != null && shareFragment.isVisible())
                {
                    FragmentHelper.showOrHideFragment(getSupportFragmentManager(), shareFragment, false);
                    return true;
                }
            }

            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isKeyDown = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // checkBackDisplay runs even when onBackClick only hid a fragment.
                onBackClick();
                checkBackDisplay(HomeActivity.class);
                isKeyDown = true;
                break;

            default:
                isKeyDown = super.onKeyDown(keyCode, event);
                break;

        }

        return isKeyDown;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_title_left:
                checkBackDisplay(HomeActivity.class);
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.tv_title_mid:
                StatService.onEvent(this, "wall_list_allmsg_cl", "pass", 1);

                if (mMenuView != null && mMenuView.isShowing()) {
                    Log.d("onTouch", "ACTION_MOVE : mMenuView.dismiss()");
                    mMenuView.dismiss(); // 关闭
                } else {
                    // offLeft is computed from mMenuWidth only for the log. The popup offset uses
                    // half the screen width minus the title width, as in dispatchTouchEvent.
                    int left = Utils.getScreenWidth() / 2 - v.getWidth();
                    int offLeft = (mMenuWidth - v.getWidth()) / 2;

                    LogUtil.i(left + "");
                    LogUtil.i(offLeft + "");
                    mMenuView.showAsDropDown(v, -Utils.px2dip(left), 0);
                    mMenuView.update();
                }
                break;
            case R.id.fl_wall_newchat:
                mNewChatView.setVisibility(View.GONE);
                if (mPushChat != null)
                {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Clears the matching status-bar notification before opening the chat. Request
                    // 34 makes onActivityResult reload the user count when the chat returns.
                    notificationManager.cancel(1541);

                    Intent intent = new Intent();
                    intent.setClass(MsgWallActivity.this, ChatSecretActivity.class);
                    intent.putExtra("chat_uid", mPushChat.getChatUid());
                    startActivityForResult(intent, 34);

                    // Clearing the stored push makes a second tap only hide the banner.
                    mPushChat = null;
                }
                break;
            case R.id.iv_wall_deletechat_icon:
                mNewChatView.setVisibility(View.GONE);
                break;
            case R.id.fl_wall_newmsg:
                mNewMsgView.setVisibility(View.GONE);
                if (mPushMsg != null)
                {
                    // Lowers the unread count before opening the pushed message in the current
                    // feed.
                    PushController.getInstance().subUnreadCount(0L);
                    BoxInfoAdapter.gotoSeeMsg(mPushMsg.getDataMsg(), this, mCurType);
                    mPushMsg = null;
                }
                break;
            case R.id.iv_wall_deletemsg_icon:
                mNewMsgView.setVisibility(View.GONE);
                break;
            case R.id.iv_title_right:
                uploadMsg();
                break;
            case R.id.btn_see_star_msg:
            case R.id.btn_see_verify_msg:
            case R.id.btn_see_fri_msg:
                // Switches of every feed but the public one need login, and the star feed also
                // needs membership. Without them the method returns before changeSelected.
                if (!UserDataController.getInstance().isLogin())
                {
                    mLoginHelper.showLoginHint();
                    return;
                }
                if (v.getId() == R.id.btn_see_star_msg && !UserDataController.getInstance().isMember()) {
                    StarApp.getMyApplication().showRechargeMemDlg(this);
                    return;
                }
            // Cases above fall through to here once their checks pass.
            case R.id.btn_see_pub_msg:
                changeSelected(v);
                break;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stops audio in the current feed's adapter only.
        stopAudio();
    }

    private void uploadMsg()
    {
        // Posting needs login. A successful post (request 19, RESULT_OK) makes onActivityResult
        // refresh the current feed.
        if (!UserDataController.getInstance().isLogin())
        {
            mLoginHelper.showLoginHint();
        }
        else
        {
            Intent intent = new Intent(this, UploadMsgActivity.class);
            startActivityForResult(intent, 19);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i("requestCode:" + requestCode + "," + "resultCode:" + resultCode);
        // Request codes match the ones this class starts: 19 for posting, 34 for chat and 37 for
        // the theme picker. Code 32973 is passed to mMoreWindow with its result.
        if (requestCode == 19)
        {
            if (resultCode == RESULT_OK)
            {
                mController.updateWallList(this, mListener, mCurType);
            }
        }
        else if (requestCode == 15)
        {
            updateAdapter();
        }
        else if (requestCode == 34)
        {
            mController.loadUserCount(this, mListener);
        }
        else if (requestCode == 32973)
        {
            if (mMoreWindow != null) mMoreWindow.setWeiboOauth(requestCode, resultCode, data);
        }
        else if (requestCode == 37)
        {
            // A theme change needs RESULT_OK, extras and a non-null "local_thmem" value; otherwise
            // only the toast-free return happens.
            if (resultCode == RESULT_OK && data != null)
            {
                Bundle bundle = data.getExtras();
                if (bundle != null)
                {
                    StarApp.getMyApplication().showOkToast(R.string.theme_icon_ok);
                    localTheme = bundle.getString("local_thmem");
                    if (localTheme != null) themeAnimation();
                }
            }
        }
    }

    private void themeAnimation()
    {
        mAniSetOut = new AnimationSet(true);
        mAniSetIn = new AnimationSet(true);
        AlphaAnimation mAlphaOut = new AlphaAnimation(1, 0);
        AlphaAnimation mAlphaIn = new AlphaAnimation(0, 1);
        mAniSetOut.addAnimation(mAlphaOut);
        mAniSetIn.addAnimation(mAlphaIn);
        mAniSetOut.setDuration(1000);
        mAniSetIn.setDuration(1000);
        mAniSetOut.setFillAfter(true);
        mAniSetIn.setFillAfter(true);
        mBackView.startAnimation(mAniSetOut);
        mAniSetOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation mAnim)
            {
                mBackView.setBackgroundDrawable(drawableTemp);
                showbgLine(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mBackView.setBackgroundDrawable(null);
                new MyThread().start();

            }
        });
        mAniSetIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation mAnim)
            {
                // localTheme is non-null here because onActivityResult starts the animation only
                // when it is set.
                if (localTheme.equals("user_info_top_bg_2"))
                {
                    mBackView.setImageResource(R.drawable.user_info_top_bg_2);
                    FileController.getInstance().saveImgPath(3, localTheme);// 保存背景图
                    themeTemp = "user_info_top_bg_2";
                }
                else if (localTheme.equals("user_info_top_bg_3"))
                {
                    mBackView.setImageResource(R.drawable.user_info_top_bg_3);
                    FileController.getInstance().saveImgPath(3, localTheme);
                    themeTemp = "user_info_top_bg_3";
                }
                else if (localTheme.equals("user_info_top_bg_1"))
                {
                    mBackView.setImageResource(R.drawable.user_info_top_bg_1);
                    FileController.getInstance().saveImgPath(3, localTheme);
                    themeTemp = "user_info_top_bg_1";
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                showbgLine(true);
            }
        });
    }

    class MyThread extends Thread
    {
        @Override
        public void run() {
            try
            {
                Message localMessage = new Message();
                localMessage.what = 102;
                handler.sendMessage(localMessage);
            } catch (Exception localInterruptedException)
            {
                localInterruptedException.printStackTrace();
            }
        }
    }

    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            if (msg.what == NEXT_ANIM)
            {
                mBackView.startAnimation(mAniSetIn);
            }
        }
    };

    private static final int NEXT_ANIM = 102;

    @Override
    public void setOfficialTheme()
    {
        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        Intent intent = new Intent(this, OfficialThemeActivity.class);
        intent.putExtra("local_thmem", themeTemp);
        startActivityForResult(intent, 37);
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.i("onDestroy");
        mController = null;
        if (mAdapter != null)
        {
            mAdapter.release();
            mAdapter = null;
        }

        if (mFriAdapter != null)
        {
            mFriAdapter.release();
            mFriAdapter = null;
        }

        if (mStarAdapter != null)
        {
            mStarAdapter.release();
            mStarAdapter = null;
        }

        if (mVerifyAdapter != null)
        {
            mVerifyAdapter.release();
            mVerifyAdapter = null;
        }

        if (mMoreWindow != null) mMoreWindow.onDestroy();

        if (mListView != null)
        {
            mListView.removeHeaderView(mHeader);
            mHeader = null;
        }

        if (mPullView != null)
        {
            mPullView.setOnRefreshListener(null);
        }

        if (mMenuView != null && mMenuView.isShowing())
        {
            mMenuView.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void processTaskFinish(int tag, int type, Object data)
    {
        if (type == 176)
        {
            if (mAdapter != null && tag == 0)
            {
                mAdapter.mSuggestionsBar.getDates();
            }
        }
        if (tag == 1)
        {
            if (type == 73)
            {
                loadUserCountDelayed();
                return;
            }
            else
            {
                StarApp.getMyApplication().showErrorToast(data);
                if (mPullView != null)
                {
                    mPullView.onRefreshComplete();
                }
            }
        }
        else
        {
            if (type == 23
                    || type == 29
                    || type == 64
                    || type == 26)
            {
                if (data != null && data instanceof Integer)
                {
                    updateNewNum((Integer) data);
                    // Shifts the suggestions bar position by the number of new items. Example:
                    // position 5 with 3 new items gives 8.
                    mAdapter.mSuggestionsBar.setSelfPosition(mAdapter.mSuggestionsBar.getSelfPosition().intValue()+ (Integer) data);
                }
                else
                {
                    if (mPullView != null)
                    {
                        mPullView.onRefreshComplete();
                    }
                }
            }
            else if (type == 73)
            {
                if (tag == 0)
                {
                    UnreadCount bean = (UnreadCount) data;
                    int online = bean.getOnlineUser();
                    int total = bean.getTotalUser();
                    PushController.getInstance().updateUnreadCount(bean.getMsgNum(), bean.getNotifyNum());
                    mHeader.updateUserCount(online, total);
                }
            }
            else
            {
                if (mPullView != null)
                {
                    mPullView.onRefreshComplete();
                }
            }
            updateAdapter();
        }

        // These four types end with the list shown; every other type only hides the loading view.
        if (type == 21
                || type == 27
                || type == 24
                || type == 62)
        {
            showListView(true);
        }
        else
        {
            ctrlLoadingView(false);
        }
    }

    private void switchListData(boolean show)
    {
        if (mListView != null)
        {
            if (show)
            {
                mListView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fading_in));
                ViewUtils.setViewState(mListView, View.VISIBLE);
            }
            else
            {
                mListView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fading_out));
                ViewUtils.setViewState(mListView, View.GONE);
            }
        }
    }

    private void showbgLine(boolean show) {
        // The line shows only when asked and the current feed has rows. An empty feed hides it,
        // and with no adapter it is left as is.
        if (getAdapter() != null) {
            if (getAdapter().getCount() > 0 && show) {
                ViewUtils.setViewState(findViewById(R.id.ll_line), View.VISIBLE);
            } else {
                ViewUtils.setViewState(findViewById(R.id.ll_line), View.GONE);
            }

        }
    }

    public void clickBtn(MsgItem msg, View view, int type)
    {
        if (mMoreWindow != null) mMoreWindow.processClick(msg, view, type);
    }

    private void stopAudio()
    {
        if (getAdapter() != null)
        {
            getAdapter().onStop();
        }
    }

    @Override
    protected boolean resetImageData(String path, Bitmap bitmap)
    {
        LogUtil.i("resetImage:" + path + "," + bitmap);
        boolean reset = false;
        if (bitmap != null && !Utils.isEmpty(path))
        {
            reset = true;
            mImgPath = path;
            if (mHeaderBmp != null && !mHeaderBmp.isRecycled())
            {
                mHeaderBmp.recycle();
                mHeaderBmp = null;
            }

            mHeaderBmp = bitmap;
            if (mBackView != null && mHeaderBmp != null)
            {
                mBackView.setImageBitmap(mHeaderBmp);
            }

            FileController.getInstance().saveImgPath(3, mImgPath);
        }

        return reset;
    }

    private void updateAdapter()
    {
        if (getAdapter() != null) getAdapter().updateData();
    }

    private AbstractMsgAdapter getAdapter()
    {
        AbstractMsgAdapter adapter = null;
        if (mCurType == 2)
        {
            adapter = mFriAdapter;
        }
        else if (mCurType == 1)
        {
            adapter = mAdapter;
        }
        else if (mCurType == 4)
        {
            adapter = mStarAdapter;
        }
        else if (mCurType == 5)
        {
            adapter = mVerifyAdapter;
        }

        return adapter;
    }

    @Override
    public void setShareResult(int result)
    {
        // Only result 0 hides the share fragment; other results leave it as it is.
        if (result == 0)
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mMoreWindow.getShareFragment(), false);
        }
    }

    private void updateNewNum(Integer num)
    {
        if (mPullView != null)
        {
            if (num.intValue() > 0)
            {
                mPullView.showNum(num);
                LogUtil.i("updateNewNum:" + num);
                
                if(mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mPullView != null){
                                mPullView.onRefreshComplete();
                            }
                        }
                    }, 1500);
                }
            }
            else
            {
                mPullView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void initHeaderImg() {
        mImgPath = FileController.getInstance().getImgPath(3);
        LogUtil.i("mImgPath:" + mImgPath);
        if (!Utils.isEmpty(mImgPath) && Utils.isExist(mImgPath) && mBackView != null) {
            mHeaderBmp = CapturePhotoHelper.getScaleBitmap(mImgPath,
                    3);
            if (mHeaderBmp != null) {
                mBackView.setImageBitmap(mHeaderBmp);
            }
        } else if (!Utils.isEmpty(mImgPath) && mBackView != null) {
            if (mImgPath.endsWith("user_info_top_bg_2")) {
                mBackView.setImageResource(R.drawable.user_info_top_bg_2);
                themeTemp = "user_info_top_bg_2";
            } else if (mImgPath.endsWith("user_info_top_bg_3")) {
                mBackView.setImageResource(R.drawable.user_info_top_bg_3);
                themeTemp = "user_info_top_bg_3";
            } else if (mImgPath.endsWith("user_info_top_bg_1")) {
                mBackView.setImageResource(R.drawable.user_info_top_bg_1);
                themeTemp = "user_info_top_bg_1";
            }
        } else {
            themeTemp = "user_info_top_bg_1";
        }
        drawableTemp = mBackView.getBackground();
    }

    private void loadUserCountDelayed()
    {
        if (mHandler != null)
        {
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mController != null && mListener != null)
                    {
                        mController.loadUserCount(MsgWallActivity.this, mListener);
                    }
                }
            }, 10000);
        }
    }

    @Override
    protected void processPushData(PushItem pushData)
    {
        if (pushData != null && pushData.canShowInWall())
        {
            if (pushData.isChat())
            {
                mNewChatView.setVisibility(View.VISIBLE);

                ViewUtils.setClickListener(mDelChatIcon, this);
                ViewUtils.setClickListener(mNewChatView, this);
                mPushChat = pushData;
            }
            else
            {
                mNewMsgView.setVisibility(View.VISIBLE);

                ViewUtils.setClickListener(mDelMsgIcon, this);
                ViewUtils.setClickListener(mNewMsgView, this);
                mPushMsg = pushData;
            }
        }
    }

    /**
     * The row found by its message-id tag is passed only when pos lies between the first and the
     * last visible positions, each minus one for the header row. Otherwise the adapter gets null.
     */
    @SuppressWarnings("boxing")
    public void processlikeOk(MsgItem msgItem, int pos) {
        if (getAdapter() != null) {
            // findViewWithTag returns null when no attached row carries this message id, so the
            // adapter may get null even inside the range.
            View view = mListView.findViewWithTag(msgItem.getMsg().getMsgId());
            LogUtil.i("likeView:" + view);
            if ((mListView.getFirstVisiblePosition() - 1) <= pos
                    && pos <= mListView.getLastVisiblePosition() - 1) {
                getAdapter().processlikeOk(msgItem, pos, view);
            } else {
                getAdapter().processlikeOk(msgItem, pos, null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The share fragment is hidden whenever state is saved, so it does not come back shown.
        super.onSaveInstanceState(outState);
        if (getAdapter() != null)
        {
            OpenShareFragment shareFragment = mMoreWindow.getShareFragment();
            if (shareFragment != null)
            {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), shareFragment, false);
            }
        }
    }

    private boolean starSendMsgNotify()
    {
        String source = getIntent().getStringExtra("source");
        LogUtil.i("SOURCE:" + source);

        return !Utils.isEmpty(source) && source.equals("status");
    }

    private boolean checkIsRight()
    {
        boolean open = false;
        if (!UserDataController.getInstance().isLogin())
        {
            mLoginHelper.showLoginHint();
        }
        else if (!UserDataController.getInstance().isMember())
        {
            StarApp.getMyApplication().showRechargeMemDlg(this);
        }
        else
        {
            open = true;
        }

        return open;
    }
}
