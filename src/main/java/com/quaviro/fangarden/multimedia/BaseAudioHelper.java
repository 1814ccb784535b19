package com.quaviro.fangarden.multimedia;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Drives one MyAudioControl for the row held in mViewHolder: the controller starts on its own once
 * a source is prepared, and while it plays the row's progress is refreshed every half second.
 */
public abstract class BaseAudioHelper implements MyAudioControl.AudioListener {
	private static final int PROGRESS_DELAY = 500;
	protected MyAudioControl mController;
	protected String mAudioPath;
	protected MediaControlHolder mViewHolder;
	private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
	private final Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			setProgress();
		}
	};

	protected abstract void initView();

	protected abstract void restView();

	protected abstract void processClick(View v);

	protected abstract void updatePausePlay();

	protected abstract void updateAudioBuffer();

	protected abstract void updateProgress(int positon, int duration);

	protected void init() {
		if (mController == null) {
			mController = new MyAudioControl(this, true);
		}
	}

	/** Leaves the current audio (its row goes back to rest) and binds the new row and path. */
	protected void init(MediaControlHolder holder, String path) {
		reset();
		mViewHolder = holder;
		mAudioPath = path;
		init();
		initView();
	}

	/** Pauses or resumes the prepared audio and shows the new state. */
	protected void doPauseResume() {
		if (mController == null) {
			return;
		}
		mController.doStartPause();
		if (mController.isPlaying()) {
			setProgress();
		} else {
			cancelHandler(false);
		}
		updatePausePlay();
	}

	/** Shows the position now and, while playing, again after PROGRESS_DELAY. */
	protected void setProgress() {
		mProgressHandler.removeCallbacks(mProgressTask);
		if (mController == null) {
			return;
		}
		updateProgress(mController.getCurrentPosition(), mController.getDuration());
		if (mController.isPlaying()) {
			mProgressHandler.postDelayed(mProgressTask, PROGRESS_DELAY);
		}
	}

	/** Stops the progress refresh; clearProgress also empties the row's bar. */
	protected void cancelHandler(boolean clearProgress) {
		mProgressHandler.removeCallbacks(mProgressTask);
		if (clearProgress && mViewHolder != null && mViewHolder.mLoadingBar != null) {
			mViewHolder.mLoadingBar.setProgress(0);
		}
	}

	/** Stops the audio; the controller needs a new prepare, and the row goes back to rest. */
	protected void reset() {
		cancelHandler(false);
		if (mController != null) {
			mController.doStop();
		}
		restView();
	}

	public void release() {
		reset();
		if (mController != null) {
			mController.release();
			mController = null;
		}
	}

	@Override
	public void onMediaStartPlay() {
		setProgress();
	}

	@Override
	public void onMediaFinish() {
		cancelHandler(false);
	}
}
