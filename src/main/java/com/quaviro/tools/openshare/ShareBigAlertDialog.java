/*
 * A BaseDialog variant that only swaps in the share_alert_big_dialog layout and leaves the buttons
 * as BaseDialog sets them up, with an optional caller-chosen theme.
 */
package com.quaviro.tools.openshare;

import android.content.Context;

import com.quaviro.fangarden.common.R;

/**
 * 提示框类
 */
public class ShareBigAlertDialog extends BaseDialog {
	
	public ShareBigAlertDialog(Context context, MyDialogListener listener, String content) {
		super(context, R.style.InputDialogStyle, listener, content);
	}
	
	public ShareBigAlertDialog(Context context, int theme, MyDialogListener listener, String content) {
		super(context, theme, listener, content);
	}

	@Override
	protected void initLayoutView() {
		setContentView(com.quaviro.fangarden.tfboys.R.layout.share_alert_big_dialog);
	}

	@Override
	protected void initBtnView() {
		
	}
	
}
