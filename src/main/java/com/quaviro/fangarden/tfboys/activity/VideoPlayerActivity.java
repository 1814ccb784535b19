/*
 * Plays one video from an intent URL in a VideoView with the platform media controls and reports
 * the play to MVStatisticsHelper. initialize closes at once when the URL is empty. Otherwise it
 * builds the MVInfo, wires the prepared, info, completion and error listeners, and starts
 * playback. The error listener sets mPlayError, which keeps a failed play from being reported as
 * finished. onDestroy sends the end report and stops playback only when mStatistics was created.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.acthelper.MVStatisticsHelper;
import com.quaviro.starapp.entity.MVInfo;
import com.quaviro.tools.utils.Utils;

/**
 * Plays the video at "video_url" ("video_title" names it) full screen. Each play is counted on the
 * MV statistics path: a start once it plays, a buffering stall each time, a finish when it plays
 * to its end and an end when the screen closes.
 */
public class VideoPlayerActivity extends BaseActivity
{
    private VideoView mVideoView;

    private MVStatisticsHelper mStatistics;

    /**
     * Set on an error and never cleared; only the completion listener reads it.
     */
    private boolean mPlayError;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        String url = getIntent().getStringExtra("video_url");
        if (Utils.isEmpty(url))
        {
            // This early exit skips setContentView and leaves mStatistics null, which is why
            // onDestroy checks it.
            finish();
            return;
        }
        setContentView(R.layout.act_video_player);

        MVInfo info = new MVInfo();
        info.setUrl(url);
        info.setTitle(getIntent().getStringExtra("video_title"));
        info.setAppName(getString(R.string.app_name));
        mStatistics = new MVStatisticsHelper(info);

        // Covers the wait for preparation and is cleared in onPrepared or onError, whichever comes
        // first.
        ctrlLoadingView(true);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                ctrlLoadingView(false);
                mStatistics.sendOnStart();
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener()
        {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra)
            {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                {
                    mStatistics.sendOnChange();
                }
                // Returning false leaves the info event to the view's default handling.
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // With onError returning false, VideoView calls the completion listener after its
                // error dialog. A failed play therefore still closes the screen but is not counted
                // as finished.
                if (!mPlayError)
                {
                    mStatistics.sendOnFinish();
                }
                finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // false lets the view tell the user that the video cannot be played
                mPlayError = true;
                ctrlLoadingView(false);
                return false;
            }
        });
        // Every listener is set before the URI, so no callback from preparation is missed.
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onDestroy()
    {
        // A null mStatistics means initialize returned early and mVideoView was never looked up,
        // so neither is touched.
        if (mStatistics != null)
        {
            mStatistics.sendOnEnd();
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
