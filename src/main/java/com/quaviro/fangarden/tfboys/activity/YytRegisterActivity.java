/*
 * Runs email account registration with email, nickname and password fields. Each field has its own
 * watcher that updates the register button and clear icons. The nickname watcher also keeps
 * mCharNum, a float count from Utils.getTextNum that checkRegister uses for length limits. Leaving
 * the email field runs a format check and then a server existence check, answered through
 * existEmail. Registering calls processYytRegister; on success processTaskFinish logs in with the
 * same email and password, and a successful login fetches the user and reaches processGetUser,
 * which opens the home screen. The right title button switches to phone registration.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class YytRegisterActivity extends BaseFragmentActivity {

    /**
     * Nickname bounds are compared against mCharNum. The upper bound is checked after rounding up,
     * the lower after truncating.
     */
    private final int  MAX_NAME                = 15;

    private final int  MIN_NAME                = 2;

    private ImageView  mDelEmail;

    private ImageView  mDelName;

    private ImageView  mDelPsw;

    private ImageView  mRight;

    private EditText   mEmailText;

    private EditText   mNameText;

    private EditText   mPswText;

    private View       mRegisterBtn;

    /**
     * Written only by the nickname watcher, which zeroes it before each change and recomputes it
     * after. It is read only by checkRegister.
     */
    private float      mCharNum;

    private YytOAuthHelper mYytHelper;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_yyt_register);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.yyt_register_title);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        // The right title icon switches to MobileRegisterActivity; its click listener is set
        // above.
        mRight = (ImageView)findViewById(R.id.iv_title_right);
        /** 注册方式切换 */
        mRight.setImageResource(R.drawable.mobile_go_register_selector);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        initView();

        mYytHelper = new YytOAuthHelper(this, mListener);
    }

    private void initView() {
        mEmailText = (EditText)findViewById(R.id.et_yyt_register_email);
        // The email and password watchers take false so they never touch mCharNum. Every watcher
        // reads all three fields and the clear icons, so those must all be assigned before any
        // text changes.
        mEmailText.addTextChangedListener(new MyTextWatcher(false));
        mEmailText.requestFocus();
        findViewById(R.id.iv_yyt_email).setBackgroundResource(R.drawable.login_email_icon_ok);
        mEmailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field always runs checkEmail, so leaving it blank or malformed shows
                // a warning. A valid address goes to the server; request 9 carries the reply.
                if (!hasFocus) {
                    if (checkEmail()) {
                        mYytHelper.checkEmail(mEmailText.getText().toString());
                    }
                }
                if (hasFocus) {
                    findViewById(R.id.iv_yyt_email).setBackgroundResource(R.drawable.login_email_icon_ok);
                }
                else {
                    findViewById(R.id.iv_yyt_email).setBackgroundResource(R.drawable.login_email_icon);
                }
            }
        });
        mNameText = (EditText)findViewById(R.id.et_yyt_register_name);
        mNameText.addTextChangedListener(new MyTextWatcher(true));
        mNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.iv_yyt_name).setBackgroundResource(R.drawable.login_nickname_icon_ok);
                }
                else {
                    findViewById(R.id.iv_yyt_name).setBackgroundResource(R.drawable.login_nickname_icon);
                }
            }
        });
        mPswText = (EditText)findViewById(R.id.et_yyt_register_psw);
        mPswText.addTextChangedListener(new MyTextWatcher(false));
        mPswText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.iv_yyt_psw).setBackgroundResource(R.drawable.login_psw_icon_ok);
                }
                else {
                    findViewById(R.id.iv_yyt_psw).setBackgroundResource(R.drawable.login_psw_icon);
                }
            }
        });
        mRegisterBtn = findViewById(R.id.btn_register_ok);
        mRegisterBtn.setOnClickListener(this);
        mRegisterBtn.setBackgroundResource(R.drawable.button_cancel);
        // The button stays disabled until the trimmed email and password reach 4 characters each
        // and the trimmed nickname reaches 1.
        mRegisterBtn.setEnabled(false);
        mDelEmail = (ImageView)findViewById(R.id.yyt_register_email_clear_btn);
        mDelEmail.setOnClickListener(this);
        mDelName = (ImageView)findViewById(R.id.yyt_register_name_clear_btn);
        mDelName.setOnClickListener(this);
        mDelPsw = (ImageView)findViewById(R.id.yyt_register_psw_clear_btn);
        mDelPsw.setOnClickListener(this);

    }

    /**
     * Returns true only for non-empty trimmed text that passes emailCheck; otherwise it shows one
     * warning toast.
     */
    private boolean checkEmail() {
        boolean result = false;
        String emailStr = mEmailText.getText().toString().trim();
        if (Utils.isEmpty(emailStr)) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.reg_email_null));
        }
        else {
            if (!(StringUtils.emailCheck(emailStr))) {
                StarApp.getMyApplication().showWarnToast((getString(R.string.yyt_register_email_error)));
            }
            else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks run in order: email, empty nickname, nickname pattern, nickname length, empty
     * password, password pattern. Only the first failure shows a toast. The nickname and password
     * are checked untrimmed.
     */
    private boolean checkRegister() {
        boolean result = false;
        if (checkEmail()) {
            String nameStr = mNameText.getText().toString();
            if (Utils.isEmpty(nameStr)) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.reg_name_null));
            }
            else {
                if (!StringUtils.checkNickName(nameStr)) {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.yyt_register_nickname_error));
                }
                else {
                    // With mCharNum 14.5, ceil gives 15, which passes; 15.5 gives 16, which fails.
                    // At the low end, 1.5 truncates to 1 and fails, while 2.0 passes.
                    int nameNum = (int)Math.ceil(mCharNum);
                    if (nameNum > MAX_NAME || (int)mCharNum < MIN_NAME) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.over_content_name));
                    }
                    else {
                        String pswStr = mPswText.getText().toString();
                        if (Utils.isEmpty(pswStr)) {
                            StarApp.getMyApplication().showWarnToast(getString(R.string.reg_password_null));
                        }
                        else {
                            if (StringUtils.checkPsw(pswStr)) {
                                result = true;
                            }
                            else {
                                StarApp.getMyApplication().showWarnToast(getString(R.string.yyt_register_password_error));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                StarApp.getMyApplication().ctrlInputSoft(mEmailText, false);
                StarApp.getMyApplication().ctrlInputSoft(mPswText, false);
                StarApp.getMyApplication().ctrlInputSoft(mNameText, false);
                finish();
                break;
            case R.id.yyt_register_email_clear_btn:
                mEmailText.setText("");
                break;
            case R.id.yyt_register_name_clear_btn:
                mNameText.setText("");
                break;
            case R.id.yyt_register_psw_clear_btn:
                mPswText.setText("");
                break;
            case R.id.btn_register_ok:
                if (checkRegister()) {
                    // The loading dialog stays up through registration and the login that follows.
                    // It is dismissed only when one of them fails.
                    mLoadingDialog.showDialog();
                    mYytHelper.processYytRegister(mEmailText.getText().toString().trim(), mNameText.getText()
                        .toString(), mPswText.getText().toString());
                }
                break;
            case R.id.iv_title_right:
                // This screen finishes, so back from phone registration does not return here.
                Intent intent = new Intent(YytRegisterActivity.this, MobileRegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private class MyTextWatcher implements TextWatcher {

        private boolean mIsName;

        public MyTextWatcher(boolean isName) {
            mIsName = isName;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // mCharNum is 0 between the two callbacks and is valid only after afterTextChanged
            // runs.
            if (mIsName) {
                mCharNum = 0;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int emailNum = mEmailText.getText().toString().trim().length();
            int nameNum = mNameText.getText().toString().trim().length();
            int pswNum = mPswText.getText().toString().trim().length();
            if (emailNum >= 4 && nameNum >= 1 && pswNum >= 4) {
                mRegisterBtn.setEnabled(true);
                mRegisterBtn.setBackgroundResource(R.drawable.button_ok_selector);
            }
            else {
                mRegisterBtn.setEnabled(false);
                mRegisterBtn.setBackgroundResource(R.drawable.button_cancel);
            }
            if (emailNum > 0) {
                mDelEmail.setVisibility(View.VISIBLE);
            }
            else {
                mDelEmail.setVisibility(View.GONE);
            }
            if (nameNum > 0) {
                mDelName.setVisibility(View.VISIBLE);
            }
            else {
                mDelName.setVisibility(View.GONE);
            }
            if (pswNum > 0) {
                mDelPsw.setVisibility(View.VISIBLE);
            }
            else {
                mDelPsw.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mIsName) {
                // Computed from the full text after the edit, not from the changed range.
                mCharNum = Utils.getTextNum(s);
            }
        }
    }

    private void gotoHome() {
        Intent mainIntent = new Intent(YytRegisterActivity.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_flag", true);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void processGetUser(int option, boolean isLoginAnonymous, Object obj) {
        // The home screen opens whatever the option or result.
        gotoHome();
    }

    @Override
    protected void processTaskFinish(int state, int what, Object result) {
        super.processTaskFinish(state, what, result);
        // 13: register, 10: login, 9: email existence check
        if (what == 13) {
            // A successful registration immediately logs in with the trimmed email and the
            // untrimmed password just sent.
            if (state == 0) {
                mYytHelper.processYytLogin(mEmailText.getText().toString().trim(), mPswText.getText().toString());
            }
            else {
                mLoadingDialog.dismiss();
                StarApp.getMyApplication().showErrorToast(result);
            }
        }
        else if (what == 10) {
            if (state == 0) {
                getUserInfo(true);
                sendLoginBroadCast(true);
            }
            else {
                StarApp.getMyApplication().showErrorToast(result);
                mLoadingDialog.dismiss();
            }
        }
        else if (what == 9) {
            // Unlike the login screen, a failed check shows an error toast. So does a successful
            // one whose result is not a Boolean.
            if (state == 0 && null != result && result instanceof Boolean) {
                existEmail((Boolean)result);
            }
            else {
                StarApp.getMyApplication().showErrorToast(result);
            }
        }
    }

    /**
     * Only an existing address warns. A new address gives no feedback, and the register button is
     * never blocked by this check.
     */
    public void existEmail(boolean exist) {
        Context context = StarApp.getMyApplication().getContext();
        if (exist) { // exist check
            StarApp.getMyApplication().showWarnToast(context.getString(R.string.reg_email_not_valid));
        }
    }
}
