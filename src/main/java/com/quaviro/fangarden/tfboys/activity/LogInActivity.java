/*
 * The Weibo button starts authorization through OpenShareHelper; its outcome reaches
 * mShareHandler, with single sign-on answers first passed in from onActivityResult. On success
 * loginBySina sends the Weibo uid and token to the server, and processTaskFinish either saves the
 * returned account and fetches its profile or sends the user to bind an email. processGetUser then
 * broadcasts the login, opens HomeActivity and closes this screen. The loading dialog stays up
 * from the login request until one of these two callbacks dismisses it.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.openshare.OpenShareHelper;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 登录入口. Extra "SHOW_LOGIN" true shows the ways to log in (Sina Weibo, the site's account) at
 * once; false (after a logout) first offers to log in or to look around without an account. A
 * Weibo account that has no email or phone yet is bound to one on YytLoginActivity. Closes when
 * the user logs in.
 */
public class LogInActivity extends BaseFragmentActivity {
	private OpenShareHelper mShareHelper = new OpenShareHelper();

	private Handler mShareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The helper may report other platforms; only Sina results go on.
			if (msg.arg1 != ShareConfig.SINA) {
				return;
			}
			if (msg.what == ShareConfig.HANDLER_OAUTH_SUCCESS) {
				loginBySina();
			} else if (msg.what == ShareConfig.HANDLER_OAUTH_FAILED) {
				StarApp.getMyApplication().showWarnToast(com.quaviro.fangarden.common.R.string.share_oauth_failed);
			}
		}
	};

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_login);
		showLogin(getIntent().getBooleanExtra("SHOW_LOGIN", false));
		ViewUtils.setClickListener(findViewById(R.id.iv_login), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_splash_watch), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_weibo_login), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_yyt_login), this);
		mShareHelper.initShareAPI(this, mShareHandler);
		regLoginInBroadCast();
	}

	private void showLogin(boolean show) {
		ViewUtils.setViewState(findViewById(R.id.ll_login), show ? View.VISIBLE : View.GONE);
		ViewUtils.setViewState(findViewById(R.id.iv_login), show ? View.GONE : View.VISIBLE);
		ViewUtils.setViewState(findViewById(R.id.iv_splash_watch), show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login:
			showLogin(true);
			break;
		case R.id.iv_splash_watch:// 先看看
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			break;
		case R.id.iv_weibo_login:
			mShareHelper.authorizeSina();
			break;
		case R.id.iv_yyt_login:
			startActivity(new Intent(this, YytLoginActivity.class));
			break;
		}
	}

	/** Signed in to Sina Weibo: logs in with that account. */
	private void loginBySina() {
		MyAccessToken token = ShareConfig.getSina_token();
		// no account was typed in, so none may count as a bound phone number
		TaskHelper.login_account = "";
		// A false return means the request was not sent, so no dialog is left waiting.
		if (TaskHelper.login(this, mListener, "SINA", token.getUid(), token.getToken())) {
			mLoadingDialog.showDialog();
		} else {
			StarApp.getMyApplication().showWarnToast(com.quaviro.fangarden.common.R.string.share_oauth_failed);
		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		super.processTaskFinish(result, request, entity);
		// Other requests are left to the base class handling above.
		if (request != HttpUtils_2.REQUEST_LOGIN_OPEN) {
			return;
		}
		// Any nonzero result is a failure whose entity carries the error shown.
		if (result != 0) {
			mLoadingDialog.dismiss();
			StarApp.getMyApplication().showErrorToast(entity);
			return;
		}
		YytAuthInfo info = (YytAuthInfo) entity;
		UserDataController.getInstance().setYytToken(info);
		// A bound account is complete: its token and user info are saved locally before the
		// profile is fetched, whose answer arrives in processGetUser.
		if (info.isBindYyt) {
			FileController.getInstance().saveYytToken(info);
			FileController.getInstance().putUserInfo(info.yytUid, info);
			getUserInfo(true);
		} else {// 绑定邮箱
			mLoadingDialog.dismiss();
			Intent intent = new Intent(this, YytLoginActivity.class);
			intent.putExtra(YytLoginActivity.BIND_EMAIL, true);
			startActivity(intent);
		}
	}

	@Override
	protected void processGetUser(int result, boolean isLocal, Object entity) {
		// When the screen is already closing, the home screen is not opened a second time.
		if (!isFinishing()) {
			mLoadingDialog.dismiss();
			sendLoginBroadCast(true);
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo single sign-on answer comes back as an activity result and is handed to the
		// helper, which then reports to mShareHandler.
		mShareHelper.setWeiboOauth(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mShareHelper.clear();
		// Drops pending OAuth messages so none reaches the handler after the screen is gone.
		mShareHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
