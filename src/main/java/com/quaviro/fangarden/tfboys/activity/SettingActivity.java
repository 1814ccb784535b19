/*
 * A settings screen whose rows open other activities or start an update check, a cache clear or a
 * logout. On logout, the current user's weibo tokens and stored info are cleared. If other
 * accounts are stored, the first one is loaded and cancelApnsBind sends two rounds of push-unbind
 * requests. Their replies (request codes 1 and 2) are counted in the static BIND_COUNT, and the
 * last reply of the second round switches accounts and opens the home screen. With no stored
 * account, TaskHelper.yytLogout runs and its reply (request code 12) leads to the login screen.
 * The update check (request code 4) and an UpdateInfo intent extra both lead to showUpdateDialog,
 * whose listener starts UpdateService.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.reciever.PushSdkMsgReceiver;
import com.quaviro.fangarden.tfboys.service.UpdateService;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.HashMap;

/**
 * 设置页面
 * 
 */
public class SettingActivity extends BaseFragmentActivity {
	/**
	 * Intent extra; when true, the new-version badge is shown and the update notice is marked as
	 * read.
	 */
	public static final String KEY_UNREAD_UPDATE = "unread_update";
	/**
	 * Static, so the count survives across instances of this activity. Each successful response to
	 * request 1 or 2 adds one. The account switch happens when the count reaches twice the requests
	 * of one round.
	 */
	private static int BIND_COUNT = 0;
	/** The requests one round of cancelApnsBind sends: one for each push channel in use. */
	private int mBindRequests = 0;

	/**
	 * Built on first use and reused; later calls only show it again if it is hidden.
	 */
	private ShareAlertDialog mUpdateDlg;
	/**
	 * The stored account chosen at logout. Its token is installed after the first unbind round,
	 * and the account becomes current after the second.
	 */
	private YytAuthInfo userInfo = null;
	/**
	 * Set only when no other account is stored; then a successful reply to request 1 or 2 goes to
	 * the login screen instead of counting toward a switch.
	 */
	private boolean exitLastAccount = false;

