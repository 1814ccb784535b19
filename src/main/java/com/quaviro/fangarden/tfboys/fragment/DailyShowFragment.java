/*
 * Shows one daily card and plays its media. onViewCreated wires the hide, audio and video views to
 * onClick. It then either shows StarDataController's last item at once, or puts up a loading text
 * and asks the controller to load; onTaskFinish then shows that same last item or a failure text.
 * mItem, set by showItem, is what the audio and video taps use, so taps before anything is shown
 * do nothing. One MyAudioControl is made on the first audio tap and reused until onDestroy
 * releases it.
 */
package com.quaviro.fangarden.tfboys.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.entity.DailyItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The daily card: the day, a picture, a text, and the day's audio and video when it has them.
 * With argument "is_from_home" it shows the card already loaded, else it loads it
 * (GetDailyInfoTask). The hide icon removes the card and tells the host (OnRemoveListener).
 */
public class DailyShowFragment extends Fragment implements View.OnClickListener, MyAudioControl.AudioListener,
		ITaskListener {

	public interface OnRemoveListener {
		void onRemove();
	}

	/**
	 * Set only when the host activity implements OnRemoveListener; otherwise remove() tells no
	 * one.
	 */
	private OnRemoveListener mListener;
	private View mParent;
	private DailyItem mItem;
	/**
	 * Null until the first audio tap creates it in onClick.
	 */
	private MyAudioControl mControl;
	/**
	 * Bound to the looper of the thread that constructs the fragment; task results are posted
	 * through it, and onDestroy clears its queue.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnRemoveListener) {
			mListener = (OnRemoveListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = inflater.inflate(R.layout.fragment_dailyinfo, container, false);
		// The slide-in plays each time the view is created, the counterpart of the daily_up_out
		// that remove() uses.
		mParent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.daily_up_in));
		return mParent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int[] ids = { R.id.iv_hide_icon, R.id.ll_daily_audio, R.id.fl_daily_video };
		for (int id : ids) {
			mParent.findViewById(id).setOnClickListener(this);
		}
		DailyItem item = StarDataController.getInstance().getLastItem();
		Bundle bundle = getArguments();
		// The cached item is shown only when the caller asks for it with is_from_home; a null item
		// or missing arguments fall back to loading.
		if (item != null && bundle != null && bundle.getBoolean("is_from_home", false)) {
			showItem(item);
		} else {
			ViewUtils.setTextView(mParent.findViewById(R.id.tv_content), getString(R.string.daily_loading));
			StarDataController.getInstance().loadDaily(getActivity(), this, false);
		}
	}

	@Override
	public void onTaskFinish(final int result, int request, Object obj) {
		// The result is handled in a post on mHandler; by the time it runs the fragment may have
		// been removed, hence the isAdded check.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}
				DailyItem item = StarDataController.getInstance().getLastItem();
				// Success needs both a result of 0 and a cached item; the item is read again from
				// the controller, and obj is not used.
				if (result == 0 && item != null) {
					showItem(item);
				} else {
					ViewUtils.setTextView(mParent.findViewById(R.id.tv_content), getString(R.string.daily_failed));
				}
			}
		});
	}

	private void showItem(DailyItem item) {
		mItem = item;
		try {
			// A parse failure, or a null datacode, lands in the catch and hides only the date row,
			// not the whole card.
			Date date = Utils.Format_DAILY.parse(item.getDatacode());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String[] weeks = getResources().getStringArray(R.array.daily_week);
			// Calendar.MONTH is zero-based, so March (2) shows as 03; DAY_OF_WEEK runs from 1 for
			// Sunday to 7 for Saturday, so Sunday picks weeks[0] and daily_week needs seven names
			// starting with Sunday.
			ViewUtils.setTextView(mParent.findViewById(R.id.tv_daily_year), String.format("%d.%02d",
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
			ViewUtils.setTextView(mParent.findViewById(R.id.tv_daily_day), String.format("%02d %s",
					calendar.get(Calendar.DAY_OF_MONTH), weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
			ViewUtils.setViewState(mParent.findViewById(R.id.ll_daily_time), View.VISIBLE);
		} catch (Exception e) {
			ViewUtils.setViewState(mParent.findViewById(R.id.ll_daily_time), View.GONE);
		}
		ViewUtils.setTextView(mParent.findViewById(R.id.tv_content), item.getText());
		// The mid-size picture is preferred and the original is the fallback; with neither, the
		// image frame is hidden.
		String pic = Utils.isEmpty(item.getPicMid()) ? item.getPicOrg() : item.getPicMid();
		ViewUtils.setViewState(mParent.findViewById(R.id.rl_info_image), Utils.isEmpty(pic) ? View.GONE : View.VISIBLE);
		FileController.getInstance().loadImage((ImageView) mParent.findViewById(R.id.iv_info_image), pic, 12);
		ViewUtils.setViewState(mParent.findViewById(R.id.ll_daily_audio),
				Utils.isEmpty(item.getAudio()) ? View.GONE : View.VISIBLE);
		// Fills in the length even when the audio row is hidden, and resets the bar's selected
		// state.
		showAudioTime();
		ViewUtils.setViewState(mParent.findViewById(R.id.fl_daily_video),
				Utils.isEmpty(item.getVideo()) ? View.GONE : View.VISIBLE);
		FileController.getInstance().loadImage((ImageView) mParent.findViewById(R.id.iv_daily_video),
				item.getPicThumb(), 12);
	}

	/** The audio's length; the audio bar is selected while it plays. */
	private void showAudioTime() {
		((TextView) mParent.findViewById(R.id.tv_audio_text)).setText(MyAudioControl.stringForTime(mItem
				.getAudioDuration() * 1000));
		// Selected only while a control exists and reports playing, so the bar is cleared after a
		// stop.
		mParent.findViewById(R.id.ll_daily_audio).setSelected(mControl != null && mControl.isInPlay());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_hide_icon) {
			remove();
		} else if (v.getId() == R.id.ll_daily_audio && mItem != null) {
			// The first tap creates the control; while it is not initialized a tap prepares the
			// audio, and afterwards each tap toggles play and pause.
			if (mControl == null) {
				mControl = new MyAudioControl(this, true);
			}
			if (mControl.isInitialized()) {
				mControl.doStartPause();
			} else {
				mControl.prepare(mItem.getAudio());
			}
			// The app-wide broadcast and the bar both take isInPlay as read right after the call.
			ViewHelper.sendAudioBroadCast(getActivity(), mControl.isInPlay());
			showAudioTime();
		} else if (v.getId() == R.id.fl_daily_video && mItem != null) {
			// Audio is stopped before the external player opens, so the two do not play at once.
			stopAudio();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(mItem.getVideo()), "video/*");
			startActivity(intent);
		}
	}

	/** Slides the card away, removes it and tells the host. */
	private void remove() {
		stopAudio();
		// commitAllowingStateLoss lets the removal go through even after the host has saved its
		// state, with daily_up_out as the exit animation.
		getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.daily_up_out).remove(this)
				.commitAllowingStateLoss();
		if (mListener != null) {
			mListener.onRemove();
		}
	}

	private void stopAudio() {
		// Acts only while playing, so calling it when idle or before any tap does nothing. It is
		// shared by remove, the video tap, hiding and onDestroy.
		if (mControl != null && mControl.isInPlay()) {
			mControl.doStop();
			ViewHelper.sendAudioBroadCast(getActivity(), false);
			showAudioTime();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A hidden card stops its audio; showing it again does not resume playback.
		if (hidden) {
			stopAudio();
		}
	}

	@Override
	public void onMediaStartPlay() {
		showAudioTime();
	}

	@Override
	public void onMediaFinish() {
		ViewHelper.sendAudioBroadCast(getActivity(), false);
		showAudioTime();
	}

	@Override
	public void onDestroy() {
		// Queued posts are dropped first, so a late onTaskFinish cannot touch the views after
		// destroy; release comes after stopAudio has stopped playback and sent the stop broadcast.
		mHandler.removeCallbacksAndMessages(null);
		stopAudio();
		if (mControl != null) {
			mControl.release();
		}
		super.onDestroy();
	}
}
