/*
 * Runs the app's home screen. It wires the home buttons to other screens, runs the daily sign-in
 * with an animated result popup, and shows a daily item fragment. It also checks for app updates,
 * product order status and common resources. Every background request is started with mListener
 * and reports back through processTaskFinish, keyed by request type. The common-resource result
 * sets the static HttpUtils_2 order flags and the ConfigUtils push flags, then calls initPush, so
 * push binding depends on that reply arriving. initialize registers receivers and starts the
 * update, order and radio setup once; onStart refreshes unread counts, the sign button, the daily
 * item, the token and the user info each time the screen is shown.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igexin.slavesdk.MessageManager;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.MusicRadioFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.DailyShowFragment;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.reciever.PushSdkMsgReceiver;
import com.quaviro.fangarden.tfboys.service.UpdateService;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.acthelper.ProductStatusHelper;
import com.quaviro.starapp.acthelper.SecurityLinkHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ApnsServerInfo;
import com.quaviro.starapp.entity.DailyItem;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.ProductStatusEntity;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.entity.ResourceInfo;
import com.quaviro.starapp.entity.SignInData;
import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.elderen.client.XmppUtil;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.LotterAlertDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import org.elderen.client.ServiceManager;

/**
 * Implements OnRemoveListener so the daily fragment can tell this activity to drop its reference
 * to it.
 */
public class HomeActivity extends BaseFragmentActivity implements DailyShowFragment.OnRemoveListener
{

    private FragmentManager mFragManager;
    private MusicRadioFragment mRadioFragment;
    private DailyShowFragment mDailyFragment;
    private NetworkReceiver mNetReceiver;
    private OrderReceiver mOrderReceiver;
    /**
     * True from a sign tap until the request-152 result arrives, in both success and failure, so
     * repeated taps cannot start a second sign request.
     */
    private boolean mInSign = false;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint, because now minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    AnimationDrawable animationDrawable = null;

    /**
     * Filled by the sign background thread just before it sends message 0, then read on the main
     * thread by signHandler.
     */
    String posterPic = null;
    String lotteryUrl = null;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread and can show dialogs; what 0 opens the lottery dialog.
     */
    Handler signHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:

                    showSignInDialog(posterPic, lotteryUrl);
                    break;

