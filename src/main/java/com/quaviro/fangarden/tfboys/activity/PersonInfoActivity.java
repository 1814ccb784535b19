/*
 * Shows one user's profile, found by the id passed under PERSON_ID. The screen is a header view
 * above a pull-to-load list of that user's messages, and a follow and message toolbar appears for
 * logged-in viewers of non-artist profiles. initialize reads the id and finishes at once when it
 * is 0; otherwise updateDisplay builds the list and asks UserDataController for the user, showing
 * any cached model first. Loaded data returns through processGetUser and through
 * processTaskFinish, keyed by request code, and these refresh the header, the focus button and the
 * adapter. Screens started for a result report back to onActivityResult, which reloads the
 * matching data.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.SelfMsgListAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.fangarden.tfboys.view.PersonInfoHeader;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.acthelper.EditAcountHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * As a share listener it receives setShareResult, which closes the share fragment owned by
 * mMoreWindow.
 */
public class PersonInfoActivity extends HasHeaderPicActivity implements OpenShareFragment.ShareListener {
    private TextView mFocusView;
    private PersonInfoHeader mHeader;
    private SelfMsgListAdapter mAdapter;
    private EditAcountHelper mAcountHelper;
    private MsgMoreHelper mMoreWindow;
    private UserModel mUserInfo;
    /**
     * A value of 0 means no user. initialize finishes on it and seeRelation does nothing.
     */
    private long mUserId;
    private String mUserName;
    /**
     * Set from the model's artist flag in updateUserModel. It picks the title style, hides the
     * bottom toolbar, and makes canSeeDetail require rights.
     */
    private boolean mIsStar = false;
    /**
     * Set when a follow or unfollow request is sent and cleared when request 65 or 66 finishes,
     * with any result, so only one toggle runs at a time.
     */
    private boolean mInProcess = false;
    private UserDataController mController;
    /**
     * Starts true and is replaced by isSelf only once a model is found. onActivityResult reloads
     * the model after an edit only while this is true.
     */
    private boolean mIsMe = true;
    private LoginHelper mLoginHelper;

