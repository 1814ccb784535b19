/*
 * Runs the bottom message bar of a chat or comment screen, where the user sends text with faces
 * and emoticons or records a voice clip. Bundle flags read in onViewCreated pick the layout: live
 * chat, a non-at bar, or the full bar with a "more" popup and reply header. Typing goes through a
 * TextWatcher that keeps the character count in mCharNum, which sendComment then checks against
 * limits. Recording goes through RecordAudioView, and stopRecord hands the clip to sendComment.
 * Results and keyboard or face-panel changes go to the host activity, which onAttach requires to
 * implement RecordListner.
 */
package com.quaviro.fangarden.multimedia;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.view.EmoticonsModeView;
import com.quaviro.fangarden.view.FaceModeSelectView;
import com.quaviro.fangarden.view.KeyboardListenerRelativeLayout;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class RecordAudioFragment extends BaseAudioFragment implements
		FaceModeSelectView.FaceModeListener, EmoticonsModeView.EmoticonsModeListener {
	private RecordAudioView mRecordingView;

	private ImageButton mFaceBtn;
	public static final String IS_LIVE_CHAT = "is_live_chat";
	public static final String IS_AT_CHAT = "is_at_chat";
	public static final String IS_AT_QUESTION = "is_at_question";
	public static final String IS_RECORD_TIME_MIN = "is_record_time_min";
	private FaceModeSelectView mFaceView;
	private EmoticonsModeView mEmoticonsView;
	private EmoticonsHelper mEmoticonsHelper;
	private EditText mInputText;
	private AudioHelper mAudiohHelper;
	private boolean mIsLiveChat = false;
	/**
	 * Defaults to true, so a missing argument bundle gives the full bar with the "more" popup and
	 * reply close button.
	 */
	private boolean mIsAt = true;
	private boolean mIsQuestion = false;
	/**
	 * Loaded the first time showBottomBar runs and reused after that.
	 */
	private Animation mAnimIn, mAnimOut;
	private FrameLayout mMoreBtn;
	private ImageView mMoreImg;
	private PopupWindow mMoreView;
	private View mRecordBar, mInputBar;
	private View mReplyView;
	private int mPopWidth = 0, mPopHeight = 0;
	private boolean mRecoreTimeMin = true;

	/**
	 * Set by afterTextChanged through Utils.getTextNum. It is a float, so sendComment compares a
	 * truncated and a rounded-up copy against the limits.
	 */
	private float mCharNum;
	/**
	 * Live-chat text must have 5 to 70 counted characters. Comments and questions are capped at
	 * 100 and have no minimum.
	 */
	private static final int MAX_LIVE_CHAT = 70;
	private static final int MAX_CM = 100;
	private static final int MAX_QUESTION = 100;
	private static final int MIN_LIVE_CHAT = 5;
	private KeyboardListenerRelativeLayout mainRelative;
	/** The default height. */
	public static final int DEFAULT_HEIGHT = 54;
	private boolean hasKeyboard = false;
	private BaseAudioFragment.AlertSendListener mAlertSendListner;
	/**
	 * Records which bar was showing when showBottomBar hid them, so the next show brings back the
	 * same one.
	 */
	private boolean mIsTextView = true;
	/**
	 * True while a reply target set by setReplay is active. Only then does showBottomBar show or
	 * hide mReplyView.
	 */
	private boolean isInReply = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.frag_cm_msg_bar, container,
                false);
        return mParentView;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Theme colours are applied to both reply labels only when arguments exist.
			mIsLiveChat = bundle.getBoolean(IS_LIVE_CHAT, false);
			mIsAt = bundle.getBoolean(IS_AT_CHAT, true);
			mIsQuestion = bundle.getBoolean(IS_AT_QUESTION, false);
			((TextView) mParentView.findViewById(R.id.tv_discuss_reply_t))
					.setTextColor(ViewMain.mParams.getRes_color_theme());
			((TextView) mParentView.findViewById(R.id.tv_discuss_reply))
					.setTextColor(ViewMain.mParams.getRes_color_theme());
			mRecoreTimeMin = bundle.getBoolean(IS_RECORD_TIME_MIN, true);
		}
		if (mIsLiveChat) {
			setViewListner(R.id.ll_hide_view);
		} else {
			mParentView.findViewById(R.id.ll_hide_view).setVisibility(View.GONE);
		}
		initString();
		mRecordBar = mParentView.findViewById(R.id.rl_bottom_record_bar);
		mInputBar = mParentView.findViewById(R.id.ll_bottom_text_bar);
		mReplyView = mParentView.findViewById(R.id.rl_reply_view);
		mainRelative = (KeyboardListenerRelativeLayout)mParentView.findViewById(R.id.ll_frag_layout);
		mEmoticonsHelper = new EmoticonsHelper(getActivity());
		mEmoticonsView = (EmoticonsModeView) mParentView
				.findViewById(R.id.ll_emoticons_view);
		mEmoticonsView.setEmoticonsListener(this);
		mAudiohHelper = new AudioHelper(getActivity());

		ViewUtils.setViewState(mRecordBar, View.GONE);
		ViewUtils.setViewState(mInputBar, View.VISIBLE);
        
		mInputText = (EditText) mParentView.findViewById(R.id.et_discuss_text);
		// Live chat gets a face button only. The !mIsAt branch adds audio and text toggles. The
		// default branch hides the face button and wires the more, audio, text and reply-close
		// buttons.
		if (mIsLiveChat) {
			mFaceBtn = (ImageButton) mParentView
					.findViewById(R.id.iv_discuss_add_face);
			ViewUtils.setViewState(
					mInputBar.findViewById(R.id.ib_discuss_add_audio),
					View.GONE);
			ViewUtils.setViewState(
					mInputBar.findViewById(R.id.fl_discuss_add_more),
					View.GONE);
			setViewListner(R.id.iv_discuss_add_face);
		} else if (!mIsAt) {
			mFaceBtn = (ImageButton) mParentView
					.findViewById(R.id.iv_discuss_add_face);
			ViewUtils.setViewState(
					mInputBar.findViewById(R.id.ib_discuss_add_audio),
					View.VISIBLE);
			ViewUtils.setViewState(
					mInputBar.findViewById(R.id.fl_discuss_add_more),
					View.GONE);
			setViewListner(R.id.iv_discuss_add_face);
			setViewListner(R.id.ib_discuss_add_audio);
			setViewListner(R.id.ib_discuss_add_text);
		} else {
			ViewUtils.setViewState(
					mInputBar.findViewById(R.id.iv_discuss_add_face),
					View.GONE);
			setViewListner(R.id.fl_discuss_add_more);
			setViewListner(R.id.ib_discuss_add_audio);
			setViewListner(R.id.ib_discuss_add_text);
			setViewListner(R.id.iv_reply_close);
		}
		setViewListner(R.id.ib_discuss_send);
		// Keeps hasKeyboard current for isKeyboard(). Any state other than the two handled codes
		// leaves it unchanged.
		mainRelative.setOnkeyBoardStateChangedListener(new KeyboardListenerRelativeLayout.IOnKeyboardStateChangedListner() {
			
			@Override
			public void onKeyboardStateChange(int state) {
				switch (state) {
				case -3:
					// keyboard shown
					hasKeyboard = true;
					break;
				case -2:
					// keyboard hidden
					hasKeyboard = false;
					break;
				default:
					break;
				}
			}
		});
		mInputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Passes the changed range to processContentFace, then puts the cursor after it.
				// setText in addAtUserName or selectFace reports start 0 and count equal to the
				// full length, so the cursor lands at the end.
				FaceModeSelectView.processContentFace(getActivity(), (Spannable) s, start, count);
				mInputText.setSelection(start + count);

				// For a single-character change, it looks at the last character of the whole text,
				// not at the edit position. If that character is "@", it is removed and the host
				// is asked to pick a user. setText fires this watcher again with the shorter text.
				if (count == 1) {
					String tempStr = mInputText.getText().toString();
					LogUtil.i("onTextChanged  temp:"
							+ tempStr.substring(s.length() - 1, s.length()));
					if ("@".equals(tempStr.substring(s.length() - 1,
							s.length()))) {
						mInputText.setText(tempStr.subSequence(0, s.length() - 1));
						if (mAlertSendListner != null) {
							mAlertSendListner.onSelectAtUser();
						}
						
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mCharNum = 0;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mCharNum = Utils.getTextNum(s);
				// After every edit the host gets the input bar height and whether the count fell
				// to zero.
				mListner.editChanged(mInputBar.getHeight(), mCharNum == 0);
			}
		});
		mInputText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i("mInputText.setOnClickListener");
				updateFaceView(false);
			}
		});
		mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.i("mInputText.onFocusChange:" + hasFocus);
				if (hasFocus) {
					updateFaceView(false);
				}
			}
		});
		// The record view and "more" popup are set up in every case except live chat with mIsAt
		// true. mRecordingView stays null there, and startRecord and stopRecord use it without a
		// check.
		if (!mIsLiveChat || !mIsAt) {
			mRecordingView = (RecordAudioView) mParentView
					.findViewById(R.id.in_recording);
			mRecordingView.setAudioHelper(mAudiohHelper, false);
			mRecordBtn = (ImageView) mParentView
					.findViewById(R.id.iv_discuss_record);
			setRecordListner(mRecordBtn);
			mMoreBtn = (FrameLayout) mParentView
					.findViewById(R.id.fl_discuss_add_more);
			mMoreImg = (ImageView) mMoreBtn
					.findViewById(R.id.iv_discuss_add_more);

			View moreView = LayoutInflater.from(getActivity()).inflate(
					R.layout.vw_cm_msg_more_popup, null);
			moreView.findViewById(R.id.ib_discuss_add_face).setOnClickListener(
					this);
			moreView.findViewById(R.id.ib_discuss_add_alert)
					.setOnClickListener(this);
			// The popup is 102 by 53 dp. processClickMore uses the same pixel sizes to place it.
			mPopWidth = Utils.dip2px(getActivity(), 102);
			mPopHeight = Utils.dip2px(getActivity(), 53);
			mMoreView = new PopupWindow(moreView, mPopWidth, mPopHeight, false);
			mMoreView.setBackgroundDrawable(new ColorDrawable(0));
			mMoreView.setOutsideTouchable(true);
			mMoreView.setFocusable(true);
			mMoreView
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// Rotates the more icon back when the popup closes. processClickMore
							// plays the forward rotation.
							Animation animation = AnimationUtils.loadAnimation(
									getActivity(), R.anim.chat_btn_rotate_r);
							animation.setFillAfter(true);
							mMoreImg.startAnimation(animation);
							LogUtil.i("onDismiss");
						}
					});
		}
		SaveUtils.initDir();
	}

	@Override
	protected void startRecord() {
		LogUtil.i("startRecord");
		// Recording starts only when there is storage space. ctrlRecord returning 0 is the only
		// result that takes the wake lock, broadcasts and notifies the listener.
		if (!ViewUtils.checkHasSpace()) {
			showErrorToast(getString(R.string.no_space));
		} else {
			if (mRecordingView.ctrlRecord(true, mRecoreTimeMin) == 0) {
				requestLock();
				sendAudioBroadCast(getActivity(), true);
				if (mListner != null) {
					mListner.onStartRecord();
				}
			}
		}
	}

	@Override
	protected void stopRecord(boolean send) {
		LogUtil.i("stopRecord:" + send);
		if (!send) {
			mRecordingView.ctrlRecord(false, true);
		} else {
			// A ctrlRecord stop result of 1 counts as too short and nothing is sent. Any other
			// result sends the clip through sendComment(false). Cancelling and sending both
			// broadcast the stop and release the lock.
			if (mRecordingView.ctrlRecord(false, true) == 1) {
				showErrorToast(record_short);
			} else {
				sendComment(false);
			}
		}
		sendAudioBroadCast(getActivity(), false);
		releaseLock();
	}

	/**
	 * 决定展示底部那个bar
	 */
	public void showBottomBar(boolean show) {
		if (mAnimIn == null) {
			mAnimIn = AnimationUtils.loadAnimation(getActivity(),
					R.anim.audio_fading_in);
			mAnimOut = AnimationUtils.loadAnimation(getActivity(),
					R.anim.audio_fading_out);
		}
		// Showing restores the bar chosen by mIsTextView. Hiding instead sets mIsTextView from
		// whichever bar is visible at that moment.
		if (show) {
			if (!mIsTextView) {
				LogUtil.i("showBottomBar1");
				mRecordBar.setVisibility(View.VISIBLE);
				ViewUtils.startAnimation(mRecordBar, mAnimIn);
			} else {
				LogUtil.i("showBottomBar2");
				mInputBar.setVisibility(View.VISIBLE);
				ViewUtils.startAnimation(mInputBar, mAnimIn);
			}
			if(isInReply){
				mReplyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mRecordBar.getVisibility() == View.VISIBLE) {
				LogUtil.i("showBottomBar3");
				mIsTextView = false;
				mRecordBar.setVisibility(View.GONE);
				ViewUtils.startAnimation(mRecordBar, mAnimOut);
			} else {
				LogUtil.i("showBottomBar4");
				mIsTextView = true;
				mInputBar.setVisibility(View.GONE);
				ViewUtils.startAnimation(mInputBar, mAnimOut);
				updateFaceView(false);
			}
			if(isInReply){
				mReplyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the on-screen y of the top of whichever bar is visible. It is read from
	 * getLocationOnScreen, so it is only meaningful after layout.
	 */
	public int getBarTopPos() {
		int[] locationBom = new int[2];
		if (mRecordBar.getVisibility() == View.VISIBLE) {
			mRecordBar.getLocationOnScreen(locationBom);
		} else {
			mInputBar.getLocationOnScreen(locationBom);
		}
		return locationBom[1];
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the activity implements RecordListner.
		// AlertSendListener is optional and stays null otherwise.
		mListner = (BaseAudioFragment.RecordListner) activity;
		if (activity instanceof BaseAudioFragment.AlertSendListener) {
			mAlertSendListner = (BaseAudioFragment.AlertSendListener) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			if (v.getId() == R.id.ib_discuss_send) {
				sendComment(true);
			} else if (v.getId() == R.id.ib_discuss_add_audio) {
				updateBottomView(true);
			} else if (v.getId() == R.id.ib_discuss_add_text) {
				// Switching back to text, or closing the reply, is ignored while a recording is in
				// progress.
				if (!mInRecording) {
					updateBottomView(false);
				}
			}else if(v.getId() == R.id.ll_hide_view){
				updateFaceView(false);
				mListner.setRecordResult(null,0);
			} else if (v.getId() == R.id.iv_reply_close) {
				if (!mInRecording) {
					isInReply = false;
					mReplyView.setVisibility(View.GONE);
					ViewUtils.setViewState(mParentView.findViewById(R.id.iv_shade), View.VISIBLE);
					mListner.editChanged(mInputBar.getHeight(), true);
				}
			} else if (v.getId() == R.id.iv_discuss_add_face) {
				// Toggles between the face panels and the soft keyboard. If either panel is
				// visible, both are hidden and the keyboard is shown. Otherwise both are shown and
				// the keyboard is hidden, with the icon changed to match.
				if ((mFaceView != null && mFaceView.getVisibility() == View.VISIBLE)
						|| (mEmoticonsView != null && mEmoticonsView
								.getVisibility() == View.VISIBLE)) {
					mFaceBtn.setImageResource(R.drawable.record_add_face_selector);
					if (mFaceView != null)
						mFaceView.setVisibility(View.GONE);
					if (mEmoticonsView != null)
						mEmoticonsView.setVisibility(View.GONE);
					showInputSoft();
				} else {
					mFaceBtn.setImageResource(R.drawable.keyboard_btn);
					hideInputKeyboard();
					if (mFaceView != null) {
						mFaceView.setVisibility(View.VISIBLE);
						mFaceView.requestFocus();
					}
					if (mEmoticonsView != null) {
						mEmoticonsView.setVisibility(View.VISIBLE);
						mEmoticonsView.requestFocus();
					}
				}
			} else if (v.getId() == R.id.ib_discuss_add_face) {

				if (mFaceView != null
						&& (mFaceView.getVisibility() == View.GONE)) {
					mFaceView.setVisibility(View.VISIBLE);
					mFaceView.requestFocus();
				}
				if (mEmoticonsView != null
						&& (mEmoticonsView.getVisibility() == View.GONE)) {
					mEmoticonsView.setVisibility(View.VISIBLE);
					mEmoticonsView.requestFocus();
				}
				if (mMoreView.isShowing()) {
					mMoreView.dismiss();
				}
				hideInputKeyboard();
			} else if (v.getId() == R.id.fl_discuss_add_more) {
				processClickMore(v);
			} else if (v.getId() == R.id.ib_discuss_add_alert) {
				updateFaceView(false);

				if (mMoreView.isShowing()) {
					mMoreView.dismiss();
				}
				if (mAlertSendListner != null) {
					mAlertSendListner.onSelectAtUser();
				}
				hideInputKeyboard();
			}
		}
	}

	/**
	 * Centres the popup horizontally over the button and places it 8 dp above the button's top.
	 * For a 306 px popup over a 144 px button, dalta is (306-144)/2 = 81, so the popup's left edge
	 * sits 81 px left of the button.
	 */
	private void processClickMore(View view) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.chat_btn_rotate);
		animation.setFillAfter(true);
		mMoreImg.startAnimation(animation);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int dalta = (mPopWidth - view.getWidth()) / 2;
		LogUtil.i("location:" + location[0] + "," + location[1]);
		mMoreView
				.showAtLocation(
						mParentView,
						Gravity.LEFT | Gravity.TOP,
						location[0] - dalta,
						location[1]
								- mPopHeight
								- Utils.dip2px(null, 8));
	}

	/**
	 * Returns true when it closed a face or emoticon panel, so the caller should consume the back
	 * press. It closes at most one panel per call.
	 */
	public boolean onBackKeyDown() {
		boolean handled = true;
		LogUtil.i("onBackKeyDown");
		if (mFaceView != null && mFaceView.getVisibility() == View.VISIBLE) {
			if (mFaceBtn != null) {
				mFaceBtn.setImageResource(R.drawable.record_add_face_selector);
			}
			mFaceView.setVisibility(View.GONE);
		} else if (mEmoticonsView != null
				&& mEmoticonsView.getVisibility() == View.VISIBLE) {
			if (mFaceBtn != null)
				mFaceBtn.setImageResource(R.drawable.record_add_face_selector);
			mEmoticonsView.setVisibility(View.GONE);
		} else {
			handled = false;
		}
		return handled;
	}

	public boolean isKeyboard(){
		return hasKeyboard;
	}
	/**
	 * Switching to record also closes the face panels and the keyboard. Switching to text does not
	 * open the keyboard.
	 */
	private void updateBottomView(boolean toRecord) {
		if (toRecord) {
			mIsTextView = false;
			updateFaceView(false);
			ViewUtils.setViewState(mRecordBar, View.VISIBLE);
			ViewUtils.setViewState(mInputBar, View.GONE);
			hideInputKeyboard();
		} else {
			mIsTextView = true;
			ViewUtils.setViewState(mRecordBar, View.GONE);
			ViewUtils.setViewState(mInputBar, View.VISIBLE);
		}
	}

	/**
	 * Only changes a panel whose visibility differs from show, and swaps the face-button icon to
	 * match. Calling with false on already hidden panels does nothing.
	 */
	private void updateFaceView(boolean show) {
		if (mFaceView != null || mEmoticonsView != null) {

			if (mFaceView != null) {
				if (mFaceView.getVisibility() == View.GONE && show) {
					mFaceView.setVisibility(View.VISIBLE);
					if (mFaceBtn != null) {
						mFaceBtn.setImageResource(R.drawable.keyboard_btn);
					}
				}
				if (mFaceView.getVisibility() == View.VISIBLE && !show) {
					mFaceView.setVisibility(View.GONE);
					if (mFaceBtn != null) {
						mFaceBtn
								.setImageResource(R.drawable.record_add_face_selector);
					}
				}
			}
			if (mEmoticonsView != null) {
				if (mEmoticonsView.getVisibility() == View.GONE && show) {
					mEmoticonsView.setVisibility(View.VISIBLE);
					if (mFaceBtn != null) {
						mFaceBtn.setImageResource(R.drawable.keyboard_btn);
					}
				}
				if (mEmoticonsView.getVisibility() == View.VISIBLE && !show) {
					mEmoticonsView.setVisibility(View.GONE);
					if (mFaceBtn != null) {
						mFaceBtn.setImageResource(R.drawable.record_add_face_selector);
					}
				}
			}
		}
	}

	/**
	 * Shows the reply header with the given name and hides the shade view. Closing the reply and
	 * resetAudio(true) reverse both.
	 */
	public void setReplay(String name) {
		isInReply = true;
		mReplyView.setVisibility(View.VISIBLE);
		ViewUtils.setViewState(mParentView.findViewById(R.id.iv_shade), View.GONE);
		((TextView) mReplyView.findViewById(R.id.tv_discuss_reply))
				.setText(name);
	}

	/**
	 * The recording is always deleted and the panels closed. Only on success are the text, reply
	 * state and shade reset and the host told the input is empty.
	 */
	public void resetAudio(boolean success) {
		LogUtil.i("resetAudio:" + success);
		if (mRecordingView != null) {
			mRecordingView.deleteRecord();
		}
		updateFaceView(false);
		if (mInputText != null && success) {
			isInReply = false;
			mInputText.setText("");
			mReplyView.setVisibility(View.GONE);
			ViewUtils.setViewState(mParentView.findViewById(R.id.iv_shade), View.VISIBLE);
			mListner.editChanged(mInputBar.getHeight(), true);
		}
	}


	public void showInputSoft() {
		// Does nothing while the record bar is the active view.
		if (mIsTextView) {
			LogUtil.i("showInputSoft");
			mInputText.requestFocus();
			ViewMain.showInputSoft(getActivity(), mInputText);
		}
	}

	public void hideInputKeyboard() {
		LogUtil.i("hideInputKeyboard");
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		ViewMain.ctrlInputSoft(mInputText, false);
	}

	private void sendComment(boolean istext) {
		// Sends nothing unless the fragment is attached, visible and has a listener. Access to the
		// send is synchronized on that listener.
		if (getActivity() != null && mListner != null && isVisible()) {
			synchronized (mListner) {
				if (istext) {
					String text = "";
					if (mInputText != null) {
						text = mInputText.getText().toString().trim();
					}
					if (Utils.isEmpty(text)) {
						showErrorToast(record_null_content);
					} else {
						// Example: mCharNum 4.5 gives curSize 4, which is under the live-chat
						// minimum of 5 and is refused. 70.5 gives ceilSize 71, which is over 70
						// and is refused.
						int curSize = (int)mCharNum;
						int ceilSize = (int)Math.ceil(mCharNum);
						LogUtil.i("sendComment:" + curSize);
						
						if (mIsLiveChat) {
							if (curSize < MIN_LIVE_CHAT) {
								showErrorToast(record_live_chat_too_short);
								return;
							}
							if (ceilSize> MAX_LIVE_CHAT) {
								showErrorToast(record_live_chat_too_long);
								return;
							}
						} else if (mIsQuestion) {
							if (ceilSize > MAX_QUESTION) {
								showErrorToast(record_over_content_question);
								return;
							}
						} else if (ceilSize > MAX_CM) {
							showErrorToast(record_over_content_cm);
							return;
						}
						String emoticonsIds = null;
						if (mEmoticonsHelper != null) {
							// Big emoticons registered by selectFace are looked up in the text so
							// their ids go out with it.
							emoticonsIds = mEmoticonsHelper.getEmoticonsIds(text);
						}
						ViewMain.ctrlInputSoft(mInputText, false);
						mListner.setRecordResult(text, emoticonsIds);

					}
				} else {
					if (mRecordingView.getRecorder() != null) {
						int length = mRecordingView.getRecorder()
								.getRecordTime();
						// Clips with a recorded time under 1 are dropped without any message.
						if (length >= 1) {
							mListner.setRecordResult(mRecordingView
									.getRecorder().getAudioPath(), length);
						}
					}
				}
			}
		}

	}

	/**
	 * Replaces the current selection, or inserts at the cursor, with the name. The rest of the
	 * text is kept. Setting the text runs the watcher, which moves the cursor to the end.
	 */
	public void addAtUserName(String name) {
		if (!Utils.isEmpty(name)) {
			int start = mInputText.getSelectionStart();
			int end = mInputText.getSelectionEnd();
			String preText = mInputText.getText().toString();
			/**
             * 只替换选中部分的文本，其他文本保持不变
             */
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(preText, 0, start);
            sb.append(name);
            sb.append(preText, end, preText.length());
			mInputText.setText(sb);
		}
	}

	@Override
	public void selectFace(int resId, String name, boolean isBigEmoticons) {
		if (resId != 0 && getActivity() != null) {
			int start = mInputText.getSelectionStart();
			int end = mInputText.getSelectionEnd();
			String preText = mInputText.getText().toString();
			/**
			 * ****关键代码，处理选中表情只更替局部文本，其他文本不予理会******
			 */
			String addText;
			// Big emoticons become "/name " and are registered with mEmoticonsHelper for
			// sendComment. Small faces become "[name]". Example: "ab|cd" with face "smile" becomes
			// "ab[smile]cd". Nothing is inserted when resId is 0.
			if (isBigEmoticons) {
				addText = "/" + name + " ";
				if (mEmoticonsHelper != null) {
					mEmoticonsHelper.addItems(resId, addText);
				}
			} else {
				addText = "[" + name + "]";
			}
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(preText, 0, start);
			sb.append(addText);
			sb.append(preText, end, preText.length());
			mInputText.setText(sb);
		}
	}

	@Override
	public void deleteEmoticons() {
		// Removes the single character before the cursor. It does nothing when the cursor is at
		// position 0.
		int start = mInputText.getSelectionStart();
		if (start > 0) {
			Editable et = mInputText.getText();
			et.delete(start - 1, start);
			mInputText.invalidate();
		}
	}

	@Override
	public void selectFace(int resId, String name) {
		if (resId != 0 && getActivity() != null) {
			int start = mInputText.getSelectionStart();
			int end = mInputText.getSelectionEnd();
			String preText = mInputText.getText().toString();
			/**
			 * ****关键代码，处理选中表情只更替局部文本，其他文本不予理会******
			 */
			String addText = "[" + name + "]";
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(preText, 0, start);
			sb.append(addText);
			sb.append(preText, end, preText.length());
			mInputText.setText(sb);
		}
	}

	@Override
	public void deleteFace() {
		Spanned editable = mInputText.getEditableText();
		int start = mInputText.getSelectionStart(); // 获取光标所在位置
		// Removes the whole range of the last ImageSpan in the array returned for text before the
		// cursor, so a converted face is deleted in one step.
		ImageSpan[] spans = editable.getSpans(0, start, ImageSpan.class);
		if (spans != null && spans.length > 0) {
			ImageSpan last = spans[spans.length - 1];
			Editable et = mInputText.getText();
			et.delete(editable.getSpanStart(last), editable.getSpanEnd(last));
			mInputText.invalidate();
		}
	}

	@Override
	protected void showCancel(boolean showCancel) {

		if (mRecordingView != null) {
			mRecordingView.showCancel(showCancel);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the record view and clears the emoticon ids collected through selectFace before
		// the fragment is destroyed.
		if (mRecordingView != null) {
			mRecordingView.onDestroy();
		}

		if (mEmoticonsHelper != null) {
			mEmoticonsHelper.clearEmoticonsIds();
		}
		super.onDestroy();
	}

	@Override
	public void gotoEmoticons() {
		if (mListner != null) {
			mListner.gotoEmoticonsList();
		}
	}
}
