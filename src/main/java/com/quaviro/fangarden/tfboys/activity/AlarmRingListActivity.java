/*
 * Loads up to 50 alarm songs into an adapter, lets the adapter preview them through playAudio and
 * stopAudio, and returns the chosen song to the calling screen. The right title button puts the
 * adapter's current item into the result under ALARM_RING_MODEL with RESULT_OK; the left one
 * finishes with no result. A loading view shows from the request until processTaskFinish, which
 * fills the list or shows an error toast. onDestroy releases the preview player.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.AlarmRingAdapter;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

public class AlarmRingListActivity extends BaseActivity implements MyAudioControl.AudioListener{
    /**
     * Intent extra holding the current ring name; it is handed to the adapter.
     */
    public static final String ALARM_RING_NAME = "alarm_ring_name";
	/**
	 * Result extra key under which the chosen AlarmClockItem is returned.
	 */
	public static final String ALARM_RING_MODEL = "alarm_ring_model";
	private PullToLoadListView mPullView;
	private ListView mListView;
	private AlarmRingAdapter mAdapter;
	private MyAudioControl audioControl;
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_alarm_ring_list);
		String alarmRingName = getIntent().getStringExtra(ALARM_RING_NAME);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.alarm_ring_title);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		mPullView = (PullToLoadListView)findViewById(R.id.pullview);
		mListView = mPullView.getRefreshableView();
		mAdapter = new AlarmRingAdapter(this, mHandler,alarmRingName);
		mListView.setAdapter(mAdapter);
		audioControl = new MyAudioControl(this);
		// The loading view shown next stays up until processTaskFinish hides it.
		TaskHelper.loadAlarmSonglist(this, mListener, "0", "50", -1);
		ctrlLoadingView(true);
	}
	
	private void noData(List<AlarmClockItem> mlList){
		// A null or empty list shows the empty-content view; nothing here hides that view again.
		if(null == mlList || 0 == mlList.size()){
			findViewById(R.id.ll_content_none).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_title_left:
				finish();
				break;
			case R.id.iv_title_right:
				AlarmClockItem item = (AlarmClockItem)mAdapter.getAlarmClockItem();
				Intent intentOK = new Intent();
				intentOK.putExtra(ALARM_RING_MODEL, item);
				setResult(RESULT_OK, intentOK);
				finish();
				break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPullView != null) {
			mPullView.setOnRefreshListener(null);
		}
		releaseAudio();
	}
	
	@Override
	protected void processTaskFinish(int what, int finishCode, Object object) {
		ctrlLoadingView(false);
		if(what == 0) {
			// The adapter's list is replaced, not appended to; on failure the list keeps its old
			// content.
			mAdapter.setList((List<AlarmClockItem>) object);
			noData((List<AlarmClockItem>) object);
			mAdapter.notifyDataSetChanged();
		} else {
			StarApp.getMyApplication().showErrorToast(object);
		}
		// Runs on success and on failure alike, so the pull view never stays stuck refreshing.
		mPullView.onRefreshComplete();
	}

	@Override
	public void onMediaStartPlay() {
		
	}

	@Override
	public void onMediaFinish() {
		
	}
	
	private void releaseAudio(){
		if (audioControl != null) {
			// release stops a playing song too.
			audioControl.release();
			// Nulled so that any later playAudio or stopAudio call becomes a no-op.
			audioControl = null;
        }
	}
	
	public void playAudio(String audioPath){
		LogUtil.i("playAudio:"+audioControl+","+audioPath);
		// An empty path or a failed prepare leaves playback untouched.
		if(audioControl!=null && !Utils.isEmpty(audioPath)){
			boolean bPrepare = audioControl.prepare(audioPath);
			if(bPrepare){
				audioControl.doStartPause();
			}
		}
	}
	
    public void stopAudio() {
        if (audioControl != null) {
            // Calls doStartPause, the same call playAudio uses to start playback.
            audioControl.doStartPause();
        }
    }
		
}
