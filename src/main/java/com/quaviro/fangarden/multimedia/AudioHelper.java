package com.quaviro.fangarden.multimedia;

import android.content.Context;
import android.view.View;

import com.quaviro.fangarden.common.R;

/**
 * Plays a recorded clip in the views of a MediaControlHolder: the start button shows play or
 * stop, the time and bar follow the playback. The app's other players pause meanwhile.
 */
public class AudioHelper extends BaseAudioHelper {
	private Context mContext;

	public AudioHelper(Context context) {
		mContext = context;
	}

	/** Starts the file in the holder's views; the same file again pauses or resumes it. */
	public void play(MediaControlHolder holder, String path) {
		if (path == null) {
			return;
		}
		if (holder == mViewHolder && path.equals(mAudioPath) && mController != null
				&& mController.isInitialized()) {
			doPauseResume();
			return;
		}
		init(holder, path);
		if (!mController.prepare(path)) {
			restView();
		}
	}

	public boolean isPlaying() {
		return mController != null && mController.isPlaying();
	}

	@Override
	protected void initView() {
		if (mViewHolder != null && mViewHolder.mStartBtn != null) {
			mViewHolder.mStartBtn.setImageResource(R.drawable.record_stop_selector);
		}
	}

	@Override
	protected void restView() {
		if (mViewHolder == null) {
			return;
		}
		if (mViewHolder.mStartBtn != null) {
			mViewHolder.mStartBtn.setImageResource(R.drawable.record_play_selector);
		}
		if (mViewHolder.mLoadingBar != null) {
			mViewHolder.mLoadingBar.setProgress(0);
		}
	}

	@Override
	protected void processClick(View v) {
		doPauseResume();
	}

	@Override
	protected void updatePausePlay() {
		if (mViewHolder != null && mViewHolder.mStartBtn != null) {
			mViewHolder.mStartBtn.setImageResource(mController != null && mController.isInPlay()
					? R.drawable.record_stop_selector : R.drawable.record_play_selector);
		}
		BaseAudioFragment.sendAudioBroadCast(mContext, isPlaying());
	}

	/** A local clip needs no buffering. */
	@Override
	protected void updateAudioBuffer() {
	}

	@Override
	protected void updateProgress(int positon, int duration) {
		if (mViewHolder == null) {
			return;
		}
		if (mViewHolder.mCurrentTime != null) {
			mViewHolder.mCurrentTime.setText(MyAudioControl.stringForTime(positon));
		}
		if (mViewHolder.mLoadingBar != null) {
			mViewHolder.mLoadingBar.setMax(Math.max(duration, 1));
			mViewHolder.mLoadingBar.setProgress(positon);
		}
	}

	@Override
	public void onMediaStartPlay() {
		super.onMediaStartPlay();
		updatePausePlay();
	}

	@Override
	public void onMediaFinish() {
		super.onMediaFinish();
		restView();
		BaseAudioFragment.sendAudioBroadCast(mContext, false);
	}
}
