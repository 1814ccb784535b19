/*
 * Provides the shared screen behind the thumb-sign pages. Subclasses inflate their own layout in
 * initView, and then this class wires the title and play buttons, makes the picture area a
 * screen-width square and listens for the media-finish broadcast. When task 244 succeeds, the
 * returned ThumbPeriodItem fills in the artist image and the audio row, and sets the AudioInfo
 * that the play button hands to MsgAudioItemHelper. ctrlPlayStatus switches between the idle play
 * button and the playing view, and the broadcast switches back to idle. Teardown stops the helper,
 * unregisters the receiver and then calls the subclass's onSignDestroy hook.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.MsgAudioItemHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public abstract class ThumbSignBaseActivity extends BaseFragmentActivity {

    /**
     * Action string that registerBroadcast registers and MediaFinishReceiver matches. A sender
     * must use exactly this value for the idle play button to come back.
     */
    public static String MEDIA_FINISH = ".media_finish";

    /**
     * Runs first in initialize, so an implementation must call setContentView here; every
     * findViewById in init and setViewPos depends on that layout.
     */
    protected abstract void initView();

    /**
     * Hook run last in onDestroy, after the receiver is unregistered, so subclasses can cancel
     * their own pending work.
     */
    protected abstract void onSignDestroy();

    /**
     * Set only by setAudioInfo, and only for an item with an audio URL; while it is null the play
     * button does nothing.
     */
    private AudioInfo mAudioInfo;
    private TextView mTimeView;
    private MediaFinishReceiver mMediaFinishReceiver;
    private MsgAudioItemHelper mMsgAudioItemHelper;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        initView();
        init();
        setViewPos();
        // The receiver registered here is unregistered in onDestroy, so each created activity
        // holds one registration for its lifetime.
        registerBroadcast();
    }

    private void init() {
        ((ImageView) findViewById(R.id.iv_title_mid)).setImageResource(R.drawable.thumb_sign_title);
        mTimeView = (TextView) findViewById(R.id.tv_radio_time);

        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_audio_play), this);

        mMsgAudioItemHelper = new MsgAudioItemHelper(true, 1);
    }


    private void setViewPos() {
        // Width is used for both dimensions, so rl_layout becomes a square as wide as the screen;
        // the new params replace any the layout file gave it.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth());
        findViewById(R.id.rl_layout).setLayoutParams(param);
    }

    private void registerBroadcast() {
        mMediaFinishReceiver = new MediaFinishReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(MEDIA_FINISH);
        registerReceiver(mMediaFinishReceiver, mediaFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_play:
                // Acts only after a period with audio has arrived. The view switches to the
                // playing state before the helper is handed the audio and the rl_audio view.
                if (mAudioInfo != null) {
                    ctrlPlayStatus(true);
                    mMsgAudioItemHelper.ctrlPlayState(this, mAudioInfo, findViewById(R.id.rl_audio));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object response) {
        // what 0 marks a successful task, and only task 244 is handled here. Subclasses that
        // override this must call super to keep the image and audio row updated.
        if (0 == what) {
            if (taskId == 244) {
                ThumbPeriodItem item = (ThumbPeriodItem) response;
                showAudioMsg(item);
                setAudioInfo(item);
            }
        }
    }

    /**
     * Returns the new AudioInfo, or null when the item is null or has no audio URL;
     * processTaskFinish ignores the return value.
     */
    private AudioInfo setAudioInfo(ThumbPeriodItem item) {
        AudioInfo audioInfo = null;
        // An item with no audio URL leaves mAudioInfo unchanged.
        if (item != null && !Utils.isEmpty(item.getAudioUrl())) {
            mAudioInfo = new AudioInfo();
            mAudioInfo.setAudioUrl(item.getAudioUrl());
            mAudioInfo.setAudioLength(item.getAudioDuration());
            audioInfo = mAudioInfo;
        }
        return audioInfo;
    }

    private void showAudioMsg(ThumbPeriodItem item) {
        if (item != null) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_img);
            if (!Utils.isEmpty(item.getArtistShowImgUrl())) {
                FileController.getInstance().loadImage(imageView,
                        item.getArtistShowImgUrl(), 6);
            }

            // With no audio, both the audio row and the play button are hidden, so there is
            // nothing to tap.
            if (Utils.isEmpty(item.getAudioUrl())) {
                ViewUtils.setViewState(findViewById(R.id.rl_audio_layout), View.GONE);
                ViewUtils.setViewState(findViewById(R.id.iv_audio_play), View.GONE);
            } else {
                ViewUtils.setViewState(findViewById(R.id.rl_audio_layout), View.VISIBLE);

                // Each item with audio starts in the idle state: the play button is shown and
                // rl_audio is hidden.
                ViewUtils.setClickListener(findViewById(R.id.iv_audio_play), this);
                ctrlPlayStatus(false);
                // Duration is multiplied by 1000 before formatting, so a duration of 65 is passed
                // as 65000.
                ViewUtils.setTextView(mTimeView,
                        MyAudioControl.stringForTime(item.getAudioDuration() * 1000));
            }

        }
    }

    /**
     * true shows rl_audio and hides the play button, and false does the reverse, so exactly one of
     * the two is visible after each call.
     */
    private void ctrlPlayStatus(boolean isPlay) {
        if (isPlay) {
            ViewUtils.setViewState(findViewById(R.id.rl_audio), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.iv_audio_play), View.GONE);
        } else {
            ViewUtils.setViewState(findViewById(R.id.rl_audio), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.iv_audio_play), View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMsgAudioItemHelper.onStop();
        // Null only if initialize never ran; unregistering a receiver that was never registered
        // would throw IllegalArgumentException.
        if (mMediaFinishReceiver != null) {
            unregisterReceiver(mMediaFinishReceiver);
        }
        onSignDestroy();
    }


    class MediaFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter only admits MEDIA_FINISH, and a match
            // restores the idle play button.
            if (MEDIA_FINISH.equals(intent.getAction())) {
                ctrlPlayStatus(false);
            }
        }

    }


}
