/*
 * A BaseDialog using EditDialogStyle and the share_edit_dialog layout, whose content view holds
 * the share text. getShareContent reads that text back.
 */
package com.quaviro.tools.openshare;

import android.content.Context;

import com.quaviro.fangarden.common.R;

/**
 * 分享编辑框类
 */
public class ShareEditDialog extends BaseDialog {
	
	
	public ShareEditDialog(Context context, MyDialogListener listener, String content, String url) {
		super(context, R.style.EditDialogStyle, listener, content);
	}

	public ShareEditDialog(Context context, int theme, MyDialogListener listener, String content, String url) {
		super(context, theme, listener, content);
	}
	public String getShareContent() {
		//预留空格 防止连着一起
		String content = mPointContent.getText().toString().trim() + " ";
		return content;
	}
	
	@Override
	protected void initLayoutView() {
		setContentView(com.quaviro.fangarden.tfboys.R.layout.share_edit_dialog);
		
	}

	@Override
	protected void initBtnView() {
		
	}

}