                default:
                    break;

            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // The receivers are non-null only if initialize passed checkValid and registered them, so
        // these checks avoid unregistering a receiver that was never registered.
        LogUtil.i("onDestroy");
        if (mNetReceiver != null)
        {
            unregisterReceiver(mNetReceiver);
        }
        if (mOrderReceiver != null)
        {
            unregisterReceiver(mOrderReceiver);
        }
        super.onDestroy();
        // Cleared after super.onDestroy so the activity no longer keeps the fragments it created.
        mRadioFragment = null;
        mDailyFragment = null;
    }

    /**
     * Created on the first 20006 error from request 178 and reused after that.
     */
    protected LoginHelper mLoginHelper;

    /**
     * Every case does nothing while mIsInUpdate is set, which locks navigation while a forced
     * update is pending. Each screen change uses the enter_right / hold_on transition pair.
     */
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
        // 设置
            case R.id.iv_home_go_setting:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                    // Tells the settings screen whether an update push is still unread, so it can
                    // flag the update there.
                    intent.putExtra("unread_update", PushController.getInstance().getUnReadUpdate());
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 排行
            case R.id.iv_home_go_rank:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, RankInfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 消息
            case R.id.iv_home_go_msg:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, ChatContactsActivity.class);
                    // Passes the result of lastIsChat so the contacts screen knows which list type
                    // to open.
                    intent.putExtra("list_type", PushController.getInstance().lastIsChat());
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 个人信息
            case R.id.iv_home_go_info:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, StarInfoActivity.class);
                    // The id comes from the Yyt token uid; the nickname is added only once self
                    // info has loaded.
                    intent.putExtra("person_id", UserDataController.getInstance().getYytToken().yytUid);
                    UserModel userModel = UserDataController.getInstance().getSelfInfo();
                    if (userModel != null)
                    {
                        intent.putExtra("person_name", userModel.getNickName());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 搜索
            case R.id.iv_home_go_search:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 签到
            case R.id.fl_home_sign:
            {
                if (!mIsInUpdate)
                {
                    // Signs in only when the network is valid and no sign request is in flight.
                    // Offline taps with no request pending do nothing at all; taps during a
                    // request only show the retry warning.
                    if (StarApp.getMyApplication().isNetValid() && !mInSign)
                    {
                        mInSign = true;
                        // The result comes back as request type 152 in processTaskFinish, which
                        // clears mInSign.
                        TaskHelper.userSignIn(HomeActivity.this, mListener);
                    }
                    else
                    {
                        if (mInSign)
                        {
                            StarApp.getMyApplication().showWarnToast(R.string.radio_retrying);
                        }

                    }
                }
            }
                break;

            // 跳转明星页
            case R.id.iv_home_to_star:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, StarHomeActicity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 留言墙
            case R.id.iv_home_to_wall:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, MsgWallActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 跳转会员专属页
            case R.id.iv_home_to_vip:
            {
                if (!mIsInUpdate)
                {
                    Intent intent = new Intent(HomeActivity.this, CabinetActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
            }
                break;

            // 跳转偶像个人信息页
            case R.id.iv_home_to_staruser:
            {
                if (!mIsInUpdate)
                {
                    // Needs self info to be loaded, and then a membership: non-members get the
                    // recharge dialog. A star uid of 0 is treated as not yet loaded and shows the
                    // no-network toast.
                    UserModel userModel = UserDataController.getInstance().getSelfInfo();
                    if (userModel != null)
                    {
                        if (UserDataController.getInstance().isMember())
                        {
                            if (UserDataController.getInstance().getStarUid() == 0)
                            {
                                StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                            }
                            else
                            {
                                Intent intent = new Intent(HomeActivity.this, PersonInfoActivity.class);
                                intent.putExtra("person_id", UserDataController.getInstance().getStarUid());
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                            }

                        }
                        else
                        {
                            StarApp.getMyApplication().showRechargeMemDlg(HomeActivity.this);
                        }
                    }
                    else
                    {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                    }
                }
            }
                break;

            default:
                break;
        }
    }

    /**
     * Asks for the product order status; the result arrives as request type 167.
     */
    private void ifOrder()
    {
        ProductStatusHelper helper = new ProductStatusHelper(this, mListener);
        helper.loadProductStatus();
    }

    /**
     * The first back press closes a visible daily fragment. Otherwise two presses within 2000 ms
     * exit. Example: exitTime 0, press at 10000 shows the hint and sets exitTime 10000; a press at
     * 11500 (1500 ms later) finishes and exits the app; a press at 12500 would show the hint
     * again.
     */
    protected boolean onBackClick()
    {
        if (mDailyFragment != null && mDailyFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(mFragManager, mDailyFragment, false);
            mDailyFragment = null;
        }
        else
        {
            if (System.currentTimeMillis() - exitTime > 2000)
            {
                StarApp.getMyApplication().showOkToast(getString(R.string.exit_hint));
                exitTime = System.currentTimeMillis();
            }
            else
            {
                finish();
                StarApp.getMyApplication().exit();
            }
        }
        // Always returns true, so the back key is consumed and never reaches the default handling.
        return true;

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only the back key is redirected; every other key uses the default handling.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            b = onBackClick();
        }
        else
        {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_home);
        LogUtil.i("---------HomeActivity-------------");
        // When checkValid fails, only the layout is set: no listeners, no receivers, no requests,
        // and both receiver fields stay null.
        if (checkValid())
        {
            ViewUtils.setClickListener(findViewById(R.id.iv_home_to_wall), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_to_star), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_to_vip), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_go_setting), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_go_rank), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_go_msg), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_go_info), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_go_search), HomeActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_home_to_staruser), HomeActivity.this);
            // Sizes the background before any other setup runs.
            setViewPos();
            // Must be set before initRadio's delayed task and before the daily fragment are shown,
            // since both pass it to FragmentHelper.
            mFragManager = getSupportFragmentManager();
            mNetReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            // The connectivity receiver re-runs date, security, top-message and push setup
            // whenever the network comes back.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetReceiver, filter);
            mOrderReceiver = new OrderReceiver();
            IntentFilter filtero = new IntentFilter();
            // An order-success broadcast from CabinetActivity triggers a user info refresh.
            filtero.addAction(CabinetActivity.ORDER_SUCCESS);
            registerReceiver(mOrderReceiver, filtero);
            regLoginOutBroadCast();
            // 注册透传、通知栏消息广播接收
            regPushBroadCast();

            // The update check returns as request type 4, and the order status from ifOrder
            // returns as 167.
            TaskHelper.checkUpdate(HomeActivity.this, mListener);
            ifOrder();
            initRadio();

        }
    }

    /**
     * The push SDK branch needs its flag and a non-empty access token. If a client id is known, it
     * binds with a "gt-" prefix; if not, it initializes the push SDK MessageManager instead. The
     * XMPP branch is checked on its own and fetches the server address only when not already
     * connected; that result returns as request 3.
     */
    private void initPush()
    {
        String access_token = UserDataController.getInstance().getYytToken().yytToken;
        if (ConfigUtils.PUSH_GETUI && !StringUtils.isEmpty(access_token) && !Utils.isEmpty(PushSdkMsgReceiver.CLIENTID))
        {
            LogUtil.e("bindApns in home:" + PushSdkMsgReceiver.CLIENTID);
            TaskHelper.bindApns(HomeActivity.this, mListener, "gt-" + PushSdkMsgReceiver.CLIENTID);
        }
        else if (ConfigUtils.PUSH_GETUI && !StringUtils.isEmpty(access_token) && Utils.isEmpty(PushSdkMsgReceiver.CLIENTID))
        {
            // 尚无个推 clientid 时初始化个推服务
            MessageManager.getInstance().initialize(getApplicationContext());
        }

        // Request 6 sets the two push flags to opposite values only for push types "1" and "2";
        // any other value leaves them as they were.
        if (ConfigUtils.PUSH_XMPP && !XmppUtil.isXmppCon())
        {
            TaskHelper.getApnsServer(HomeActivity.this, mListener);
        }
    }

    /**
     * Sign popup views are looked up on the first call to ctrlSignShow and stay null until then.
     * This is why updateSignBtn checks mSignRankView before it animates.
     */
    private ImageView mSignBar;
    private TextView mSignRankView;
    private View mSignAdd;
    private View mSignFailedView;
    private View mSignOkView;
    private View mSignResultView;

    /**
     * Does nothing when mHandler or the sign button is missing. With no self info the button is
     * hidden. If the last sign date contains today's formatted day, or afterSign is true, the
     * button shows the signed background and its click listener is removed. Otherwise clicks are
     * re-enabled.
     */
    private void updateSignBtn(boolean afterSign, SignInData data)
    {
        if (mHandler != null)
        {
            if (null != findViewById(R.id.fl_home_sign))
            {
                UserModel myData = UserDataController.getInstance().getSelfInfo();
                if (myData == null)
                {
                    findViewById(R.id.fl_home_sign).setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.fl_home_sign).setVisibility(View.VISIBLE);
                    String today = UserDataController.getInstance().getSignFormatDay();
                    LogUtil.i("updateSignBtn:" + myData.getLastSignDate() + "," + today);
                    ViewUtils.setTextView(findViewById(R.id.tv_home_sign_num), myData.getContinueSignDays());
                    // Uses contains, so the stored date only needs to include today's formatted
                    // day string somewhere within it.
                    if ((!Utils.isEmpty(myData.getLastSignDate()) && myData.getLastSignDate().contains(today))
                            || afterSign)
                    {
                        findViewById(R.id.fl_home_sign).setBackgroundResource(R.drawable.homepage_sign_ok);
                        ViewUtils.setClickListener(findViewById(R.id.fl_home_sign), null);
                        if (afterSign && mSignRankView != null)
                        {
                            if (data != null)
                            {
                                // Pads the count with two spaces on each side, and the colour span
                                // covers the padding too. Example: count 15 gives "  15  ", so end
                                // = start + 6, where start is the first place that text appears in
                                // the formatted string.
                                String text = "  " + ViewUtils.parseInt(data.getAllSignInCount()) + "  ";
                                String mText = String.format(getString(R.string.sign_person_rank), text);
                                int start = mText.indexOf(text);
                                int end = start + text.length();
                                SpannableString sp = new SpannableString(mText);
                                int clor = getResources().getColor(R.color.sign_pb_color);
                                sp.setSpan(new ForegroundColorSpan(clor), start, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                mSignRankView.setText(sp);
                                // mSignBar is non-null here because request 152 calls
                                // ctrlSignShow, which looks it up, before it calls updateSignBtn.
                                mSignBar.setBackgroundResource(R.drawable.anim_sign_pb);

                                animationDrawable = (AnimationDrawable) mSignBar.getBackground();
                                if (animationDrawable != null && !animationDrawable.isRunning())
                                {
                                    animationDrawable.start();
                                }

                                // Waits 200 ms off the main thread. If the user has a poster
                                // picture and the last sign date is empty or contains today, it
                                // stores the poster and URL and posts message 0 so the lottery
                                // dialog opens on the main thread.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            Thread.sleep(200);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        if (!Utils.isEmpty(myData.getPosterPic()))
                                        {
                                            String lastSingDate = myData.getLastSignDate();
                                            if (Utils.isEmpty(lastSingDate) || lastSingDate.contains(today))
                                            {
                                                LogUtil.i("打卡");
                                                posterPic = myData.getPosterPic();
                                                lotteryUrl = myData.getUrl();
                                                signHandler.sendEmptyMessage(0);

                                            }
                                        }
                                    }
                                }).start();

                            }

                        }
                    }
                    else
                    {
                        ViewUtils.setClickListener(findViewById(R.id.fl_home_sign), HomeActivity.this);
                        findViewById(R.id.fl_home_sign).setBackgroundResource(R.drawable.home_btn_sign_selector);
                    }
                }
            }

        }
    }

    /**
     * Runs after 200 ms, then measures the visible display frame. The static screenHeight is set
     * before the radio fragment is shown, and user info is then loaded without a UI refresh
     * (false).
     */
    private void initRadio()
    {
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                LogUtil.i("Rect --->" + frame.height() + " * " + frame.top);
                mRadioFragment = new MusicRadioFragment();
                MusicRadioFragment.screenHeight = frame.height();
                FragmentHelper.showOrHideFragment(mFragManager, mRadioFragment, true);
                getUserInfo(false);
            }

        }, 200);

    }

    /**
     * Counts above 99 show "N", and counts of 0 or less hide the badge. Example: 120 shows "N", 5
     * shows "5".
     */
    private void updateUnread()
    {
        int unread = PushController.getInstance().getUnreadCount();
        LogUtil.i("updateUnread:" + unread);
        if (unread > 0)
        {
            ViewUtils.setViewState(findViewById(R.id.tv_home_go_msg_num), View.VISIBLE);
            if (unread > 99)
            {
                ViewUtils.setTextView(findViewById(R.id.tv_home_go_msg_num), "N");
            }
            else
            {
                ViewUtils.setTextView(findViewById(R.id.tv_home_go_msg_num), unread);
            }
        }
        else
        {
            ViewUtils.setViewState(findViewById(R.id.tv_home_go_msg_num), View.GONE);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        updateUnread();
        // Shows the new-version badge whenever an update push is still unread.
        if (PushController.getInstance().getUnReadUpdate())
        {
            ViewUtils.setViewState(findViewById(R.id.iv_home_new_version), View.VISIBLE);
        }
        else
        {
            ViewUtils.setViewState(findViewById(R.id.iv_home_new_version), View.GONE);
        }
        // Reflects the stored sign date without the result animation, because afterSign is false.
        updateSignBtn(false, null);
        // 时间校正
        UserDataController.getInstance().checkServerDate();
        // 获取安全链接
        new SecurityLinkHelper().initSecurity("10281004");
        // The daily item loads only with a network and when FileController.canTry allows it; the
        // result arrives as request type 54.
        if (Utils.isNetValid(HomeActivity.this) && FileController.getInstance().canTry())
        {
            // 拉取每日安利
            StarDataController.getInstance().loadDaily(HomeActivity.this, mListener, true);
        }
        YytAuthInfo mYytToken = UserDataController.getInstance().getYytToken();
        if (null != mYytToken)
        {
            // The OAuth helper is created once and reused; the access token is checked again on
            // every start.
            if (mYytHelper == null)
            {
                mYytHelper = new YytOAuthHelper(HomeActivity.this, mListener);
            }
            mYytHelper.checkAccessToken(mYytToken.yytToken);
        }
        // Refreshes user info with a UI update 300 ms later, and only if the network is valid
        // then.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.i("UserDataController.getInstance().getYytToken().yytUid" + UserDataController.getInstance().getYytToken().yytUid);
                    if (UtilsHelper.isNetValid())
                    {
                        getUserInfo(true);
                    }

            }
        }, 300);
        
        // Returns as request type 6, which sets the order host and push mode and then calls
        // initPush.
        TaskHelper.getCommonResource(StarAppMain.mContext, mListener);
    }

    @Override
    protected void processPushData(PushItem data)
    {
        // An update push only shows the new-version badge; any other push recounts the unread
        // badge.
        if (data.isUpdate())
        {
            ViewUtils.setViewState(findViewById(R.id.iv_home_new_version), View.VISIBLE);
        }
        else
        {
            updateUnread();
        }
    }

    @Override
    protected void processGetUser(int errorcode, boolean refreshUi, Object result)
    {
        // On success, refreshes the sign button and hides the personal-info button for artist
        // accounts.
        if (errorcode == 0)
        {
            updateSignBtn(false, null);
            UserModel user = UserDataController.getInstance().getSelfInfo();
            if (user != null)
            {
                if (ViewUtils.parseBool(user.getIsArtist()))
                {
                    findViewById(R.id.iv_home_go_info).setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.iv_home_go_info).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void processTaskFinish(int errorCode, int requestType, Object result)
{
    // The base class handles the result first; request types not listed below are handled only
    // there.
    super.processTaskFinish(errorCode, requestType, result);

    switch (requestType)
    {
        case 3:
        {
            if (errorCode == 0)
            {
                if (null != result)
                {
                    // Takes the XMPP host and port from the server info and then binds.
                    ApnsServerInfo mApnsServerInfo = (ApnsServerInfo) result;
                    XmppUtil.setXmppHost(mApnsServerInfo.getIp());
                    XmppUtil.setXmppPort(mApnsServerInfo.getPort());
                    TaskHelper.bindApns(HomeActivity.this, mListener);
                }
            }
        }
            break;
        case 2:
        {
            if (errorCode == 0)
            {
                LogUtil.i("---------serviceManager.startService--------------");
                // Stops any running service instance before starting it again.
                ServiceManager mServiceManager = new ServiceManager(HomeActivity.this);
                mServiceManager.stopService();
                mServiceManager.startService();
            }
        }
        break;
        // sign
        case 152:
        {
            if (errorCode == 0)
            {
                if (null != result && result instanceof SignInData)
                {
                    int add = ((SignInData) result).getSignAdded();
                    ctrlSignShow(true, add);
                    updateSignBtn(true, (SignInData) result);
                }
            }
            else
            {
                ctrlSignShow(false, 0);
            }
            mInSign = false;
        }
            break;

        // 每日安利
        case 54:
        {
            if (errorCode == 0)
            {
                DailyItem temp = StarDataController.getInstance().getLastItem();

                // Shows the fragment only when its show flag is 1 and FileController allows that
                // datacode. The fragment is created once, and the datacode is recorded as shown.
                if ((1 == temp.getShow()) && FileController.getInstance().canDailyShow(temp.getDatacode()))
                {
                    if (mDailyFragment == null)
                    {
                        mDailyFragment = new DailyShowFragment();
                        Bundle bun = new Bundle();
                        bun.putBoolean("is_from_home", true);
                        mDailyFragment.setArguments(bun);
                    }
                    FragmentHelper.showOrHideFragment(mFragManager, mDailyFragment, true);
                    FileController.getInstance().setLastShowTime(null, temp.getDatacode());
                }
            }
            else
            {
                // On an over-time error, the last show time is recorded with the true flag and no
                // datacode.
                if (ErrorInfo.checkIsOverTime(result))
                {
                    FileController.getInstance().setLastShowTime(true, null);
                }
            }

        }
            break;

        case 165:
        {
            // Requests 165 and 166 only warn when they fail; success needs no action here.
            if (errorCode != 0)
            {
                StarApp.getMyApplication().showWarnToast(R.string.at_no_data);
            }
        }
            break;
        case 166:
        {
            if (errorCode != 0)
            {
                StarApp.getMyApplication().showWarnToast(R.string.at_no_data);
            }
        }
            break;

        case 167:
        {
            if (errorCode == 0)
            {
                ProductStatusEntity productStatusEntity = (ProductStatusEntity) result;
                if (productStatusEntity != null)
                {
                    String status = productStatusEntity.getProductStatus();
                    // Status "2" marks the product as ordered. Any other value, including null,
                    // shows the order dialog and clears the flag. The flag is then saved through
                    // putOrder.
                    if (!"2".equals(status))
                    {
                        showDialog();
                        HttpUtils_2.IS_ORDER = false;
                    }
                    else
                    {
                        HttpUtils_2.IS_ORDER = true;
                     

                    }
                    FileController.getInstance().putOrder(HttpUtils_2.IS_ORDER);
                    // The pay phone is overwritten only when the reply carries a non-empty one.
                    if (!Utils.isEmpty(productStatusEntity.getPayPhone()))
                    {
                        ViewUtils.OREDR_PAYPHONE = productStatusEntity.getPayPhone();
                    }
                }
                
            }

        }
            break;

            case 6:
            {
                if (errorCode == 0 && null != result)
                {
                    ResourceInfo resourceInfo = (ResourceInfo) result;
                    String freeIp = resourceInfo.getFreeIp();
                    // Order mode turns on only when the saved order flag is set and the
                    // network-number check passes. Otherwise IS_ORDER is cleared, even if request
                    // 167 set it.
                    boolean isFree = FileController.getInstance().getOrder();
                    if (isFree && DeviceInfoUtilsV1.isUnicomNetNum())
                    {
                        HttpUtils_2.IS_ORDER = true;
                        if (!Utils.isEmpty(freeIp))
                        {
                            HttpUtils_2.URL_ORDER_HOST = "http://" + freeIp + "/";
                        }
                        String freeUpLoadIp = resourceInfo.getFreeUploadIp();
                        if (!Utils.isEmpty(freeUpLoadIp))
                        {
                            HttpUtils_2.URL_HOST_UPLOAD_ORDER = freeUpLoadIp;
                        }

                    }
                    else
                    {
                        HttpUtils_2.IS_ORDER = false;
                    }

                    String pushType = resourceInfo.getPushType();
                    LogUtil.i("push way:" + pushType);
                    // Type "1" selects the push SDK; type "2" selects XMPP and stops the push SDK
                    // service.
                    if ("1".equals(pushType))
                    {
                        ConfigUtils.PUSH_GETUI = true;
                        ConfigUtils.PUSH_XMPP = false;
                    }
                    else if ("2".equals(pushType))
                    {
                        ConfigUtils.PUSH_GETUI = false;
                        ConfigUtils.PUSH_XMPP = true;
                        // 停止个推服务
                        MessageManager.getInstance().stopService(HomeActivity.this);
                    }
                    // Push is bound only after the push flags above have been set.
                    initPush();

                }

            }
                break;

            case 178:
            {
                // Only error code 1 carrying server code 20006 shows the login hint.
                if (errorCode == 1)
                {
                    if (null != result)
                    {
                        if (ErrorInfo.getErrorCode(result) == 20006)
                        {
                            if (mLoginHelper == null)
                            {
                                mLoginHelper = new LoginHelper(HomeActivity.this, false, true);
                            }
                            mLoginHelper.showLoginHint();
                        }
                    }

                }
            }
                break;
            case 4:
            {
                // Hides the loading dialog whatever the result.
                mLoadingDialog.dismiss();

                if (errorCode == 0)
                {
                    if (result instanceof UpdateInfo)
                    {
                        UpdateInfo updateInfo = (UpdateInfo) result;
                        // Different versions with enforce set force the update; different versions
                        // without enforce make it optional; equal versions do nothing.
                        if (!updateInfo.getCurrentVersion().equals(updateInfo.getNewVersion()) && updateInfo.isEnforce())
                        {
                            processUpdate(true, updateInfo);
                        }
                        else if (!updateInfo.getCurrentVersion().equals(updateInfo.getNewVersion())
                                && !updateInfo.isEnforce())
                        {
                            processUpdate(false, updateInfo);
                        }
                    }
                    else
                    {
                        // A result that is not an UpdateInfo passes null, so processUpdate does
                        // nothing.
                        processUpdate(false, null);
                    }
                }
            }
                break;
        }
    }

    class OrderReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.i("onReceive:" + intent.getAction());
            // Only the order-success action refreshes user info, with a UI update.
            if (intent.getAction().equals(CabinetActivity.ORDER_SUCCESS))
            {
                getUserInfo(true);
            }
        }

    }

    /**
     * Confirming opens the free-flow web page; the listener returns true for both confirm and
     * cancel.
     */
    private void showDialog()
    {
        ShareAlertDialog dialog = new ShareAlertDialog(HomeActivity.this, new BaseDialog.MyDialogListener()
        {
            @Override
            public boolean onResult(boolean isCancel)
            {
                if (!isCancel)
                {
                    Intent intento = new Intent(HomeActivity.this, FreeFlowWebViewActivity.class);
                    startActivity(intento);
                }
                return true;
            }
        }, 8, getString(R.string.order_hint));
        dialog.show();
    }

    /**
     * Confirming opens the lottery page only when the URL is non-empty.
     */
    private void showSignInDialog(final String picUrl, final String lotteryUrl)
    {

        LotterAlertDialog lotterDialog = new LotterAlertDialog(HomeActivity.this, new BaseDialog.MyDialogListener()
        {
            @Override
            public boolean onResult(boolean isCancel)
            {
                if (!isCancel)
                {
                    if (!Utils.isEmpty(lotteryUrl))
                    {
                        Intent intento = new Intent(HomeActivity.this, LotteryWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lottery_url", lotteryUrl);
                        intento.putExtras(bundle);
                        startActivity(intento);
                    }
                }
                return true;
            }
        }, "", picUrl);
        lotterDialog.show();
    }

    private void processUpdate(boolean isForce, UpdateInfo updateInfo)
    {
        // A null info leaves mIsInUpdate unchanged. Otherwise the flag follows isForce, so only a
        // forced update locks home navigation.
        if (updateInfo != null)
        {
            if (isForce)
            {
                mIsInUpdate = true;
            }
            else
            {
                mIsInUpdate = false;
            }
            showUpdateDialog(isForce, updateInfo);
        }
    }

    private boolean mIsInUpdate = false;
    private YytOAuthHelper mYytHelper;
    private ShareAlertDialog mUpdateDlg;

    private void showUpdateDialog(boolean isForce, UpdateInfo info)
    {
        if (null != info)
        {
            // Turns escaped line breaks into real ones. Two backslashes followed by n are replaced
            // first, so that the later single-backslash rule leaves no stray backslash; for
            // example, a\\nb becomes a, newline, b.
            String message = info.getMessage().replace("\\\\n", "\n").replace("\\\n", "\n").replace("\\n", "\n");
            String updateTip = getString(R.string.app_name) + " V" + info.getNewVersion() + " "
                    + getString(R.string.update_exist);
            // The dialog is built once. Its style (18 or 5) and info come from the first call, and
            // later calls reuse that dialog as it is.
            if (null == mUpdateDlg)
            {
                if (isForce)
                {
                    mUpdateDlg = new ShareAlertDialog(HomeActivity.this, new AlertDialogListener(info),
                            18, updateTip, message);
                }
                else
                {
                    mUpdateDlg = new ShareAlertDialog(HomeActivity.this, new AlertDialogListener(info),
                            5, updateTip, message);
                }

            }
            // Shows the dialog only if it is not already showing.
            if (!mUpdateDlg.isShowing())
            {
                mUpdateDlg.show();
            }
        }
    }

    /**
     * The background scroll view consumes every touch, so it cannot scroll. The image height
     * scales from a 640-wide base: 1098/640 on large screens and 920/640 otherwise. For a 720 px
     * wide screen, that is 1235 px (790560/640, truncated) or 1035 px.
     */
    private void setViewPos()
    {
        int defaultHeight = Utils.getScreenWidth() * 1097 / 640;
        ScrollView scrollView = (ScrollView) findViewById(R.id.sl_image_bg);
        // 屏蔽背景的滑动
        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        int height;
        if (Utils.canLarge())
        {
            height = Utils.getScreenWidth() * 1098 / 640;
            findViewById(R.id.iv_home).setBackgroundResource(R.drawable.homepage_bg);
        }
        else
        {
            height = Utils.getScreenWidth() * 920 / 640;
            findViewById(R.id.iv_home).setBackgroundResource(R.drawable.homepage_bg_s);
        }
        findViewById(R.id.iv_home).setLayoutParams(new FrameLayout.LayoutParams(Utils.getScreenWidth(), height));
    }

    /**
     * Carries the update info into the dialog. Confirming starts UpdateService with that info only
     * if the SD card check passes.
     */
    class AlertDialogListener implements BaseDialog.MyDialogListener
    {
        private UpdateInfo mInfo;

        public AlertDialogListener(UpdateInfo info)
        {
            mInfo = info;
        }

        @Override
        public boolean onResult(boolean isCancel)
        {
            if (!isCancel)
            {
                if (StarApp.getMyApplication().checkSdCard())
                {
                    Intent intent = new Intent();
                    intent.putExtra("UpdateInfo", mInfo);
                    intent.setClass(HomeActivity.this, UpdateService.class);
                    startService(intent);
                }
            }

            return true;
        }
    }

    private class NetworkReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // A missing extra counts as connected, since the default is false.
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (!noConnectivity)
                {
                    // On reconnect, refreshes the server date, security link and top message, then
                    // rebinds push.
                    UserDataController.getInstance().checkServerDate();
                    new SecurityLinkHelper().initSecurity("10281004");
                    new TopMsgHelper().initTopMsg("10281004");
                    initPush();
                }
            }
        }
    }

    @Override
    public void onRemove()
    {
        // Drops the reference so the next daily result creates a new fragment.
        if (mDailyFragment != null)
        {
            mDailyFragment = null;
        }
    }

    /**
     * Does nothing without mHandler. The popup views are looked up once and cached. Success shows
     * "+add" with an animation (for example, add 5 shows "+5"); failure shows the failed view.
     * After 2000 ms on success or 800 ms on failure, the popup hides and the bar background is
     * cleared.
     */
    private void ctrlSignShow(boolean bOk, int add)
    {
        if (mHandler != null)
        {
            if (mSignResultView == null)
            {
                mSignResultView = findViewById(R.id.fl_home_sign_layout);
                mSignOkView = mSignResultView.findViewById(R.id.ll_home_sign_ok);
                mSignBar = (ImageView) mSignResultView.findViewById(R.id.pb_sign_credit);
                mSignRankView = (TextView) mSignResultView.findViewById(R.id.tv_home_sign_rank);
                mSignAdd = mSignResultView.findViewById(R.id.tv_home_sign_add);
                mSignFailedView = mSignResultView.findViewById(R.id.tv_home_sign_failed);
            }
            mSignResultView.setVisibility(View.VISIBLE);
            if (bOk)
            {
                ViewUtils.setTextView(mSignAdd, "+" + add);
                mSignOkView.setVisibility(View.VISIBLE);
                mSignFailedView.setVisibility(View.GONE);
                mSignAdd.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.sign_add_anim));
            }
            else
            {
                mSignOkView.setVisibility(View.GONE);
                mSignFailedView.setVisibility(View.VISIBLE);
            }

            int delay = bOk ? 2000 : (int) 800;
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mSignBar.setBackgroundResource(0);
                    mSignResultView.setVisibility(View.GONE);
                }
            }, delay);
        }
    }

}
