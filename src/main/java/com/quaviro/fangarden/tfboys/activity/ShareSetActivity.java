/*
 * Each button checks isBound: when bound it clears that platform's sign-in at once, when not it
 * starts authorization through OpenShareHelper. Authorization ends in a message to mShareHandler,
 * with Weibo single sign-on answers first passed in by onActivityResult; a success saves the new
 * binding under the account with keepBinding. Unbinding Sina or Tencent saves the empty state the
 * same way. updateBtnState recomputes the three buttons from isBound after every click and every
 * handler message.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renn.rennsdk.RennClient;
import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.weibo.sdk.android.MyAccessToken;
import com.weibo.sdk.android.sso.SsoHandler;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.tools.openshare.Config;
import com.quaviro.tools.openshare.OpenShareHelper;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 分享设置: binds (signs in to) or unbinds Sina Weibo, Tencent Weibo and Renren. A Sina or Tencent
 * binding is also kept under the logged-in account, which gets it back when the app switches to it.
 */
public class ShareSetActivity extends BaseActivity {
	/** TencentUtil's share keys, in the order of putTencentAccessToken's values. */
	static final String[] TENCENT_KEYS = { "ACCESS_TOKEN", "EXPIRES_IN", "OPEN_ID", "REFRESH_TOKEN",
			"CLIENT_ID", "AUTHORIZETIME" };

	/**
	 * Set up in initialize with mShareHandler, which receives its results.
	 */
	private OpenShareHelper mShareHelper = new OpenShareHelper();

	private Handler mShareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ShareConfig.HANDLER_OAUTH_SUCCESS) {
				// msg.arg1 names the platform that was authorized.
				keepBinding(msg.arg1);
				StarApp.getMyApplication().showOkToast(com.quaviro.fangarden.common.R.string.share_oauth_success);
			} else if (msg.what == ShareConfig.HANDLER_OAUTH_FAILED) {
				StarApp.getMyApplication().showWarnToast(com.quaviro.fangarden.common.R.string.share_oauth_failed);
			}
			// Runs for every message, so the buttons follow the latest result.
			updateBtnState();
		}
	};

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_share_set);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.set_share_title);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.share_set_sina_btn), this);
		ViewUtils.setClickListener(findViewById(R.id.share_set_tecent_btn), this);
		ViewUtils.setClickListener(findViewById(R.id.share_set_renren_btn), this);
		mShareHelper.initShareAPI(this, mShareHandler);
		updateBtnState();
	}

	private boolean isBound(int platform) {
		if (platform == ShareConfig.SINA) {
			return ShareConfig.getSina_token() != null;
		} else if (platform == ShareConfig.TECENT) {
			return !Utils.isEmpty(TencentUtil.getSharePersistent(this, "ACCESS_TOKEN"));
		}
		// Any platform other than Sina or Tencent is checked as Renren.
		return mShareHelper.isRenrenLogin();
	}

	private void updateBtnState() {
		findViewById(R.id.share_set_sina_btn).setBackgroundResource(
				isBound(ShareConfig.SINA) ? R.drawable.push_set_on_btn : R.drawable.push_set_off_btn);
		findViewById(R.id.share_set_tecent_btn).setBackgroundResource(
				isBound(ShareConfig.TECENT) ? R.drawable.push_set_on_btn : R.drawable.push_set_off_btn);
		findViewById(R.id.share_set_renren_btn).setBackgroundResource(
				isBound(ShareConfig.RENREN) ? R.drawable.push_set_on_btn : R.drawable.push_set_off_btn);
	}

	/**
	 * Keeps the platform's current binding (empty when unbound) as the logged-in account's.
	 */
	private void keepBinding(int platform) {
		// The binding is filed under the uid of the logged-in account held by UserDataController.
		long uid = UserDataController.getInstance().getYytToken().yytUid;
		if (platform == ShareConfig.SINA) {
			MyAccessToken token = ShareConfig.getSina_token();
			if (token == null) {
				// An unbound Sina account is stored with empty values in place of a token.
				FileController.getInstance().putSinaAccessToken("", "", "", uid);
			} else {
				FileController.getInstance().putSinaAccessToken(token.getToken(), token.getmExpiresIn(),
						token.getUid(), uid);
			}
		} else if (platform == ShareConfig.TECENT) {
			// After an unbind these reads follow clearSharePersistent, so what is saved for the
			// account is the cleared state.
			String[] v = new String[TENCENT_KEYS.length];
			for (int i = 0; i < v.length; i++) {
				v[i] = TencentUtil.getSharePersistent(this, TENCENT_KEYS[i]);
			}
			TencentUtil.putTencentAccessToken(this, v[0], v[1], v[2], v[3], v[4], v[5], uid);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.share_set_sina_btn:
			if (isBound(ShareConfig.SINA)) {
				ShareConfig.setSina_token(null);
				// The token is cleared first, so keepBinding then stores the unbound state for the
				// account.
				keepBinding(ShareConfig.SINA);
			} else {
				mShareHelper.authorizeSina();
			}
			break;
		case R.id.share_set_tecent_btn:
			if (isBound(ShareConfig.TECENT)) {
				TencentUtil.clearSharePersistent(this);
				keepBinding(ShareConfig.TECENT);
			} else {
				mShareHelper.authorizeTecent();
			}
			break;
		case R.id.share_set_renren_btn:
			if (isBound(ShareConfig.RENREN)) {
				RennClient client = RennClient.getInstance(getApplicationContext());
				// The shared client is given the app's Renren id, key and secret before logout is
				// called on it.
				client.init(Config.RENREN_APP_ID, Config.RENREN_APP_KEY, Config.RENREN_APP_SECRET);
				client.logout();
			} else {
				mShareHelper.authorizeRenren();
			}
			break;
		}
		// After an authorize request the buttons still show the old state until mShareHandler
		// receives the result.
		updateBtnState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Weibo single sign-on request is forwarded to the helper.
		if (requestCode == SsoHandler.REQUEST_CODE) {
			mShareHelper.setWeiboOauth(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		mShareHelper.clear();
		// Drops pending authorization messages so none reaches the handler after the screen is
		// gone.
		mShareHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
