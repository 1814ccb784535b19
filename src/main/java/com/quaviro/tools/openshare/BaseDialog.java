package com.quaviro.tools.openshare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the share and alert dialogs: a content text and a left (cancel) and right (confirm)
 * button. A tap on either asks the listener, and the dialog closes when it answers true.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	public interface MyDialogListener {
		/**
		 * @param cancel true for the left button, false for the right one
		 * @return true to close the dialog
		 */
		boolean onResult(boolean cancel);
	}

	protected MyDialogListener mListener;
	protected String mContent;
	protected TextView mPointContent;
	protected Button mBtnLeft;
	protected Button mBtnRight;

	public BaseDialog(Context context, int theme, MyDialogListener listener, String content) {
		super(context, theme);
		mListener = listener;
		mContent = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayoutView();
		// A layout without a content view (the lottery picture) shows no text.
		mPointContent = (TextView) findViewById(com.quaviro.fangarden.tfboys.R.id.share_dlg_content);
		if (mPointContent != null) {
			mPointContent.setText(mContent);
		}
		mBtnLeft = (Button) findViewById(com.quaviro.fangarden.tfboys.R.id.share_dlg_btn_left);
		mBtnRight = (Button) findViewById(com.quaviro.fangarden.tfboys.R.id.share_dlg_btn_right);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		initBtnView();
	}

	@Override
	public void onClick(View v) {
		boolean cancel = v.getId() == com.quaviro.fangarden.tfboys.R.id.share_dlg_btn_left;
		if (mListener == null || mListener.onResult(cancel)) {
			dismiss();
		}
	}

	/**
	 * Sets the content view.
	 */
	protected abstract void initLayoutView();

	/**
	 * Adjusts the buttons once the views are found.
	 */
	protected abstract void initBtnView();
}
