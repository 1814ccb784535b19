/*
 * Shows a members' feature screen: a fixed background sized to the screen width, with image
 * buttons that each open another activity. Many buttons first check the network, the user's login
 * right or membership, and non-members get the recharge dialog instead. Every click goes through
 * onClick. A receiver is registered in initialize and released in onDestroy; when the
 * order-success action arrives it shows the loading dialog and calls getUserInfo, whose result
 * comes back through processGetUser. The back key goes through onBackClick, while the title back
 * button finishes directly.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.DailyShowFragment;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.live.LiveListActivity;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class CabinetActivity extends BaseFragmentActivity implements DailyShowFragment.OnRemoveListener
{
    /**
     * Broadcast action that OrderReceiver filters on. A sender must use this exact string for the
     * user reload to happen.
     */
    public static String ORDER_SUCCESS = ".order_success";
    /**
     * Intent extra key: any non-empty value makes getIntentValue show the recharge dialog as soon
     * as the screen opens.
     */
    public static String NOT_MEMBER = "not_member";

    /**
     * Read by onBackClick to decide between hiding this fragment and finishing the activity;
     * cleared by onRemove.
     */
    private DailyShowFragment mDailyFragment;
    private FragmentManager mFragManager;
    private LoginHelper mLoginHelper;
    /**
     * Recycled and nulled in onDestroy.
     */
    private Bitmap mBitmap;
    private OrderReceiver mOrderReceiver;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_cabinet);
        // If checkValid fails, nothing below runs, so mOrderReceiver stays null; onDestroy's null
        // check depends on this.
        if (!checkValid()) return;
        getIntentValue();
        // Kept so the clock button can show a login hint when ViewHelper.hasRight() is false.
        mLoginHelper = new LoginHelper(this, true);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.vip_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_clock), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_daily), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_live), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_facemode), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_next), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_question), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_fans), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_interview), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_thumb), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_ring), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_cabinet_emoj), this);
        setViewPos();
        mFragManager = getSupportFragmentManager();

        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver outlives the activity.
        mOrderReceiver = new OrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ORDER_SUCCESS);
        registerReceiver(mOrderReceiver, filter);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.i("onDestroy");
        // The receiver can be null when initialize returned early, and unregistering a receiver
        // that was never registered throws.
        if (mOrderReceiver != null)
        {
            unregisterReceiver(mOrderReceiver);
        }

        if (mBitmap != null)
        {
            // Frees the pixel memory at once; nulling the field keeps any later code from touching
            // a recycled bitmap.
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void processGetUser(int result, boolean isManual, Object data)
    {
        // Dismisses the dialog that OrderReceiver showed before calling getUserInfo.
        mLoadingDialog.dismiss();
        if (result != 0)
        {
            // A failed reload is reported only when no cached self info exists. If an older user
            // record is present, the failure stays silent.
            UserModel userData = UserDataController.getInstance().getSelfInfo();
            if (userData == null)
            {
                StarApp.getMyApplication().showErrorToast(data);
            }
        }
    }

    private void getIntentValue()
    {
        Intent intent = getIntent();
        // A missing extra gives null; Utils.isEmpty handles that case, as shown by the call in
        // ChangePasswordActivity.checkPwd.
        String notMember = intent.getStringExtra(NOT_MEMBER);
        if (!Utils.isEmpty(notMember))
        {
            StarApp.getMyApplication().showRechargeMemDlg(this);
        }
    }

    private void setViewPos()
    {
        Utils.initDip2px(this);
        ScrollView sl = (ScrollView) findViewById(R.id.sl_image_bg);
        // swallow touches so the background cannot be scrolled
        sl.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        // The background height keeps a fixed ratio to the screen width, using integer math. For a
        // 720-pixel width, the canLarge branch gives 720*1026/640 = 1154 (1154.25 truncated), and
        // the other branch gives 720*847/640 = 952.
        int high = 0;
        if (Utils.canLarge())
        {
            high = Utils.getScreenWidth() * 1026 / 640;
            findViewById(R.id.iv_vip).setLayoutParams(new FrameLayout.LayoutParams(Utils.getScreenWidth(), high));
            findViewById(R.id.iv_vip).setBackgroundResource(R.drawable.vip_bg_iphone5);
        }
        else
        {
            high = Utils.getScreenWidth() * 847 / 640;
            findViewById(R.id.iv_vip).setLayoutParams(new FrameLayout.LayoutParams(Utils.getScreenWidth(), high));
            findViewById(R.id.iv_vip).setBackgroundResource(R.drawable.vip_bg_iphone4);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A null view does nothing; each id either opens an activity or shows a toast or dialog.
        if (v != null) switch (v.getId())
        {
            case R.id.iv_cabinet_facemode:
            {
                Intent intent = new Intent(this, YIYMainActivity.class);
                this.startActivity(intent);
                break;
            }
            case R.id.iv_cabinet_clock:
            {
                // The alarm list needs only the login right, not membership or network.
                if (ViewHelper.hasRight())
                {
                    Intent intent = new Intent(this, AlarmClockListActivity.class);
                    this.startActivity(intent);
                }
                else
                {
                    mLoginHelper.showLoginHint();
                }
                break;
            }
            case R.id.iv_cabinet_emoj:
            {
                Intent intent = new Intent(this, EmoticonsActivity.class);
                this.startActivity(intent);
                break;
            }
            case R.id.iv_cabinet_ring:
            {
                // Ringtones need only a network connection; there is no membership check.
                if (!UtilsHelper.isNetValid())
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                }
                else
                {

                    Intent intent = new Intent(this, RingDetailActivity.class);
                    this.startActivity(intent);

                }
                break;
            }
            case R.id.iv_cabinet_thumb:
            {
                // Network is checked before membership. An offline non-member therefore sees the
                // no-network toast, not the recharge dialog.
                if (!UtilsHelper.isNetValid())
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                }
                else if (UserDataController.getInstance().isMember())
                {
                    Intent intent = new Intent(this, ThumbPeriodsActivity.class);
                    this.startActivity(intent);
                }
                else
                {
                    StarApp.getMyApplication().showRechargeMemDlg(this);
                }
                break;
            }
            case R.id.iv_cabinet_question:
            {
                if (!UtilsHelper.isNetValid())
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                }
                else if (UserDataController.getInstance().isMember())
                {
                    Intent intent = new Intent(this, QuestionsBoxActivity.class);
                    this.startActivity(intent);
                }
                else
                {
                    StarApp.getMyApplication().showRechargeMemDlg(this);
                }

                break;
            }
            case R.id.iv_cabinet_daily:
                // Membership only, with no network check. The wallpaper screen slides in from the
                // right while this one holds still.
                if (UserDataController.getInstance().isMember())
                {
                    Intent intent = new Intent(this, VipMemberWallpaperActivity.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                }
                else
                {
                    StarApp.getMyApplication().showRechargeMemDlg(this);
                }
                break;
            case R.id.iv_cabinet_fans:
            {
                //点击Vip成为VIP数量
                StatService.onEvent(StarApp.getMyApplication().getContext(), "vip_buy_cl", "pass", 1);
                // The recharge page opens for every user, member or not.
                Intent intent = new Intent(this, RechargeWebViewActivity.class);
                this.startActivity(intent);
                break;
            }
            case R.id.iv_cabinet_next:
            {
                // This button only shows a toast and opens nothing.
                StarApp.getMyApplication().showOkToast(getString(R.string.cabinet_next));
                break;
            }
            case R.id.iv_cabinet_live:
            {
                // Returns when the device check fails; the dialog shown by checkCpuInfo takes over
                // from there.
                if (!checkCpuInfo()) return;
                Intent intent = new Intent(this, LiveListActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.iv_cabinet_interview:
            {
                if (UserDataController.getInstance().isMember())
                {
                    Intent intent = new Intent(this, PackageListActivity.class);
                    this.startActivity(intent);
                }
                else
                {
                    StarApp.getMyApplication().showRechargeMemDlg(this);
                }
                break;
            }

            case R.id.iv_title_left:
            {
                // Finishes directly rather than through onBackClick, so a visible daily fragment
                // is not hidden first.
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            }
            default:
                break;
        }
    }

    private boolean checkCpuInfo()
    {
        // Returns true when ViewUtils.checkCpuInfo passes. Otherwise it returns false and shows a
        // dialog; confirming that dialog (isCancel false) opens the feedback screen, and
        // cancelling just closes it.
        boolean isValid = true;
        if (!ViewUtils.checkCpuInfo())
        {
            isValid = false;
            ShareAlertDialog alertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener()
            {
                @Override
                public boolean onResult(boolean isCancel)
                {
                    if (!isCancel)
                    {
                        Intent intent = new Intent(CabinetActivity.this, FeedBackActivity.class);
                        startActivity(intent);
                    }
                    return true;
                }
            }, 3, getString(R.string.live_not_support));
            alertDialog.show();
        }
        return isValid;
    }

    /**
     * Called by DailyShowFragment. Dropping the reference makes the next back press finish the
     * activity instead of trying to hide the fragment.
     */
    @Override
    public void onRemove()
    {
        if (mDailyFragment != null)
        {
            mDailyFragment = null;
        }
    }

    @Override
    protected boolean onBackClick()
    {
        // Only a visible fragment is hidden; a hidden or missing fragment lets back finish the
        // screen. The method always reports the event as handled.
        if (mDailyFragment != null && mDailyFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(mFragManager, mDailyFragment, false);
        }
        else
        {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHide = false;
        // The back key is always consumed, whatever onBackClick does; all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackClick();
            isHide = true;
        }
        else
        {
            isHide = super.onKeyDown(keyCode, event);
        }
        return isHide;
    }

    /**
     * An inner, non-static class, so it can use the activity's mLoadingDialog and getUserInfo. A
     * receiver registered with registerReceiver runs on the main thread.
     */
    class OrderReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.i("onReceive:" + intent.getAction());
            if (intent.getAction().equals(ORDER_SUCCESS))
            {
                mLoadingDialog.showDialog(getString(R.string.update_user_info));
                // The true flag is passed through to processGetUser as isManual.
                getUserInfo(true);
            }
        }
    }
}
