/*
 * A settings screen with one toggle: the button flips FileController's shake-music flag, and the
 * button's background is then redrawn from the stored value.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 摇一摇设置: whether a shake plays its sound (on) or vibrates (off).
 */
public class YIYSettingActivity extends BaseActivity {
	private View mMusicBtn;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_yiy_setting);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.shake_setting_title);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mMusicBtn = findViewById(R.id.yiy_set_music_btn);
		mMusicBtn.setOnClickListener(this);
		updateMusicBtn();
	}

	/**
	 * Reads the flag back from FileController instead of keeping a copy, so the picture shows what
	 * is stored.
	 */
	private void updateMusicBtn() {
		mMusicBtn.setBackgroundResource(FileController.getInstance().getShakeMusic() ? R.drawable.shake_focus_on_btn
				: R.drawable.shake_focus_off_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.yiy_set_music_btn:
			// Flipping before redrawing is what makes the button show the new value.
			FileController.getInstance().setShakeMusic(!FileController.getInstance().getShakeMusic());
			updateMusicBtn();
			break;
		}
	}
}
