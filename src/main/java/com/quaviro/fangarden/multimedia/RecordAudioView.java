package com.quaviro.fangarden.multimedia;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.common.R;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The recording box of the input panels: while recording it shows the mic (rl_mic_down) with the
 * seconds so far (tv_record_time, pb_audio_record), or the release-to-cancel hint
 * (tv_record_cancel). A panel that may play the clip back gets a play button (iv_record_play).
 */
public class RecordAudioView extends RelativeLayout {
	/** Shorter clips are refused when the limit applies (seconds). */
	public static final int MIN_TIME = 1;
	/** With the limit, recording ends by itself after this many seconds. */
	public static final int MAX_TIME = 60;
	private static final int TICK = 200;

	private RecordAudioHelper mRecorder;
	private AudioHelper mAudioHelper;
	private boolean mCanPlay = false;
	private boolean mLimit = false;
	private boolean mRecording = false;
	private View mMicView;
	private TextView mCancelView;
	private MediaControlHolder mHolder = new MediaControlHolder();
	private Handler mHandler = new Handler();
	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			int time = mRecorder.getRecordTime();
			showTime(time);
			if (mLimit && time >= MAX_TIME) {
				mRecorder.stopRecord();
			} else {
				mHandler.postDelayed(this, TICK);
			}
		}
	};

	public RecordAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMicView = findViewById(R.id.rl_mic_down);
		mCancelView = (TextView) findViewById(R.id.tv_record_cancel);
		mHolder.mCurrentTime = (TextView) findViewById(R.id.tv_record_time);
		mHolder.mLoadingBar = (ProgressBar) findViewById(R.id.pb_audio_record);
		mHolder.mStartBtn = (ImageView) findViewById(R.id.iv_record_play);
		if (mHolder.mStartBtn != null) {
			mHolder.mStartBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAudioHelper != null && mRecorder != null && !mRecording) {
						mAudioHelper.play(mHolder, mRecorder.getAudioPath());
					}
				}
			});
		}
	}

	/** canPlay: a finished clip stays shown with its play button. */
	public void setAudioHelper(AudioHelper helper, boolean canPlay) {
		mAudioHelper = helper;
		mCanPlay = canPlay;
	}

	/**
	 * start: begins a recording (0, or -1 when the recorder fails); limit ends it after MAX_TIME.
	 * Else ends it: 1 when limit is set and the clip is under MIN_TIME (the clip is deleted),
	 * -1 when nothing was recorded, 0 when the clip is kept (getRecorder).
	 */
	public int ctrlRecord(boolean start, boolean limit) {
		mHandler.removeCallbacks(mTick);
		if (start) {
			if (mAudioHelper != null) {
				mAudioHelper.reset();
			}
			mRecorder = new RecordAudioHelper();
			if (!mRecorder.startRecord()) {
				mRecorder = null;
				return -1;
			}
			mRecording = true;
			mLimit = limit;
			setVisibility(View.VISIBLE);
			setState(false);
			if (mHolder.mLoadingBar != null) {
				mHolder.mLoadingBar.setMax(MAX_TIME);
			}
			mTick.run();
			return 0;
		}
		if (!mRecording) {
			return -1;
		}
		mRecording = false;
		int time = mRecorder.stopRecord();
		if (mRecorder.getAudioPath() == null) {
			deleteRecord();
			return -1;
		}
		if (limit && time < MIN_TIME) {
			deleteRecord();
			return 1;
		}
		showTime(time);
		if (mCanPlay) {
			ViewUtils.setViewState(mHolder.mStartBtn, View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		return 0;
	}

	/** The mic or, when the finger would cancel, the release-to-cancel hint. */
	public void showCancel(boolean showCancel) {
		if (mRecording) {
			setState(showCancel);
		}
	}

	private void setState(boolean cancel) {
		ViewUtils.setViewState(mMicView, cancel ? View.GONE : View.VISIBLE);
		ViewUtils.setViewState(mCancelView, cancel ? View.VISIBLE : View.GONE);
		ViewUtils.setViewState(mHolder.mStartBtn, View.GONE);
	}

	private void showTime(int seconds) {
		if (mHolder.mCurrentTime != null) {
			mHolder.mCurrentTime.setText(MyAudioControl.stringForTime(seconds * 1000));
		}
		if (mHolder.mLoadingBar != null) {
			mHolder.mLoadingBar.setProgress(seconds);
		}
	}

	/** The recording, or null when there is none. */
	public RecordAudioHelper getRecorder() {
		return mRecorder;
	}

	/** Stops any recording or playback and deletes the clip. */
	public void deleteRecord() {
		mHandler.removeCallbacks(mTick);
		if (mAudioHelper != null) {
			mAudioHelper.reset();
		}
		if (mRecorder != null) {
			mRecorder.deleteRecord();
			mRecorder = null;
		}
		mRecording = false;
		setVisibility(View.GONE);
	}

	/** Stops the playback, and deletes a recording left unfinished. */
	public void onDestroy() {
		mHandler.removeCallbacks(mTick);
		if (mRecording) {
			deleteRecord();
		}
		if (mAudioHelper != null) {
			mAudioHelper.release();
		}
	}
}
