/*
 * Confirmation screen shown after a number is bound; it displays the "phoneNum" extra. The confirm
 * button, the title's left button and the back key all run the same steps: show the loading
 * dialog, clear the saved pending number, send the number through EditAcountHelper.updateUserInfo
 * with 10, and request user info. processTaskFinish ignores the result and the request, so any
 * finished task dismisses the dialog, returns RESULT_OK and closes the screen.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.starapp.acthelper.EditAcountHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 手机号绑定成功界面
 * 
 */

public class MobileBindOkActivity extends BaseActivity {
    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_STAR = "person_is_star";
    public static final String PERSON_ID = "person_id";

    ImageView title;
    TextView bindphone;
    EditAcountHelper mTaskHelper;
    protected LoginHelper mLoginHelper;

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The case has no break, so it runs the confirm button's steps.
            case R.id.iv_title_left:
                // 返回键与确定键处理相同
            case R.id.bt_bind_ok:
                mLoadingDialog.showDialog();
                // Clearing the saved number ends the pending state that MobileBindStatusActivity
                // shows while that value is non-empty.
                FileController.getInstance().saveMobileNum("");
                String phone = getIntent().getStringExtra("phoneNum");
                // A missing extra becomes "0". The status screen's getUserPhone treats that value
                // as no phone.
                if (phone == null) {
                    phone = "0";
                }
                mTaskHelper.updateUserInfo(10, phone);
                // Two requests are started here, and processTaskFinish closes the screen on the
                // first completion it receives.
                getUserInfo(true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_mobile_bind_ok);
        title = (ImageView) findViewById(R.id.iv_title_mid);
        bindphone = (TextView) findViewById(R.id.tw_bindphone);
        bindphone.setText(getIntent().getStringExtra("phoneNum"));
        ViewUtils.setClickListener(findViewById(R.id.bt_bind_ok), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        // Built with the base class listener. onClick and onKeyDown both call it, so it must exist
        // before any input is handled.
        mTaskHelper = new EditAcountHelper(this, mListener);
        setViewPos();

    }

    private void setViewPos() {
        title.setImageResource(R.drawable.title_mobile_bindok);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also sends the update and consumes the event, the same as the confirm
            // button: it clears the stored number and sends "0" when the extra is missing.
            mLoadingDialog.showDialog();
            FileController.getInstance().saveMobileNum("");
            String phone = getIntent().getStringExtra("phoneNum");
            mTaskHelper.updateUserInfo(10, phone == null ? "0" : phone);
            getUserInfo(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // The result and entity are not checked, so an error reply also closes the screen with
        // RESULT_OK.
        mLoadingDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }
}
