/*
 * Runs a shake-to-match screen where the user picks a category (couple match, picture or person),
 * shakes the phone, and sees a result panel. A button fragment reports the chosen type through
 * onClickBtn, which registers the accelerometer with SimulationView. SimulationView calls
 * playSound while moving and onShake once a shake is detected; onShake stops the sensor, plays the
 * rolling animation and, after a short delay, requests a result. processTaskFinish receives every
 * async result, including picture saves and follow changes, and shows the matching panel. Hiding a
 * panel by back or retry restarts sensing, so the loop repeats until the screen is left.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.PersonAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.fragment.YIYBtnFragment;
import com.quaviro.fangarden.view.SimulationView;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ShakeCPInfo;
import com.quaviro.starapp.entity.ShakePicInfo;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.File;

/**
 * Acts as the listener for the button fragment, the shake view and the share fragment, so all
 * their callbacks arrive here on one object.
 */
public class YIYMainActivity extends BaseFragmentActivity implements
		YIYBtnFragment.OnYIYBtnListener, SimulationView.SimulationListener,
		OpenShareFragment.ShareListener {
	// fragment操作，显示和隐藏
	private FragmentManager mFragManager;
	private YIYBtnFragment mBtnFragment;
	/**
	 * Created lazily on the first share and reused afterwards; cleared in onDestroy.
	 */
	private OpenShareFragment mShareFragment;

	/**
	 * The three rolling animations are loaded together on the first roll and reused on later
	 * rolls.
	 */
	private Animation mAnim_Move_1;
	private Animation mAnim_Move_2;
	private Animation mAnim_Move_3;

	private View mViewCP;
	private View mViewPic;
	private View mViewUser;
	private View mCenterShakeView;
	private View mCenterRollView;
	private TextView mCenterHint;
	/**
	 * Acquired in onResume and released in onPause, so it is held only while the screen is in the
	 * foreground.
	 */
	private PowerManager.WakeLock mWakeLock;// 保持屏幕常亮
	private PowerManager mPowerManager;

	// 保存截图
	private View mCPShare;

	// 声明震动服务
	private Vibrator mVibrator;
	private SimulationView mSimulationView;
	/**
	 * 1 is couple, 2 is picture and 3 is person, as shown by the hint strings and the request
	 * chosen in onShake; 0 until a button is pressed.
	 */
	private int mCurType;// 当前摇一摇类型

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	/**
	 * Kept from the last successful couple result.
	 */
	private ShakeCPInfo mShakeCPInfo;// 本次摇取到的CP人

	private ImageView mCPLeft;
	private ImageView mCPRight;
	private TextView mCPHint;

	private ShakePicInfo mShakePicInfo;// 本次摇取到的图片
	private ImageView mPicView;
	private TextView mPicHint;

	private UserModel mShakeUser;// 本次摇取到的对象
	private ImageView mAvatar;
	private ImageView mGender;
	private TextView mNameView;
	private TextView mIntroView;
	private TextView mFrom;
	private ImageView mFollowView;

	/**
	 * Released and set to null in onDestroy; playSound checks for null before use.
	 */
	private SoundPool mSoundPool = null;
	/**
	 * Sample id returned by load, passed to play.
	 */
	private int mSound = 0;
	/**
	 * True only while the sensor listener is registered; playSound gives no feedback otherwise.
	 */
	private boolean mInSimulation = false;
	/**
	 * Set by startSimulation and cleared by onShake, so onResume restarts sensing only if no shake
	 * result is pending or shown.
	 */
	private boolean mNeedResumeSimulate = false;

	@Override
	public void onResume() {
		super.onResume();
		// After a shake the flag is false, so returning to the screen does not re-register the
		// sensor over a result panel.
		if (mNeedResumeSimulate) {
			startSimulation();
		}
		mWakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopSimulation();
		mWakeLock.release();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		// Must run before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.act_yiy_main);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright; the class name is the lock's
		// tag.
		mWakeLock = this.mPowerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		// 设置传感器
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 设置抖动界面
		mSimulationView = new SimulationView(this, R.drawable.shake_center_ball,
				this);
		mCenterShakeView = findViewById(R.id.ll_center_view);
		mCenterRollView = findViewById(R.id.ll_center_roll);
		mCenterRollView.setVisibility(View.GONE);
		mCenterHint = (TextView) findViewById(R.id.tv_center_hint);
		mCenterHint.setText(getString(R.string.yiy_hint_start));
		((LinearLayout) mCenterShakeView).addView(mSimulationView);

		// 添加摇动音效
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
		// Loaded once here and replayed for each shake sound.
		mSound = mSoundPool.load(this, R.raw.yiy_shake, 0);
		// Volume keys adjust the music stream, the same stream the sound pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageView rightView = (ImageView) findViewById(R.id.iv_title_right);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid),
				R.drawable.shake_title);
		rightView.setImageResource(R.drawable.title_btn_set_selector);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		mViewCP = findViewById(R.id.rl_yiy_cp_view);
		mViewPic = findViewById(R.id.rl_yiy_pic_view);
		mViewUser = findViewById(R.id.rl_yiy_user_view);
		ViewUtils.setClickListener(findViewById(R.id.rl_yiy_cp_view), this);
		ViewUtils.setClickListener(findViewById(R.id.rl_yiy_pic_view), this);
		ViewUtils.setClickListener(findViewById(R.id.rl_yiy_user_view), this);
		ViewUtils.setClickListener(
				mViewUser.findViewById(R.id.iv_yiy_user_btn_follow), this);

		// Sizes the bottom image to the full screen width with a 640:377 aspect; for a 1080 px
		// wide screen the height is 1080 * 377 / 640 = 636 after integer division.
		int height = 0;
		// Presumably sets up the screen metrics read by getScreenWidth, so it is called before
		// them.
		Utils.initDip2px(this);
		height = Utils.getScreenWidth() * 377 / 640;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Utils.getScreenWidth(), height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		findViewById(R.id.iv_yiy_bottom).setLayoutParams(params);

		// 通过Fragment添加底部按钮
		mFragManager = getSupportFragmentManager();
		mBtnFragment = new YIYBtnFragment();
		// Shows the button fragment 300 ms after layout setup rather than at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FragmentHelper.showOrHideFragment(mFragManager, mBtnFragment,
						true);
			}
		}, 300L);
	}

	@Override
	public void onClickBtn(int type) {
		// Type 4 changes nothing here: no type switch, no sensing.
		if (type != 4) {
			mCurType = type;
			// 只要选择了一个btn，就把提示改变
			changeTextHint();
			// 暂停播放滚动动画
			ctrlRollView(false);
			// Picking a type always clears the rolling view and re-registers the sensor, so a new
			// type can be chosen even while a roll is showing.
			startSimulation();
		}
	}

	/**
	 * Builds the prompt as the shake hint plus three spaces plus the chosen button label; leaves
	 * the text unchanged when no type is chosen yet.
	 */
	private void changeTextHint() {
		if (mCurType == 1) {
			mCenterHint
					.setText(getString(R.string.yiy_hint_shake) + "   "
							+ getString(R.string.yiy_btn_cp));
		} else if (mCurType == 2) {
			mCenterHint.setText(getString(R.string.yiy_hint_shake) + "   "
					+ getString(R.string.yiy_btn_pic));
		} else if (mCurType == 3) {
			mCenterHint.setText(getString(R.string.yiy_hint_shake) + "   "
					+ getString(R.string.yiy_btn_person));
		}
	}

	/**
	 * Registers the shake view for accelerometer updates at UI rate; the view is null only after
	 * onDestroy, in which case nothing happens.
	 */
	public void startSimulation() {
		if (null != mSimulationView) {
			mInSimulation = true;
			mNeedResumeSimulate = true;
			mSensorManager.registerListener(mSimulationView, mAccelerometer,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * Paired with startSimulation; called from onPause and onShake so the sensor is never left
	 * registered in the background or during a roll.
	 */
	public void stopSimulation() {
		if (null != mSimulationView) {
			mInSimulation = false;
			mSensorManager.unregisterListener(mSimulationView);
		}
	}

	@Override
	public void playSound(int count) {
		// Sound and vibration happen only while sensing is active, so late callbacks after
		// stopSimulation stay silent.
		if ((null != mSoundPool) && mInSimulation) {
			// When the shake-music setting is off the phone vibrates for 150 ms instead of playing
			// the sound.
			if (!FileController.getInstance().getShakeMusic()) {
				mVibrator.vibrate(150L);
			} else {
				Log.i("yyt", "playSound:" + count);
				// Full volume on both channels, priority 0, no loop, normal playback rate.
				mSoundPool.play(mSound, 1, 1, 0, 0, (float) 1.0);
			}
		}
	}

	/**
	 * Swaps the center area between the shake ball and the rolling view; true starts the roll,
	 * false stops it and clears the three animations.
	 */
	private void ctrlRollView(final boolean show) {
		if (mHandler != null) {
			if (show) {
				ViewUtils.setViewState(mCenterRollView, View.VISIBLE);
				ViewUtils.setViewState(mCenterShakeView, View.GONE);
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.anim_trace_in);
				mCenterRollView.startAnimation(anim);
				// The three rolling animations start 300 ms after the entry animation begins.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mAnim_Move_1 == null) {
							mAnim_Move_1 = AnimationUtils.loadAnimation(
									YIYMainActivity.this,
									R.anim.yiy_center_roll_1);
							mAnim_Move_2 = AnimationUtils.loadAnimation(
									YIYMainActivity.this,
									R.anim.yiy_center_roll_2);
							mAnim_Move_3 = AnimationUtils.loadAnimation(
									YIYMainActivity.this,
									R.anim.yiy_center_roll_3);
						}
						findViewById(R.id.iv_center_move_1).startAnimation(
								mAnim_Move_1);
						findViewById(R.id.iv_center_move_2).startAnimation(
								mAnim_Move_2);
						findViewById(R.id.iv_center_move_3).startAnimation(
								mAnim_Move_3);
					}
				}, 300L);
			} else {
				ViewUtils.setViewState(mCenterRollView, View.GONE);
				ViewUtils.setViewState(mCenterShakeView, View.VISIBLE);
				findViewById(R.id.iv_center_move_1).clearAnimation();
				findViewById(R.id.iv_center_move_2).clearAnimation();
				findViewById(R.id.iv_center_move_3).clearAnimation();
			}
		}
	}

	/**
	 * Called by the shake view once a shake is detected.
	 */
	@Override
	public void onShake() {
		mCenterHint.setText(getString(R.string.yiy_hint_loading));
		// Cleared before stopping so onResume will not restart sensing while the result is
		// loading.
		mNeedResumeSimulate = false;
		stopSimulation();
		ctrlRollView(true);
		// Cancels requests still running for this screen, so only the newest shake request
		// remains.
		TaskHelper.cancelTask(this);
		if (mHandler != null) {
			// The result request is sent 500 ms after the roll starts; each type uses its own task
			// id, and the same ids are matched in processTaskFinish.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCurType == 1) {
						TaskHelper.getShakeResult(YIYMainActivity.this,
								mListener, 158);
					} else if (mCurType == 2) {
						TaskHelper.getShakeResult(YIYMainActivity.this,
								mListener, 159);
					} else if (mCurType == 3) {
						TaskHelper.getShakeResult(YIYMainActivity.this,
								mListener, 160);
					}
				}
			}, 500L);
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the share fragment's state before the base class tears down the activity.
		if (mShareFragment != null) {
			mShareFragment.clearShare();
			mShareFragment = null;
		}
		if (mBtnFragment != null) {
			mBtnFragment = null;
		}
		super.onDestroy();
		// Released after super.onDestroy; the reference is then nulled so playSound skips any
		// later callback.
		mSoundPool.release();
		mSoundPool = null;
		mSimulationView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to onBackClick, which always consumes it; other keys keep default
		// handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ret = onBackClick();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Handles back in order: hide the share panel, else close whichever result panel is visible
	 * and resume shaking, else leave the screen.
	 */
	@Override
	protected boolean onBackClick() {
		// 处理返回键
		if ((mShareFragment != null) && mShareFragment.isVisible()) {
			FragmentHelper.showOrHideFragment(mFragManager, mShareFragment,
					false);
		} else if ((mViewCP != null) && (mViewCP.getVisibility() == View.VISIBLE)) {
			mViewCP.setVisibility(View.GONE);
			changeTextHint();
			// 重新播放
			startSimulation();
		} else if ((mViewPic != null)
				&& (mViewPic.getVisibility() == View.VISIBLE)) {
			mViewPic.setVisibility(View.GONE);
			changeTextHint();
			// 重新播放
			startSimulation();
		} else if ((mViewUser != null)
				&& (mViewUser.getVisibility() == View.VISIBLE)) {
			mViewUser.setVisibility(View.GONE);
			changeTextHint();
			// 重新播放
			startSimulation();
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void processTaskFinish(int code, int taskId, Object obj) {
		// Every result, success or failure, first ends the rolling animation and restores the
		// shake ball.
		ctrlRollView(false);
		// A success needs code 0 and a non-null object; anything else goes to the failure branch.
		if ((code == 0) && (null != obj)) {
			if (taskId == 158) {
				// A result is shown only if it matches the type still selected; if the user picked
				// another type meanwhile, it is dropped.
				if (mCurType == 1) {
					ShakeCPInfo tmpInfo = (ShakeCPInfo) obj;
					showResultCP(tmpInfo);
				}
			} else if (taskId == 159) {
				if (mCurType == 2) {
					ShakePicInfo tmpInfo = (ShakePicInfo) obj;
					showResultPic(tmpInfo);
				}
			} else if (taskId == 160) {
				if (mCurType == 3) {
					UserModel tmpInfo = (UserModel) obj;
					showResultUser(tmpInfo);
				}
			} else if (taskId == 146) {
				// Success of the save started from the couple panel; the object is the saved file
				// path, broadcast so the media scanner indexes it.
				mLoadingDialog.dismiss();
				StarApp.getMyApplication().showOkToast(
						getString(R.string.pic_save_ok));
				Intent localIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				localIntent.setData(Uri.fromFile(new File((String) obj)));
				sendBroadcast(localIntent);
			} else if (taskId == 65) {
				// Follow succeeded: mark the user as followed, refresh the button and write the
				// new relation to the shared user cache.
				StarApp.getMyApplication().showOkToast(
						R.string.person_add_focus_ok);
				mShakeUser.setFollowing(true);
				updateFollowView(mShakeUser, true);
				UserDataController.getInstance().updateRelationShip(mShakeUser);
			} else if (taskId == 66) {
				// Unfollow succeeded: same steps with following set to false.
				StarApp.getMyApplication().showOkToast(
						R.string.person_undo_focus_ok);
				mShakeUser.setFollowing(false);
				updateFollowView(mShakeUser, true);
				UserDataController.getInstance().updateRelationShip(mShakeUser);
			}
		} else {
			// Save failures only close the loading dialog and warn.
			if (taskId == 146) {
				mLoadingDialog.dismiss();
				StarApp.getMyApplication().showWarnToast(
						getString(R.string.pic_save_failed));
			} else {
				StarApp.getMyApplication().showErrorToast(obj);
				// Failed shake requests restore the prompt and resume sensing, so the user can
				// shake again at once.
				if ((taskId == 158)
						|| (taskId == 159)
						|| (taskId == 160)) {
					startSimulation();
					changeTextHint();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.iv_title_right:
			Intent intent_1 = new Intent(this, YIYSettingActivity.class);
			startActivity(intent_1);
			StatService.onEvent(StarApp.getMyApplication().getContext(),
					"yiy_set_id", "pass", 1);
			break;
		// The retry cases fall through: the couple retry hides the couple, picture and user
		// panels, the picture retry hides picture and user, and the user retry hides only the user
		// panel; all then resume sensing.
		case R.id.iv_yiy_cp_btn_retry:
			mViewCP.setVisibility(View.GONE);
		case R.id.iv_yiy_pic_btn_retry:
			mViewPic.setVisibility(View.GONE);
		case R.id.iv_yiy_user_btn_retry:
			mViewUser.setVisibility(View.GONE);
			changeTextHint();
			// 重新播放
			startSimulation();
			break;
		case R.id.iv_yiy_cp_btn_save:
			if (mCPShare != null) {
				// The loading dialog is closed in processTaskFinish when the save task reports
				// back.
				mLoadingDialog.showDialog();
				Bitmap newbmp = getBitmapFromView();
				if (newbmp != null) {
					FileController.getInstance().saveCPBitmap(newbmp, mListener);
				}
			}
			break;
		case R.id.iv_yiy_cp_btn_share:
		case R.id.iv_yiy_pic_btn_share:
			processShare();
			break;
		case R.id.iv_yiy_user_btn_follow:
			// Uses the cached follow state when the user cache has an entry, since the shaken
			// user's own flag may be older, and sends follow or unfollow to toggle it.
			if (mShakeUser != null) {
				boolean following = ViewUtils.parseBool(mShakeUser
						.getFollowing());
				UserModel user = UserDataController.getInstance().getUserInfo(
						mShakeUser.getUid());
				if (user != null) {
					following = ViewUtils.parseBool((user.getFollowing()));
				}
				if (!following) {
					TaskHelper.followUser(this, mListener,
							ViewUtils.parseLong(mShakeUser.getUid()), true);
				} else {
					TaskHelper.followUser(this, mListener,
							ViewUtils.parseLong(mShakeUser.getUid()), false);
				}
			}
			break;
		case R.id.iv_user_gender:
		// The gender icon and the see button both open the user's profile.
		case R.id.iv_yiy_user_btn_see:
			if (mShakeUser != null) {
				StarApp.getMyApplication().gotoUserInfo(
						this,
						mShakeUser.getNickName(),
						mShakeUser.getUid(),
						ViewUtils.parseBool(mShakeUser.getIsArtist()));
			}
			break;
		}
	}

	/**
	 * Builds the share fragment once with Share_Has_Own set, then fills it with content for the
	 * current type and shows it.
	 */
	private void processShare() {
		if (mShareFragment == null) {
			mShareFragment = new OpenShareFragment();
			Bundle tmpBundle = new Bundle();
			tmpBundle.putBoolean("Share_Has_Own", true);
			mShareFragment.setArguments(tmpBundle);
		}
		ShareEntity shareEntity = null;
		if (mCurType == 1) {
			String shareContent = getString(R.string.yiy_share_cp_text);
			String shareTitle = getString(R.string.share_title);
			shareEntity = new ShareEntity(shareTitle, shareContent, null,
					"http://www.fanapp.example/apps/fanapp/tfboys");
			// 只有cp才截图
			Bitmap newbmp = getBitmapFromView();
			if (newbmp != null) {
				mShareFragment.setShareBmp(newbmp);
			}

		} else if (mCurType == 2) {
			// With no picture result yet the share panel is not shown at all.
			if (mShakePicInfo == null) {
				return;
			}
			String shareContent = getString(R.string.yiy_share_pic_text);
			String shareTitle = getString(R.string.share_title);
			shareEntity = new ShareEntity(shareTitle, shareContent,
					mShakePicInfo.getImg(), "http://www.fanapp.example/apps/fanapp/tfboys");
			shareEntity.setWallContent(getString(R.string.yiy_share_pic_inter));

		}
		// For types other than 1 and 2 the entity stays null; share buttons exist only on the
		// couple and picture panels.
		mShareFragment.setShareEntity(shareEntity);
		LogUtil.i("processShare");
		FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, true);
		mShareFragment.setmContext(this);
	}

	/**
	 * Copies the couple panel's drawing cache into a new bitmap so the copy outlives the cache,
	 * which is turned off again afterwards; returns null when the panel is not set up yet or
	 * memory runs out.
	 */
	private Bitmap getBitmapFromView() {
		Bitmap newbmp = null;
		if (mCPShare == null) {
			return null;
		}
		try {
			mCPShare.setDrawingCacheEnabled(true);
			Bitmap bmp = mCPShare.getDrawingCache();
			newbmp = Bitmap.createBitmap(bmp);
			LogUtil.e("getBitmapFromView createBitmap");
			mCPShare.setDrawingCacheEnabled(false);
		} catch (OutOfMemoryError e) {
			LogUtil.e("getBitmapFromView OutOfMemoryError");
			// Out of memory is caught and turned into a null result, which callers check before
			// using the bitmap.
			newbmp = null;
		}
		return newbmp;
	}

	private void showResultCP(ShakeCPInfo info) {
		if ((mHandler != null) && (info != null)) {
			// A failed match shows the server's description as a warning and resumes sensing at
			// once.
			if (!info.getSuccess()) {
				StarApp.getMyApplication().showWarnToast(info.getDescription());
				changeTextHint();
				startSimulation();
			} else {
				mShakeCPInfo = info;
				// Exactly one result panel is visible at a time; the other two are hidden.
				mViewCP.setVisibility(View.VISIBLE);
				mViewPic.setVisibility(View.GONE);
				mViewUser.setVisibility(View.GONE);
				// 第一次添加
				if (mCPLeft == null) {
					mCPLeft = (ImageView) mViewCP
							.findViewById(R.id.iv_yiy_cp_left);
					mCPRight = (ImageView) mViewCP
							.findViewById(R.id.iv_yiy_cp_right);
					mCPHint = (TextView) mViewCP
							.findViewById(R.id.tv_yiy_cp_info);
					mCPShare = (View) mViewCP
							.findViewById(R.id.ll_yiy_cp_share);
					ViewUtils.setClickListener(
							mViewCP.findViewById(R.id.iv_yiy_cp_btn_save),
							this);
					ViewUtils.setClickListener(
							mViewCP.findViewById(R.id.iv_yiy_cp_btn_share),
							this);
					ViewUtils.setClickListener(
							mViewCP.findViewById(R.id.iv_yiy_cp_btn_retry),
							this);
				}
				FileController.getInstance().loadImage(mCPLeft,
						info.getImg1(), 6);
				FileController.getInstance().loadImage(mCPRight,
						info.getImg2(), 6);
				String name = info.getName();
				String cpResult = getString(R.string.yiy_cp_result_1);
				String cpMatch = getString(R.string.yiy_cp_result);
				String migRate = info.getMatchRate();
				String wishStr = info.getDescription();
				// Three lines: the couple name and result text, the match label with the rate,
				// then the description.
				mCPHint.setText(name + "  " + cpResult + "\n" + cpMatch
						+ migRate + "\n" + wishStr);
			}
		}
	}

	private void showResultPic(ShakePicInfo info) {
		if ((mHandler != null) && (info != null)) {
			// A non-zero code means no picture; after the warning, sensing resumes 2 seconds later
			// rather than at once.
			if (info.getCode() != 0) {
				StarApp.getMyApplication().showWarnToast(info.getErrMsg());
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						changeTextHint();
						startSimulation();
					}
				}, 2000L);
			} else {
				mShakePicInfo = info;
				mViewCP.setVisibility(View.GONE);
				mViewPic.setVisibility(View.VISIBLE);
				mViewUser.setVisibility(View.GONE);
				// 第一次添加
				if (mPicView == null) {
					mPicView = (ImageView) mViewPic
							.findViewById(R.id.iv_yiy_pic);
					mPicHint = (TextView) mViewPic
							.findViewById(R.id.tv_yiy_pic_info);
					ViewUtils.setClickListener(
							mViewPic.findViewById(R.id.iv_yiy_pic_btn_share),
							this);
					ViewUtils.setClickListener(
							mViewPic.findViewById(R.id.iv_yiy_pic_btn_retry),
							this);
				}
				FileController.getInstance().loadImage(mPicView, info.getImg(),
						6);
				// The caption is the member value from the result.
				mPicHint.setText(info.getMember());
			}
		}
	}

	private void showResultUser(UserModel info) {
		// A uid that parses to 0 counts as no user, and sensing resumes as for a missing result.
		if ((mHandler != null) && (info != null)
				&& (ViewUtils.parseLong(info.getUid()) != 0)) {
			mShakeUser = info;
			mViewCP.setVisibility(View.GONE);
			mViewPic.setVisibility(View.GONE);
			mViewUser.setVisibility(View.VISIBLE);
			// 第一次添加
			if (mAvatar == null) {
				mAvatar = (ImageView) mViewUser
						.findViewById(R.id.iv_person_avatar);
				mGender = (ImageView) mViewUser.findViewById(R.id.iv_user_gender);
				mNameView = (TextView) mViewUser
						.findViewById(R.id.tv_person_name);
				mIntroView = (TextView) mViewUser
						.findViewById(R.id.tv_person_intro);
				mFrom = (TextView) mViewUser.findViewById(R.id.tv_person_from);
				mFollowView = (ImageView) mViewUser
						.findViewById(R.id.iv_yiy_user_btn_follow);
				ViewUtils.setClickListener(
						mViewUser.findViewById(R.id.iv_yiy_user_btn_see), this);
				ViewUtils.setClickListener(
						mViewUser.findViewById(R.id.iv_yiy_user_btn_retry),
						this);
				ViewUtils.setClickListener(
						mViewUser.findViewById(R.id.iv_user_gender),
						this);
			}
			FileController.getInstance().loadImage(mAvatar, info.getL_avatar(),
					2);
			ViewUtils.setTextView(mNameView, info.getNickName());
			
			//设置性别
			if(mGender != null){
				// A resource id of 0 means no icon for this gender, so the icon is hidden.
				int res = PersonAdapter.getGenderRes(info.getGender());
				if (res != 0) {
					mGender.setVisibility(View.VISIBLE);
					mGender.setBackgroundResource(res);
				} else {
					mGender.setVisibility(View.GONE);
				}
			}
			
			// 设置简介
			if (!Utils.isEmpty(info.getDescription())) {
				ViewUtils.setTextView(mIntroView,
						Utils.parseHtml(info.getDescription()));
				ViewUtils.setViewState(mIntroView, View.VISIBLE);
			} else {
				ViewUtils.setViewState(mIntroView, View.GONE);
			}
			// 设置俱乐部
			if (!Utils.isEmpty((info.getFanclub()))
					&& (ViewUtils.parseInt(info.getFanclubId()) > 0)) {
				mFrom.setVisibility(View.VISIBLE);
				mFrom.setText(info.getFanclub());
				if (!ViewUtils.parseBool(info.getIsManager())) {
					mFrom.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}
			} else {
				mFrom.setVisibility(View.GONE);
			}

			// True means the button follows the flag on the shaken user object itself.
			updateFollowView(mShakeUser, true);
		} else {
			changeTextHint();
			startSimulation();
		}
	}

	/**
	 * With needUpdate true the user's own flag decides the icon; with false a cached entry for the
	 * same uid, when present, overrides it.
	 */
	private void updateFollowView(UserModel user, boolean needUpdate) {
		if (user != null) {
			boolean following = ViewUtils.parseBool(user.getFollowing());
			UserModel userNew = UserDataController.getInstance().getUserInfo(
					user.getUid());
			if (userNew != null) {
				if (!needUpdate) {
					following = ViewUtils.parseBool(userNew.getFollowing());
				}
			}
			// Not following shows the follow icon; following shows the unfollow icon.
			if (!following) {
				mFollowView
						.setImageResource(R.drawable.yiy_btn_person_follow_selector);
			} else {
				mFollowView
						.setImageResource(R.drawable.yiy_btn_person_unfollow_selector);
			}
		}
	}

	@Override
	public void setShareResult(int mShareId) {
		// Only share id 0 closes the share panel; other ids leave it open.
		if ((mShareId == 0) && (mShareFragment != null)) {
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(),
					mShareFragment, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("requestCode:" + requestCode + ",resultCode:" + resultCode);
		// Request code 32973 goes to the share fragment's authorization handler, and only if that
		// fragment exists.
		if ((requestCode == 32973)
				&& (mShareFragment != null)) {
			mShareFragment.setWeiboOauth(requestCode, resultCode, data);
		}else if(requestCode == 14){
			//更新关注状态
			updateFollowView(mShakeUser, false);
		}
	}

	@Override
	public void showDialog() {
		showHintDialog();
	}

	/**
	 * Shows a share alert with dialog type 11 and the share hint text; its listener returns true
	 * whether or not it is cancelled.
	 */
	private void showHintDialog() {
		ShareAlertDialog alertDlg = new ShareAlertDialog(this,
				new BaseDialog.MyDialogListener() {
					@Override
					public boolean onResult(boolean isCancel) {
						return true;
					}
				}, 11, getString(R.string.yiy_share_hint_text));
		alertDlg.show();
	}
}
