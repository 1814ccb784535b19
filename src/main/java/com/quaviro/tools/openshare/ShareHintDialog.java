/*
 * A single-button notice dialog: it uses the share_hint_dialog layout, hides the left button and
 * labels the right one with the text given at construction.
 */
package com.quaviro.tools.openshare;

import android.content.Context;
import android.view.View;

import com.quaviro.fangarden.common.R;

/**
 * 提示框类
 */
public class ShareHintDialog extends BaseDialog {
	
	/**
	 * Label for the only visible button, held until initBtnView applies it.
	 */
	private String mBtnText;
	
	public ShareHintDialog(Context context, MyDialogListener listener, String content, String btnHint) {
		super(context, R.style.InputDialogStyle, listener, content);
		mBtnText = btnHint;
	}
	
	public ShareHintDialog(Context context, int theme, MyDialogListener listener, String content, String btnHint) {
		super(context, theme, listener, content);
		mBtnText = btnHint;
	}

	@Override
	protected void initLayoutView() {
		setContentView(com.quaviro.fangarden.tfboys.R.layout.share_hint_dialog);
	}

	@Override
	protected void initBtnView() {
		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setText(mBtnText);
	}
	
	
	
}
