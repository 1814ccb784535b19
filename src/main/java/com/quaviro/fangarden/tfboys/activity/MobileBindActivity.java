/*
 * Screen where the user enters a phone number and submits it for binding. The number comes from
 * the caller's "phoneNum" extra; when that extra is an empty string, it comes from the SIM line
 * number cut to its last 11 characters. A text watcher copies the trimmed text into phoneNum on
 * each edit and enables the bind button from 11 characters. Bind validates the number, shows the
 * loading dialog and starts the request through TaskHelper with the stored token.
 * processTaskFinish handles request 186: on success it saves the number and opens
 * MobileBindVerificationActivity with the code timing values, and on failure it toasts the server
 * message.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileBindItem;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 绑定手机号界面
 *
 */

public class MobileBindActivity extends BaseActivity {
    private ImageView title;
    private TelephonyManager tm;
    /**
     * The number sent on bind and passed on. It is set from the intent, then from the SIM
     * fallback, and then by the text watcher on every edit.
     */
    private String phoneNum;
    private String phoneType;
    private EditText mobileNumEdit;
    private ImageView mDelMobile;

    private Button bindBtn;

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.register_delete_emailedit_imageView3:
                mobileNumEdit.setText("");
                break;
            case R.id.bt_bind:
                // phoneCheck still runs on the watcher's trimmed copy, so a number with 11 or more
                // characters can be rejected here with a warning, and then no request is sent.
                if (UtilsHelper.phoneCheck(phoneNum) == false) {
                    StarApp.getMyApplication()
                            .showWarnToast("请输入正确的手机号码！");
                } else {

                    mLoadingDialog.showDialog();
                    YytAuthInfo mYytToken = UserDataController.getInstance().getYytToken();
                    TaskHelper.mobileBind(this, mListener, phoneNum, phoneType, mYytToken.yytToken);
                    // The button stays disabled until processTaskFinish re-enables it, so repeated
                    // taps cannot start more requests while one is running.
                    bindBtn.setEnabled(false);
                    bindBtn.setBackgroundResource(R.drawable.button_cancel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_mobile_bind);
        title = (ImageView) findViewById(R.id.iv_title_mid);
        bindBtn = (Button) findViewById(R.id.bt_bind);
        mDelMobile = (ImageView) findViewById(R.id.register_delete_emailedit_imageView3);
        mobileNumEdit = (EditText) findViewById(R.id.register_fast_editText);
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        phoneType = getIntent().getStringExtra("phoneType");
        // Either extra may be absent. A null phoneNum makes setViewPos leave the box empty, while
        // an empty string triggers the SIM lookup.
        phoneNum = getIntent().getStringExtra("phoneNum");

        // Looks up the base class's loading view only when it has not been set already.
        if (mLoadingView == null) {
            mLoadingView = findViewById(R.id.rl_loading);
        }

        // Registered before setViewPos fills the box, so the setText there also runs this watcher
        // and sets the button state for the prefilled number.
        mobileNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNum = mobileNumEdit.getText().toString().trim();
                // Example: ten typed digits keep the button disabled, and the eleventh enables it.
                // The clear icon is only toggled in the short branch, so from 11 characters on it
                // keeps its last visibility.
                if (phoneNum.length() >= 11) {
                    bindBtn.setEnabled(true);
                    bindBtn.setBackgroundResource(R.drawable.button_ok_selector);
                } else {
                    if (phoneNum.length() == 0) {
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

        ViewUtils.setClickListener(findViewById(R.id.bt_bind), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.register_delete_emailedit_imageView3), this);
        setViewPos();
    }

    private void setViewPos() {
        title.setImageResource(R.drawable.title_mobile_num);
        if (phoneNum != null) {
            if (phoneNum.equalsIgnoreCase("")) {
                // getLine1Number can return null when the device has no known number; phoneNum
                // then stays empty and the box is filled with "".
                if (tm.getLine1Number() != null)
                    phoneNum = checkMobileType(tm.getLine1Number().trim());
            }
            mDelMobile.setVisibility(View.VISIBLE);
            mobileNumEdit.setText(phoneNum);
        }

    }

    /**
     * 取号码末尾11位，不足11位时返回空串
     *
     * @param mobile
     */

    public static String checkMobileType(String mobile) {
        String mobileFinal = "";
        if (mobile.length() < 11) {
            return "";
        }
        // Example: a 14-character value such as "+8613800138000" gives substring(3, 14), which is
        // the last 11 characters "13800138000".
        mobileFinal = mobile.substring(mobile.length() - 11, mobile.length());

        return mobileFinal;
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Only request 186 is handled; any other finished task is ignored by this screen.
        if (request == 186) {
            mLoadingDialog.dismiss();
            // Re-enabled for both outcomes so the user can retry after an error.
            bindBtn.setEnabled(true);
            bindBtn.setBackgroundResource(R.drawable.button_ok_selector);
            if (result == 0) {
                // Saved before leaving. MobileBindStatusActivity treats a non-empty saved number
                // as pending and offers to verify it directly.
                FileController.getInstance().saveMobileNum(phoneNum);
                MobileBindItem item = (MobileBindItem) entity;
                // Without a MobileBindItem in the reply, nothing navigates and this screen stays
                // open.
                if (item != null) {
                    Intent intent = new Intent(MobileBindActivity.this, MobileBindVerificationActivity.class);
                    intent.putExtra("codeValidTime", item.getCodeValidTime());
                    intent.putExtra("actionInterval", item.getActionInterval());
                    intent.putExtra("phoneType", phoneType);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                    finish();
                }
            } else {
                ErrorInfo item = (ErrorInfo) entity;
                if (item != null) {
                    StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
                }
            }
        }
    }
}
