package com.quaviro.fangarden.multimedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.RadioListController;
import com.quaviro.starapp.entity.RadioItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

/**
 * The music radio bar of the home screen, a pager of two pages: folded (a show button) and the
 * player (song picture, name, time, play and next). The playlist comes from the radio server;
 * each song's end ("finish"), a skip with next ("hate") and a tap on the picture ("like") are
 * told to it, and its answer is the list the following songs are taken from. The radio pauses
 * while other sound of the app plays (BaseAudioFragment.ACTION_PAUSE / ACTION_PLAY).
 */
public class MusicRadioFragment extends Fragment implements View.OnClickListener, MyAudioControl.AudioListener,
		ITaskListener {
	/** The visible height of the screen; the bar takes a tenth of it. Set before showing. */
	public static int screenHeight = 0;
	private static final int MAX_RETRY = 3;
	private static final int RETRY_DELAY = 3000;
	private static final int TIME_DELAY = 500;

	private ViewPager mPager;
	private ImageView mIconView, mPlayBtn;
	private TextView mNameView, mTimeView;
	private View mLoadingView;
	private MyAudioControl mControl;
	private RadioItem mCurrent;
	/** the next song is taken from the next list that arrives */
	private boolean mWaitNext = false;
	private boolean mPausedByOther = false;
	private int mRetry = 0;
	private Handler mHandler = new Handler();

	private Runnable mTimeTask = new Runnable() {
		@Override
		public void run() {
			mTimeView.setText(MyAudioControl.stringForTime(mControl.getCurrentPosition()) + "/"
					+ MyAudioControl.stringForTime(mControl.getDuration()));
			if (mControl.isPlaying()) {
				mHandler.postDelayed(this, TIME_DELAY);
			}
		}
	};

	private Runnable mLoadTask = new Runnable() {
		@Override
		public void run() {
			loadList(null);
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BaseAudioFragment.ACTION_PAUSE.equals(intent.getAction())) {
				if (mControl.isInPlay()) {
					mControl.doStartPause();
					mPausedByOther = true;
				}
			} else if (mPausedByOther) {
				mPausedByOther = false;
				if (!mControl.isInPlay()) {
					mControl.doStartPause();
				}
			}
			updatePlayState();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_music_radio, container, false);
		mPager = (ViewPager) view.findViewById(R.id.viewpager_radio);
		if (screenHeight > 0) {
			mPager.getLayoutParams().height = screenHeight / 10;
		}
		final View hideView = inflater.inflate(R.layout.frag_music_radio_hide, mPager, false);
		final View showView = inflater.inflate(R.layout.frag_music_radio_show, mPager, false);
		hideView.findViewById(R.id.tool_mr_iv_show).setOnClickListener(this);
		int[] ids = { R.id.tool_mr_iv_hide, R.id.tool_mr_rl_radio_play, R.id.tool_mr_iv_radio_next,
				R.id.tool_mr_iv_radio_icon };
		for (int id : ids) {
			showView.findViewById(id).setOnClickListener(this);
		}
		mIconView = (ImageView) showView.findViewById(R.id.tool_mr_iv_radio_icon);
		mPlayBtn = (ImageView) showView.findViewById(R.id.tool_mr_iv_radio_play);
		mNameView = (TextView) showView.findViewById(R.id.tool_mr_tv_music_name);
		mTimeView = (TextView) showView.findViewById(R.id.tool_mr_tv_radio_time);
		mLoadingView = showView.findViewById(R.id.tool_mr_radio_loading);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = position == 0 ? hideView : showView;
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mControl = new MyAudioControl(this, true);
		mControl.phoneStateListener(getActivity());
		IntentFilter filter = new IntentFilter(BaseAudioFragment.ACTION_PAUSE);
		filter.addAction(BaseAudioFragment.ACTION_PLAY);
		getActivity().registerReceiver(mReceiver, filter);
		loadList(null);
	}

	/** Asks for the playlist; control tells the server what happened to the current song. */
	private void loadList(String control) {
		if (getActivity() != null) {
			TaskHelper.loadRadiolist(getActivity(), this, control, null);
		}
	}

	@Override
	public void onTaskFinish(final int result, int request, Object obj) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					processList(result == 0);
				}
			}
		});
	}

	private void processList(boolean success) {
		List<RadioItem> list = RadioListController.getInstance().getRadioList();
		if (mWaitNext) {
			mWaitNext = false;
			if (list.isEmpty()) {
				showMessage(R.string.radio_null);
			} else {
				play(nextItem(list));
			}
		} else if (success) {
			mRetry = 0;
			if (list.isEmpty()) {
				showMessage(R.string.radio_null);
			} else if (mCurrent == null) {
				showItem(list.get(0));
			}
		} else if (mCurrent == null) {
			if (mRetry < MAX_RETRY) {
				mRetry++;
				showMessage(R.string.radio_retrying);
				mHandler.postDelayed(mLoadTask, RETRY_DELAY);
			} else {
				showMessage(R.string.radio_failed);
			}
		}
	}

	/** The song after the current one in the list, or its first song. */
	private RadioItem nextItem(List<RadioItem> list) {
		int index = -1;
		for (int i = 0; mCurrent != null && i < list.size(); i++) {
			if (list.get(i).getAudioUrl().equals(mCurrent.getAudioUrl())) {
				index = i;
				break;
			}
		}
		return list.get((index + 1) % list.size());
	}

	private void showMessage(int resId) {
		mNameView.setText(resId);
		updatePlayState();
	}

	private void showItem(RadioItem item) {
		mCurrent = item;
		mNameView.setText(item.getName());
		mTimeView.setText(MyAudioControl.stringForTime(item.getAudioDuration() * 1000));
		mIconView.setSelected(false);
		mIconView.setImageResource(R.drawable.tool_mr_radio_icon_bg);
		FileController.getInstance().loadImage(mIconView, item.getPicUrl(), 12);
	}

	private void play(RadioItem item) {
		showItem(item);
		mPausedByOther = false;
		if (mControl.prepare(item.getAudioUrl())) {
			updatePlayState();
		} else {
			showMessage(R.string.radio_failed);
		}
	}

	/** Leaves the current song (telling the server why) and plays the one its answer gives. */
	private void playNext(String control) {
		mHandler.removeCallbacks(mTimeTask);
		mControl.doStop();
		mWaitNext = true;
		updatePlayState();
		loadList(control);
	}

	/** Loading while the next song is awaited or about to start, else the play or pause button. */
	private void updatePlayState() {
		boolean waiting = mWaitNext || (mControl.isInPlay() && !mControl.isPlaying());
		ViewUtils.setViewState(mLoadingView, waiting ? View.VISIBLE : View.GONE);
		ViewUtils.setViewState(mPlayBtn, waiting ? View.GONE : View.VISIBLE);
		mPlayBtn.setImageResource(mControl.isInPlay() ? R.drawable.tool_mr_stop_selector
				: R.drawable.tool_mr_start_selector);
		mHandler.removeCallbacks(mTimeTask);
		if (mControl.isPlaying()) {
			mTimeTask.run();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tool_mr_iv_show) {
			mPager.setCurrentItem(1, true);
		} else if (id == R.id.tool_mr_iv_hide) {
			mPager.setCurrentItem(0, true);
		} else if (id == R.id.tool_mr_rl_radio_play) {
			if (mCurrent == null) {
				mRetry = 0;
				loadList(null);
			} else if (mControl.isInitialized()) {
				mPausedByOther = false;
				mControl.doStartPause();
				updatePlayState();
			} else if (!mWaitNext) {
				play(mCurrent);
			}
		} else if (id == R.id.tool_mr_iv_radio_next) {
			if (mCurrent != null && !mWaitNext) {
				playNext("hate");
			}
		} else if (id == R.id.tool_mr_iv_radio_icon) {
			if (mCurrent != null && !v.isSelected()) {
				v.setSelected(true);
				loadList("like");
			}
		}
	}

	@Override
	public void onMediaStartPlay() {
		updatePlayState();
	}

	@Override
	public void onMediaFinish() {
		if (mControl.hasFailed()) {
			// a broken stream is not a finished song: show the play button, a tap retries it
			updatePlayState();
			return;
		}
		playNext("finish");
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (mControl != null) {
			getActivity().unregisterReceiver(mReceiver);
			mControl.release();
		}
		super.onDestroy();
	}
}
