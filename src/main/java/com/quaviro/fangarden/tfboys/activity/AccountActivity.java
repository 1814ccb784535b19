package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.AccountAdapter;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 账号管理: the accounts used on this device, the current one first. Tapping another account
 * switches to it, with the share bindings kept for it; edit mode removes accounts. The footer adds
 * an account (the login page) or changes the password.
 */
public class AccountActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	/** TencentUtil's per-account keys, in the order of ShareSetActivity.TENCENT_KEYS. */
	private static final String[] TENCENT_USER_KEYS = { "tencent_token", "tencent_expires_in", "tencent_open_uid",
			"tencent_refresh_token", "tencent_client_id", "tencent_authorizetime" };

	private AccountAdapter mAdapter;
	private ImageView mEditBtn;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_account);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.account_title);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mEditBtn = (ImageView) findViewById(R.id.iv_title_right);
		mEditBtn.setImageResource(R.drawable.title_btn_edit_selector);
		mEditBtn.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_account);
		View footer = LayoutInflater.from(this).inflate(R.layout.vw_account_footer_view, null);
		footer.findViewById(R.id.tv_add_account).setOnClickListener(this);
		footer.findViewById(R.id.tv_change_password).setOnClickListener(this);
		listView.addFooterView(footer, null, false);
		mAdapter = new AccountAdapter(this, new ArrayList<String>(Arrays.asList(FileController.getInstance()
				.getAccout())));
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.iv_title_right:// 编辑 / 完成: done removes the stored data of the accounts taken out
			if (mAdapter.isFlag()) {
				mAdapter.deletDate();
				mAdapter.clearDeletList();
				mEditBtn.setImageResource(R.drawable.title_btn_edit_selector);
			} else {
				mEditBtn.setImageResource(R.drawable.title_btn_ok_selector);
			}
			mAdapter.setFlag(!mAdapter.isFlag());
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_add_account:
			Intent intent = new Intent(this, LogInActivity.class);
			intent.putExtra("SHOW_LOGIN", true);
			startActivity(intent);
			break;
		case R.id.tv_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String uid = (String) mAdapter.getItem(position);
		if (mAdapter.isFlag() || uid == null
				|| uid.equals(String.valueOf(UserDataController.getInstance().getYytToken().yytUid))) {
			return;
		}
		YytAuthInfo info = FileController.getInstance().getUserInfo(uid);
		if (info == null) {// no login kept for it: log in again
			Intent intent = new Intent(this, LogInActivity.class);
			intent.putExtra("SHOW_LOGIN", true);
			startActivity(intent);
			return;
		}
		// as SettingActivity switches: drop the share bindings and the session, then take the
		// account's login and its own bindings
		ShareConfig.clearData(this);
		new AlarmClockHelper(this).setNeedRemind(true);
		UserDataController.getInstance().logOut();
		FileController.getInstance().putAccount(info.yytUid, FileController.getInstance().getAccountAdmin(uid));
		info.isLogin = true;
		UserDataController.getInstance().setYytToken(info);
		FileController.getInstance().saveYytToken(info);
		UserDataController.getInstance().loadSelfInfoFromDB();
		restoreBindings(info.yytUid);

		Intent home = new Intent(this, HomeActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		finish();
	}

	/**
	 * The Sina and Tencent bindings kept for the account become the current ones.
	 */
	private void restoreBindings(long uid) {
		HashMap<String, String> sina = FileController.getInstance().getSinaAccessToken(uid);
		if (!Utils.isEmpty(sina.get("access_token")) && !Utils.isEmpty(sina.get("expires_in"))
				&& !Utils.isEmpty(sina.get("uid"))) {
			ShareConfig.setSina_token(new MyAccessToken(sina.get("access_token"), sina.get("expires_in"), sina
					.get("uid")));
		}
		HashMap<String, String> tencent = TencentUtil.getTencentAccessToken(this, uid);
		if (!Utils.isEmpty(tencent.get("tencent_token"))) {
			for (int i = 0; i < TENCENT_USER_KEYS.length; i++) {
				TencentUtil.saveSharePersistent(this, ShareSetActivity.TENCENT_KEYS[i],
						tencent.get(TENCENT_USER_KEYS[i]));
			}
		}
	}
}
