/*
 * Lottery alert built on BaseDialog: the base's onCreate calls initLayoutView for the lottery
 * layout and wires both buttons. It then calls initBtnView, which loads the picture at mPicUrl
 * into the lottery icon.
 */
package com.quaviro.tools.openshare;

import android.content.Context;
import android.widget.ImageView;

import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.controller.FileController;

/**
 * 签到抽奖提示框: shows the lottery picture of picUrl above the two buttons.
 */
public class LotterAlertDialog extends BaseDialog {
	private String mPicUrl;

	public LotterAlertDialog(Context context, MyDialogListener listener, String content, String picUrl) {
		// content is shown only if the layout has a content view.
		super(context, R.style.InputDialogStyle, listener, content);
		mPicUrl = picUrl;
	}

	@Override
	protected void initLayoutView() {
		setContentView(com.quaviro.fangarden.tfboys.R.layout.lottery_alert_dialog);
	}

	@Override
	protected void initBtnView() {
		ImageView icon = (ImageView) findViewById(com.quaviro.fangarden.tfboys.R.id.lottery_icon);
		FileController.getInstance().loadImage(icon, mPicUrl, 0);
	}
}
