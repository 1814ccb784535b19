/*
 * Status screen for binding or changing a phone number. It is driven by the "phoneType" extra
 * ("bind" or "changeBind") and by the pending number that FileController holds. onResume sets
 * isInput when a saved number exists and redraws through setViewPos. With a pending number, the
 * main button sends the bind request directly; otherwise it opens MobileBindActivity to enter one
 * and closes this screen. The delete button drops the pending number and redraws the not-pending
 * layout in place. A successful bind reply saves the number and moves on to
 * MobileBindVerificationActivity, as MobileBindActivity does.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileBindItem;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 手机号绑定状态界面
 * 
 */

public class MobileBindStatusActivity extends BaseActivity {
    ImageView title;
    ImageView warningIcon;
    /**
     * Number shown and sent. It is the saved pending number, or, for changeBind with nothing
     * pending, the account's current phone, or else empty.
     */
    private String phoneNum;
    private String phoneType;
    private Button bindBtn;

    /**
     * True only while FileController holds a non-empty pending number. It chooses between sending
     * the request and opening the entry screen, and it decides which layout setViewPos draws.
     */
    boolean isInput = false;

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.bt_bind_status:
                if (isInput) {
                    mLoadingDialog.showDialog();
                    YytAuthInfo mYytToken = UserDataController.getInstance().getYytToken();
                    // Sends the pending number without leaving this screen; the button stays
                    // disabled until processTaskFinish runs.
                    TaskHelper.mobileBind(this, mListener, phoneNum, phoneType, mYytToken.yytToken);
                    bindBtn.setEnabled(false);
                    bindBtn.setBackgroundResource(R.drawable.button_cancel);
                } else {
                    Intent intent = new Intent(MobileBindStatusActivity.this, MobileBindActivity.class);
                    intent.putExtra("phoneType", phoneType);
                    // The saved number is empty in this branch, so MobileBindActivity falls back
                    // to the SIM line number.
                    intent.putExtra("phoneNum", FileController.getInstance().getMobileNum());
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.bt_delete_status:
                // Redraws the same layout as the not-pending branch of setViewPos for the current
                // type. A type other than "bind" or "changeBind" changes neither text nor icons.
                if (phoneType.equalsIgnoreCase("bind")) {
                    bindBtn.setText("马上绑定");
                    title.setImageResource(R.drawable.title_mobile_bind);
                    warningIcon.setBackgroundResource(R.drawable.vm_mobile_notbind);
                    findViewById(R.id.ll_Warning).setVisibility(View.INVISIBLE);
                    findViewById(R.id.tw_Warning).setVisibility(View.VISIBLE);
                    findViewById(R.id.tw_nobind).setVisibility(View.VISIBLE);

                } else if (phoneType.equalsIgnoreCase("changeBind")) {
                    bindBtn.setText("更改绑定");
                    title.setImageResource(R.drawable.title_mobile_bind);
                    warningIcon.setBackgroundResource(R.drawable.vm_mobile_yesbind);
                    findViewById(R.id.ll_Warning).setVisibility(View.VISIBLE);
                    findViewById(R.id.tw_Warning).setVisibility(View.INVISIBLE);
                    findViewById(R.id.tw_nobind).setVisibility(View.INVISIBLE);
                    TextView text = (TextView) findViewById(R.id.tw_bindphone);
                    text.setVisibility(View.VISIBLE);
                    phoneNum = getUserPhone();
                    text.setText(phoneNum);

                }
                // Clears the pending number. phoneNum then reads back the cleared value, while the
                // label set above keeps its text.
                FileController.getInstance().saveMobileNum("");
                phoneNum = FileController.getInstance().getMobileNum();
                findViewById(R.id.bt_delete_status).setVisibility(View.INVISIBLE);
                // Makes the next button press open MobileBindActivity instead of sending a
                // request.
                isInput = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_mobile_status);
        title = (ImageView) findViewById(R.id.iv_title_mid);
        phoneType = getIntent().getStringExtra("phoneType");
        warningIcon = (ImageView) findViewById(R.id.iw_Warning);
        bindBtn = (Button) findViewById(R.id.bt_bind_status);
        ViewUtils.setClickListener(findViewById(R.id.bt_bind_status), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.bt_delete_status), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, after initialize, so the layout follows the
        // latest saved number.
        if (FileController.getInstance().getMobileNum().equalsIgnoreCase("")) {
            isInput = false;
            // Empty in this branch. For changeBind, the account phone from getUserPhone replaces
            // it so the current binding is shown.
            phoneNum = FileController.getInstance().getMobileNum();
            if (phoneType.equalsIgnoreCase("changeBind")) {
                phoneNum = getUserPhone();
            }
        } else {
            isInput = true;
            phoneNum = FileController.getInstance().getMobileNum();
        }
        setViewPos();
    }

    private String getUserPhone() {
        String str = "";
        UserDataController mController = UserDataController.getInstance();
        UserModel info = mController.getSelfInfo();
        // A missing profile, a null phone or "0" all count as no phone and give an empty string.
        // MobileBindOkActivity sends "0" when it had no number.
        if (info != null && info.getPhone() != null && !"0".equals(info.getPhone())) {
            str = info.getPhone();
        }
        return str;
    }

    private void setViewPos() {
        // Only "bind" and "changeBind" set the title and icon; any other type leaves what the
        // layout defines.
        if (phoneType.equalsIgnoreCase("bind")) {
            title.setImageResource(R.drawable.title_mobile_bind);
            warningIcon.setBackgroundResource(R.drawable.vm_mobile_notbind);
        } else if (phoneType.equalsIgnoreCase("changeBind")) {
            title.setImageResource(R.drawable.title_mobile_bind);
            warningIcon.setBackgroundResource(R.drawable.vm_mobile_yesbind);
        }
        if (!isInput) {
            if (phoneType.equalsIgnoreCase("bind")) {
                bindBtn.setText("马上绑定");
                findViewById(R.id.ll_Warning).setVisibility(View.INVISIBLE);
                findViewById(R.id.tw_Warning).setVisibility(View.VISIBLE);
                findViewById(R.id.tw_nobind).setVisibility(View.VISIBLE);

            } else if (phoneType.equalsIgnoreCase("changeBind")) {
                bindBtn.setText("更改绑定");
                findViewById(R.id.ll_Warning).setVisibility(View.VISIBLE);
                findViewById(R.id.tw_Warning).setVisibility(View.INVISIBLE);
                findViewById(R.id.tw_nobind).setVisibility(View.INVISIBLE);
                TextView text = (TextView) findViewById(R.id.tw_bindphone);
                text.setVisibility(View.VISIBLE);
                text.setText(phoneNum);

            }
            findViewById(R.id.bt_delete_status).setVisibility(View.INVISIBLE);
        } else {
            // Pending number: the same layout for both types, showing the number and the delete
            // button that drops it.
            bindBtn.setText("立即验证");
            warningIcon.setBackgroundResource(R.drawable.vm_mobile_nobind);
            findViewById(R.id.bt_delete_status).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_Warning).setVisibility(View.VISIBLE);
            findViewById(R.id.tw_nobind).setVisibility(View.VISIBLE);
            findViewById(R.id.tw_Warning).setVisibility(View.INVISIBLE);
            TextView text = (TextView) findViewById(R.id.tw_bindphone);
            text.setVisibility(View.VISIBLE);
            text.setText(phoneNum);
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Mirrors MobileBindActivity's handling. phoneNum here is the saved pending number,
        // because the request is only sent while isInput is true.
        if (request == 186) {
            mLoadingDialog.dismiss();
            bindBtn.setEnabled(true);
            bindBtn.setBackgroundResource(R.drawable.button_ok_selector);
            if (result == 0) {
                FileController.getInstance().saveMobileNum(phoneNum);
                MobileBindItem item = (MobileBindItem) entity;
                if (item != null) {
                    Intent intent = new Intent(MobileBindStatusActivity.this, MobileBindVerificationActivity.class);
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
