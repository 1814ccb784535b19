/*
 * Bottom input bar for chat and comments that switches between a text bar and a press-to-record
 * audio bar, and passes the finished text or recording to the host activity. onAttach casts the
 * activity to RecordListner and ChatSendListner. onViewCreated wires the views and listeners and
 * builds a small popup holding face and photo buttons. Text edits update mCharNum, and sendComment
 * checks it against MAX_CHAT. Big emoticons inserted by selectFace are registered in
 * EmoticonsHelper, which turns the sent text into an ID string. mIsTextView records which bar is
 * active, so showBottomBar and showInputSoft bring back the right one.
 */
package com.quaviro.fangarden.multimedia;

import android.app.Activity;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.view.EmoticonsModeView;
import com.quaviro.fangarden.view.FaceModeSelectView;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 站内信/评论的输入栏
 */
public class ChatDiscussFragment extends BaseAudioFragment implements FaceModeSelectView.FaceModeListener,EmoticonsModeView.EmoticonsModeListener
{
	
	/**
	 * Upper bound on the rounded-up mCharNum; sendComment refuses anything longer.
	 */
	private static final int MAX_CHAT = 300;
	private EditText mInputText;
	private View mInputBar; // 输入框区域
	
	private View mRecordBar; // 语音区域
	private FaceModeSelectView mFaceView; // 表情表
	private FrameLayout mMoreBtn;
	private ImageView mMoreImg;
	private PopupWindow mMoreView;
	private RecordAudioView mRecordingView; // 录音控件
	private Animation mAnimIn;
	private Animation mAnimOut;
	
	private AudioHelper mAudiohHelper;
	private EmoticonsHelper mEmoticonsHelper;
	/**
	 * Character count from Utils.getTextNum, refreshed after every edit. It is a float, so
	 * sendComment rounds it up before comparing.
	 */
	private float mCharNum;

	public static final int DEFAULT_HEIGHT = 54; // 底部区域的默认高度
	private ChatSendListner mChatSendListner;
	private EmoticonsModeView mEmoticonsView;
	/**
	 * Popup size in pixels, set in onViewCreated from 102 by 53 dp and reused by processClickMore
	 * to position the popup.
	 */
	private int mPopWidth = 0;
	private int mPopHeight = 0;
	/**
	 * True while the text bar is the active mode. Updated by updateBottomView and by the hide
	 * branch of showBottomBar.
	 */
	private boolean mIsTextView = true; // 是否是文本输入

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mParentView = inflater.inflate(R.layout.frag_cm_chat_bar, container, false);
		return mParentView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// The ll_hide_view area is hidden, so its branch in onClick cannot be reached through this
		// layout.
		mParentView.findViewById(R.id.ll_hide_view).setVisibility(View.GONE); //隐藏表情颜色
		initString();
		// 1.获取及初始化相关view
		mRecordBar = mParentView.findViewById(R.id.rl_bottom_record_bar);
		mInputBar = mParentView.findViewById(R.id.ll_bottom_text_bar);
		mAudiohHelper = new AudioHelper(getActivity());

		ViewUtils.setViewState(mRecordBar, View.GONE);
		ViewUtils.setViewState(mInputBar, View.VISIBLE);

