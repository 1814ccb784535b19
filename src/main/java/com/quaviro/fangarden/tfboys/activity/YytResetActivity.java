/*
 * Collects a phone number and requests a password-reset code for it. A text watcher keeps the next
 * button in step with the input length. A tap then checks the number and the network, shows the
 * loading dialog and starts TaskHelper.mobileGetResetCode with mListener. The reply comes back
 * through processTaskFinish, which on success opens ResetVerificationActivity with the code timing
 * values. The phoneNum field is shared by the watcher, the click handler and the result handler,
 * so all three see the last trimmed input.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class YytResetActivity extends BaseActivity 
{
	private Button mobileNextBtn;
	private EditText mobileNumEdit;
	private String phoneNum = "";
	/**
	 * Sent with the code request and forwarded to the verification screen, so both steps use the
	 * same value.
	 */
	private String phoneType = "resetPassword";

	@Override
	protected void initialize(Bundle savedInstanceState) 
	{
		setContentView(R.layout.act_mobile_register);
		
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_mobile_retrieve_passsword);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_right), R.drawable.mobile_go_register_selector);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.btn_mobile_register_next), this);
		// The registration layout is reused, and its right title icon, the link to registration,
		// is hidden on this screen.
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		
		mobileNextBtn = (Button)findViewById(R.id.btn_mobile_register_next);
		mobileNumEdit = (EditText)findViewById(R.id.et_mobile_register_mobilecode);
		mobileNumEdit.requestFocus();
		StarApp.getMyApplication().ctrlInputSoft(mobileNumEdit, true);
		
		// The field starts empty, so the button starts disabled with the cancel background until
		// the watcher sees a full-length number.
		mobileNextBtn.setEnabled(false);
		mobileNextBtn.setBackgroundResource(R.drawable.button_cancel);
		mobileNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
                // Reads the field rather than the callback's sequence and trims it, so
                // "13800138000 " with a trailing space still counts as 11 characters; length
                // counts characters, not digits.
                phoneNum = mobileNumEdit.getText().toString().trim();
                // the next button is only enabled for an 11-digit number
                if(phoneNum.length() == 11){
                    mobileNextBtn.setEnabled(true);
                    mobileNextBtn.setBackgroundResource(R.drawable.button_ok_selector);
                } else {
                    mobileNextBtn.setEnabled(false);
                    mobileNextBtn.setBackgroundResource(R.drawable.button_cancel);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) 
            {
            }
            
            @Override
            public void afterTextChanged(Editable s) 
            {
            }
        });
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch (id) {
			case R.id.iv_title_left:
				finish();
				overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
				break;
				
            case R.id.btn_mobile_register_next:
            	// Length alone lets something like eleven letters through, so phoneCheck rejects
            	// the number here before any request is sent.
            	if(!UtilsHelper.phoneCheck(phoneNum)){
                	StarApp.getMyApplication().showWarnToast("请输入正确的手机号码！");
                	return;
                }
            	if(Utils.isNetValid(this)){
	            	// The dialog is shown before the request, and processTaskFinish dismisses it
	            	// on every reply.
	            	mLoadingDialog.showDialog();
	            	TaskHelper.mobileGetResetCode(this, mListener, phoneNum, phoneType);
            	} else {
                	StarApp.getMyApplication().showWarnToast(R.string.no_net);
                }
                break;
				
			default:
				break;
		}
	}

	@Override
	protected void processTaskFinish(int result, int requestCode, Object entity) 
	{
		mLoadingDialog.dismiss();
		// Replies with any other request code only dismiss the dialog.
		if(requestCode == 190) {
			// The button is put back to its enabled look whatever the outcome, so the user can
			// retry after an error.
			mobileNextBtn.setEnabled(true);
			mobileNextBtn.setBackgroundResource(R.drawable.button_ok_selector);
			if(result == 0) {
				// The number is saved on any success, before the entity check, so it is stored
				// even if no item came back.
				FileController.getInstance().saveMobileNum(phoneNum);
				// On success the entity is a MobileBindItem and otherwise an ErrorInfo; a null
				// entity leaves the user on this screen with no message.
				MobileBindItem item = (MobileBindItem)entity;
				if(item != null){
					Intent mIntent = new Intent(YytResetActivity.this, ResetVerificationActivity.class);
					mIntent.putExtra("codeValidTime", item.getCodeValidTime());
					mIntent.putExtra("actionInterval", item.getActionInterval());
					mIntent.putExtra("phoneType", phoneType);
					mIntent.putExtra("phoneNum", phoneNum);
					startActivity(mIntent);
					// Finishing here means Back on the verification screen does not return to this
					// one.
					finish();
					overridePendingTransition(R.anim.enter_right, R.anim.exit_right);
				}
			} else {
				ErrorInfo item = (ErrorInfo)entity;
				if(item != null){
					StarApp.getMyApplication().showWarnToast(item.getDisplay_message());
				}
			}
		} 
	}
}
