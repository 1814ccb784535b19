package com.quaviro.fangarden.multimedia;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaviro.fangarden.common.R;
import com.quaviro.tools.utils.Utils;

/**
 * Base of the bottom input panels with a hold-to-talk button: the button held down records
 * (startRecord), sliding the finger up past CANCEL_DISTANCE dp arms the cancel (showCancel), and
 * lifting it ends the recording, sent unless cancelled (stopRecord).
 */
public abstract class BaseAudioFragment extends Fragment implements View.OnClickListener {
	/** Broadcast: other sound starts (pause yours) / ends (you may play again). */
	public static final String ACTION_PAUSE = "com.quaviro.fangarden.ACTION_AUDIO_PAUSE";
	public static final String ACTION_PLAY = "com.quaviro.fangarden.ACTION_AUDIO_PLAY";
	private static final int CANCEL_DISTANCE = 50;

	/** The host screen of a panel: gets what was recorded or written. */
	public interface RecordListner {
		/** A recording (time in seconds); null and 0 when the panel is closed, -1 when it was deleted. */
		void setRecordResult(String path, int time);

		void setRecordResult(String text);

		void setRecordResult(String text, String emoticonsIds);

		void editChanged(int height, boolean empty);

		void onStartRecord();

		void onError(String text);

		void gotoEmoticonsList();
	}

	/** The host screen picks a user to mention with @. */
	public interface AlertSendListener {
		void onSelectAtUser();
	}

	protected View mParentView;
	protected RecordListner mListner;
	protected ImageView mRecordBtn;
	protected boolean mInRecording = false;
	private boolean mCancel = false;

	protected String record_short, record_null_content, record_over_content_chat, record_over_content_cm,
			record_over_content_question, record_live_chat_too_short, record_live_chat_too_long;

	protected abstract void startRecord();

	/** send: false when the recording was cancelled. */
	protected abstract void stopRecord(boolean send);

	protected abstract void showCancel(boolean showCancel);

	protected void initString() {
		record_short = getString(R.string.record_short);
		record_null_content = getString(R.string.record_null_content);
		record_over_content_chat = getString(R.string.record_over_content_chat);
		record_over_content_cm = getString(R.string.record_over_content_cm);
		record_over_content_question = getString(R.string.record_over_content_question);
		record_live_chat_too_short = getString(R.string.record_live_chat_too_short);
		record_live_chat_too_long = getString(R.string.record_live_chat_too_long);
	}

	protected void setViewListner(int id) {
		View view = mParentView == null ? null : mParentView.findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	protected void setRecordListner(ImageView button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!mInRecording) {
						mInRecording = true;
						mCancel = false;
						v.setPressed(true);
						startRecord();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					boolean cancel = event.getY() < -Utils.dip2px(v.getContext(), CANCEL_DISTANCE);
					if (mInRecording && cancel != mCancel) {
						mCancel = cancel;
						showCancel(cancel);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mInRecording) {
						mInRecording = false;
						v.setPressed(false);
						showCancel(false);
						stopRecord(!mCancel && event.getAction() == MotionEvent.ACTION_UP);
					}
					break;
				}
				return true;
			}
		});
	}

	public boolean inRecording() {
		return mInRecording;
	}

	protected void showErrorToast(String text) {
		if (mListner != null) {
			mListner.onError(text);
		}
	}

	/** Keeps the screen on while recording. */
	protected void requestLock() {
		if (getActivity() != null) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	protected void releaseLock() {
		if (getActivity() != null) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** Tells the players of the app to pause (inRecord true) or that they may play again. */
	protected static void sendAudioBroadCast(Context context, boolean inRecord) {
		if (context != null) {
			context.sendBroadcast(new Intent(inRecord ? ACTION_PAUSE : ACTION_PLAY));
		}
	}
}
