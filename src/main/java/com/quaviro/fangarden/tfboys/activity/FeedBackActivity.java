/*
 * Collects feedback text and a contact email, checks them, and sends them with TaskHelper.suggest
 * while a loading dialog is shown. processTaskFinish closes the dialog and then either confirms
 * and finishes or shows the error. The soft keyboard is hidden for both fields on each exit path,
 * and the text box height is chosen from the screen size class.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * desc   : 意见反馈
 */
public class FeedBackActivity extends BaseActivity{

	private EditText mFeedText,mFeedEmail;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_right:
				// Checks run in order (empty content, empty email, bad email format, content too
				// long), and the first failure shows its warning and stops.
				String inputContent = mFeedText.getText().toString().trim();
				String inputEmail = mFeedEmail.getText().toString().trim();
				if (Utils.isEmpty(inputContent)) {
					StarApp.getMyApplication().showWarnToast(getString(R.string.feedback_content_none));
					return;
				}else if (Utils.isEmpty(inputEmail)){
					StarApp.getMyApplication().showWarnToast(getString(R.string.feedback_email_hint));
					return;
				}
				if (!StringUtils.emailCheck(inputEmail)){
					StarApp.getMyApplication().showWarnToast(getString(R.string.yyt_register_email_error));
					return;
				}
				// Counted on trimmed text: 500 characters pass and 501 are rejected.
				if (inputContent.trim().length()>500){
					StarApp.getMyApplication().showWarnToast(getString(R.string.suggest_too_long));
					return;
				}
				// The dialog shown here is dismissed in processTaskFinish whatever the outcome.
				mLoadingDialog.showDialog(getString(R.string.wait_upload));
				TaskHelper.suggest(this, mListener, inputContent.trim(),inputEmail );
				break;
			case R.id.iv_title_left:
				StarApp.getMyApplication().ctrlInputSoft(mFeedEmail, false);
				StarApp.getMyApplication().ctrlInputSoft(mFeedText, false);
				finish();
                break;
		}
	}

	@Override
	protected void processTaskFinish(int task_id, int msg_what, Object msg_obj) {
		mLoadingDialog.dismiss();
		// task_id 0 counts as a successful send; any other id shows msg_obj as an error and keeps
		// the form open.
		if (task_id == 0) {
			StarApp.getMyApplication().showOkToast(getString(R.string.send_ok));
			StarApp.getMyApplication().ctrlInputSoft(mFeedEmail, false);
			StarApp.getMyApplication().ctrlInputSoft(mFeedText, false);
			finish();
		} else {
			StarApp.getMyApplication().showErrorToast(msg_obj);
		}
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_feedback);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid),R.drawable.opinion_title);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mFeedText = (EditText) findViewById(R.id.feed_content_text);
		mFeedEmail = (EditText) findViewById(R.id.feed_email_text);
		LinearLayout.LayoutParams lp = null;
		// Runs before the size checks, so the dip2px calls below come after it.
		Utils.initDip2px(this);
		// Box height is 140 dp on extra-large screens, 100 dp on large screens and 80 dp on all
		// others.
		if(Utils.canXLarge()) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsHelper.dip2px(140.0F));
		} else if(Utils.canLarge()) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsHelper.dip2px(100.0F));
		} else {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsHelper.dip2px(80.0F));
		}
		
		if (lp != null) {
			mFeedText.setLayoutParams(lp);
		}
	}

	@Override
	protected void onDestroy() {
		// Both keyboards are hidden before super.onDestroy runs.
		StarApp.getMyApplication().ctrlInputSoft(mFeedText, false);
		StarApp.getMyApplication().ctrlInputSoft(mFeedEmail, false);
		super.onDestroy();
	}

}
