package com.quaviro.fangarden.multimedia;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The voice panel of the upload screens: hold the button to record one clip, then play it back or
 * delete it. The clip goes to the host as setRecordResult(path, seconds); deleting it gives
 * (null, -1), tapping outside the panel (null, 0). Argument "audio_type" 1: the panel is part of
 * its screen and has no outside area.
 */
public class UploadAudioFragment extends BaseAudioFragment {
	public static final String AUDIO_TYPE = "audio_type";
	private RecordAudioView mRecordingView;
	private AudioHelper mAudioHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.frag_upload_audio, container, false);
		return mParentView;
	}

	@Override
	public void onAttach(Activity activity) {
		mListner = (RecordListner) activity;
		super.onAttach(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initString();
		Bundle bundle = getArguments();
		if (bundle != null && bundle.getInt(AUDIO_TYPE, 0) == 1) {
			ViewUtils.setViewState(mParentView.findViewById(R.id.ll_hide_view), View.GONE);
		} else {
			setViewListner(R.id.ll_hide_view);
		}
		setViewListner(R.id.iv_record_delete);
		mAudioHelper = new AudioHelper(getActivity());
		mRecordingView = (RecordAudioView) mParentView.findViewById(R.id.in_recording);
		mRecordingView.setAudioHelper(mAudioHelper, true);
		mRecordBtn = (ImageView) mParentView.findViewById(R.id.iv_discuss_record);
		setRecordListner(mRecordBtn);
		SaveUtils.initDir();
		updateView();
	}

	@Override
	protected void startRecord() {
		if (!ViewUtils.checkHasSpace()) {
			showErrorToast(getString(R.string.no_space));
		} else if (mRecordingView.ctrlRecord(true, true) == 0) {
			requestLock();
			sendAudioBroadCast(getActivity(), true);
			mListner.onStartRecord();
		}
	}

	@Override
	protected void stopRecord(boolean send) {
		int result = mRecordingView.ctrlRecord(false, true);
		if (result == 1 && send) {
			showErrorToast(record_short);
		} else if (result == 0 && send) {
			RecordAudioHelper recorder = mRecordingView.getRecorder();
			mListner.setRecordResult(recorder.getAudioPath(), recorder.getRecordTime());
		} else if (result == 0) {
			mRecordingView.deleteRecord();
		}
		sendAudioBroadCast(getActivity(), false);
		releaseLock();
		updateView();
	}

	@Override
	protected void showCancel(boolean showCancel) {
		mRecordingView.showCancel(showCancel);
	}

	/** The record button while there is no clip, else the delete button. */
	private void updateView() {
		boolean hasClip = mRecordingView.getRecorder() != null;
		ViewUtils.setViewState(mRecordBtn, hasClip ? View.GONE : View.VISIBLE);
		ViewUtils.setViewState(mParentView.findViewById(R.id.iv_record_delete), hasClip ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_hide_view) {
			mListner.setRecordResult(null, 0);
		} else if (v.getId() == R.id.iv_record_delete) {
			mRecordingView.deleteRecord();
			updateView();
			mListner.setRecordResult(null, -1);
		}
	}

	/** Stops the playback, and drops a recording still going on. The kept clip stays. */
	public void resetAudio() {
		if (mRecordingView != null && mInRecording) {
			mInRecording = false;
			mRecordingView.deleteRecord();
			releaseLock();
			updateView();
		}
		if (mAudioHelper != null) {
			mAudioHelper.reset();
		}
	}

	@Override
	public void onDestroy() {
		if (mRecordingView != null) {
			mRecordingView.onDestroy();
		}
		super.onDestroy();
	}
}
