/*
 * Shows the push-notification settings screen: a master switch and five category switches (chat,
 * upgrade, app, group message, sound), each a view whose background shows on or off. Every setting
 * lives in the PushController singleton. A click flips a setting there, and updateBtnState then
 * repaints all six views from it. The repaint also keeps the master switch consistent with the
 * five categories, and writes any correction back to the controller.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.tools.utils.ViewUtils;

/**
 * APP设置
 */
public class PushSetActivity extends BaseActivity
{

	/**
	 * Toggle views whose state is never held here; it is read back from PushController on each
	 * repaint.
	 */
	private View mAllBtn;
	private View mChatBtn;
	private View mUpdateBtn;
	private View mAppBtn;
	private View mMsgBtn;
	private View mSoundBtn;

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_push_set);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.setting_push_title);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		initView();
	}

	/**
	 * Binds the six toggles to this activity's onClick and paints their first state; it must run
	 * after setContentView so the ids resolve.
	 */
	private void initView()
	{
		mAllBtn = findViewById(R.id.push_set_all_btn);
		mChatBtn = findViewById(R.id.push_set_chat_btn);
		mUpdateBtn = findViewById(R.id.push_set_upgrade_btn);
		mAppBtn = findViewById(R.id.push_set_app_btn);
		mMsgBtn = findViewById(R.id.push_set_msg_btn);
		mSoundBtn = findViewById(R.id.push_set_sound_btn);
		mUpdateBtn.setOnClickListener(this);
		mAllBtn.setOnClickListener(this);
		mChatBtn.setOnClickListener(this);
		mAppBtn.setOnClickListener(this);
		mMsgBtn.setOnClickListener(this);
		mSoundBtn.setOnClickListener(this);

		updateBtnState();
	}

	private void updateBtnState()
	{
		if (PushController.getInstance().isAllOn()) {
			mAllBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else {
			mAllBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isChatOn()) {
			mChatBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else {
			mChatBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isUpgradeOn()) {
			mUpdateBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else {
			mUpdateBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isAppOn()) {
			mAppBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else {
			mAppBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isGroupMsgOn()) {
			mMsgBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else {
			mMsgBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isSoundOn()) {
			mSoundBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else {
			mSoundBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}

		// The master flag follows the five categories: master on with all five off becomes off,
		// and master off with any one on becomes on. Example: master off and the user turns on
		// chat only, so this branch sets master on and repaints it. This overwrites the background
		// painted for mAllBtn above.
		if (PushController.getInstance().isAllOn()) {
			if (!(PushController.getInstance().isChatOn() || PushController.getInstance().isUpgradeOn() || PushController.getInstance().isAppOn()
					|| PushController.getInstance().isGroupMsgOn() || PushController.getInstance().isSoundOn())) {
				mAllBtn.setBackgroundResource(R.drawable.push_set_off_btn);
				PushController.getInstance().setAllOn(false);
			}
		}
		else {
			if ((PushController.getInstance().isChatOn() || PushController.getInstance().isUpgradeOn() || PushController.getInstance().isAppOn()
					|| PushController.getInstance().isGroupMsgOn() || PushController.getInstance().isSoundOn())) {
				mAllBtn.setBackgroundResource(R.drawable.push_set_on_btn);
				PushController.getInstance().setAllOn(true);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.push_set_all_btn:
			// The master toggle sets all five categories to the opposite of the current master
			// value and flips master itself, so the repaint that follows finds them consistent and
			// makes no correction.
			if (PushController.getInstance().isAllOn()) {
				setAllBtnUse(false);
				PushController.getInstance().setAllOn(!PushController.getInstance().isAllOn());
			}
			else {
				setAllBtnUse(true);
				PushController.getInstance().setAllOn(!PushController.getInstance().isAllOn());
			}
			updateBtnState();
			break;
		// A single category flip can change the master flag through updateBtnState; for example,
		// turning off the last enabled category also turns master off.
		case R.id.push_set_chat_btn:
			PushController.getInstance().setChatOn(!PushController.getInstance().isChatOn());
			updateBtnState();
			break;
		case R.id.push_set_app_btn:
			PushController.getInstance().setAppOn(!PushController.getInstance().isAppOn());
			updateBtnState();
			break;
		case R.id.push_set_msg_btn:
			PushController.getInstance().setGroupMsgOn(!PushController.getInstance().isGroupMsgOn());
			updateBtnState();
			break;
		case R.id.push_set_sound_btn:
			PushController.getInstance().setSoundOn(!PushController.getInstance().isSoundOn());
			updateBtnState();
			break;
		case R.id.push_set_upgrade_btn:
			PushController.getInstance().setUpgrade(!PushController.getInstance().isUpgradeOn());
			updateBtnState();
			break;

		default:
			break;
		}
	}

	/**
	 * Enables or disables the five category views without touching the stored settings.
	 */
	private void setAllBtnEnable(boolean is)
	{
		mChatBtn.setEnabled(is);
		mUpdateBtn.setEnabled(is);
		mAppBtn.setEnabled(is);
		mMsgBtn.setEnabled(is);
		mSoundBtn.setEnabled(is);
	}

	/**
	 * Writes one value to all five category settings in the controller; the master flag is left to
	 * the caller.
	 */
	private void setAllBtnUse(boolean isUse)
	{
		PushController.getInstance().setChatOn(isUse);
		PushController.getInstance().setAppOn(isUse);
		PushController.getInstance().setGroupMsgOn(isUse);
		PushController.getInstance().setUpgrade(isUse);
		PushController.getInstance().setSoundOn(isUse);
	}

	@Override
	protected void processTaskFinish(int result, int type, Object object)
	{

	}

}