		mInputText = (EditText) mParentView.findViewById(R.id.et_discuss_text);
		setViewListner(R.id.ib_discuss_add_audio);
		setViewListner(R.id.ib_discuss_add_text);
		setViewListner(R.id.ib_discuss_send);
		setViewListner(R.id.fl_discuss_add_more);
		
		
		mInputText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{ // 当editText发生改变时
				// Re-renders face tags in the changed range as spans, then puts the cursor right
				// after the inserted text. Example: inserting 4 characters at 5 gives cursor 9.
				// setText replaces the whole text, so after it the cursor lands at the end.
				FaceModeSelectView.processContentFace(getActivity(), (Spannable) s, start, count); // 重新调整emoKey的位置
				mInputText.setSelection(start + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				mCharNum = 0;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				mCharNum = Utils.getTextNum(s);
				// Tells the listener the bar height and whether the input is now empty, so the
				// host can resize or toggle UI.
				mListner.editChanged(mInputBar.getHeight(), mCharNum == 0);
			}
		});
		mInputText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LogUtil.i("mInputText.setOnClickListener");
				updateFaceView(false);
			}
		});
		mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{	
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				LogUtil.i("mInputText.onFocusChange:" + hasFocus);
				if(hasFocus){
					updateFaceView(false);
				}
			}
		});

		mRecordingView = (RecordAudioView) mParentView.findViewById(R.id.in_recording);
		mRecordingView.setAudioHelper(mAudiohHelper , false);
		mRecordBtn = (ImageView) mParentView.findViewById(R.id.iv_discuss_record);

		mMoreBtn = (FrameLayout) mParentView.findViewById(R.id.fl_discuss_add_more);
		mMoreImg = (ImageView)mMoreBtn.findViewById(R.id.iv_discuss_add_more);

		setRecordListner(mRecordBtn);

		// 默认图片路径
		SaveUtils.initDir();
		mEmoticonsHelper = new EmoticonsHelper(getActivity());
		mEmoticonsView = (EmoticonsModeView) mParentView.findViewById(R.id.ll_emoticons_view);
		mEmoticonsView.setEmoticonsListener(this);
		
		//表情、相册popup
		View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.vw_cm_chat_more_popup, null);
		moreView.findViewById(R.id.ib_discuss_add_face).setOnClickListener(this);
		moreView.findViewById(R.id.ib_discuss_add_photo).setOnClickListener(this);

		mPopWidth = Utils.dip2px(getActivity(), 102);
		mPopHeight = Utils.dip2px(getActivity(), 53);
		// Created without focus, then made focusable with a transparent background so a touch
		// outside dismisses it.
		mMoreView = new PopupWindow(moreView, mPopWidth, mPopHeight, false);  
		mMoreView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mMoreView.setOutsideTouchable(true); 
		mMoreView.setFocusable(true);
		mMoreView.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Plays the reverse rotation when the popup closes by any route, undoing the
				// rotation started in processClickMore.
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.chat_btn_rotate_r);
				anim.setFillAfter(true);
				mMoreImg.startAnimation(anim);
				LogUtil.i("onDismiss");
			}
		});
	}

	@Override
	protected void startRecord()
	{
		LogUtil.i("startRecord");
		// Recording starts only when there is free space and ctrlRecord returns 0. Only then are
		// the lock, the broadcast and onStartRecord triggered.
		if (!ViewUtils.checkHasSpace())
		{
			showErrorToast(getString(R.string.no_space));
		} else
		{
			// 1.录音
			if (mRecordingView.ctrlRecord(true, false) == 0)
			{
				requestLock();
				sendAudioBroadCast(getActivity(), true);
				if(mListner != null){
					mListner.onStartRecord();
				}
			}
		}
	}

	@Override
	protected void stopRecord(boolean send)
	{
		LogUtil.i("stopRecord:" + send);
		// A cancel stops the recorder without sending. On send, a return of 1 shows the too-short
		// toast instead of sending.
		if (!send)
		{
			mRecordingView.ctrlRecord(false, false);
		} else
		{
			if (mRecordingView.ctrlRecord(false, false) == 1)
			{
				showErrorToast(record_short);
			} else
			{
				sendComment(false);
			}
		}
		// Runs on every stop path, so the broadcast and lock taken in startRecord are always
		// released.
		sendAudioBroadCast(getActivity(), false);
		releaseLock();
	}

	@Override
	protected void showCancel(boolean showCancel)
	{
		if (mRecordingView != null)
		{
			mRecordingView.showCancel(showCancel);
		}
	}

	public void showBottomBar(boolean show)
	{
		// Animations are loaded lazily on the first call and then reused.
		if (mAnimIn == null)
		{
			mAnimIn = AnimationUtils.loadAnimation(getActivity(), R.anim.audio_fading_in);
			mAnimOut = AnimationUtils.loadAnimation(getActivity(), R.anim.audio_fading_out);
		}
		if (show)
		{ // 显示底部区域
			if (!mIsTextView)
			{
				LogUtil.i("showBottomBar1");
				mRecordBar.setVisibility(View.VISIBLE);
				ViewUtils.startAnimation(mRecordBar, mAnimIn);
			} else
			{
				LogUtil.i("showBottomBar2");
				mInputBar.setVisibility(View.VISIBLE);
				ViewUtils.startAnimation(mInputBar, mAnimIn);
			}
		} else // 隐藏底部区域
		{
			// Hiding records which bar was visible into mIsTextView, so the next show(true)
			// restores that bar. Hiding the text bar also hides the emoticons view.
			if (mRecordBar.getVisibility() == View.VISIBLE)
			{
				LogUtil.i("showBottomBar3");
				mIsTextView = false;
				mRecordBar.setVisibility(View.GONE);
				ViewUtils.startAnimation(mRecordBar, mAnimOut);
			} else
			{
				LogUtil.i("showBottomBar4");
				mIsTextView = true;
				mInputBar.setVisibility(View.GONE);
				ViewUtils.startAnimation(mInputBar, mAnimOut);
				updateFaceView(false);
			}
		}
	}

	/**
	 * Returns the on-screen y of whichever bar is visible, falling back to the input bar.
	 */
	public int getBarTopPos()
	{
		int[] locationBom = new int[2];
		if (mRecordBar.getVisibility() == View.VISIBLE)
		{
			mRecordBar.getLocationOnScreen(locationBom);
		} else
		{
			mInputBar.getLocationOnScreen(locationBom);
		}
		return locationBom[1];
	}

	@Override
	public void onAttach(Activity activity)
	{
		// Both casts fail with ClassCastException unless the host activity implements both
		// interfaces.
		mListner = (RecordListner) activity;
		mChatSendListner = (ChatSendListner) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v)
	{
		if (v != null){
			if (v.getId() == R.id.ib_discuss_send)
			{ // 发送评论
				StatService.onEvent(getActivity(), "reply_replay_cl", "pass", 1);
				sendComment(true);
			} else if (v.getId() == R.id.ib_discuss_add_audio)
			{ // 添加语音
				
				StatService.onEvent(getActivity(), "reply_void_cl", "pass", 1);
				updateBottomView(true);
			} else if (v.getId() == R.id.ib_discuss_add_text)
			{ // 添加文本
				// Switching back to text is ignored while a recording is in progress.
				if (!mInRecording)
				{
					updateBottomView(false);
				}
			} else if(v.getId() == R.id.ll_hide_view){ //隐藏表情颜色
				updateFaceView(false);
				mListner.setRecordResult(null , 0);
			} else if(v.getId() == R.id.fl_discuss_add_more){ //表情、相册
				processClickMore(v);
			}
			else if(v.getId() == R.id.ib_discuss_add_face){ //表情
				
				StatService.onEvent(getActivity(), "reply_feel_cl", "pass", 1);
				// Shows the face and emoticon panels, closes the popup and hides the keyboard so
				// the panel can take its place.
				if(mFaceView != null && mFaceView.getVisibility() == View.GONE ){
					mFaceView.setVisibility(View.VISIBLE);
					mFaceView.requestFocus();
				}
				
				if (mEmoticonsView != null && mEmoticonsView.getVisibility() == View.GONE  )
				{
					mEmoticonsView.setVisibility(View.VISIBLE);
					mEmoticonsView.requestFocus();
				}
				if(mMoreView.isShowing()){
					mMoreView.dismiss();
				}
				hideInputKeyboard();
			} else if(v.getId() == R.id.ib_discuss_add_photo){ //相册
				updateFaceView(false);
				
				if(mMoreView.isShowing()){
					mMoreView.dismiss();
				}
				if(mChatSendListner != null){
					mChatSendListner.onSelectPic();
				}
				hideInputKeyboard();
			}
		}
	}


	private void processClickMore(View view){
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.chat_btn_rotate);
		anim.setFillAfter(true);
		mMoreImg.startAnimation(anim);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Centres the popup horizontally over the button. Example: popup 204 px wide, button 100
		// px, so dalta is 52 and x is the button's x minus 52. y puts the popup's bottom 8 dp
		// above the button.
		int dalta = (mPopWidth - view.getWidth())/2;
		LogUtil.i("location:" + location[0] + "," + location[1]);
		
		mMoreView.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP ,location[0] - dalta ,location[1] - mPopHeight - Utils.dip2px(null, 8));
		
	}

	/** 处理返回事件  */
	public boolean onBackKeyDown()
	{
		boolean flag = false;
		LogUtil.i("onBackKeyDown");
		// Closes one panel per back press, face view first. Returns true only when a panel was
		// closed, so the caller can skip its default back handling.
		if (mFaceView != null && mFaceView.getVisibility() == View.VISIBLE)
		{
			mFaceView.setVisibility(View.GONE);
			flag = true;
		}else if (mEmoticonsView != null && mEmoticonsView.getVisibility() == View.VISIBLE)
		{
			mEmoticonsView.setVisibility(View.GONE);
			flag = true;
		}
		return flag;
	}

	// 切换显示聊天信息区域or录音区域
	private void updateBottomView(boolean toRecord)
	{
		if (toRecord)
		{
			mIsTextView = false;
			updateFaceView(false);
			ViewUtils.setViewState(mRecordBar, View.VISIBLE);
			ViewUtils.setViewState(mInputBar, View.GONE);
			hideInputKeyboard();
		} else
		{
			mIsTextView = true;
			ViewUtils.setViewState(mRecordBar, View.GONE);
			ViewUtils.setViewState(mInputBar, View.VISIBLE);
		}
	}

	// 切换显示表情表区域or键盘
	private void updateFaceView(boolean show)
	{
		// show=true can only reveal mFaceView and show=false can only hide mEmoticonsView. Every
		// call here passes false.
		if (mFaceView != null || mEmoticonsView != null)
		{
			if (mFaceView != null && mFaceView.getVisibility() == View.GONE  && show)
			{
				mFaceView.setVisibility(View.VISIBLE);
			}
			if (mEmoticonsView != null && mEmoticonsView.getVisibility() == View.VISIBLE && !show)
			{
				mEmoticonsView.setVisibility(View.GONE);
			}
		}
	}

	/** 重置录音控件状态 */
	public void resetAudio(boolean success)
	{
		LogUtil.i("resetAudio:" + success);
		if (mRecordingView != null)
		{
			mRecordingView.deleteRecord();
		}
		updateFaceView(false);
		// Text is cleared only after a successful send. The listener is then told the input is
		// empty.
		if (mInputText != null && success)
		{
			mInputText.setText("");
			ViewUtils.setViewState(mParentView.findViewById(R.id.iv_shade), View.VISIBLE);
			mListner.editChanged(mInputBar.getHeight(), true);
		}
	}

	/** 显示软键盘 */
	public void showInputSoft()
	{
		if (mIsTextView){
			LogUtil.i("showInputSoft");
			mInputText.requestFocus();
			ViewMain.showInputSoft(getActivity(), mInputText);
		}
	}

	/** 隐藏软键盘 */
	public void hideInputKeyboard()
	{
		LogUtil.i("hideInputKeyboard");
		ViewMain.hideInputSoft(getActivity());
		ViewMain.ctrlInputSoft(mInputText, false);
	}

	/** 发送评论 */
	private void sendComment(boolean istext)
	{
		// Skips the send when the fragment is detached, has no listener or is not visible. Holding
		// the listener's lock serializes concurrent sends.
		if (getActivity() == null)
		{
			return;
		}
		if (mListner == null || !this.isVisible() )
		{
			return;
		}
		synchronized (mListner)
		{
			if (istext)
			{
				String text = "";
				if (mInputText != null)
				{
					text = mInputText.getText().toString().trim();
				}
				if (Utils.isEmpty(text))
				{ // 提示内容不可以为空
					showErrorToast(record_null_content);
					return;
				}

				// Rounds the count up, so 300.5 becomes 301 and is rejected, while exactly 300
				// passes.
				int curSize = (int) Math.ceil(mCharNum);
				LogUtil.i("sendComment:" + curSize);

				if (curSize > MAX_CHAT)
				{ // 提示字数超过300则不能发送
					showErrorToast(record_over_content_chat);
					return;
				}
				// 表情图片如果存在则获取表情Ids,发送表情ID
				String emoticonsIds = null;
				if(mEmoticonsHelper != null){
					// Returns a comma-joined ID list for registered big emoticons whose names
					// appear in the text, or an empty string if none do.
					emoticonsIds = mEmoticonsHelper.getEmoticonsIds(text);
				}
				ViewMain.ctrlInputSoft(mInputText, false);
				mListner.setRecordResult(text , emoticonsIds);
			} else
			{
				// Audio is sent only when a recorder exists and its time is at least 1. Shorter
				// recordings are silently dropped.
				if (mRecordingView.getRecorder() != null)
				{
					int length = mRecordingView.getRecorder().getRecordTime();
					if (length >= 1)
					{
						mListner.setRecordResult(mRecordingView.getRecorder().getAudioPath(), length);
					}
				}
			}
		}
	}

	// 在光标处插入所选表情
	@Override
	public void selectFace(int resId, String name)
	{
		// resId 0 means no face was chosen and nothing is inserted. The selection start to end is
		// replaced by "[name]". Example: "hello" with the cursor at 2 and name "smile" gives
		// "he[smile]llo".
		if(resId == 0 || getActivity() == null ){
			return;
		}
		int start = mInputText.getSelectionStart();
		int end = mInputText.getSelectionEnd();
		String preText = mInputText.getText().toString();
		String addText = "[" + name + "]";

		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(preText, 0, start);
		sb.append(addText);
		sb.append(preText, end, preText.length());
		mInputText.setText(sb);
	}

	@Override
	public void selectFace(int resId, String name, boolean isBigEmoticons) {
		if(resId == 0 || getActivity() == null ){
			return;
		}
		int start = mInputText.getSelectionStart();
		int end = mInputText.getSelectionEnd();
		String preText = mInputText.getText().toString();
		String addText = "";
		//表情包表情
		if(isBigEmoticons){
			addText = "/"+ name+ " ";
			if (mEmoticonsHelper != null)
			{
				mEmoticonsHelper.addItems(resId,addText);
			}
		}else{
			addText = "[" + name + "]";
		}

		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(preText, 0, start);
		sb.append(addText);
		sb.append(preText, end, preText.length());
		mInputText.setText(sb);
	}

	
	@Override
	public void deleteEmoticons() {
		// Deletes just the single character before the cursor, if any.
		int start = mInputText.getSelectionStart();  
		if (start > 0)
		{
			Editable et = mInputText.getText();
			et.delete(start-1, start);  
			mInputText.invalidate();
		}
	}
	
	@Override
	public void deleteFace()
	{
		Spanned spanned = mInputText.getEditableText();

		int start = mInputText.getSelectionStart(); // 光标起始位置

		// 返回截取子串范围与清单表情的ImageSpan
		ImageSpan spans[] = spanned.getSpans(0, start, ImageSpan.class);

		if (spans != null && spans.length > 0)
		{
			// 清单的最末尾表情
			ImageSpan span = spans[spans.length - 1];

			Editable et = mInputText.getText();
			// 找到最末尾值的起始位置和结束为止
			et.delete(spanned.getSpanStart(span), spanned.getSpanEnd(span));
			mInputText.invalidate();
		}
	}

	public interface ChatSendListner
	{
		public void onSelectPic();
	}


	@Override
	public void onDestroy()
	{
		// Releases the recorder and forgets registered emoticon IDs before the fragment goes away.
		if (mRecordingView != null)
		{
			mRecordingView.onDestroy();
		}

		if (mEmoticonsHelper != null)
		{
			mEmoticonsHelper.clearEmoticonsIds();
		}
		
		super.onDestroy();
	}

	@Override
	public void gotoEmoticons() {
		if(mListner != null){
			mListner.gotoEmoticonsList();
		}
	}

}
