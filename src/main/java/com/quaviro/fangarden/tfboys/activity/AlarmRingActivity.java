/*
 * Shows the ringing screen for one alarm, looked up by the "alarm_reciever_id" intent extra, and
 * does this only when a user token is present. It wakes the screen with a wake lock, turns off the
 * keyguard, shows the alarm's picture and time, and plays its song. The song plays at once from a
 * cached file, or after a download finishes; a raw sound from the app's resources is used when the
 * alarm has no song URL. Once a song starts, a runnable posted 60 seconds later snoozes the alarm,
 * and the user can also snooze, stop, or open the app. onDestroy re-enables the keyguard, releases
 * audio, recycles the picture and removes the pending runnable.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.reciever.AlarmClockReciever;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.AlarmClockModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class AlarmRingActivity extends BaseActivity implements MyAudioControl.AudioListener, MediaPlayer.OnCompletionListener{
	/**
	 * Posted with a 60 000 ms delay only where the song starts, in initialize and
	 * processTaskFinish; the raw fallback sound never arms it. onDestroy removes it, so it does
	 * not fire after the screen is gone.
	 */
	public Runnable runable = new Runnable() {  
	    public void run() {  
		    // snooze the alarm when it is left ringing
		 repeatAlarm();
	    }  
	};  
	/**
	 * Kept so onDestroy can recycle the decoded picture; it stays null when the image is loaded
	 * from its URL instead.
	 */
	private Bitmap mPicBitmap = null;
	
	private String mAudioPath;
	private static final String TAG = "AlarmRingActivity";
	private PowerManager.WakeLock m_wklk;
	@Override
    protected void initialize(Bundle savedInstanceState) {
	    // With no token the activity finishes before audioControl or mKeyguardLock is created, and
	    // onDestroy's null checks cover that case.
	    if (StringUtils.isEmpty(UserDataController.getInstance().getYytToken().yytToken)) {
	        finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		setContentView(R.layout.act_alarm_ring);
    		mAlarmHelper = new AlarmClockHelper(this);
    		audioControl = new MyAudioControl(this);
    		String id = getIntent().getStringExtra("alarm_reciever_id");
    		LogUtil.i("ring  id=" + id);
    		// An unknown id finishes the screen before any sound, wake lock or keyguard change is
    		// set up.
    		model = mAlarmHelper.getAlarmModelById(id);
    		if(model!=null){
    			Log.i(TAG, "alarm clock   model.id="+model.getId());
    		}else{
    			Log.i(TAG, "alarm clock   model=null");
    			finish();
    			return;
    		}
    		String picUrl = model.getSongpic();
    		if(!Utils.isEmpty(picUrl)){
    			Log.i(TAG, "alarm clock   picUrl="+picUrl);
    			// A non-empty local path means the picture is already on disk and is decoded here;
    			// otherwise FileController loads it into the view from picUrl.
    			String picPath = FileController.getInstance().getDownloadFile(picUrl, true); //路径
    			if(!Utils.isEmpty(picPath)){
    				mPicBitmap = BitmapFactory.decodeFile(picPath);
    				((ImageView)findViewById(R.id.alarm_ring_imageview)).setImageBitmap(mPicBitmap);
    			}else{
    				Log.i(TAG, "alarm clock   picDescriptor=null");
    				FileController.getInstance().loadImage((ImageView)findViewById(R.id.alarm_ring_imageview), picUrl, 12);
    			}
    		}else{
    			Log.i(TAG, "alarm clock   picUrl=null");
    		}
    		String songUrl = model.getSongurl();
    		if (!Utils.isEmpty(songUrl)) {
    		    Log.i(TAG, "alarm clock   songUrl="+songUrl);
    		    String audioPath = FileController.getInstance().getDownloadFile(songUrl, true); //路径
    		    // A cached song plays now and arms the snooze timer; otherwise the download
    		    // reports back through mListener, and processTaskFinish plays the song and arms
    		    // the timer.
    		    if(!Utils.isEmpty(audioPath)){
    		    	mAudioPath = audioPath;
    				playAudio();
    				mHandler.postDelayed(runable, 60*1000);
    			}else{
    				FileController.getInstance().downloadFile(songUrl, mListener, true);
    				if(Utils.isEmpty(audioPath)){
    					Log.i(TAG, "alarm clock descriptor = null");
    				}else{
    					Log.i(TAG, "alarm clock audio="+audioPath);
    				}
    			}
            } else {
            	// Fallback sound from the app's raw resources; passing this as the completion
            	// listener lets onCompletion free it after one play.
            	Uri soundUri = Uri.parse("android.resource://com.quaviro.fangarden.tfboys" + "/raw/" + "loading");
            	UtilsHelper.playAudio(this, soundUri,this);
            	Log.i(TAG, "alarm clock   songUrl=null");
            }
    		// Must run before the hour and minute texts are set, because it is what finds
    		// mHourText and mMinuteText.
    		initView(model.getNap());
    		String hourText = model.getHour();
    		if(!Utils.isEmpty(hourText)){
    		    mHourText.setText(hourText);
    		}
    		String minuteText = model.getMinute();
    		if(!Utils.isEmpty(minuteText)){
    		    mMinuteText.setText(minuteText);
    		}
    		
    		// The nap button gets a click listener only when the alarm allows napping; otherwise
    		// it is hidden.
    		if (!model.getNap()) {
    			ViewUtils.setViewState(findViewById(R.id.iv_alarmring_nap), View.GONE);
            } else {
                ViewUtils.setClickListener(findViewById(R.id.iv_alarmring_nap), this);
            }
    			
    		Log.i(TAG, "alarm clock   start start start");
    		PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);    
    		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. onPause
    		// releases the lock and onResume takes a new one.
    		m_wklk = pManager.newWakeLock(    
    				PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,    
    				"yyt");    
    		//点亮屏幕    
    		m_wklk.acquire();    
    		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);    
    		// Disabled for as long as this screen lives; onDestroy re-enables it.
    		mKeyguardLock = mKeyguardManager.newKeyguardLock("");   
    		mKeyguardLock.disableKeyguard();
        }
	}
	private AlarmClockModel model;
	private AlarmClockHelper mAlarmHelper;
	private MyAudioControl audioControl;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private TextView mHourText,mMinuteText;
	private void initView(boolean tNap) {
	    ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.clock_title);
		
		ViewUtils.setClickListener(findViewById(R.id.iv_alarmring_gotoclient), this);
	ViewUtils.setClickListener(findViewById(R.id.iv_alarmring_cancel), this);
	mHourText = (TextView)findViewById(R.id.alarm_clock_ring_hour);
	mMinuteText = (TextView)findViewById(R.id.alarm_clock_ring_minute);
	Utils.initDip2px(this);
	if(tNap){
		findViewById(R.id.iv_alarmring_nap).setVisibility(View.VISIBLE);
	}else{
		findViewById(R.id.iv_alarmring_nap).setVisibility(View.GONE);
	}
}
	@Override
	public void onResume(){
		super.onResume();
		// Acquires a new lock only after onPause has released and nulled the old one; the first
		// resume finds the lock that initialize already holds.
		if(m_wklk==null)
		{
			PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);    
			m_wklk = pManager.newWakeLock(              
					PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,    
					"yyt");    
		
			//點亮螢幕
			m_wklk.acquire();
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// Nulled after release so that onResume knows to acquire a new lock.
		if(m_wklk!=null)
		{
			m_wklk.release();                //解鎖
			m_wklk=null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_alarmring_gotoclient:
			    PackageManager pm = this.getPackageManager();
			    Intent intent = new Intent();
			    // Opens the app's own launcher activity, then closes the ringing screen.
			    intent = pm.getLaunchIntentForPackage("com.quaviro.fangarden.tfboys");
			    startActivity(intent);
			    finish();
				break;
			// repeatAlarm already calls finish, and both sound sources are then silenced: the song
			// in audioControl and the raw fallback in UtilsHelper.
			case R.id.iv_alarmring_nap:
				repeatAlarm();
				audioControl.doStartPause();
				UtilsHelper.releaseMedia();
				break;
			case R.id.iv_alarmring_cancel:
				Toast.makeText(this, "已经停止", Toast.LENGTH_LONG).show();
				audioControl.doStartPause();
				UtilsHelper.releaseMedia();
				// the alarm stays set for its next day, as AlarmClockReciever set it when it fired
				finish();
				break;
		}
	}
	private void repeatAlarm(){
		// The model id is passed as a string together with the receiver class; the timer and the
		// nap button both reach this path.
		mAlarmHelper.repeatAlarm(String.valueOf(model.getId()),AlarmClockReciever.class);
		finish();
	}
	
	@Override
	public void onMediaStartPlay() {
	    // Paired with the false broadcast in onDestroy.
	    ViewHelper.sendAudioBroadCast(this, true);
	}
	@Override
	public void onMediaFinish() {
		LogUtil.i("onMediaFinish");
		// A failed player is not replayed, so a broken file does not restart forever; otherwise
		// the song is prepared again and loops until the user acts or the snooze timer fires.
		if (audioControl != null && audioControl.hasFailed()) {
			return;
		}
		releaseAudio();
		playAudio();
	}
	
	@Override
	protected void processTaskFinish(int what,int finishCode, Object object){
		switch (finishCode) {
			// On success the object is taken as the song URL of the finished download.
			case 45:
				if(what==0){
					String songUrl = (String)object;
					Log.i(TAG, "processTaskFinish:" + object);
					String audioPath = FileController.getInstance().getDownloadFile(songUrl, true);
					// Prefers the downloaded local path and falls back to the URL itself; either
					// one is used only if it contains "mp3". If neither does, mAudioPath keeps its
					// old value (null when nothing played before), and playAudio then does nothing
					// although the timer is still posted.
					if(!Utils.isEmpty(audioPath) && audioPath.contains("mp3")){
						mAudioPath = audioPath;
					}else if(!Utils.isEmpty(songUrl) && songUrl.contains("mp3")){
						mAudioPath = songUrl;
					}
					playAudio();
					mHandler.postDelayed(runable, 60*1000);
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// release stops a playing song too, and frees a paused one.
		if(audioControl!=null){
			// Guarded because the no-token path never creates audioControl.
			audioControl.release();
		}
		if(mKeyguardLock!=null){
			mKeyguardLock.reenableKeyguard();
		}
	    ViewHelper.sendAudioBroadCast(this, false);
	    // Recycles the picture only once, and only if one was decoded.
	    if(mPicBitmap!=null && !mPicBitmap.isRecycled()){
	    	mPicBitmap.recycle();
		}
	    if (mHandler != null) {
	        mHandler.removeCallbacks(runable);
        }
		super.onDestroy();
	}
	private void releaseAudio(){
		// Acts only while something is playing; a stopped or paused player is left for onDestroy.
		if(audioControl!=null && audioControl.isPlaying()){
			audioControl.doStop();
			audioControl.release();
		}
	}
	private void playAudio(){
		LogUtil.i("playAudio:"+audioControl+","+mAudioPath);
		// Needs both a player and a path; when prepare returns false, nothing plays and only a log
		// line is written.
		if(audioControl!=null && !Utils.isEmpty(mAudioPath)){
			boolean bPrepare = audioControl.prepare(mAudioPath);
			Log.i(TAG, "alarm clock prepare:"+bPrepare+","+mAudioPath);
			if(bPrepare){
				// The phone-state listener is registered only after a successful prepare, just
				// before playback starts.
				audioControl.phoneStateListener(this);
				Log.i(TAG, "doStartPause doStartPause");
				audioControl.doStartPause();
			}else{
				Log.i(TAG, "start false false failed");
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.i("onCompletion");
		// Frees the fallback player, so the raw sound plays once and does not loop.
		UtilsHelper.releaseMedia();
	}

}
