/*
 * Edits either the user's nickname or intro, chosen by EDIT_TYPE (default EDIT_NAME) and prefilled
 * from EDIT_LAST. A text watcher keeps mCharNum equal to Utils.getTextNum of the text and, for an
 * intro, shows how many characters remain. Saving validates the text and sends an
 * AccountUpdateInfo through EditAcountHelper. processTaskFinish then returns the type and new text
 * as the activity result on success.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.EditAcountHelper;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class EditDetailActivity extends BaseActivity {
	public static final String EDIT_LAST = "edit_last_content";
	public static final String EDIT_TYPE = "edit_type";
	public static final int EDIT_NAME = 1;
	public static final int EDIT_INTRO = 3;

	private EditText mEditContent;
	private String mSaveText;
	private TextView mValidText;
	/**
	 * Held as a float and rounded up with Math.ceil before comparing with the limits; for example
	 * 14.5 becomes 15, still within MAX_NAME.
	 */
	private float mCharNum;
	private final int MAX_INTRO = 50;
	private final int MAX_NAME = 15;
	private final int MIN_NAME = 2;
	private int mEditType;
	private View midView;
	private EditAcountHelper mTaskHelper;

	/**
	 * Blocks a second save while a request is pending; processTaskFinish clears it.
	 */
	private boolean mInUpdating;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left:
				processFinish();
				break;
			case R.id.iv_clear_text:
				mEditContent.setText("");
				break;
			case R.id.iv_title_right:
				uploadNewInfo();
				break;
			default:
				break;
		}
	}

	private void processFinish() {
		StarApp.getMyApplication().ctrlInputSoft(mEditContent, false);
		finish();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			mEditType = intent.getIntExtra(EDIT_TYPE, EDIT_NAME);
			mSaveText = intent.getStringExtra(EDIT_LAST);
		}
		// A missing extra becomes an empty string so the length and count calls below work.
		if (mSaveText == null) {
			mSaveText = "";
		}
		setContentView(R.layout.act_edit_detail);
		View v = null;
		// Only the section for the edit type is shown; both sections contain an et_content, so the
		// field is looked up inside v.
		if (mEditType == EDIT_INTRO) {
			v = findViewById(R.id.ll_edit_intro);
		} else if (mEditType == EDIT_NAME) {
			v = findViewById(R.id.ll_edit_name);
		}
		mEditContent = (EditText) v.findViewById(R.id.et_content);
		v.setVisibility(View.VISIBLE);
		ViewUtils.setTextView(mEditContent, mSaveText);
		mEditContent.setSelection(mSaveText.length());

		midView = findViewById(R.id.iv_title_mid);
		TextView sizeHintView = (TextView) findViewById(R.id.tv_size_hint);
		mCharNum = Utils.getTextNum(mSaveText);
		if (mEditType == EDIT_INTRO) {
			ViewUtils.setBackgroud(midView, R.drawable.edit_intro_title);
			sizeHintView.setText(getString(R.string.over_content_intro));
			mValidText = (TextView) findViewById(R.id.tv_valid_size);
			// Remaining count is the limit minus the rounded-up length; an intro counting 12 shows
			// 38.
			mValidText.setText(MAX_INTRO - ((int) Math.ceil(mCharNum)) + "");
		} else if (mEditType == EDIT_NAME) {
			ViewUtils.setBackgroud(midView, R.drawable.edit_nickname_title);
			sizeHintView.setText(getString(R.string.over_content_name));
		}
		initEditText();
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setClickListener(v.findViewById(R.id.iv_clear_text), this);
		mTaskHelper = new EditAcountHelper(this, mListener);
	}

	private void initEditText() {
		if (mEditContent != null) {
			mEditContent.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					mCharNum = 0;
				}

				@Override
				public void afterTextChanged(Editable s) {
					mCharNum = Utils.getTextNum(s);
					if (mEditType == EDIT_INTRO) {
						int curLength = (int) Math.ceil(mCharNum);
						mValidText.setText((MAX_INTRO - curLength) + "");
					}
				}
			});
		}
	}

	private void uploadNewInfo() {
		if (mInUpdating)
			return;
		if (mEditContent != null) {
			mSaveText = mEditContent.getText().toString();
		}
		// A nickname must pass checkNickName before the length check; both failures show the same
		// warning.
		if (mEditType == EDIT_NAME && (!StringUtils.checkNickName(mSaveText))) {
			StarApp.getMyApplication().showWarnToast(getString(R.string.over_content_name));
			return;
		}
		boolean checkNum = checkNum();
		if (checkNum) {
			AccountUpdateInfo info = new AccountUpdateInfo();
			if (mEditType == EDIT_NAME) {
				info.nick = mSaveText;
			} else if (mEditType == EDIT_INTRO) {
				info.intro = mSaveText;
			}
			mLoadingDialog.showDialog();
			mInUpdating = true;
			mTaskHelper.updateUserModel(info);
		}
	}

	private boolean checkNum() {
		int curLength = (int) Math.ceil(mCharNum);
		if (mEditType == EDIT_INTRO && (MAX_INTRO < curLength)) {
			StarApp.getMyApplication().showWarnToast(getString(R.string.over_content_intro));
			return false;
		} else if (mEditType == EDIT_NAME) {
			// The upper bound uses the rounded-up count and the lower bound the truncated one. So
			// 1.5 truncates to 1 and fails MIN_NAME, while 15.5 rounds to 16 and fails MAX_NAME.
			if (curLength > MAX_NAME || (((int) mCharNum) < MIN_NAME)) {
				StarApp.getMyApplication().showWarnToast(getString(R.string.over_content_name));
				return false;
			}
		}
		return true;
	}

	@Override
	protected void processTaskFinish(int tag, int taskId, Object obj) {
		// The flag and dialog are cleared on success and on failure, so a failed save can be
		// retried.
		mInUpdating = false;
		mLoadingDialog.dismiss();
		if (tag == 0) {
			Intent intent = new Intent();
			intent.putExtra(EDIT_TYPE, mEditType);
			// mSaveText holds the text that was sent, and it is returned to the caller with the
			// edit type.
			intent.putExtra(EDIT_LAST, mSaveText);
			setResult(RESULT_OK, intent);
			processFinish();
		} else {
			StarApp.getMyApplication().showErrorToast(obj);
		}
	}

}
