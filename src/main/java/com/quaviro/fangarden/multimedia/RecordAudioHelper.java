package com.quaviro.fangarden.multimedia;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.LogUtil;

import java.io.Serializable;

/**
 * Records the microphone into an AMR file with MediaRecorder. RECORD_AUDIO_HELPER holds the last
 * recorder started; its path and length (whole seconds) survive a saved instance state.
 */
public class RecordAudioHelper implements Serializable {
	private static final long serialVersionUID = 1L;
	public static RecordAudioHelper RECORD_AUDIO_HELPER;
	private String mAudioPath;
	private int mRecordTime = 0;
	private long mStartTime;
	private transient MediaRecorder mRecorder;

	/** Starts a new recording; false when no file can be made or the recorder fails to start. */
	public boolean startRecord() {
		stopRecord();
		String path = SaveUtils.createMediaPath(SaveUtils.MEDIA_TYPE_AUDIO_AMR);
		if (path == null) {
			return false;
		}
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			LogUtil.e("startRecord failed:" + e);
			recorder.release();
			SaveUtils.deleteFile(path);
			return false;
		}
		mRecorder = recorder;
		mAudioPath = path;
		mRecordTime = 0;
		mStartTime = SystemClock.elapsedRealtime();
		RECORD_AUDIO_HELPER = this;
		return true;
	}

	/** Ends the recording and returns its length in seconds; a recording that fails to close is dropped. */
	public int stopRecord() {
		if (mRecorder == null) {
			return mRecordTime;
		}
		mRecordTime = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			LogUtil.e("stopRecord failed:" + e);
			SaveUtils.deleteFile(mAudioPath);
			mAudioPath = null;
			mRecordTime = 0;
		}
		mRecorder.release();
		mRecorder = null;
		return mRecordTime;
	}

	/** Stops and deletes the recorded file. */
	public void deleteRecord() {
		stopRecord();
		SaveUtils.deleteFile(mAudioPath);
		mAudioPath = null;
		mRecordTime = 0;
		if (RECORD_AUDIO_HELPER == this) {
			RECORD_AUDIO_HELPER = null;
		}
	}

	/** Seconds recorded so far while recording, else the length of the finished recording. */
	public int getRecordTime() {
		if (mRecorder != null) {
			return (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
		}
		return mRecordTime;
	}

	public String getAudioPath() {
		return mAudioPath;
	}
}
