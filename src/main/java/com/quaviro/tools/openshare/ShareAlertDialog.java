/*
 * Builds a share-area confirmation dialog on top of BaseDialog, and its look depends on an integer
 * alert type fixed at construction. initLayoutView inflates the share_alert_dialog layout and
 * captures the title view. initBtnView then reads mAlertType, and mTitle for some types, to swap
 * button backgrounds, hide the left button or show the title. The state the steps share is the
 * inherited mBtnLeft, mBtnRight and mPointContent plus mTitleView. Because initBtnView uses
 * mTitleView, it only works once initLayoutView has run.
 */
package com.quaviro.tools.openshare;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.common.R;

/**
 * 提示框类
 */
public class ShareAlertDialog extends BaseDialog {
	/**
	 * Assigned in initLayoutView. ALERT_UPDATE and ALERT_FPRCE_UPDATE make it visible, while
	 * ALERT_OAUTH only sets its text and leaves visibility as the layout has it.
	 */
	private TextView mTitleView;

	/**
	 * 0 matches no ALERT_ constant, so a dialog built with the content-only constructor falls
	 * through every branch of initBtnView and keeps the default buttons.
	 */
	private int mAlertType = 0;
	/**
	 * Stays null unless the five-argument constructor is used. The types that copy it into
	 * mTitleView (update, OAuth, forced update) need that constructor to get a title.
	 */
	private String mTitle;
	
	/**
	 * Type codes handed to the constructors and compared with == in initBtnView. A code with no
	 * branch there, such as ALERT_ORDER or an unlisted 12, leaves the dialog untouched.
	 */
	public static final int ALERT_DELETE = 1;
	public static final int ALERT_REPORT = 2;
	public static final int ALERT_LIVE = 3;
	public static final int ALERT_LIVE_WATCH = 4;
	public static final int ALERT_UPDATE = 5;
	public static final int ALERT_OAUTH = 6;
	public static final int ALERT_LIVE_EXIT = 7;
	public static final int ALERT_ORDER = 8;
	public static final int ALERT_NOT_FREE = 9;
	public static final int ALERT_PASS_MODIFIED = 10;
	public static final int ALERT_YIY = 11;
	public static final int ALERT_RECHARGE_FAILED = 13;
	public static final int ALERT_RECHARGE = 14;
	public static final int ALERT_NOT_MEMBER = 15;
	public static final int ALERT_MEMBER_BUY_SUCCESS = 16;
	public static final int ALERT_THUMB_SIGN_RESTART = 17;
	public static final int ALERT_FPRCE_UPDATE = 18;	//强制更新提示
	public static final int ALERT_MEMBER_BUY = 19;
	
	
	public ShareAlertDialog(Context context, MyDialogListener listener, String content) {
		super(context, R.style.InputDialogStyle, listener, content);
	}

	public ShareAlertDialog(Context context, MyDialogListener listener, int type, String content) {
		super(context, R.style.InputDialogStyle, listener, content);
		mAlertType = type;
	}

	public ShareAlertDialog(Context context, MyDialogListener listener, int type, String title, String content) {
		super(context, R.style.InputDialogStyle, listener, content);
		mAlertType = type;
		mTitle = title;
	}

	@Override
	protected void initLayoutView() {
		// The layout and ids come from the tfboys R class, while the theme comes from the imported
		// common R. If share_dlg_title is missing from this layout, findViewById returns null.
		setContentView(com.quaviro.fangarden.tfboys.R.layout.share_alert_dialog);
		mTitleView = (TextView)findViewById(com.quaviro.fangarden.tfboys.R.id.share_dlg_title);
	}

	@Override
	protected void initBtnView() {
		// The branches are exclusive, and each type touches only the views it names, so anything
		// not set here keeps what the layout and BaseDialog gave it.
		if (mAlertType == ALERT_DELETE) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_del_bg_selector);
		} else if (mAlertType == ALERT_REPORT) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_report_bg_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_cancel_bg_selector);
		} else if (mAlertType == ALERT_LIVE) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_live_r_bg_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_live_l_bg_selector);
		} else if (mAlertType == ALERT_LIVE_WATCH) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_retry_bg_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_exit_bg_selector);
		} else if (mAlertType == ALERT_UPDATE) {
			mTitleView.setText(mTitle);
			mTitleView.setVisibility(View.VISIBLE);
			// Replacing the content view's layout params with wrap_content in both directions
			// sizes the message to its text instead of to the layout's own params.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mPointContent.setLayoutParams(params);
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_update_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_update_no_selector);
			
		} else if (mAlertType == ALERT_LIVE_EXIT) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_exit_live_bg_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_cancel_bg_selector);
		} else if (mAlertType == ALERT_OAUTH) {
			mTitleView.setText(mTitle);
		} else if (mAlertType == ALERT_NOT_FREE) {
			// Hiding the left button leaves only the right one, so these types offer a single
			// action.
			mBtnLeft.setVisibility(View.GONE);
		} else if (mAlertType == ALERT_PASS_MODIFIED) {
			mBtnLeft.setVisibility(View.GONE);
		} else if (mAlertType == ALERT_YIY) {
			mBtnLeft.setVisibility(View.GONE);
		} else if (mAlertType == ALERT_RECHARGE_FAILED) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_re_pay_selector);
		} else if (mAlertType == ALERT_RECHARGE) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_ok_bg_selector);
		} else if (mAlertType == ALERT_NOT_MEMBER) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_buy_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_cancel_bg_selector);
		} else if (mAlertType == ALERT_MEMBER_BUY_SUCCESS) {
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_check_selector);
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_know_selector);
		} else if (mAlertType == ALERT_THUMB_SIGN_RESTART) {
			mBtnLeft.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_cancel_bg_selector);
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_restart_selector);
			
		}else if (mAlertType == ALERT_FPRCE_UPDATE) {	//显示强制更新
			mTitleView.setText(mTitle);
			mTitleView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mPointContent.setLayoutParams(params);
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_btn_update_selector);
			mBtnLeft.setVisibility(View.GONE);
		}else if(mAlertType==ALERT_MEMBER_BUY){
			mBtnRight.setBackgroundResource(com.quaviro.fangarden.tfboys.R.drawable.dlg_ok_buy_bg_selector);
		}
	}
}
