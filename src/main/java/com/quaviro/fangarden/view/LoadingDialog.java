package com.quaviro.fangarden.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.Utils;

/**
 * The wait box a screen shows while a request runs: a spinner with an optional line of text. It
 * stays until dismiss(); a tap beside it does not close it.
 */
public class LoadingDialog extends Dialog {
	private TextView mTextView;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vw_loading_act);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		mTextView = (TextView) findViewById(R.id.tv_loading);
	}

	/** Shows the spinner alone. */
	public void showDialog() {
		showDialog(null);
	}

	/** Shows the spinner with the text; calling it again while showing only changes the text. */
	public void showDialog(String text) {
		mTextView.setText(text);
		mTextView.setVisibility(Utils.isEmpty(text) ? View.GONE : View.VISIBLE);
		if (!isShowing()) {
			show();
		}
	}
}
