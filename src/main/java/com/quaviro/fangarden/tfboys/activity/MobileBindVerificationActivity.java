/*
 * Screen where the user types the SMS verification code to bind a phone number or to change an
 * existing binding. The starting Intent supplies the number, the phoneType and the resend
 * interval. A one-second Handler countdown keeps the resend button disabled until that interval
 * has passed. An SMS receiver registered in initialize passes code text to mSMSHandler, which
 * fills the input; the TextWatcher then enables the bind button based on the code's length. Clicks
 * start requests through TaskHelper, and processTaskFinish handles the replies, saving the new
 * token and opening MobileBindOkActivity on success.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.service.SMSReceiver;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileBindOkItem;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 验证码验证界面
 */
public class MobileBindVerificationActivity extends BaseActivity {
    Button bindBtn, rebindBtn;
    ImageView title;
    ImageView mDelMobile;
    EditText mVerificationEdit;
    /**
     * Registered in initialize and unregistered in onDestroy; it hands received code text to
     * mSMSHandler.
     */
    SMSReceiver mSMSReceiver;
    //激活码有效时间
    private int codeValidTime;
    /**
     * Seconds the user must wait before asking for a new code; read from the "actionInterval"
     * extra, 0 if that extra is absent, and used to restart mTime.
     */
    private int actionInterval;
    private String phoneType;
    private String phoneNum;
    /**
     * Remaining countdown seconds shown on rebindBtn; each tick of mTimerHandler lowers it by one.
     */
    private int mTime;
    //验证码
    private String phonecode;

