/*
 * An editor screen for a group notice with a live character counter. The text watcher recounts the
 * whole text after each edit, and setRemainChar shows the count against MAX_SIZE and sets the
 * overflow flag. The send button checks, in order, for overflow, empty text and a send already
 * running, then shows the loading dialog and calls TaskHelper.sendGroupMsg. Its result returns
 * through processTaskFinish under request code 143. The back and clear buttons ask for
 * confirmation through one shared ShareAlertDialog when there is enough text to lose.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 群公告页面
 * 
 */
public class SendMsgActivity extends BaseFragmentActivity {
	private EditText mContentView;
	private TextView mSizeView;

	/**
	 * Held as a float and rounded up with Math.ceil wherever it is shown or compared, so a count
	 * of 399.5 shows and counts as 400.
	 */
	private float mCharNum = 0;
	/**
	 * Set only by setRemainChar; while true, the send button shows a warning toast and sends
	 * nothing.
	 */
	private boolean mOverFlow = false;// 内容超长
	/**
	 * Set just before sendGroupMsg and cleared when the reply for request 143 arrives, so a second
	 * tap during a send only shows a toast.
	 */
	private boolean mInUploading = false;

	private static final int MAX_SIZE = 400;// 最多400个字
	/**
	 * With MAX_SIZE this renders, for example, "120/400".
	 */
	private static final String format_size = "%d/%d";

	/**
	 * Only one confirmation dialog is kept: any earlier one is dismissed and dropped before a new
	 * one is built.
	 */
	private ShareAlertDialog mAlertDialog;// 确认弹窗

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_seng_msg);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.group_msg_title);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_clear_text), this);

		mContentView = (EditText) findViewById(R.id.et_info_content);
		mContentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				LogUtil.i("beforeTextChanged:" + s + ", start:" + start + ", count:"
						+ count + ", after:" + after);
				// The count is reset here and recomputed from the whole Editable in
				// afterTextChanged, so it is never added up across edits.
				mCharNum = 0;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mCharNum = Utils.getTextNum(s);
				setRemainChar();
			}
		});

		Utils.initDip2px(this);
		RelativeLayout.LayoutParams params;
		// The editor box height depends on screen size: 150, 120 or 90 dp.
		if (Utils.canXLarge()) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, UtilsHelper.dip2px(150));
		} else if (Utils.canLarge()) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, UtilsHelper.dip2px(120));
		} else {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, UtilsHelper.dip2px(90));
		}
		if (params != null) {
			// New LayoutParams carry none of the layout file's rules, so the rule that keeps the
			// box below the top bar is added again here.
			params.addRule(RelativeLayout.BELOW, R.id.ll_layout_top);
			findViewById(R.id.ll_info_content).setLayoutParams(params);
		}

		mSizeView = (TextView) findViewById(R.id.tv_valid_size);
		// mCharNum is still 0 here, so the counter starts at "0/400".
		setRemainChar();

		// 用户头像
		UserModel user = UserDataController.getInstance().getSelfInfo();
		if (user != null) {
			ImageView avatar = (ImageView) findViewById(R.id.iv_person_avatar);
			FileController.getInstance().loadImage(avatar, user.getS_avatar(), 2);
		}
	}

	private void setRemainChar() {
		// Example: 401 characters show "401/400", left is -1 and overflow is set; exactly 400
		// leaves 0 and sending is still allowed.
		String size = String.format(format_size, (int) Math.ceil(mCharNum), MAX_SIZE);
		mSizeView.setText(size);
		int left = (int) (MAX_SIZE - Math.ceil(mCharNum));
		if (left < 0) {
			mOverFlow = true;
		} else {
			mOverFlow = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:// 返回
			// Trimmed, so text that is only whitespace leaves without a prompt.
			String content = mContentView.getText().toString().trim();
			if (Utils.isEmpty(content)) {
				processFinish();
			} else {
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
				String alert = getResources().getString(R.string.send_msg_cancel);
				mAlertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener() {
					@Override
					public boolean onResult(boolean cancel) {
						// Only the confirm choice (cancel false) leaves; cancelling keeps the
						// text.
						if (!cancel) {
							processFinish();
						}
						return true;
					}
				}, alert);
				mAlertDialog.show();
			}
			break;
		case R.id.iv_clear_text:// 清空
			// Only more than 10 characters asks first; 10 or fewer are cleared at once. Either way
			// setText("") runs the watcher, so the count returns to 0.
			if (mCharNum > 10) {
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
				String alert = getResources().getString(R.string.upload_cancel);
				mAlertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener() {
					@Override
					public boolean onResult(boolean cancel) {
						if (!cancel) {
							mContentView.setText("");
						}
						return true;
					}
				}, alert);
				mAlertDialog.show();
			} else {
				mContentView.setText("");
			}
			break;
		case R.id.iv_title_right:// 发送
			if (mOverFlow) {
				StarApp.getMyApplication().showWarnToast(getString(R.string.over_content));
				break;
			}

			String text = mContentView.getText().toString().trim();
			if (Utils.isEmpty(text)) {
				StarApp.getMyApplication().showWarnToast(getString(R.string.null_content));
				break;
			}
			if (mInUploading) {
				StarApp.getMyApplication().showWarnToast(getString(R.string.wait_upload));
				break;
			}

			mLoadingDialog.showDialog();
			mInUploading = true;
			// The reply reaches processTaskFinish through mListener with request code 143.
			TaskHelper.sendGroupMsg(this, mListener, text);
			break;
		default:
			break;
		}
	}

	private void processFinish() {
		// Calls ctrlInputSoft with false for the editor before the activity finishes.
		StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
		finish();
	}

	@Override
	protected void processTaskFinish(int flag, int requestCode, Object entity) {
		if (requestCode == 143) {// 群公告发送返回
			mInUploading = false;
			mLoadingDialog.dismiss();
			// flag 0 means the notice was sent; otherwise the error is shown and the text stays,
			// and because mInUploading was cleared above, the user can send again.
			if (flag == 0) {
				StarApp.getMyApplication().showOkToast(getString(R.string.send_msg_ok));
				processFinish();
			} else {
				StarApp.getMyApplication().showErrorToast(entity);
			}
		}
	}
}
