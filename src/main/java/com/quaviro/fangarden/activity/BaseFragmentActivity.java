package com.quaviro.fangarden.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.quaviro.fangarden.multimedia.RecordAudioFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.view.LoadingDialog;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The template of the screens with fragments: as BaseActivity, plus the back key through
 * onBackClick, push messages (processPushData) and the login broadcasts.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	/** Broadcast of a push message; extra "push_data" holds the PushItem (sent by Notifier). */
	public static final String PUSH_MSG = "com.quaviro.fangarden.PUSH_MSG";
	/** Broadcast of a login (extra "is_login" true) or a logout (false). */
	public static final String LOGIN_STATE = "com.quaviro.fangarden.LOGIN_STATE";

	protected Handler mHandler = new Handler();

	/** Hands each task result to processTaskFinish on the main thread; null once destroyed. */
	protected ITaskListener mListener = new ITaskListener() {
		@Override
		public void onTaskFinish(final int result, final int request, final Object entity) {
			Handler handler = mHandler;
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						processTaskFinish(result, request, entity);
					}
				});
			}
		}
	};

	protected LoadingDialog mLoadingDialog;

	/** The screen's input panel, when it has one; back closes its face panels first. */
	protected RecordAudioFragment mAudioFragment;

	/** The screen's loading view (id rl_loading), found on first use by ctrlLoadingView. */
	protected View mLoadingView;

	private ArrayList<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new LoadingDialog(this);
		initialize(savedInstanceState);
	}

	/** Builds the screen (setContentView and the rest); called from onCreate. */
	protected abstract void initialize(Bundle savedInstanceState);

	@Override
	public void onClick(View v) {
	}

	/**
	 * The back key asks onBackClick first; when it returns false the key does what it always does
	 * (closes the screen).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onBackClick()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Back was pressed: returns true when it was used up here (e.g. a panel closed). */
	protected boolean onBackClick() {
		return mAudioFragment != null && mAudioFragment.onBackKeyDown();
	}

	/**
	 * A task finished. result: 0 success, 1 failure; request: the request type; entity: the data,
	 * or on failure an ErrorInfo or a marker string.
	 */
	protected void processTaskFinish(int result, int request, Object entity) {
		if (request == HttpUtils_2.REQUEST_USER_ACCOUNT || request == HttpUtils_2.REQUEST_USER_ACCOUNT_UPDATE) {
			// a cached user answers first with no entity; the server's answer carries the uid
			processGetUser(result, result == 0 && entity == null, entity);
		}
	}

	/**
	 * A user's info was loaded (result 0) or not. isLocal: it came from the saved copy, the
	 * server's answer follows. entity: the uid (Long) or the failure.
	 */
	protected void processGetUser(int result, boolean isLocal, Object entity) {
	}

	/** Loads the logged-in user's info; refresh skips the saved copy. Answers in processGetUser. */
	protected void getUserInfo(boolean refresh) {
		UserDataController controller = UserDataController.getInstance();
		controller.loadUserInfo(this, mListener, controller.getYytToken().yytUid, refresh);
	}

	protected void ctrlLoadingView(boolean show) {
		if (mLoadingView == null) {
			mLoadingView = findViewById(R.id.rl_loading);
		}
		ViewUtils.setViewState(mLoadingView, show ? View.VISIBLE : View.GONE);
	}

	/** True while the screen is not closing, so initialize may go on building it. */
	protected boolean checkValid() {
		return !isFinishing();
	}

	/**
	 * On leaving a screen that a notification opened while the app was not running, opens the
	 * screen the user would have come from.
	 */
	protected void checkBackDisplay(Class<?> parent) {
		if (getIntent() != null && getIntent().getBooleanExtra("is_push_data", false)) {
			startActivity(new Intent(this, parent));
		}
	}

	// ---------------------------------- broadcasts ----------------------------------

	/** Tells the open screens that the user logged in (true) or out (false). */
	protected void sendLoginBroadCast(boolean isLogin) {
		Intent intent = new Intent(LOGIN_STATE);
		intent.putExtra("is_login", isLogin);
		sendBroadcast(intent);
	}

	/** From now on this screen closes when the user logs in. */
	protected void regLoginInBroadCast() {
		regLoginBroadCast(true);
	}

	/** From now on this screen closes when the user logs out. */
	protected void regLoginOutBroadCast() {
		regLoginBroadCast(false);
	}

	private void regLoginBroadCast(final boolean onLogin) {
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getBooleanExtra("is_login", false) == onLogin) {
					finish();
				}
			}
		}, LOGIN_STATE);
	}

	/** From now on push messages reach processPushData. */
	protected void regPushBroadCast() {
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				processPushData((PushItem) intent.getSerializableExtra("push_data"));
			}
		}, PUSH_MSG);
	}

	/** A push message arrived (after regPushBroadCast). */
	protected void processPushData(PushItem data) {
	}

	private void register(BroadcastReceiver receiver, String action) {
		registerReceiver(receiver, new IntentFilter(action));
		mReceivers.add(receiver);
	}

	@Override
	protected void onDestroy() {
		for (BroadcastReceiver receiver : mReceivers) {
			unregisterReceiver(receiver);
		}
		mReceivers.clear();
		TaskHelper.cancelTask(this);
		mLoadingDialog.dismiss();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		mListener = null;
		super.onDestroy();
	}
}
