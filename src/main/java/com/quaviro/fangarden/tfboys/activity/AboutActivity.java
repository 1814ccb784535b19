/*
 * Shows the about screen: a title bar with a back key that closes the screen and a hidden right
 * key, and a text joining the app name with the installed version name.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 关于应用: the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_about);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.about_app_title);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		// If the lookup throws NameNotFoundException, the version stays empty and the text ends in
		// " V" with nothing after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		ViewUtils.setTextView(findViewById(R.id.tv_version), getString(R.string.app_name) + " V" + version);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_left) {
			finish();
		}
	}
}