    /**
     * Intent extra keys. PERSON_ID is also passed on to EditMyInfoActivity and
     * RelationshipActivity.
     */
    public static final String PERSON_ID = "person_id";
    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_STAR = "person_is_star";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released and nulled so that the null checks in onResume, onStop,
        // onActivityResult and processTaskFinish skip it afterwards.
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        if (mMoreWindow != null) {
            mMoreWindow.onDestroy();
        }
        if (mHeader != null) {
            mHeader = null;
        }
    }

    /**
     * type 12 opens the following list and 11 opens the fans list. Request code 32 makes
     * onActivityResult reload the user on return, so counts changed on that screen show up here.
     */
    private void seeRelation(int type) {
        if (mUserId != 0L) {
            Intent intent = new Intent();
            intent.setClass(this, RelationshipActivity.class);
            intent.putExtra(PERSON_ID, mUserId);
            intent.putExtra("person_type_is_fan", type);
            intent.putExtra("person_is_verified", ViewUtils.parseBool(mUserInfo.getIsVerified()));
            startActivityForResult(intent, 32);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return to the screen, since row state can change while another
        // activity is in front.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-artist profiles are always open. Artist profiles need ViewHelper.hasRight(); without it
     * a login hint is shown and false is returned.
     */
    private boolean canSeeDetail() {
        if (!mIsStar || ViewHelper.hasRight()) {
            return true;
        } else {
            mLoginHelper.showLoginHint();
            return false;

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its shared views first. The request codes used below decide which
        // branch onActivityResult takes on return.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;

            case R.id.rl_person_detail:
            case R.id.btn_person_detail:
                // Request 18 makes onActivityResult re-read the model, but only when viewing one's
                // own profile.
                StatService.onEvent(StarApp.getMyApplication().getContext(), "other_person_detailinfo_cl", "pass",
                        1);
                if (canSeeDetail()) {
                    Intent intent = new Intent(this, EditMyInfoActivity.class);
                    intent.putExtra(PERSON_ID, mUserId);
                    startActivityForResult(intent, 18);
                }
                break;

            case R.id.tv_person_num_focus:
                StatService.onEvent(StarApp.getMyApplication().getContext(), "other_person_care_cl", "pass", 1);
                if (canSeeDetail()) {
                    seeRelation(12);
                }
                break;
            // The statistics event name depends on whether the profile is an artist's, but both
            // cases open the following list.
            case R.id.tv_star_num_focus:
                if (mIsStar) {
                    StatService.onEvent(StarApp.getMyApplication().getContext(), "art_person_care_cl", "pass", 1);
                } else {
                    StatService.onEvent(StarApp.getMyApplication().getContext(), "other_person_care_cl", "pass", 1);
                }
                if (canSeeDetail()) {
                    seeRelation(12);
                }
                break;
            case R.id.tv_person_num_fans:
                StatService.onEvent(StarApp.getMyApplication().getContext(), "other_person_fan_cl", "pass", 1);
                if (canSeeDetail()) {
                    seeRelation(11);
                }
                break;

            case R.id.tv_send_status:
                StatService.onEvent(StarApp.getMyApplication().getContext(), "other_person_sendmsg_cl", "pass", 1);
                // Request 19 triggers a message refresh (58) in onActivityResult, but only if the
                // upload screen returns RESULT_OK.
                Intent intent2 = new Intent(this, UploadMsgActivity.class);
                startActivityForResult(intent2, 19);
                break;

            case R.id.tv_person_best_fans:
                StatService.onEvent(StarApp.getMyApplication().getContext(), "art_person_bestfan_cl", "pass", 1);
                Intent intent = new Intent(this, RankInfoActivity.class);
                // The extra's value 17 is read by RankInfoActivity.
                intent.putExtra("person_best_fans", 17);
                startActivity(intent);
                break;
            case R.id.tv_person_menu_add:
                StatService.onEvent(this, "other_person_addcar_cl", "pass", 1);
                // Nothing is sent while a previous toggle is pending or before the model is
                // loaded. The current following flag chooses between unfollow and follow, and
                // their results come back as 66 and 65.
                if (!mInProcess && null != mUserInfo) {
                    mInProcess = true;
                    if (ViewUtils.parseBool(mUserInfo.getFollowing())) {
                        // 已经关注就要取消关注,否则是添加关注
                        UserDataController.getInstance().followUser(this, mListener, mUserInfo.getUid(), false);
                    } else {
                        UserDataController.getInstance().followUser(this, mListener, mUserInfo.getUid(), true);
                    }
                }
                break;

            case R.id.tv_person_send_msg:
            case R.id.tv_send_msg:
                if (mIsStar) {
                    StatService.onEvent(StarApp.getMyApplication().getContext(), "art_person_sendmsg_cl", "pass",
                            1);
                } else {
                    StatService.onEvent(StarApp.getMyApplication().getContext(), "other_person_sendmsg_cl", "pass",
                            1);
                }

                // Private chat opens when the viewer follows this user or the viewer's own account
                // is verified; otherwise a warning toast is shown.
                UserModel userModel = UserDataController.getInstance().getSelfInfo();
                if (ViewUtils.parseBool(mUserInfo.getFollowing())
                        || ViewUtils.parseBool(userModel.getIsVerified())) {
                    Intent chatSecretIntent = new Intent(this, ChatSecretActivity.class);
                    chatSecretIntent.putExtra("chat_uid", mUserId);
                    chatSecretIntent.putExtra("chat_pic", mUserInfo.getS_avatar());
                    chatSecretIntent.putExtra("chat_name", mUserInfo.getNickName());
                    startActivity(chatSecretIntent);
                } else {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.persioninfo_no_favor));
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected boolean onBackClick() {
        // Back closes the photo fragment first, then the share fragment, and only then the screen.
        // It always returns true, so back is always consumed here.
        if (mPhotoFragment != null && mPhotoFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        } else {
            OpenShareFragment shareFragment = mMoreWindow.getShareFragment();
            if (shareFragment != null && shareFragment.isVisible()) {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), shareFragment, false);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void setOfficialTheme() {
        // The photo fragment is hidden before the theme chooser opens. The chooser's pick returns
        // under request 37.
        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        Intent intent = new Intent(this, OfficialThemeActivity.class);
        intent.putExtra("local_thmem", "");
        startActivityForResult(intent, 37);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Key code 4 is KEYCODE_BACK, so back presses go through onBackClick and are reported as
        // handled.
        if (keyCode == 4) {
            onBackClick();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            // 编辑信息
            if (mIsMe) {
                updateUserModel();
            }
        } else if (requestCode == 15) {
            // Only the adapter's data is refreshed here, without reloading the user.
            if (mAdapter != null) {
                mAdapter.updateData();
            }
        } else if (requestCode == 32) {
            // 更新用户信息
            mController.loadUserInfo(this, mListener, mUserId, true);
        } else if (requestCode == 32973 && mMoreWindow != null) {
            // Request code 32973 carries an OAuth result, which is handed as is to mMoreWindow.
            mMoreWindow.setWeiboOauth(requestCode, resultCode, data);
        } else if (requestCode == 37) {
            // The chooser returns a background name under "local_thmem", and the update is sent
            // only when the activity returned RESULT_OK with that extra.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String iocnLocal = bundle.getString("local_thmem");
                    if (iocnLocal != null) {
                        AccountUpdateInfo account = new AccountUpdateInfo();
                        // Only three names are copied into backImage, e.g. "user_info_top_bg_2"
                        // becomes backImage "user_info_top_bg_2". Any other name leaves backImage
                        // unset, but the update is still sent.
                        if (iocnLocal.equals("user_info_top_bg_2")) {
                            account.backImage = "user_info_top_bg_2";
                        } else if (iocnLocal.equals("user_info_top_bg_3")) {
                            account.backImage = "user_info_top_bg_3";
                        } else if (iocnLocal.equals("user_info_top_bg_1")) {
                            account.backImage = "user_info_top_bg_1";
                        }
                        if (null != mAcountHelper) {
                            mAcountHelper.updateUserModel(account);
                        }
                    }
                }
            }
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            // 发布消息
            mController.updateUserMsgs(this, mListener, 58, mUserId);
        }
    }

    @Override
    public void setShareResult(int caseNum) {
        // Only case 0 closes the share fragment; other values leave it as it is.
        if (caseNum == 0) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mMoreWindow.getShareFragment(), false);
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The controller and helpers are created before the intent is read, because updateDisplay
        // and the click handlers depend on them.
        setContentView(R.layout.act_person_info);
        mController = UserDataController.getInstance();
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        mFocusView = (TextView) findViewById(R.id.tv_person_menu_add);
        mAcountHelper = new EditAcountHelper(this, mListener);
        mMoreWindow = new MsgMoreHelper(this, 3);
        Intent intent = getIntent();
        if (null != intent) {
            mUserId = intent.getLongExtra(PERSON_ID, 0L);
            mUserName = intent.getStringExtra(PERSON_NAME);
        }
        // With no id there is nothing to show, so the screen finishes without building any views.
        if (mUserId == 0L) {
            finish();
        } else {
            updateDisplay();
        }
        // Created after updateDisplay; canSeeDetail uses it only on a later click.
        mLoginHelper = new LoginHelper(this, true);
    }

    /**
     * Builds the list and click targets, then loads the user. With a cached model the page is
     * drawn from it at once, while a fresh load and the message list are requested. Without one a
     * loading dialog shows until processGetUser dismisses it. The three update calls at the end
     * use whatever model is cached, and they do nothing or hide the toolbar while none is.
     */
    private void updateDisplay() {
        initListView();
        ViewUtils.setClickListener(findViewById(R.id.btn_person_detail), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_person_num_focus), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_person_num_fans), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_person_detail), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_person_best_fans), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_star_num_focus), this);

        ViewUtils.setClickListener(findViewById(R.id.tv_send_status), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_send_msg), this);
        mBackView = (ImageView) findViewById(R.id.iv_person_back);
        mUserInfo = mController.getUserInfo(mUserId);
        if (null != mUserInfo) {
            mController.loadUserInfo(this, mListener, mUserId, true);
            getMsgList();
        } else {
            mLoadingDialog.showDialog();
            mController.loadUserInfo(this, mListener, mUserId, false);
        }
        updateUserModel();
        updateBottomView();
        updateFocusState();
    }

    private void updateBottomView() {
        LogUtil.i("updateBottomView:" + mIsStar);
        // The toolbar shows only for a loaded, non-artist profile viewed by a logged-in user. The
        // list is then given a 52dp bottom margin so its last rows are not hidden under the
        // toolbar.
        if (null != mUserInfo && !mIsStar) {
            if (UserDataController.getInstance().isLogin() && !mIsStar) {
                ViewUtils.setViewState(findViewById(R.id.rl_person_toolbar), View.VISIBLE);
                ViewUtils.setClickListener(findViewById(R.id.tv_person_menu_add), this);
                ViewUtils.setClickListener(findViewById(R.id.tv_person_send_msg), this);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                params.setMargins(0, StarApp.getMyApplication().getMarginTop(), 0,
                        UtilsHelper.dip2px(52));
                mPullView.setLayoutParams(params);
            } else {
                ViewUtils.setViewState(findViewById(R.id.rl_person_toolbar), View.GONE);
            }
        } else {
            ViewUtils.setViewState(findViewById(R.id.rl_person_toolbar), View.GONE);
        }
    }

    // 更新关注状态
    private void updateFocusState() {
        // Following each other uses the cancel-mutual background, following only uses the undo
        // background, and anything else uses the add background. Nothing changes until a model is
        // loaded.
        if (null != mUserInfo) {
            if (ViewUtils.parseBool(mUserInfo.getFollowMe()) && ViewUtils.parseBool(mUserInfo.getFollowing())) {
                mFocusView.setBackgroundResource(R.drawable.person_btn_cancel_each_other_selector);
            } else if (ViewUtils.parseBool(mUserInfo.getFollowing())) {
                mFocusView.setBackgroundResource(R.drawable.person_btn_undo_add_selector);
            } else {
                mFocusView.setBackgroundResource(R.drawable.person_btn_add_selector);
            }
        }
    }

    // 更新UserMode
    private boolean updateUserModel() {
        // Re-reads the model from the controller's cache. When none is found it returns false and
        // leaves the flags, title and header untouched.
        LogUtil.i("mUserId" + mUserId);
        mUserInfo = mController.getUserInfo(mUserId);
        if (null != mUserInfo) {
            initHeaderImg();
            // mIsMe and mIsStar are refreshed on every call, so later clicks and results use the
            // latest model.
            mIsMe = mController.isSelf(mUserId);
            mIsStar = ViewUtils.parseBool(mUserInfo.getIsArtist());
            LogUtil.i("updateUserModel:" + mIsStar);
            mIsStar = ViewUtils.parseBool(mUserInfo.getIsArtist());
           
            // On one's own artist profile the back-image view becomes clickable, and onClick
            // passes that click to the base class.
            if (mIsMe) {
                if (mIsStar) {
                    ViewUtils.setClickListener(findViewById(R.id.tv_person_back), this);
                }
            }
            // Artist profiles get an image title, and others show the passed user name as text.
            if (mIsStar) {// 蛋疼的标题
                ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.star_page_title);
                findViewById(R.id.tv_title_mid).setVisibility(View.GONE);
                findViewById(R.id.iv_title_mid).setVisibility(View.VISIBLE);
            } else {
                TextView mTitleTxt = (TextView) findViewById(R.id.tv_title_mid);
                ViewUtils.setTextView(mTitleTxt, mUserName);
                findViewById(R.id.tv_title_mid).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_title_mid).setVisibility(View.GONE);
            }

            // The header is refreshed with the same model and artist flag, which keeps it in step
            // with the title.
            if (mHeader != null) {
                mHeader.updateUserModel(mUserInfo, mIsStar);
            }
            return true;
        } else {
            return false;
        }
    }

    private void initListView() {
        mPullView = (PullToLoadListView) findViewById(R.id.lv_person_msgs);
        mListView = mPullView.getRefreshableView();
        mHeader = new PersonInfoHeader(this);
        // The header is added as a non-selectable row, so list positions are one higher than
        // adapter positions, which processlikeOk allows for.
        mListView.addHeaderView(mHeader, null, false);
        mAdapter = new SelfMsgListAdapter(this, mHandler, 3, mUserId);
        mListView.setAdapter(mAdapter);
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulling down reloads the user and refreshes messages (58), and pulling up loads
                // more (57). Both finish in processTaskFinish.
                if (mPullView.getScrollY() < 0) {
                    mController.loadUserInfo(PersonInfoActivity.this, mListener, mUserId, true);
                    mController.updateUserMsgs(PersonInfoActivity.this, mListener,
                            58, mUserId);
                } else {
                    mController.loadMoreUserMsgs(PersonInfoActivity.this, mListener,
                            57, mUserId);
                }
            }

        });
        // Scroll callbacks go to this activity, which the base class uses for the pull view before
        // initPullView finishes its setup.
        mPullView.setOnScrollYListener(this);
        mPullView.setOnScrollListener(this);
        initPullView();
    }


    /**
     * Only a successful result is handled. A Long entity replaces mUserId before the model is
     * re-read, so the lookup uses the id the controller reported.
     */
    @Override
    protected void processGetUser(int result, boolean local, Object entity) {
        if (result == 0) {
            if (entity != null && entity instanceof Long) {
                mUserId = (Long) entity;
            }
            mLoadingDialog.dismiss();
            updateUserModel();
            updateFocusState();
            if (!local) {// 如果是isLocal那么就应该在第一次访问网络的时候更新当前页面的视图，否则不接, 避免重复
                updateBottomView();
                getMsgList();
            }
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // The base class sees each result first.
        super.processTaskFinish(result, request, entity);
        // Cleared before the result check, so a failed follow or unfollow also allows another try.
        if (request == 65 || request == 66) {
            mInProcess = false;
        }
        if (result == 0) {
            // 56 is the first page, 57 is load-more and 58 is a refresh. Each stops the pull
            // indicator and has the adapter reload its data.
            if (request == 56 || request == 57
                    || request == 58) {
                if (mPullView != null) {
                    mPullView.onRefreshComplete();
                }
                if (mAdapter != null) {
                    mAdapter.updateData();
                }
            } else if (request == 65) {
                mUserInfo.setFollowing(true);
                mHeader.updateFanNum(true);
                updateFocusState();
                StarApp.getMyApplication().showOkToast(getString(R.string.person_add_focus_ok));
                UserDataController.getInstance().updateRelationShip(mUserInfo);
            } else if (request == 66) {
                mUserInfo.setFollowing(false);
                mHeader.updateFanNum(false);
                updateFocusState();
                StarApp.getMyApplication().showOkToast(getString(R.string.person_undo_focus_ok));
                UserDataController.getInstance().updateRelationShip(mUserInfo);
            } else if (request == 33) {
                StarApp.getMyApplication().showOkToast(R.string.theme_icon_ok);
                initHeaderImg();
            }
        } else {
            // A failed background update shows a fixed warning, and every other failure shows the
            // error carried in entity.
            if (request == 33) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.update_failed));
            } else {
                StarApp.getMyApplication().showErrorToast(entity);
            }
            // A failed 101 or 31 closes the dialog and the screen, while a failed message request
            // only stops the pull indicator.
            if (request == 101 || request == 31) {
                mLoadingDialog.dismiss();
                finish();
            } else if (request == 56 || request == 57
                    || request == 58) {
                mPullView.onRefreshComplete();
            }
        }
    }

    /**
     * Row buttons in the message list call this, and it hands the click to mMoreWindow.
     */
    public void clickBtn(MsgItem entity, View view, int type) {
        if (null != mMoreWindow) {
            mMoreWindow.processClick(entity, view, type);
        }
    }

    private void getMsgList() {
        // Request 56 finishes in processTaskFinish. The adapter is refreshed here at once and
        // again on that result.
        TaskHelper.loadUserMsgs(this, mListener, 56, mUserId, 0L, -1L);
        if (mAdapter != null) {
            mAdapter.updateData();
        }
    }

    @Override
    protected boolean resetImageData(String path, Bitmap bitmap) {
        // An empty path is rejected with false. Otherwise the path is sent as the new background,
        // and the result comes back as request 33.
        if (Utils.isEmpty(path)) {
            return false;
        } else {
            StarApp.getMyApplication().showOkToast(getString(R.string.pic_uploading));
            AccountUpdateInfo account = new AccountUpdateInfo();
            account.backImage = path;
            mAcountHelper.updateUserModel(account);
            return true;
        }
    }

    @Override
    protected void initHeaderImg() {
        // Reads mUserInfo, so it is called only after a model is loaded: from updateUserModel past
        // its null check, and after request 33 succeeds.
        FileController.getInstance().loadImage(mBackView, mUserInfo.getBgImage(),
                12);
    }

    /** 此接口给动作一个回调的处理界面,改变当前显示的UI */
    public void processlikeOk(MsgItem entity, int position) {
        // The row is found by the message id set as its view tag.
        if (mAdapter != null) {
            View targetview = mListView.findViewWithTag(entity.getMsg().getMsgId());
            // The visible positions count the header row, so they are lowered by one before
            // being compared with the adapter position. A row outside that range gets a null view.
            if (mListView.getFirstVisiblePosition() - 1 <= position && position <= mListView.getLastVisiblePosition() - 1) {
                // For example, with the header first on screen and row 5 last, the range is -1 to
                // 4, so position 4 gets its view and position 5 gets null.
                mAdapter.processlikeOk(entity, position, targetview);
            } else {
                mAdapter.processlikeOk(entity, position, null);
            }
        }
    }

    @Override
    protected void onStop() {
        // The adapter is told the screen has stopped after the base class handles onStop.
        super.onStop();
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }
}