    /**
     * Each message 0 is one second. With actionInterval 60 the button reads 59, 58 and so on; at
     * 0, mTime is reset to 60 and the button is re-enabled, so the next resend starts again from
     * the full interval.
     */
    private Handler mTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTime--;
            rebindBtn.setText(mTime + "秒后可重新获取验证码");
            if (mTime == 0) {
                mTime = actionInterval;
                rebindBtn.setEnabled(true);
                rebindBtn.setBackgroundResource(R.drawable.button_ok_selector);
                rebindBtn.setText("重新获取验证码");
            } else {
                // Removing any pending tick before posting the next keeps one tick queued, so a
                // resend click that also posts a tick cannot double the countdown speed.
                mTimerHandler.removeMessages(0);
                mTimerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Takes the code text from msg.obj. Setting the EditText also fires the TextWatcher, which
     * recomputes phonecode from the trimmed text and enables bindBtn at 6 or more characters.
     */
    private Handler mSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The views are looked up in initialize; a message that arrives while they are still
            // null is ignored.
            if (mVerificationEdit != null && mDelMobile != null) {
                String content = (String) msg.obj;
                phonecode = content;
                mVerificationEdit.setText(content);
                mDelMobile.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.bt_bind_verification:
                ctrlLoadingView(true);
                mLoadingDialog.showDialog();
                // The button stays disabled until processTaskFinish handles request 185 or 187,
                // which blocks a second submission while one is pending.
                bindBtn.setEnabled(false);
                bindBtn.setBackgroundResource(R.drawable.button_cancel);
                YytAuthInfo mYytToken = UserDataController.getInstance().getYytToken();
                // phoneType comes from the starting Intent and chooses between a first binding and
                // a change of binding; both send the number, the code and the current token.
                if (phoneType.equalsIgnoreCase("bind")) {
                    TaskHelper.mobileBindOk(this, mListener, phoneNum, phonecode,
                            mYytToken.yytToken);
                } else if (phoneType.equalsIgnoreCase("changeBind")) {
                    TaskHelper.mobileChangeBindOk(this, mListener, phoneNum, phonecode,
                            mYytToken.yytToken);
                }
                break;
            case R.id.bt_bind_replay_verification:
                ctrlLoadingView(true);
                mLoadingDialog.showDialog();
                // Resend disables itself and restarts the ticks; mTime already holds
                // actionInterval, because it was reset when the previous countdown reached zero.
                rebindBtn.setEnabled(false);
                rebindBtn.setBackgroundResource(R.drawable.button_cancel);
                mTimerHandler.removeMessages(0);
                mTimerHandler.sendEmptyMessageDelayed(0, 1000);
                YytAuthInfo mYytToken1 = UserDataController.getInstance().getYytToken();
                // Asks for a new code for the same number and phoneType; the reply arrives in
                // processTaskFinish.
                TaskHelper.mobileBind(this, mListener, phoneNum, phoneType, mYytToken1.yytToken);
                break;
            case R.id.register_delete_emailedit_imageView2:
                // Clearing the text fires the TextWatcher, which hides this icon and disables
                // bindBtn.
                mVerificationEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_mobile_bind_verification);
        // Missing int extras default to 0 and missing string extras to null.
        codeValidTime = getIntent().getIntExtra("codeValidTime", 0);
        actionInterval = getIntent().getIntExtra("actionInterval", 0);
        phoneType = getIntent().getStringExtra("phoneType");
        phoneNum = getIntent().getStringExtra("phoneNum");
        bindBtn = (Button) findViewById(R.id.bt_bind_verification);
        bindBtn.setEnabled(false);
        bindBtn.setBackgroundResource(R.drawable.button_cancel);
        rebindBtn = (Button) findViewById(R.id.bt_bind_replay_verification);
        // The first tick is posted before mTime is set; it runs a second later, when mTime already
        // holds actionInterval.
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
        mTime = actionInterval;
        rebindBtn.setText(mTime + "秒后可重新获取验证码");
        rebindBtn.setEnabled(false);
        rebindBtn.setBackgroundResource(R.drawable.button_cancel);
        title = (ImageView) findViewById(R.id.iv_title_mid);
        mDelMobile = (ImageView) findViewById(R.id.register_delete_emailedit_imageView2);
        title.setImageResource(R.drawable.title_mobile_verification);
        ViewUtils.setClickListener(findViewById(R.id.bt_bind_verification), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.bt_bind_replay_verification), this);
        ViewUtils.setClickListener(findViewById(R.id.register_delete_emailedit_imageView2), this);
        mVerificationEdit = (EditText) findViewById(R.id.register_fast_editText);
        mVerificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phonecode = mVerificationEdit.getText().toString().trim();
                // Six characters is the threshold: "12345" keeps the button disabled, while
                // "123456" or longer enables it. The delete icon shows for any text of 1 to 5
                // characters and stays visible once the threshold is reached.
                if (phonecode.length() >= 6) {
                    bindBtn.setEnabled(true);
                    bindBtn.setBackgroundResource(R.drawable.button_ok_selector);
                } else {
                    if (phonecode.length() == 0) {
                        mDelMobile.setVisibility(View.INVISIBLE);
                    } else {
                        mDelMobile.setVisibility(View.VISIBLE);
                    }
                    bindBtn.setEnabled(false);
                    bindBtn.setBackgroundResource(R.drawable.button_cancel);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority asks for this receiver to get the ordered SMS broadcast ahead of
        // lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);
        mSMSReceiver = new SMSReceiver(this, mSMSHandler);
        registerReceiver(mSMSReceiver, filter);
        ctrlLoadingView(false);
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // The dialog is dismissed for every request; ctrlLoadingView(false) and the button changes
        // happen only in the branches below.
        mLoadingDialog.dismiss();
        if (request == 186) {
            ctrlLoadingView(false);
            // Result 0 shows the sent toast. Any other result treats entity as an ErrorInfo, and a
            // null entity shows nothing.
            if (result == 0) {
                StarApp.getMyApplication().showOkToast("短信已经发送请查收");
            } else {
                ErrorInfo item = (ErrorInfo) entity;
                if (item != null) {
                    StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
                }
            }
        } else if (request == 187
                || request == 185) {
            ctrlLoadingView(false);
            // Re-enabled whatever the outcome, so the user can retry after an error or a rejected
            // status.
            bindBtn.setEnabled(true);
            bindBtn.setBackgroundResource(R.drawable.button_ok_selector);
            if (result == 0) {
                MobileBindOkItem item = (MobileBindOkItem) entity;
                if (item != null) {
                    // Status 1 completes the binding and leaves this screen. Statuses 2 and 3 only
                    // show a warning and keep the user here, and any other value does nothing.
                    switch (item.getBindResultStatus()) {
                        case 1:
                            Intent intent = new Intent(this, MobileBindOkActivity.class);
                            intent.putExtra("phoneNum", phoneNum);
                            // The token is replaced first and then read back, so the user info and
                            // the saved token both hold the new access token from the response.
                            UserDataController.getInstance().updateYytToken(item.getAccess_token());
                            YytAuthInfo mYytToken = UserDataController.getInstance().getYytToken();
                            // The user info is stored under the token's uid.
                            FileController.getInstance().putUserInfo(mYytToken.yytUid, mYytToken);
                            FileController.getInstance().saveYytToken(mYytToken);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            StarApp.getMyApplication().showWarnToast("邮箱已和另一手机帐号合并了!");
                            break;
                        case 3:
                            StarApp.getMyApplication().showWarnToast("手机帐号跟手机帐号不能绑定!");
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ErrorInfo item = (ErrorInfo) entity;
                if (item != null) {
                    StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches registerReceiver in initialize. Removing the pending tick stops the countdown
        // from updating views after the activity is destroyed.
        unregisterReceiver(mSMSReceiver);
        mTimerHandler.removeMessages(0);
        super.onDestroy();
    }


}