	/**
	 * Static and in milliseconds: the click time of the last cache clear that succeeded. It starts
	 * at 0, so the first clear in a process is always offered.
	 */
	private static long clearTime = 0L;
	/**
	 * Click time of the cache row, kept so the dialog callback can store it as clearTime once the
	 * clear succeeds.
	 */
	private long currentTime = 0L;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_setting);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.setting_title);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_logoff), this);

		ViewUtils.setClickListener(findViewById(R.id.rl_setting_jifen), this);// 积分规则
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_push), this);// 推送设置
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_share), this);// 分享设置
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_check), this);// 版本检测
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_suggest), this);// 意见反馈
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_guide), this);// 新手指引
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_copyright), this);// 版权声明
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_version), this);// 关于应用
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_account), this);// 账号管理
		ViewUtils.setClickListener(findViewById(R.id.rl_setting_clear), this);// 清空缓存

		// 处理首页的版本更新提醒
		if (getIntent() != null) {
			// The badge flag takes precedence; an UpdateInfo extra opens the update dialog only
			// when the flag is absent or false.
			if (getIntent().getBooleanExtra(KEY_UNREAD_UPDATE, false)) {
				ViewUtils.setViewState(findViewById(R.id.iv_setting_new_version), View.VISIBLE);
				PushController.getInstance().setReadFinish(true);
			} else if (getIntent().hasExtra("UpdateInfo")) {
				UpdateInfo info = (UpdateInfo) getIntent().getSerializableExtra("UpdateInfo");
				showUpdateDialog(info);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_title_left:// 返回键
			finish();
			overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
			break;
		case R.id.rl_setting_share:// 分享设置
			intent = new Intent(SettingActivity.this, ShareSetActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_account:// 账号管理
			intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_push:// 消息推送
			intent = new Intent(SettingActivity.this, PushSetActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_jifen:// 积分规则
			intent = new Intent(SettingActivity.this, WebViewActivity.class);
			intent.putExtra("url_type", 1);
			intent.putExtra("web_title", R.drawable.set_jifen_title);
			intent.putExtra("web_url", HttpUtils_2.URL_ORDER_HOST + "artist/rule");
			startActivity(intent);
			break;
		case R.id.rl_setting_check:// 版本检测
			// Starting a manual check hides the badge.
			ViewUtils.setViewState(findViewById(R.id.iv_setting_new_version), View.GONE);
			mLoadingDialog.showDialog(getString(R.string.wait_checking));
			TaskHelper.checkUpdate(SettingActivity.this, mListener);
			break;
		case R.id.rl_setting_suggest:// 意见反馈
			intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_guide:// 新手引导
			intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_copyright:// 版权声明
			intent = new Intent(SettingActivity.this, WebViewActivity.class);
			intent.putExtra("url_type", 1);
			intent.putExtra("web_title", R.drawable.copyright_title);
			intent.putExtra("web_url", HttpUtils_2.URL_ORDER_HOST + "artist/terms/artist/copyright");
			startActivity(intent);
			break;
		case R.id.rl_setting_clear:// 清空缓存
			currentTime = System.currentTimeMillis();
			// 5 * 60 * 1000 is 300000 ms. Example: a clear at minute 0 followed by a click at
			// minute 4 gives only the "already cleared" toast; a click at minute 5 offers the
			// dialog again.
			if (currentTime - clearTime >= 5 * 60 * 1000L) {
				showCacheDialog();
			} else {
				StarApp.getMyApplication().showOkToast(R.string.clear_cache_already);
			}
			break;
		case R.id.rl_setting_version:// 关于应用
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_logoff:// 注销登录
			mLoadingDialog.showDialog();
			// 0.解绑微博和腾讯微博
			ShareConfig.setSina_token(null);
			FileController.getInstance().putSinaAccessToken("", "", "",
					UserDataController.getInstance().getYytToken().yytUid);
			TencentUtil.clearSharePersistent(SettingActivity.this);
			TencentUtil.putTencentAccessToken(this, "", "", "", "", "", "",
					UserDataController.getInstance().getYytToken().yytUid);
			// 注销的同时清除该用户信息
			Long uid = UserDataController.getInstance().getYytToken().yytUid;
			FileController.getInstance().clearUserInfo(String.valueOf(uid));
			TencentUtil.clearUserTencentInfo(this, String.valueOf(uid));

			// 1.判断本地是否有数据，如果有自动登录最近一次的账户,否则进入登录界面
			String[] accouts = FileController.getInstance().getAccout();
			if (accouts != null && accouts.length > 0) {
				String uidNext = accouts[0];
				userInfo = FileController.getInstance().getUserInfo(uidNext);
				if (UtilsHelper.isNetValid()) {
					// The counter is static, so it is reset before a new logout starts counting
					// replies.
					BIND_COUNT = 0;
					HttpUtils_2.OAUTH_BEARER_HEADER = "";
					// 2.取消推送服务
					cancelApnsBind();
				} else {
					mLoadingDialog.dismiss();
					StarApp.getMyApplication().showWarnToast(R.string.net_none);
				}
			} else {
				// 注销服务器登录
				LogUtil.i("登出一个账号进入登录页面");
				// Marks the path with no account left, so the push-unbind replies that follow the
				// logout are routed to the login screen.
				exitLastAccount = true;
				TaskHelper.yytLogout(this, mListener);
			}
			break;
		}
	}

	/**
	 * 进入登录页面
	 */
	private void gotoLogin() {
		sendLoginBroadCast(false);
		Intent intent = new Intent(this, LogInActivity.class);
		intent.putExtra("SHOW_LOGIN", false);
		startActivity(intent);
		finish();
	}

	/**
	 * 取消消息推送服务绑定
	 */
	private void cancelApnsBind() {
		// Recounted each round: one request per enabled channel. The first needs a non-empty
		// client id. Example: both channels give 2, so a switch needs 4 replies.
		mBindRequests = 0;
		if (ConfigUtils.PUSH_GETUI && !Utils.isEmpty(PushSdkMsgReceiver.CLIENTID)) {
			LogUtil.e("cancelApnsBind:" + PushSdkMsgReceiver.CLIENTID);
			TaskHelper.bindApns(null, mListener, "gt-" + PushSdkMsgReceiver.CLIENTID);
			mBindRequests++;
		}
		if (ConfigUtils.PUSH_XMPP) {
			TaskHelper.bindApns(null, mListener);
			mBindRequests++;
		}
	}

	@Override
	public void processTaskFinish(int flag, int requestCode, Object entity) {
		// Reply to yytLogout. On success, shares and push bindings are cleared and the activity
		// goes to login without waiting for the unbind replies.
		if (requestCode == 12) {// 退出登出
			LogUtil.i("登出" + entity);
			mLoadingDialog.dismiss();
			if (flag == 0) {
				// 解除所有的绑定
				ShareConfig.clearData(StarApp.getMyApplication().getContext());
				AlarmClockHelper alarmHelper = new AlarmClockHelper(StarApp.getMyApplication()
						.getContext());
				alarmHelper.setNeedRemind(true);
				cancelApnsBind();

				gotoLogin();
			} else {
				long code = StarApp.getMyApplication().showErrorToast(entity);
				// Only error code 20314 still logs out locally and goes to login; any other code
				// leaves the user here after the toast.
				if (code == 20314L) {
					// 1)退出登录
					UserDataController.getInstance().logOut();

					// 2)解除所有的绑定
					ShareConfig.clearData(StarApp.getMyApplication().getContext());
					AlarmClockHelper alarmHelper = new AlarmClockHelper(StarApp.getMyApplication()
							.getContext());
					alarmHelper.setNeedRemind(true);
					cancelApnsBind();

					gotoLogin();
				}
			}
		} else if (requestCode == 4) {// 版本检测
			mLoadingDialog.dismiss();
			if (flag == 0) {
				if (entity instanceof UpdateInfo) {
					UpdateInfo info = (UpdateInfo) entity;
					// Only string equality is tested, so any difference between the current and
					// new version, in either direction, counts as an update.
					if (!info.getCurrentVersion().equals(info.getNewVersion())) {
						processUpdate(true, info);
					} else {
						processUpdate(false, null);
					}
				} else {
					processUpdate(false, null);
				}
			} else {
				StarApp.getMyApplication().showErrorToast(entity);
			}
		} else if (requestCode == 1
				|| requestCode == 2) {
			if (flag == 0) {
				if (exitLastAccount) {
					mLoadingDialog.dismiss();
					gotoLogin();
				} else {
					// The last answer of the first round installs the next account's token and
					// sends the round again. The last answer of the second round performs the
					// switch. Example with both push channels: answer two makes the count 2 and
					// re-sends; answer four makes it 4 and switches.
					BIND_COUNT++;
					if (2 * mBindRequests == BIND_COUNT) {// 推送解绑完成，切换到下一个账号并进入首页
						mLoadingDialog.dismiss();
						// 解除所有的绑定
						ShareConfig.clearData(StarApp.getMyApplication().getContext());
						AlarmClockHelper alarmHelper = new AlarmClockHelper(StarApp
								.getMyApplication().getContext());
						alarmHelper.setNeedRemind(true);

						UserDataController.getInstance().logOut();
						FileController.getInstance().putAccount(
								userInfo.yytUid,
								FileController.getInstance().getAccountAdmin(
										String.valueOf(userInfo.yytUid)));
						UserDataController.getInstance().updateYytToken(userInfo.yytToken);
						UserDataController.getInstance().getYytToken().yytUid = userInfo.yytUid;
						UserDataController.getInstance().setYytToken(userInfo);
						FileController.getInstance().saveYytToken(userInfo);
						userInfo.isLogin = true;

						LogUtil.i("个人信息" + userInfo.yytUid);
						// 绑定取数据
						getSinaBindInfo();
						// 获取腾讯绑定的信息
						getTencentBindInfo();
						gotoHome();
					} else if (BIND_COUNT == mBindRequests) {
						if (userInfo != null) {
							UserDataController.getInstance().updateYytToken(userInfo.yytToken);
							// 取消消息推送服务
							cancelApnsBind();
						}
					}
				}
			} else {
				// Any failed unbind reply stops the switch: no count is added and the user stays
				// on this screen.
				mLoadingDialog.dismiss();
				StarApp.getMyApplication().showErrorToast(entity);
			}
		}
	}

	/**
	 * Restores the Sina token saved for the now current uid. All three of access_token, expires_in
	 * and uid must be non-empty; otherwise the share token is set to null.
	 */
	private void getSinaBindInfo() {
		HashMap<String, String> map = FileController.getInstance().getSinaAccessToken(
				UserDataController.getInstance().getYytToken().yytUid);
		String sinaToken = map.get("access_token");
		String expires_in = map.get("expires_in");
		String uid = map.get("uid");

		if (!Utils.isEmpty(sinaToken) && !Utils.isEmpty(expires_in) && !Utils.isEmpty(uid)) {
			MyAccessToken mWeibToken = new MyAccessToken(sinaToken, expires_in, uid);
			ShareConfig.setSina_token(mWeibToken);
		} else {
			ShareConfig.setSina_token(null);
		}
	}

	/**
	 * 获取腾讯微博绑定信息
	 */
	private void getTencentBindInfo() {
		// 获取腾讯微博绑定的信息
		HashMap<String, String> tencentSpecialMap = TencentUtil.getTencentAccessToken(this,
				UserDataController.getInstance().getYytToken().yytUid);
		// Only a non-empty token triggers the restore; the other five values are copied as stored,
		// even when empty.
		if (!Utils.isEmpty(tencentSpecialMap.get("tencent_token"))) {
			TencentUtil.saveSharePersistent(SettingActivity.this, "ACCESS_TOKEN",
					tencentSpecialMap.get("tencent_token"));
			TencentUtil.saveSharePersistent(SettingActivity.this, "EXPIRES_IN",
					tencentSpecialMap.get("tencent_expires_in"));
			TencentUtil.saveSharePersistent(SettingActivity.this, "OPEN_ID",
					tencentSpecialMap.get("tencent_open_uid"));
			TencentUtil.saveSharePersistent(SettingActivity.this, "REFRESH_TOKEN",
					tencentSpecialMap.get("tencent_refresh_token"));
			TencentUtil.saveSharePersistent(SettingActivity.this, "CLIENT_ID",
					tencentSpecialMap.get("tencent_client_id"));
			TencentUtil.saveSharePersistent(SettingActivity.this, "AUTHORIZETIME",
					tencentSpecialMap.get("tencent_authorizetime"));
		}
	}

	/**
	 * 处理软件更新数据
	 * 
	 * @param needUpdate
	 * @param info
	 */
	private void processUpdate(boolean needUpdate, UpdateInfo info) {
		if (needUpdate) {// 需要更新
			showUpdateDialog(info);
		} else {
			StarApp.getMyApplication().showOkToast(getString(R.string.update_none));
		}
	}

	/**
	 * 显示更新对话框
	 * 
	 * @param info
	 */
	private void showUpdateDialog(UpdateInfo info) {
		if (info != null) {
			// The replacements run from the longest sequence down. Example: a literal two
			// backslashes followed by n becomes a newline. Doing the single-backslash form first
			// would leave a stray backslash in front of the newline.
			String content = info.getMessage().replace("\\\\n", "\n").replace("\\\n", "\n")
					.replace("\\n", "\n");
			// Builds the title as the app name, " V", the new version and the update text.
			String alert = new StringBuilder().append(getString(R.string.app_name)).append(" V")
					.append(info.getNewVersion()).append(" ")
					.append(getString(R.string.update_exist)).toString();
			if (mUpdateDlg == null) {
				mUpdateDlg = new ShareAlertDialog(this, new AlertDialogListener(info),
						5, alert, content);
			}
			if (!mUpdateDlg.isShowing()) {
				mUpdateDlg.show();
			}
		}
	}

	/**
	 * 进入首页
	 */
	private void gotoHome() {
		Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("login_flag", true);
		intent.putExtras(mBundle);
		startActivity(intent);
		finish();
	}

	/**
	 * 清空缓存弹窗
	 */
	private void showCacheDialog() {
		ShareAlertDialog alertDlg = new ShareAlertDialog(this, new BaseDialog.MyDialogListener() {
			@Override
			public boolean onResult(boolean cancel) {
				if (!cancel) {
					// 先清除硬盘数据，再清除缓存数据
					if (Environment.MEDIA_MOUNTED
							.equals(Environment.getExternalStorageState())) {
						// 清空私有数据
						UtilsHelper.delFolder(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/android/data/" + getPackageName());
						// 清空共享数据
						UtilsHelper.delFolder(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/yinyuetai/upload");
						// 游戏缓存
						UtilsHelper.delFolder(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/yinyuetai/game");
						// 清除消息数据
						DatabaseManager.getInstance().clearMsg();
						// After the folders and stored messages are removed, the file cache is
						// cleared and then closed.
						FileController.getInstance().clearCache();
						FileController.getInstance().closeCache();
						StarApp.getMyApplication().showOkToast(R.string.clear_cache_ok);
						// 尽快回收资源
						System.gc();

						// 设置清空缓存时间
						clearTime = currentTime;

					} else {
						StarApp.getMyApplication().showWarnToast(R.string.no_cache);
					}
				}
				return true;
			}
		}, 8, getString(R.string.clear_cache));
		alertDlg.show();
	}

	/**
	 * Update dialog callback: only a confirm choice with a usable SD card starts UpdateService,
	 * which gets the UpdateInfo given to the constructor as its extra.
	 */
	class AlertDialogListener implements BaseDialog.MyDialogListener {
		private UpdateInfo mInfo;

		public AlertDialogListener(UpdateInfo info) {
			mInfo = info;
		}

		@Override
		public boolean onResult(boolean cancel) {
			if (!cancel && StarApp.getMyApplication().checkSdCard()) {
				Intent intent = new Intent();
				intent.putExtra("UpdateInfo", mInfo);
				intent.setClass(SettingActivity.this, UpdateService.class);
				startService(intent);
			}
			return true;
		}
	}
}
