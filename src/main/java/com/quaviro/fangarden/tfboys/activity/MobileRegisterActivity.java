/*
 * Phone-number step of registration. The Next button is enabled only while the trimmed input has
 * exactly 11 characters. A click checks the number with UtilsHelper.phoneCheck and checks the
 * network before requesting a code through TaskHelper. processTaskFinish takes the reply: on
 * success it saves the number, then starts MobileRegisterVerificationActivity with the code timing
 * from the response, the number and the fixed phoneType "register", and finishes this screen.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileBindItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号注册界面
 */
public class MobileRegisterActivity extends BaseActivity {
    private Button mobileNextBtn;
    private EditText mobileNumEdit;
    /**
     * Starts empty so phoneCheck receives a non-null string even before anything is typed; the
     * TextWatcher keeps it in step with the field.
     */
    private String phoneNum = "";
    /**
     * Always "register" here; it is sent with the code request and passed on to the verification
     * screen.
     */
    private String phoneType = "register";

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_mobile_register);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_mobile_register);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_right),
                R.drawable.mobile_go_register_selector);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_mobile_register_next), this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        mobileNextBtn = (Button) findViewById(R.id.btn_mobile_register_next);
        mobileNumEdit = (EditText) findViewById(R.id.et_mobile_register_mobilecode);
        // The keyboard is requested from a one-shot Timer thread about a second later, once the
        // focused field has had time to be shown; the timer is never cancelled.
        mobileNumEdit.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mobileNumEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mobileNumEdit, 0);
            }
        }, 998);
        mobileNextBtn.setEnabled(false);
        mobileNextBtn.setBackgroundResource(R.drawable.button_cancel);
        mobileNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNum = mobileNumEdit.getText().toString().trim();
                // Exactly 11 characters: 10 or 12 both disable Next. Inner spaces count, because
                // trim only strips the ends.
                if (phoneNum.length() == 11) {
                    mobileNextBtn.setEnabled(true);
                    mobileNextBtn.setBackgroundResource(R.drawable.button_ok_selector);
                } else {
                    if (phoneNum.length() > 0) {
                    }
                    mobileNextBtn.setEnabled(false);
                    mobileNextBtn.setBackgroundResource(R.drawable.button_cancel);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_mobile_register_next:
                // The length gate does not validate the digits, so phoneCheck runs again on click.
                if (!UtilsHelper.phoneCheck(phoneNum)) {
                    StarApp.getMyApplication().showWarnToast("请输入正确的手机号码！");
                    return;
                }
                // Without a network, no request is sent and the loading dialog is not shown.
                if (Utils.isNetValid(this)) {
                    mLoadingDialog.showDialog();
                    TaskHelper.mobileRegisterCode(this, mListener, phoneNum, phoneType);
                } else {
                    StarApp.getMyApplication().showWarnToast(R.string.no_net);
                }
                break;
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Only request 186 is acted on here; results for any other request change nothing on this
        // screen.
        if (request == 186) {
            mLoadingDialog.dismiss();
            // Next is re-enabled so the user can try again if the request failed.
            mobileNextBtn.setEnabled(true);
            mobileNextBtn.setBackgroundResource(R.drawable.button_ok_selector);
            if (result == 0) {
                // The number is saved before the entity is checked, so it is stored even when the
                // response carries no item.
                FileController.getInstance().saveMobileNum(phoneNum);
                MobileBindItem item = (MobileBindItem) entity;
                if (item != null) {
                    Intent intent = new Intent(this, MobileRegisterVerificationActivity.class);
                    // The verification screen reads these extras; codeValidTime and actionInterval
                    // come from the server response.
                    intent.putExtra("codeValidTime", item.getCodeValidTime());
                    intent.putExtra("actionInterval", item.getActionInterval());
                    intent.putExtra("phoneType", phoneType);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The cast is inside the try, so a failure entity that is not an ErrorInfo is
                // caught and no toast appears.
                try {
                    ErrorInfo item = (ErrorInfo) entity;
                    if (item != null) {
                        StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
                    }
                } catch (Exception e) {

                }
            }

        }
    }
}
