/*
 * Plays one voice message at a time among list rows, keeping its AudioInfo in mAudioInfo and its
 * row's views in the inherited mViewHolder. ctrlPlayState starts or toggles playback. With
 * download enabled, the file is first fetched through FileController and onTaskFinish prepares the
 * local copy; otherwise the URL is prepared directly after a network check. Adapters call
 * updateView on each bind so only the row of the current audio shows its progress, while refresh,
 * onMediaFinish and onDelete clear the current audio. A call-state listener, registered in every
 * constructor and removed in release, pauses playback for a phone call and resumes it afterwards.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.fangarden.multimedia.BaseAudioHelper;
import com.quaviro.fangarden.multimedia.MediaControlHolder;
import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.ThumbSignBaseActivity;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class MsgAudioItemHelper extends BaseAudioHelper implements ITaskListener {
    /**当前活动的上下文*/
    private Context mContext = null;
    private Handler mHandler = null;

    /**当前正在播放的音频*/
    private AudioInfo mAudioInfo;

    /**指示是否需要下载***/
    private boolean mNeedDownload;

    /**是否正在下载*/
    private boolean downloading = false;

    /**用于显示进度条显示的标记*/
    public static final int SHOW_PROGRESS = 1;

    /**
     * Set only by the two-argument constructor with SHOW_PROGRESS. When true, the row's progress
     * bar is shown during playback; otherwise it is hidden.
     */
    private boolean isShowProgress = false;

    /**
     * True only while playback is paused because of a call, so hanging up resumes only what the
     * call interrupted.
     */
    private boolean mInPhone = false;

    private OnPhoneStateListener mPhoneListener;

    /**
     * Every constructor registers a call-state listener, an inner instance holding this helper, so
     * release must be called to stop it.
     */
    public MsgAudioItemHelper() {
        mNeedDownload = false;
        mHandler = new Handler();
        mTelephony = (TelephonyManager) StarApp.getMyApplication().getSystemService(
                Context.TELEPHONY_SERVICE);
        mTelephony.listen(mPhoneListener = new OnPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    public MsgAudioItemHelper(boolean download) {
        mNeedDownload = download;
        mHandler = new Handler();
        mTelephony = (TelephonyManager) StarApp.getMyApplication().getSystemService(
                Context.TELEPHONY_SERVICE);
        mTelephony.listen(mPhoneListener = new OnPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Any show value other than SHOW_PROGRESS leaves the progress bar hidden.
     */
    public MsgAudioItemHelper(boolean download, int show) {
        if (show == SHOW_PROGRESS) {
            isShowProgress = true;
        }
        mNeedDownload = download;
        mHandler = new Handler();
        mTelephony = (TelephonyManager) StarApp.getMyApplication().getSystemService(
                Context.TELEPHONY_SERVICE);
        mTelephony.listen(mPhoneListener = new OnPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
    * 手机接听监听
    * 
    */
    private TelephonyManager mTelephony;

    class OnPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Example: ringing while playing pauses the audio and sets mInPhone. On answering, the
            // player is no longer playing, so nothing toggles. On hang-up, doStartPause resumes
            // once and the flag is cleared.
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:// 空闲
                LogUtil.i("[Listener]电话挂断:" + incomingNumber);
                if (mInPhone) {
                    doStartPause();
                    mInPhone = false;
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:// 响铃
                LogUtil.i("[Listener]等待接电话:" + incomingNumber);
                if (mController != null && mController.isPlaying()) {
                    doStartPause();
                    mInPhone = true;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:// 通话
                LogUtil.i("[Listener]通话中:" + incomingNumber);
                if (mController != null && mController.isPlaying()) {
                    doStartPause();
                    mInPhone = true;
                }
                break;
            default:
                break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /*******
     * 音频播放控制按钮点击事件
     */
    private void doStartPause() {
        if (!Utils.isEmpty(mAudioPath) && mController != null) {
            // An uninitialised controller means nothing is loaded yet, so this call loads the
            // audio; once loaded, the same call toggles pause and resume.
            if (!mController.isInitialized()) {
                //初始化音频播放条
                if (isShowProgress) {
                    mViewHolder.mLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    if (mViewHolder.mLoadingBar != null) {
                        mViewHolder.mLoadingBar.setVisibility(View.GONE);
                    }
                }
                if (mNeedDownload) {
                    downloading = true;
                    // The download result arrives in onTaskFinish, which prepares the local file.
                    FileController.getInstance().downloadFile(mAudioPath, this, false);
                } else {
                    if (!UtilsHelper.isNetValid()) {
                        /************主动去判断网络是否有效*****************/
                        StarApp.getMyApplication().showNetNoneToast();
                        // Returning here skips the buffering display, so the row keeps its idle
                        // look.
                        return;
                    }
                    //在线的话直接加载音频
                    mController.prepare(mAudioPath);
                }
                // Shows the buffering spinner until updatePausePlay switches back to the time
                // layout.
                updateAudioBuffer();
            } else {
                doPauseResume();
            }
        } else {
            LogUtil.e("not initalized");
        }
    }

    /*******
     * 播放点击事件
     */
    public void ctrlPlayState(Context context, AudioInfo audio, View audioView) {
        LogUtil.i("ctrlPlayState:" + mController);
        if (audio == null || audioView == null) {
            return;
        }
        // Builds the controller on first use through the inherited init.
        if (mController == null)
            init();

        LogUtil.i("ctrlPlayState:" + mAudioPath);

        // Tapping the current audio toggles it, while tapping any other audio rebinds the player
        // to that row's views and URL before starting.
        boolean bPlayingUrl = isPlayingUrl(audio);
        if (bPlayingUrl) {
            if (!mController.isInitialized()) {
                // In this branch the download starts directly and the method returns before
                // doStartPause. Because downloading is now true, updatePausePlay shows the
                // animated icon.
                if (mNeedDownload) {
                    downloading = true;
                    FileController.getInstance().downloadFile(mAudioPath, this, false);
                    updatePausePlay();
                    return;
                } else {
                    if (!UtilsHelper.isNetValid()) {
                        StarApp.getMyApplication().showNetNoneToast();
                        return;
                    }
                }
            }
            doStartPause();
        } else {
            MediaControlHolder holder = getHolder(audioView);
            init(holder, audio.getAudioUrl());
            doStartPause();
            // Records the new audio as current so that later taps, updateView and refresh match
            // it.
            mAudioInfo = audio;
        }
        // mContext is kept for the broadcasts sent later from the media callbacks.
        mContext = context;
        if (mController != null) {
            ViewHelper.sendAudioBroadCast(mContext, mController.isInPlay());
        }

    }

    /*******
     * 界面停止时停止正在播放的音频
     */
    public void onStop() {
        // Pauses only if playing; a paused or idle player is left as it is.
        if (mController != null && mController.isPlaying()) {
            doPauseResume();
            cancelHandler(true);
        }
    }

    /*******
     * 删除音频时，若其正在播放则释放播放器
     */
    public void onDelete(final AudioInfo audio) {
        //如果存在音频播放话则需要清空
        if (isPlayingUrl(audio)) {
            // The player is released only when the deleted audio is the current one.
            release();
        }
    }

    /**
     * 
    * @Title: isPlayingUrl 
    * @Description: 判断是否是正在播放的消息
    * @param @param audio
    * @param @return 
    * @return boolean 返回是否播放
    * @throws
     */
    private boolean isPlayingUrl(AudioInfo audio) {
        // False when either side is null, so refresh() with no argument always treats the audio as
        // not current.
        return (mAudioInfo != null) && (audio != null) ? mAudioInfo.equals(audio) : false;
    }

    /******
     * 主动刷新view 和播放状态
     */
    public void updateView(AudioInfo info, View audioView) {
        if (isPlayingUrl(info)) {
            LogUtil.i("isPlayingUrl true");
            // List rows are recycled, so each time the current audio is bound, the holder is
            // rebuilt from the view now showing it.
            mViewHolder = getHolder(audioView);
            cancelHandler(false);
            setProgress();
            updatePausePlay();
        } else {
            LogUtil.i("isPlayingUrl false");
            if (audioView != null) {
                MediaControlHolder holder = getHolder(audioView);
                // getHolder finds the same TextView object for the same view, so matching
                // mCurrentTime references mean this recycled view was showing the current audio.
                if (mViewHolder != null && holder.mCurrentTime == mViewHolder.mCurrentTime) {
                    cancelHandler(true);
                }
                holder.mStartBtn.setBackgroundResource(R.drawable.audioshow4);
                // Rows that are not current show the idle icon and their full length.
                displayFullTime(holder, info);
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onMediaStartPlay() {
        super.onMediaStartPlay();
        if (isShowProgress) {
            ViewUtils.setViewState(mViewHolder.mLoadingBar, View.VISIBLE);
        } else {
            ViewUtils.setViewState(mViewHolder.mLoadingBar, View.GONE);
        }
        updatePausePlay();
        ViewHelper.sendAudioBroadCast(mContext, true);
    }

    @Override
    public void onMediaFinish() {
        super.onMediaFinish();
        downloading = false;
        if (mViewHolder != null) {
            if (isShowProgress) {
                ViewUtils.setViewState(mViewHolder.mLoadingBar, View.VISIBLE);
                // Setting progress to the duration leaves the bar full when playback ends.
                mViewHolder.mLoadingBar.setProgress(mController.getDuration());
            } else {
                ViewUtils.setViewState(mViewHolder.mLoadingBar, View.GONE);
            }
        }
        reset();
        ViewHelper.sendAudioBroadCast(mContext, false);
        //播放完毕之后也需要清空当前的播放状态
        mAudioInfo = null;
        //发送播放完毕的广播
        Intent intent = new Intent();
        intent.setAction(ThumbSignBaseActivity.MEDIA_FINISH);
        // mContext must already have been set by ctrlPlayState, since the finish broadcast is sent
        // through it.
        mContext.sendBroadcast(intent);
    }

    /***
     * 刷新时顺便刷新播放条状态
     */
    public void refresh() {
        refresh(null);
    }

    /**
     * Resets everything unless the given audio is the current one, so rows bound afterwards show
     * the idle state.
     */
    public void refresh(AudioInfo audio) {
        LogUtil.e("--refresh---" + mAudioPath);
        if (!isPlayingUrl(audio)) {
            reset();
            if (mViewHolder != null) {
                if (isShowProgress) {
                    ViewUtils.setViewState(mViewHolder.mLoadingBar, View.VISIBLE);
                } else {
                    ViewUtils.setViewState(mViewHolder.mLoadingBar, View.GONE);
                }

                mViewHolder.mStartBtn.setBackgroundResource(R.drawable.audioshow4);
                // With the holder dropped, updatePausePlay and updateProgress skip view updates
                // until a row is bound again.
                mViewHolder = null;
            }
            //同时发送停止播放的广播
            ViewHelper.sendAudioBroadCast(mContext, false);
            //刷新后也需要清空当前的播放状态
            mAudioInfo = null;
            // With the path cleared, doStartPause will not play until init binds a new one.
            mAudioPath = null;
        }
    }

    @Override
    protected void restView() {
        // Shows the current audio's full length and the idle icon in its row.
        if (mViewHolder != null) {
            displayFullTime(mViewHolder, mAudioInfo);
            mViewHolder.mStartBtn.setBackgroundResource(R.drawable.audioshow4);
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void updatePausePlay() {
        LogUtil.i("updatePausePlay:" + mViewHolder);
        // With no bound row there is no view to update.
        if (null == mViewHolder) {
            return;
        }
        if (mController == null) {
            if (mViewHolder.mStartBtn != null) {
                mViewHolder.mStartBtn.setBackgroundResource(R.drawable.audioshow4);
            }
        } else {
            //在主线程中切换回播放时间布局
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewHolder.mAudioPlayLayout != null) {
                        ViewUtils.setViewState(mViewHolder.mAudioPlayLayout, View.VISIBLE);
                    }
                    if (mViewHolder.mAudioBufferLayout != null) {
                        ViewUtils.setViewState(mViewHolder.mAudioBufferLayout, View.GONE);
                    }
                }
            });
            LogUtil.i("updatePausePlay:" + mController.isInPlay());
            // The animated icon also shows while a download is running, before the player is in
            // play.
            if (mController.isInPlay() || downloading) {
                mViewHolder.mStartBtn.setBackgroundResource(R.drawable.audio_play_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) mViewHolder.mStartBtn
                        .getBackground();
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                mViewHolder.mStartBtn.setBackgroundResource(R.drawable.audioshow4);
            }
        }
    }

    @Override
    protected void updateAudioBuffer() {
        // Does the opposite of the post in updatePausePlay: it hides the time layout and shows the
        // rotating buffer image.
        if (mViewHolder.mAudioPlayLayout != null) {
            ViewUtils.setViewState(mViewHolder.mAudioPlayLayout, View.GONE);
        }
        if (mViewHolder.mAudioBufferLayout != null) {
            ViewUtils.setViewState(mViewHolder.mAudioBufferLayout, View.VISIBLE);
            ViewUtils.showRotateAnimation(mViewHolder.mAudioBufferProgress,
                    R.drawable.audio_loading);
        }
    }

    @Override
    protected void updateProgress(final int positon, final int duration) {
        if (null != mViewHolder) {
            LogUtil.i("positon:" + positon);
            LogUtil.i("duration:" + duration);
            String curTime = MyAudioControl.stringForTime(positon);
            ViewUtils.setTextView(mViewHolder.mCurrentTime, curTime);
            // Max and progress take the values as given, so position and duration must share one
            // unit.
            mViewHolder.mLoadingBar.setMax(duration);
            mViewHolder.mLoadingBar.setProgress(positon);
        }
    }

    /*******
     * 显示音频总时长
     */
    private void displayFullTime(MediaControlHolder holder, AudioInfo audio) {
        if (null != holder && audio != null) {
            LogUtil.i(audio.toString());
            // The audio length is multiplied by 1000 into the unit stringForTime takes; for
            // example, a length of 12 becomes 12000.
            String curTime = MyAudioControl.stringForTime(audio.getAudioLength() * 1000);
            ViewUtils.setTextView(holder.mCurrentTime, curTime);
        }
    }

    /*******
     * 获取音频条目中的控件
     */
    private MediaControlHolder getHolder(View audioView) {
        // Builds a new holder on each call, but its fields point at the views inside audioView.
        MediaControlHolder holder = new MediaControlHolder();
        holder.mCurrentTime = (TextView) audioView.findViewById(R.id.tv_radio_time);
        holder.mStartBtn = (ImageView) audioView.findViewById(R.id.iv_item_audio_play);
        holder.mLoadingBar = (ProgressBar) audioView.findViewById(R.id.pb_item_audio_buffer);
        holder.mAudioPlayLayout = (LinearLayout) audioView.findViewById(R.id.ll_audio_time);
        holder.mAudioBufferLayout = (LinearLayout) audioView.findViewById(R.id.ll_audio_buffer);
        holder.mAudioBufferProgress = (ImageView) audioView.findViewById(R.id.iv_radio_buffer);

        return holder;
    }

    @Override
    public void release() {
        super.release();
        // After the inherited release, listeners are told that playback has stopped.
        ViewHelper.sendAudioBroadCast(mContext, false);

        if (null != mTelephony) {
            // Unregistering and nulling mTelephony makes a repeated release skip this step, and
            // after release a phone call no longer pauses playback.
            mTelephony.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mTelephony = null;
        }
    }

    @Override
    public void onTaskFinish(final int respCode, int requestCode, final Object entity) {
        // 45: 文件下载请求
        if (requestCode == 45) {
            // downloading is cleared before updatePausePlay, so the icon no longer animates
            // because of the download alone.
            downloading = false;
            if (respCode == 0) {
                String descriptor = FileController.getInstance().getDownloadFile(mAudioPath, false);
                LogUtil.i("descriptor:" + descriptor);
                updatePausePlay();
                if (descriptor != null) {
                    // A null local path leaves the player unprepared.
                    mController.prepare(descriptor);
                }
            } else if (mHandler != null) {
                // On failure, the error entity is shown as a toast and the icon is restored, both
                // posted through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StarApp.getMyApplication().showErrorToast(entity);
                        updatePausePlay();
                    }
                });
            }
        }
    }
}
