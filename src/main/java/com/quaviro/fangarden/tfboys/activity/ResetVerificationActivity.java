/*
 * Second step of a phone-based password reset: the user enters the SMS code and types the new
 * password twice. A one-second handler countdown keeps the resend button disabled for
 * actionInterval seconds after each code request. A registered SMS receiver hands incoming codes
 * to a second handler, which writes them into the code field. Requests go through TaskHelper, and
 * their results come back in processTaskFinish, told apart by curVolumeId 191 for the reset and
 * 190 for a resent code. The receiver is registered in initialize and must be unregistered in
 * onDestroy, where pending ticks are also dropped.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.service.SMSReceiver;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class ResetVerificationActivity extends BaseFragmentActivity {
    /**
     * Trimmed contents of the code field, refreshed on every edit; it is sent as the code when
     * resetting.
     */
    private String phonecode;

    /**
     * Seconds left before resend is allowed; counts down from actionInterval to 0.
     */
    private int mTime;

    Button nextBtn;

    Button resendBtn;

    /**
     * The intent extra overwrites this default in initialize, and it becomes null when the extra
     * is absent.
     */
    private String phoneType = "resetPassword";

    private String phoneNum;

    private int codeValidTime;

    /**
     * Length of the resend lockout in seconds; 0 when the intent lacks the extra.
     */
    private int actionInterval;

    /**
     * Each tick decrements mTime, shows it and posts the next tick one second later. With
     * actionInterval 60, the label reads 60, then 59 after one second and so on; on the tick that
     * reaches 0, the button is enabled and the count is reset.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTime--;
            resendBtn.setText(new StringBuilder(mTime + "").append("秒后可重新获取验证码").toString());
            if (mTime == 0) {
                // Resetting here means the next resend click starts a full countdown without
                // touching mTime itself.
                mTime = actionInterval;
                resendBtn.setEnabled(true);
                resendBtn.setBackgroundResource(R.drawable.button_ok_selector);
                resendBtn.setText("重新获取验证码");
            } else {
                // Dropping any queued tick before posting keeps one pending message at a time; two
                // would make the count fall twice per second.
                mTimerHandler.removeMessages(0);
                mTimerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    EditText mCodeEdit;

    EditText mPasswordAgain;

    EditText mPasswordFirst;

    SMSReceiver mSMSReceiver;

    /**
     * SMSReceiver posts the extracted code as msg.obj; setting the text also runs the watcher,
     * which can enable the verify button.
     */
    private Handler mSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCodeEdit.setText((String) msg.obj);
        }
    };

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_mobile_reset_verification);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_mobile_retrieve_passsword);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);

        codeValidTime = getIntent().getIntExtra("codeValidTime", 0);
        actionInterval = getIntent().getIntExtra("actionInterval", 0);
        phoneType = getIntent().getStringExtra("phoneType");
        phoneNum = getIntent().getStringExtra("phoneNum");

        nextBtn = (Button) findViewById(R.id.bt_mobile_reset_done);
        resendBtn = (Button) findViewById(R.id.bt_resend_verificationcode);
        nextBtn.setEnabled(false);
        nextBtn.setText("验证");
        nextBtn.setBackgroundResource(R.drawable.button_cancel);
        // Posting before mTime is set is harmless, because the tick runs later on this same
        // thread.
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
        mTime = actionInterval;
        resendBtn.setText(new StringBuilder(mTime + "").append("秒后可重新获取验证码").toString());
        resendBtn.setEnabled(false);
        resendBtn.setBackgroundResource(R.drawable.button_cancel);
        ViewUtils.setClickListener(findViewById(R.id.bt_mobile_reset_done), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.bt_resend_verificationcode), this);

        mPasswordFirst = (EditText) findViewById(R.id.et_mobile_recet_password);
        mPasswordAgain = (EditText) findViewById(R.id.et_mobile_recet_password_again);

        mCodeEdit = (EditText) findViewById(R.id.et_mobile_reset_code);

        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phonecode = mCodeEdit.getText().toString().trim();
                // Six or more characters enable verification, so "12345" keeps it disabled and
                // "123456" enables it; surrounding spaces are trimmed and don't count.
                if (phonecode.length() >= 6) {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.button_ok_selector);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.button_cancel);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 注冊短信监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority lets this receiver be offered the SMS as early as possible among the
        // receivers for that broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        mSMSReceiver = new SMSReceiver(this, mSMSHandler);
        registerReceiver(mSMSReceiver, filter);
        ctrlLoadingView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                overridePendingTransition(R.anim.exit_right, R.anim.enter_right);
                break;
            case R.id.bt_resend_verificationcode:
                if (Utils.isNetValid(this)) {
                    // The button can only be pressed once mTime has been reset to actionInterval,
                    // so restarting the ticks gives a full countdown.
                    mLoadingDialog.showDialog();
                    resendBtn.setEnabled(false);
                    resendBtn.setBackgroundResource(R.drawable.button_cancel);
                    mTimerHandler.removeMessages(0);
                    mTimerHandler.sendEmptyMessageDelayed(0, 1000);
                    // The result comes back in processTaskFinish with curVolumeId 190.
                    TaskHelper.mobileGetResetCode(this, mListener, phoneNum, phoneType);
                } else {
                    StarApp.getMyApplication().showWarnToast(R.string.no_net);
                }
                break;
            case R.id.bt_mobile_reset_done:
                if (checkPwd()) {
                    if (Utils.isNetValid(this)) {
                        mLoadingDialog.showDialog();
                        // Either field would do here, since checkPwd has just confirmed that both
                        // are equal.
                        mPassword = mPasswordFirst.getText().toString();
                        TaskHelper.mobileResetPassword(this, mListener, phonecode, phoneNum, mPassword, true);
                    } else {
                        StarApp.getMyApplication().showWarnToast(R.string.no_net);
                    }
                }
                break;
            default:
                break;
        }
    }

    private String mPassword;


    /**
     * Checks run in order: both fields empty, then the format of each, then equality. Only the
     * first failure is toasted, and true is returned only when every check passes.
     */
    private boolean checkPwd() {
        boolean checkSucc = false;
        String newPwd = mPasswordFirst.getText().toString();
        String againPwd = mPasswordAgain.getText().toString();

        // 全空
        if (Utils.isEmpty(newPwd) && Utils.isEmpty(againPwd)) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.input_correct_pwd));
        }
        // 格式错误
        else if (!StringUtils.checkPsw(newPwd) || !StringUtils.checkPsw(againPwd)) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.input_correct_pwd_format));
        }
        // 两次比对不同
        else if (!newPwd.equals(againPwd)) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.pwd_differ_error));
        }
        // 成功
        else {
            checkSucc = true;
        }

        return checkSucc;
    }

    @Override
    protected void processTaskFinish(int taskId, int curVolumeId, Object data) {
        // Dismisses the dialog for every result, including ids not handled below.
        mLoadingDialog.dismiss();
        if (curVolumeId == 191) {
            ctrlLoadingView(false);
            // Verify is re-enabled after any reset response, so the user can try again after an
            // error.
            nextBtn.setEnabled(true);
            nextBtn.setBackgroundResource(R.drawable.button_ok_selector);
            if (taskId == 0) {
                // On success the data is a Boolean; false leaves the screen open with no toast.
                boolean isSuccess = (Boolean) data;
                if (isSuccess) {
                    StarApp.getMyApplication().showOkToast("密码重置成功");
                    finish();
                    overridePendingTransition(R.anim.hold_on, R.anim.enter_right);
                }
            } else {
                // On failure the data is an ErrorInfo, and a null one is skipped silently.
                ErrorInfo item = (ErrorInfo) data;
                if (item != null) {
                    StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
                }
            }
        } else if (curVolumeId == 190) {// 获取验证码返回
            ctrlLoadingView(false);
            if (taskId == 0) {
                StarApp.getMyApplication().showOkToast("短信已经发送请查收");
            } else {
                ErrorInfo item = (ErrorInfo) data;
                if (item != null) {
                    StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and dropping queued ticks keeps either handler from touching
        // views after destruction.
        unregisterReceiver(mSMSReceiver);
        mTimerHandler.removeMessages(0);
        super.onDestroy();
    }
}
