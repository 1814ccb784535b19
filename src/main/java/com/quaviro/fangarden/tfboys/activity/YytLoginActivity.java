/*
 * Runs the sign-in screen for an email or phone account with a password. When started with the
 * BIND_EMAIL extra, the same screen binds an email account instead. initialize reads the intent
 * extras, wires the clicks and builds the inputs, and a shared text watcher enables the submit
 * button and clear icons as the user types. Submitting validates through checkInput, then passes
 * the credentials to a YytOAuthHelper built with the inherited mListener. processTaskFinish turns
 * a successful login or bind into a user-info fetch and a login broadcast, and processGetUser then
 * opens the home screen. In bind mode, leaving the email field runs an existence check whose
 * answer reaches existEmail.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.reciever.PushSdkMsgReceiver;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class YytLoginActivity extends BaseFragmentActivity {

    /**
     * Intent extra key. When true, the screen hides the register entry, shows the bind hint,
     * leaves the password in plain text and checks the email each time that field loses focus.
     */
    public static final String BIND_EMAIL = "BIND_EMAIL";

    /**
     * Intent extra key. When true, leaving through back or the title-left button sends a false
     * login broadcast and opens LogInActivity with SHOW_LOGIN false.
     */
    public static final String PASS_MODIFIED = "PASS_MODIFIED";

    private boolean mBindEmail;

    private boolean mPassModified;

    private EditText mEmailText;

    private EditText mPswText;

    private TextView mLoginBtn;

    private ImageView mDelEmail;

    private ImageView mDelPsw;

    private YytOAuthHelper mYytHelper;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_yyt_login);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.yyt_login_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_login_ok), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.yyt_retrieve_layout), this);

        // The extras must be read before initView, because it branches on mBindEmail. A missing
        // intent leaves both flags false, which gives a normal login.
        Intent intent = getIntent();
        if (null != intent) {
            mBindEmail = intent.getBooleanExtra(YytLoginActivity.BIND_EMAIL, false);
            mPassModified = intent.getBooleanExtra(YytLoginActivity.PASS_MODIFIED, false);
        }
        if (mBindEmail) {
            // In bind mode the register entry gets no click listener, so the register case in
            // onClick is only reachable in normal login.
            ViewUtils.setViewState(findViewById(R.id.yyt_register_layout), View.GONE);
            TextView hint = (TextView)findViewById(R.id.tv_login_hint);
            hint.setText(getString(R.string.yyt_bind));
        }
        else {
            ViewUtils.setClickListener(findViewById(R.id.yyt_register_layout), this);
        }
        initView();

        // The helper gets the same inherited mListener that cancelApnsBind hands to
        // TaskHelper.bindApns.
        mYytHelper = new YytOAuthHelper(this, mListener);
    }

    /**
     * Re-sends the push binding for each enabled push flag; both can be on, giving two calls. The
     * GeTui call is skipped while PushSdkMsgReceiver.CLIENTID is empty and otherwise prefixes the
     * id with "gt-". The XMPP call passes no id.
     */
    private void cancelApnsBind() {
        if (ConfigUtils.PUSH_GETUI) {
            if (!Utils.isEmpty(PushSdkMsgReceiver.CLIENTID)) {
                LogUtil.e("cancelApnsBind:" + PushSdkMsgReceiver.CLIENTID);
                TaskHelper.bindApns(null, mListener, "gt-" + PushSdkMsgReceiver.CLIENTID);
            }
        }
        if (ConfigUtils.PUSH_XMPP) {
            TaskHelper.bindApns(null, mListener);
        }
    }

    private void initView() {
        MyTextWatcher watcher = new MyTextWatcher();

        mEmailText = (EditText)findViewById(R.id.et_yyt_name);
        // The focus listener is attached only after requestFocus, so it never hears this initial
        // focus. That is why the focused icon is set by hand here.
        mEmailText.requestFocus();
        findViewById(R.id.iv_yyt_email).setBackgroundResource(R.drawable.login_email_icon_ok);
        mEmailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss in bind mode, a valid address is sent for a server existence
                // check. The reply comes back as request 9 and is handled by existEmail.
                if (!hasFocus) {
                    if (mBindEmail) {
                        if (checkEmail()) {
                            mYytHelper.checkEmail(mEmailText.getText().toString());
                        }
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
        mPswText = (EditText)findViewById(R.id.et_yyt_pwd);
        /** 绑定邮箱之后进入登录界面，输入密码可见。否则普通登录，不可见 */
        if (!mBindEmail) {
            mPswText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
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

        mLoginBtn = (TextView)findViewById(R.id.iv_login_ok);
        mLoginBtn.setOnClickListener(this);
        // The button starts disabled with the cancel background. MyTextWatcher enables it once
        // both fields hold at least 4 trimmed characters.
        mLoginBtn.setBackgroundResource(R.drawable.button_cancel);
        mLoginBtn.setEnabled(false);
        mDelEmail = (ImageView)findViewById(R.id.iv_email_clear);
        mDelEmail.setOnClickListener(this);
        mDelPsw = (ImageView)findViewById(R.id.iv_pwd_clear);
        mDelPsw.setOnClickListener(this);

        // Watchers are attached last because onTextChanged dereferences mLoginBtn, mDelEmail and
        // mDelPsw, which are assigned just above.
        mEmailText.addTextChangedListener(watcher);
        mPswText.addTextChangedListener(watcher);
    }

    /**
     * Email-only check used by the bind-mode focus listener. It returns true only for non-empty
     * trimmed text that passes emailCheck. Otherwise it shows the warning toast for the current
     * mode and returns false.
     */
    private boolean checkEmail() {
        boolean result = false;
        String admin = mEmailText.getText().toString().trim();
        if (mBindEmail) {
            if (Utils.isEmpty(admin)) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.bind_email_null));
            }
            else {
                if (!StringUtils.emailCheck(admin)) {
                    StarApp.getMyApplication().showWarnToast((getString(R.string.bind_email_error)));
                }
                else {
                    result = true;
                }
            }
        }
        else {
            if (Utils.isEmpty(admin)) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.login_email_null));
            }
            else {
                if (!(StringUtils.emailCheck(admin))) {
                    StarApp.getMyApplication().showWarnToast((getString(R.string.login_email_error)));
                }
                else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Account check used on submit; it accepts either an email address or a phone number. Empty
     * trimmed text shows the "null" toast. Text that passes neither emailCheck nor phoneCheck
     * shows the error toast. Each mode uses its own strings.
     */
    private boolean checkAdmin() {
        boolean result = false;
        String admin = mEmailText.getText().toString().trim();
        if (mBindEmail) {
            if (Utils.isEmpty(admin)) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.bind_email_null));
            }
            else {
                if (!StringUtils.emailCheck(admin)) {
                    if (!(UtilsHelper.phoneCheck(admin))) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.bind_email_error));
                    }
                    else {
                        result = true;
                    }
                }
                else {
                    result = true;
                }
            }
        }
        else {
            if (Utils.isEmpty(admin)) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.login_email_null));
            }
            else {
                if (StringUtils.emailCheck(admin) || UtilsHelper.phoneCheck(admin)) {
                    result = true;
                }
                else {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.login_email_error));
                }
            }
        }
        return result;
    }

    /**
     * The account is checked first, so at most one warning toast appears per tap. The password is
     * not trimmed, so spaces count toward checkPsw. Both modes use the bind password strings.
     */
    private boolean checkInput() {
        boolean result = false;

        if (checkAdmin()) {
            String password = mPswText.getText().toString();
            if (Utils.isEmpty(password)) {
                StarApp.getMyApplication().showWarnToast(getString(R.string.bind_pwd_null));
            }
            else {
                if (!(StringUtils.checkPsw(password))) {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.bind_pwd_error));
                }
                else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected boolean onBackClick() {
        StarApp.getMyApplication().ctrlInputSoft(mEmailText, false);
        StarApp.getMyApplication().ctrlInputSoft(mPswText, false);
        // Keep in step with the title-left case in onClick, which repeats this exit path.
        if (mPassModified) {
            sendLoginBroadCast(false);
            Intent intent = new Intent(YytLoginActivity.this, LogInActivity.class);
            intent.putExtra("SHOW_LOGIN", false);
            startActivity(intent);
        }
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                StarApp.getMyApplication().ctrlInputSoft(mEmailText, false);
                StarApp.getMyApplication().ctrlInputSoft(mPswText, false);
                if (mPassModified) {
                    sendLoginBroadCast(false);
                    Intent intent = new Intent(YytLoginActivity.this, LogInActivity.class);
                    intent.putExtra("SHOW_LOGIN", false);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_pwd_clear:
                mPswText.setText("");
                break;
            case R.id.iv_email_clear:
                mEmailText.setText("");
                break;
            case R.id.iv_login_ok:
                // Validation failures have already shown their toast and send nothing. The
                // isFinishing guard keeps the loading dialog off a closing window.
                if (checkInput()) {
                    if (!isFinishing()) {
                        mLoadingDialog.showDialog();
                        LogUtil.i("mBindEmail  2 = " + mBindEmail);
                        // The trimmed account is stored in the static TaskHelper.login_account
                        // before the request is issued.
                        TaskHelper.login_account = mEmailText.getText().toString().trim();
                        if (mBindEmail) {
                            mYytHelper.processYytBind(mEmailText.getText().toString().trim(), mPswText.getText()
                                .toString());
                        }
                        else {
                            mYytHelper.processYytLogin(mEmailText.getText().toString().trim(), mPswText.getText()
                                .toString());
                        }
                        // Reads the token stored at this moment. A nonzero yytUid empties the
                        // shared bearer header and re-sends the push binding.
                        if (0L != UserDataController.getInstance().getYytToken().yytUid) {
                            HttpUtils_2.OAUTH_BEARER_HEADER = "";
                            cancelApnsBind();
                        }
                    }
                }
                break;
            case R.id.yyt_register_layout:
                gotoRegister();
                break;
            case R.id.yyt_retrieve_layout:
                gotoRetrieve();
                break;
            default:
                break;
        }
    }

    /**
     * Passes login_flag true to HomeActivity and finishes, so back does not return to this screen.
     */
    private void gotoHome() {
        Intent mainIntent = new Intent(YytLoginActivity.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_flag", true);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        finish();
    }

    private void gotoRetrieve() {
        Intent intent = new Intent(YytLoginActivity.this, YytResetActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
    }

    /**
     * Finishes this screen, unlike gotoRetrieve, which keeps it on the back stack and plays the
     * enter_right animation.
     */
    private void gotoRegister() {
        Intent intent = new Intent(YytLoginActivity.this, YytRegisterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void processGetUser(int option, boolean isLoginAnonymous, Object obj) {
        // The home screen opens whatever the option or result.
        gotoHome();
    }

    @Override
    protected void processTaskFinish(int state, int what, Object result) {
        // The base handling runs first; request codes other than 9, 10 and 11 are left to it.
        super.processTaskFinish(state, what, result);
        // 10 / 11: login or bind request, 9: email existence check
        if (what == 11 || what == 10) {
            // On failure (state 1) the error toast shows and the dialog is dismissed. On success
            // (state 0) the dialog stays up until the home screen replaces this one. Any other
            // state is ignored.
            if (state == 1) {
                StarApp.getMyApplication().showErrorToast(result);
                mLoadingDialog.dismiss();
            }
            else if (state == 0) {
                getUserInfo(true);
                sendLoginBroadCast(true);

                cancelApnsBind();
            }
        }
        else if (what == 9) {
            // Only a successful Boolean answer is used; a failed check stays silent here.
            if (state == 0 && null != result && result instanceof Boolean) {
                existEmail((Boolean)result);
            }
        }
    }

    /**
     * Acts only in bind mode. An existing address masks the password and hides the name row. A new
     * address shows the row filled with the user's own nickname and makes the password plain text.
     */
    public void existEmail(boolean exist) {
        Context context = StarApp.getMyApplication().getContext();
        if (mBindEmail) {
            View nameLayout = findViewById(R.id.ll_yyt_register_name);
            if (exist) { // exist check
                StarApp.getMyApplication().showWarnToast(context.getString(R.string.bind_email_exist));
                mPswText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                nameLayout.setVisibility(View.GONE);
            }
            else {
                StarApp.getMyApplication().showWarnToast(context.getString(R.string.bind_email_not_exist));
                nameLayout.setVisibility(View.VISIBLE);
                TextView name = (TextView)nameLayout.findViewById(R.id.tv_yyt_register_name);
                name.setText(UserDataController.getInstance().getSelfInfo().getNickName());
                mPswText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    /**
     * One instance serves both fields, and it rereads both on every change, whichever field fired.
     * For example, email "a@bc" (4) with password "12  " (trims to 2) keeps the button disabled.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int emailNum = mEmailText.getText().toString().trim().length();
            int pswNum = mPswText.getText().toString().trim().length();
            // The button's enabled state and its text appearance switch together. Both fields need
            // at least 4 trimmed characters; "abcd" and "1234" enable it.
            if (emailNum >= 4 && pswNum >= 4) {
                mLoginBtn.setBackgroundResource(R.drawable.button_ok_selector);
                mLoginBtn.setTextAppearance(YytLoginActivity.this, R.style.textview_shadow_black);
                mLoginBtn.setEnabled(true);
            }
            else {
                mLoginBtn.setBackgroundResource(R.drawable.button_cancel);
                mLoginBtn.setTextAppearance(YytLoginActivity.this, R.style.title_shadow_black);
                mLoginBtn.setEnabled(false);
            }
            // A clear icon shows only while its field has trimmed text, so a field holding only
            // spaces hides it.
            if (emailNum > 0) {
                mDelEmail.setVisibility(View.VISIBLE);
            }
            else {
                mDelEmail.setVisibility(View.GONE);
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
        }

    }
}
