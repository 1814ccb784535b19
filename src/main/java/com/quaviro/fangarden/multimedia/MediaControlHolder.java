package com.quaviro.fangarden.multimedia;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one audio row that a BaseAudioHelper drives; a view missing from the row stays null.
 */
public class MediaControlHolder {
	public TextView mCurrentTime;
	public ImageView mStartBtn;
	public ProgressBar mLoadingBar;
	public LinearLayout mAudioPlayLayout;
	public LinearLayout mAudioBufferLayout;
	public ImageView mAudioBufferProgress;
}
