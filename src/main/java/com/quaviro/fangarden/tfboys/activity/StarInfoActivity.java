/*
 * Shows a user's profile page for the id passed in the PERSON_ID extra, filling a header,
 * membership, credit, ticket and phone rows from the cached UserModel that UserDataController
 * holds. initialize reads the id and finishes at once when it is zero. Otherwise updateDisplay
 * builds the header, works out whether the profile is the viewer's own, requests a server load and
 * wires click targets. onResume and the processGetUser callback then re-read the cache through
 * updateUserModel. Row clicks log a StatService event and open other screens with request codes,
 * and onActivityResult uses those codes (18, 32, 37, 39) to choose what to reload. Background
 * images picked from the theme list or uploaded as a photo are sent through EditAcountHelper.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.fangarden.tfboys.view.PersonInfoHeader;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.acthelper.EditAcountHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class StarInfoActivity extends HasHeaderPicActivity implements OpenShareFragment.ShareListener
{
    /**
     * Starts true and is overwritten in updateDisplay by the controller's self check. It decides
     * whether own-only rows get click listeners and whether returning from the edit screen (code
     * 18) reloads the model.
     */
    private boolean mIsMe = true;

    public static final String PERSON_ID = "person_id";

    public static final String PERSON_NAME = "person_name";

    public static final String EDIT_INFO = "userInfo";

    private UserDataController mController;

    private PersonInfoHeader mHeader;

    private TextView mMember;

    private TextView mPhoneNumView;

    /**
     * Set by updateUserModel from the phone value. It picks whether the phone row opens the bind
     * screen in "changeBind" or "bind" mode.
     */
    private boolean isBindMobile = false;

    private MsgMoreHelper mMoreWindow;

    /**
     * Read from the PERSON_ID extra, and processGetUser may replace it with a Long. Zero means no
     * user: seeRelation and both gotoActivity overloads launch nothing while it is zero.
     */
    private long mUserId;

    private TextView mRemain;

    private EditAcountHelper mAcountHelper;

    private UserModel mUserInfo;

    private LoginHelper mLoginHelper;

    /**
     * Releases the more-menu helper's resources and drops the header view reference; the null
     * check covers a helper that was never created.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mMoreWindow != null)
        {
            mMoreWindow.onDestroy();
        }
        mHeader = null;
    }

    /**
     * Opens RelationshipActivity for this user. The int extra comes from the caller: 12 from the
     * focus count view, 11 from the fans count view. It returns under request code 32, which makes
     * onActivityResult reload the user from the server.
     */
    private void seeRelation(int type)
    {
        if (mUserId != 0)
        {
            Intent intent = new Intent();
            intent.setClass(StarInfoActivity.this, RelationshipActivity.class);
            intent.putExtra(PERSON_ID, mUserId);
            intent.putExtra("person_type_is_fan", type);
            intent.putExtra("person_is_verified", ViewUtils.parseBool(mUserInfo.getIsVerified()));
            startActivityForResult(intent, 32);
        }
    }

    /**
     * The two overloads differ only in the extra's type (String here, long below), so the target
     * screen must read it with the matching getter. Both skip the launch while mUserId is zero.
     */
    private void gotoActivity(Context context, Class<?> clazz, String key, String str, int requestCode)
    {
        if (mUserId != 0)
        {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            intent.putExtra(key, str);
            startActivityForResult(intent, requestCode);
        }
    }

    private void gotoActivity(Context context, Class<?> clazz, String key, long value, int requestCode)
    {
        if (mUserId != 0)
        {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            intent.putExtra(key, value);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onResume()
    {
        // Re-reads the cached model each time the screen comes back, so changes made on other
        // screens show even when no handled result code arrives.
        super.onResume();
        updateUserModel();
    }

    /**
     * Gate for rows that show detail. When ViewHelper.hasRight() fails it shows the login hint and
     * returns false, and callers then skip navigation.
     */
    private boolean canSeeDetail()
    {
        if (!ViewHelper.hasRight())
        {
            mLoginHelper.showLoginHint();
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Every case below logs a StatService event before it navigates. Listeners for the member,
        // phone and ticket rows are set only in initInfo's own-profile branch, so those cases fire
        // only on the viewer's own page.
        super.onClick(view);
        switch (view.getId())
        {
            case (R.id.iv_title_left):
            {
                finish();
                // Must follow finish() directly for the exit animation to replace the default
                // transition.
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
            }
                break;
            case R.id.rl_person_reputation:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(),"person_all_prestige_cl", "pass" , 1);
                Intent intent = new Intent(StarInfoActivity.this, WebViewActivity.class);
                intent.putExtra("url_type", 1);
                intent.putExtra("web_title", R.drawable.set_jifen_title);
                // The rules page URL is the order host constant with "artist/rule" appended.
                intent.putExtra("web_url", HttpUtils_2.URL_ORDER_HOST + "artist/rule");
                StarInfoActivity.this.startActivity(intent);
            }
                break;
            case R.id.rl_person_phonenum:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(), "person_change_phone_cl", "pass", 1);
                // Uses the state from the last updateUserModel. Both modes share request code 39,
                // so a RESULT_OK return re-fetches user info.
                if (isBindMobile)
                {
                    gotoActivity(StarInfoActivity.this, MobileBindStatusActivity.class, "phoneType", "changeBind",
                        39);
                }
                else
                {
                    gotoActivity(StarInfoActivity.this, MobileBindStatusActivity.class, "phoneType", "bind",
                        39);
                }
            }
                break;
            case R.id.rl_person_member:
            	StatService.onEvent(StarApp.getMyApplication().getContext(), "person_addvip_cl", "pass", 1);
            	Intent intent = new Intent(this,RechargeWebViewActivity.class);
            	startActivity(intent);
            	break;
            case R.id.ticket_pay:
            	StatService.onEvent(StarApp.getMyApplication().getContext(), "person_recharge_cl", "pass", 1);
            	// Passes EDIT_INFO as the "source" value and also returns under code 39.
            	gotoActivity(StarInfoActivity.this, RechargeActivity.class,"source",EDIT_INFO,39);
            	break;
            case R.id.rl_person_detail:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(),"person_info_cl", "pass" , 1);
                if (canSeeDetail())
                {
                    // Code 18 reloads the cached model on return only when the profile is the
                    // viewer's own.
                    gotoActivity(StarInfoActivity.this, EditMyInfoActivity.class, PERSON_ID, mUserId,
                        18);
                }
            }
                break;
            case R.id.tv_person_num_focus:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(), "person_care_cl", "pass", 1);
                if (canSeeDetail())
                {
                    seeRelation(12);
                }
            }
                break;
            case R.id.tv_person_self_num_fans:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(), "person_fan_cl", "pass", 1);
                if (canSeeDetail())
                {
                    seeRelation(11);
                }
            }
                break;
            case R.id.tv_person_msg_fans:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(), "person_state_cl", "pass", 1);
                if (canSeeDetail())
                {
                    // Code 38 has no branch in onActivityResult, so on return only the onResume
                    // refresh runs.
                    gotoActivity(StarInfoActivity.this, SelfMsgActivity.class, PERSON_ID, mUserId,
                        38);
                }
            }
                break;
            case R.id.tv_person_like_fans:
            {
                StatService.onEvent(StarApp.getMyApplication().getContext(), "person_love_cl", "pass", 1);
                if (canSeeDetail())
                {
                    gotoActivity(StarInfoActivity.this, SelfLikeMsgActivity.class, PERSON_ID, mUserId,
                        38);
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onBackClick()
    {
        // Closes the topmost overlay first: the photo fragment, then the more-menu's share
        // fragment. It finishes only when neither is visible, and it always returns true so the
        // back press counts as handled.
        if (mPhotoFragment != null && mPhotoFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        }
        else
        {
            OpenShareFragment shareFragment = mMoreWindow.getShareFragment();
            if (shareFragment != null && shareFragment.isVisible())
            {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), shareFragment, false);
            }
            else
            {
                finish();
            }
        }
        return true;
    }

    @Override
    public void setOfficialTheme()
    {
        // Hides the photo picker before opening the theme list with an empty "local_thmem" extra.
        // The choice comes back under code 37.
        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        Intent intent = new Intent(StarInfoActivity.this, OfficialThemeActivity.class);
        intent.putExtra("local_thmem", "");
        startActivityForResult(intent, 37);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Sends the hardware back key through onBackClick, so visible overlays close before the
        // screen does.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requstCode, int resultCode, Intent data)
    {
        // Each request code matches a launch in this class: 18 edit info, 32 relationship list, 37
        // theme picker, 39 bind or recharge. Code 32973 is handed to the more-menu helper's
        // setWeiboOauth.
        super.onActivityResult(requstCode, resultCode, data);
        if (requstCode == 18)
        {
            if (mIsMe)
            {
                updateUserModel();
            }
        }
        else if (requstCode == 32)
        {
            mController.loadUserInfo(StarInfoActivity.this, mListener, mUserId, true);
        }
        else if (requstCode == 32973 && mMoreWindow != null)
        {
            mMoreWindow.setWeiboOauth(requstCode, resultCode, data);
        }
        else if (requstCode == 37)
        {// 背景图片修改
            if (resultCode == RESULT_OK)
            {
                if (data == null)
                    return;
                Bundle bundle = data.getExtras();
                if (bundle != null)
                {
                    String mResult = (String) bundle.getString("local_thmem");
                    if (mResult != null)
                    {
                        AccountUpdateInfo accountUpdateInfo = new AccountUpdateInfo();
                        // Only these three names set backImage. Any other string leaves backImage
                        // at AccountUpdateInfo's default, and the update is still sent.
                        if (mResult.equals("user_info_top_bg_2"))
                        {
                            accountUpdateInfo.backImage = "user_info_top_bg_2";
                        }
                        else if (mResult.equals("user_info_top_bg_3"))
                        {
                            accountUpdateInfo.backImage = "user_info_top_bg_3";
                        }
                        else if (mResult.equals("user_info_top_bg_1"))
                        {
                            accountUpdateInfo.backImage = "user_info_top_bg_1";
                        }
                        if (mAcountHelper != null)
                        {
                            mAcountHelper.updateUserModel(accountUpdateInfo);
                        }
                    }
                }
            }
        }
        else if (requstCode == 39)
        {
            if (resultCode == RESULT_OK)
            {
                // After the bind or recharge screens finish with RESULT_OK, user info is fetched
                // again through the inherited getUserInfo(true).
                getUserInfo(true);
            }
        }
    }

    @Override
    public void setShareResult(int key)
    {
        // Share callback: key 0 hides the share fragment, and other keys leave it as it is.
        if (key == 0)
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mMoreWindow.getShareFragment(), false);
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_info);

        // The controller and both helpers are created before updateDisplay, which uses mController
        // and mListener. A zero id finishes without building any display.
        mController = UserDataController.getInstance();
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        mAcountHelper = new EditAcountHelper(StarInfoActivity.this, mListener);
        mMoreWindow = new MsgMoreHelper(StarInfoActivity.this, 3);
        Intent intent = getIntent();
        if (intent != null)
        {
            mUserId = intent.getLongExtra(PERSON_ID, 0);

        }
        if (mUserId == 0)
        {
            finish();
        }
        else
        {
            updateDisplay();
        }
        mLoginHelper = new LoginHelper(this, true);
    }

    /**
     * 更新页面
     */
    private void updateDisplay()
    {
        // mBackView is inherited, and it is set here so initHeaderImg has a target to load the
        // background into.
        mBackView = (ImageView)findViewById(R.id.iv_person_back);
        mHeader = new PersonInfoHeader(StarInfoActivity.this);
        ((LinearLayout)findViewById(R.id.ll_header)).addView(mHeader);
        mIsMe = mController.isSelf(mUserId);
        mUserInfo = mController.getUserInfo(mUserId);

        if (mIsMe)
        {
            ViewUtils.setClickListener(findViewById(R.id.tv_person_back), this);
        }

        // With a cached model, the load runs with true and no dialog. Without one, the loading
        // dialog shows and the load runs with false; processGetUser dismisses the dialog when flag
        // is 0.
        if (mUserInfo != null)
        {
            mController.loadUserInfo(StarInfoActivity.this, mListener, mUserId, true);
        }
        else
        {
            mLoadingDialog.showDialog();
            mController.loadUserInfo(StarInfoActivity.this, mListener, mUserId, false);
        }

        // initInfo must run first, because it looks up mMember, mPhoneNumView and mRemain, which
        // updateUserModel writes text into.
        initInfo(mIsMe);
        updateUserModel();
    }

    /**
     * Own profile: the remain, member, phone and ticket rows become clickable. Another user's
     * profile: the drawables beside the member and phone text are cleared, the remain row and its
     * divider are hidden, and remainView removes the ticket button.
     */
    private void initInfo(boolean isSelf)
    {
        mMember = (TextView)findViewById(R.id.tv_person_member);
        mPhoneNumView = (TextView)findViewById(R.id.tv_person_phonenum);
        mRemain = (TextView) findViewById(R.id.tv_person_remain);
        
        ViewUtils.setClickListener(findViewById(R.id.rl_person_reputation), this);

        if (isSelf)
        {
            ViewUtils.setClickListener(findViewById(R.id.rl_person_remain), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_member), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_phonenum), this);
            ViewUtils.setClickListener(findViewById(R.id.ticket_pay), this);
            findViewById(R.id.rl_person_remain).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_person_remain_line).setVisibility(View.VISIBLE);
        }
        else
        {
            mMember.setCompoundDrawables(null, null, null, null);
            mPhoneNumView.setCompoundDrawables(null, null, null, null);
            findViewById(R.id.rl_person_remain).setVisibility(View.GONE);
            findViewById(R.id.tv_person_remain_line).setVisibility(View.GONE);
            remainView();
        }
    }

    /**
     * Returns false and leaves every view untouched when the controller has no cached model for
     * mUserId; returns true after refreshing them.
     */
    private boolean updateUserModel()
    {
        LogUtil.i("mUserId" + mUserId);
        mUserInfo = mController.getUserInfo(mUserId);
        if (mUserInfo != null)
        {
            initHeaderImg();
            LogUtil.i("updateUserModel:");
            ViewUtils.setTextView(findViewById(R.id.tv_title_mid), mUserInfo.getNickName());

            if (null != mHeader)
            {
                mHeader.updateUserModel(mUserInfo, false);
            }

            boolean isVip = ViewUtils.parseBool(mUserInfo.getIsVipMember());
            // isVipValid holds the parsed expiry flag, so true means expired. VIP and not expired
            // shows the joined text and makes the member row unclickable. VIP and expired shows
            // the out-of-date text. Non-VIP shows the join-now text.
            boolean isVipValid = ViewUtils.parseBool(mUserInfo.getIsExpire());
            if (isVip && !isVipValid)
            {
                ViewUtils.setTextView(mMember, getString(R.string.person_member_join));
                findViewById(R.id.rl_person_member).setClickable(false);
            }
            else if (isVip && isVipValid)
            {
                ViewUtils.setTextView(mMember, getString(R.string.member_out_date));
            }
            else
            {
                ViewUtils.setTextView(mMember, getString(R.string.person_member_join_immediately));
            }

            ViewUtils.setTextView(findViewById(R.id.tv_person_reputation_total), mUserInfo.getWebCredit());
            ViewUtils.setTextView(mRemain,mUserInfo.getFanTicket());

            // The literal unbound text, null or "0" all show as unbound and clear isBindMobile.
            // Any other value, for example a stored number, is shown as is and marks the phone as
            // bound.
            if ("未绑定".equals(mUserInfo.getPhone()))
            {
                ViewUtils.setTextView(mPhoneNumView, "未绑定");
                isBindMobile = false;
            }
            else if (mUserInfo.getPhone() != null && !"0".equals(mUserInfo.getPhone()))
            {
                ViewUtils.setTextView(mPhoneNumView, mUserInfo.getPhone() + "");
                isBindMobile = true;
            }
            else
            {
                ViewUtils.setTextView(mPhoneNumView, "未绑定");
                isBindMobile = false;
            }
            return true;
        }
        return false;
    }
    
    private void remainView()
    {
    	findViewById(R.id.ticket_pay).setVisibility(View.GONE);
    	// These are RelativeLayout params, so mRemain's parent must be a RelativeLayout. The text
    	// is anchored to the parent's right edge and centred vertically in place of the hidden
    	// button.
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                					RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
    	mRemain.setLayoutParams(params);
    }

    @Override
    protected void processGetUser(int flag, boolean isSelf, Object obj)
    {
        // Only flag 0 is handled: take a Long id if one is given, dismiss the loading dialog, then
        // refresh the views from the cache.
        if (flag == 0)
        {
            if (obj != null && obj instanceof Long)
            {
                mUserId = (Long)obj;
            }
            mLoadingDialog.dismiss();
            updateUserModel();
        }
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object paramObject)
    {
        super.processTaskFinish(what, taskId, paramObject);
        // When what is 0, task 33 toasts success and reloads the background. Otherwise task 33
        // shows a warning and any other task shows the error. Failed tasks 101 and 31 also dismiss
        // the dialog and close the screen.
        if (what == 0)
        {
            if (taskId == 33)
            {
                StarApp.getMyApplication().showOkToast(R.string.theme_icon_ok);
                initHeaderImg();
            }
        }
        else
        {
            if (taskId == 33)
            {
                StarApp.getMyApplication().showWarnToast(getString(R.string.update_failed));
            }
            else
            {
                StarApp.getMyApplication().showErrorToast(paramObject);
            }
            if (taskId == 101 || taskId == 31)
            {
                mLoadingDialog.dismiss();
                finish();
            }
        }
    }

    public void clickBtn(MsgItem msgInfo, View view, int diretion)
    {
        if (mMoreWindow != null)
        {
            // Hands the tapped message, its view and the direction to the more-menu helper.
            mMoreWindow.processClick(msgInfo, view, diretion);
        }
    }

    @Override
    protected boolean resetImageData(String url, Bitmap bm)
    {
        // A non-empty URL is toasted as uploading and sent as the new backImage, returning true.
        // An empty URL returns false and changes nothing.
        if (!Utils.isEmpty(url))
        {
            StarApp.getMyApplication().showOkToast(getString(R.string.pic_uploading));
            AccountUpdateInfo accountUpdateInfo = new AccountUpdateInfo();
            accountUpdateInfo.backImage = url;
            mAcountHelper.updateUserModel(accountUpdateInfo);
            return true;
        }
        return false;
    }

    /**
     * 更新 Header 背景图片
     */
    @Override
    protected void initHeaderImg()
    {
        // Reads mUserInfo without a null check, so callers must run it only after a model has been
        // loaded, as updateUserModel does.
        FileController.getInstance().loadImage(mBackView, mUserInfo.getBgImage(), 12);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
