package com.quaviro.fangarden.multimedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quaviro.tools.utils.LogUtil;

import java.util.Locale;

/**
 * Plays one local file or remote (http) stream with MediaPlayer. prepare() loads a source,
 * doStartPause() toggles playback; the listener hears when playback starts and when it ends.
 */
public class MyAudioControl implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface AudioListener {
		void onMediaStartPlay();

		void onMediaFinish();
	}

	private AudioListener mListener;
	private MediaPlayer mPlayer;
	/** true once a source is set, until stop, release or the end */
	private boolean mInitialized = false;
	private boolean mPrepared = false;
	/** playing, or to play as soon as the source is prepared */
	private boolean mInPlay = false;
	/** start on its own when prepared, without a doStartPause */
	private boolean mPlayOnPrepare = false;
	private TelephonyManager mTelephony;
	private PhoneStateListener mPhoneListener;
	private boolean mPausedByCall = false;
	/** true from an error until the next prepare */
	private boolean mFailed = false;

	public MyAudioControl(AudioListener listener) {
		mListener = listener;
	}

	public MyAudioControl(AudioListener listener, boolean playOnPrepare) {
		mListener = listener;
		mPlayOnPrepare = playOnPrepare;
	}

	/** Loads the file or http url; a stream prepares in the background. */
	public boolean prepare(String path) {
		mFailed = false;
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
		}
		mPlayer.reset();
		mInitialized = mPrepared = false;
		mInPlay = mPlayOnPrepare;
		try {
			mPlayer.setDataSource(path);
			mInitialized = true;
			if (path.startsWith("http://") || path.startsWith("https://")) {
				mPlayer.prepareAsync();
			} else {
				mPlayer.prepare();
				onPrepared(mPlayer);
			}
			return true;
		} catch (Exception e) {
			LogUtil.e("prepare failed:" + path + "," + e);
			mPlayer.reset();
			mInitialized = mPrepared = mInPlay = false;
			return false;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mPrepared || !mInitialized) {
			return;
		}
		mPrepared = true;
		if (mInPlay) {
			play();
		}
	}

	private void play() {
		mPlayer.start();
		mInPlay = true;
		if (mListener != null) {
			mListener.onMediaStartPlay();
		}
	}

	/** Pauses while playing, else starts (or, while a stream prepares, toggles whether it starts). */
	public void doStartPause() {
		if (mPlayer == null || !mInitialized) {
			return;
		}
		if (!mPrepared) {
			mInPlay = !mInPlay;
		} else if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mInPlay = false;
		} else {
			play();
		}
	}

	/** Stops playback; the source must be prepared again to play. */
	public void doStop() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
		mInitialized = mPrepared = mInPlay = false;
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mInitialized = mPrepared = mInPlay = false;
		if (mTelephony != null) {
			mTelephony.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			mTelephony = null;
			mPhoneListener = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mInPlay = false;
		mInitialized = false;
		if (mListener != null) {
			mListener.onMediaFinish();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.e("media error:" + what + "," + extra);
		mp.reset();
		mInitialized = mPrepared = mInPlay = false;
		mFailed = true;
		if (mListener != null) {
			mListener.onMediaFinish();
		}
		return true;
	}

	/** True when playback ended by an error rather than by reaching the end. */
	public boolean hasFailed() {
		return mFailed;
	}

	public boolean isPlaying() {
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}

	public boolean isInPlay() {
		return mInPlay;
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	public int getDuration() {
		return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	/** Pauses playback while a call rings or is taken and resumes it when the call ends. */
	public void phoneStateListener(Context context) {
		if (mTelephony != null) {
			return;
		}
		mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (mPausedByCall) {
						mPausedByCall = false;
						doStartPause();
					}
				} else if (isPlaying()) {
					doStartPause();
					mPausedByCall = true;
				}
			}
		};
		mTelephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/** Milliseconds as mm:ss text, h:mm:ss from an hour on (65000 gives 01:05). */
	public static String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
