package com.quaviro.fangarden.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.view.LoadingDialog;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The template of the plain screens. onCreate calls initialize; requests started with mListener
 * report back on the main thread through processTaskFinish(result, request, entity); user info
 * results (requests 31/32) also go to processGetUser. The screen is the click listener of its views.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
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

	/** The screen's loading view (id rl_loading), found on first use by ctrlLoadingView. */
	protected View mLoadingView;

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

	@Override
	protected void onDestroy() {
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
