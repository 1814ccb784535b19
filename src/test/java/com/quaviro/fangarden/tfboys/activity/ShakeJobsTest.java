/*
 * Drives the shake screen end to end under Robolectric. A logged-in user goes from home through
 * the cabinet to the shake screen, picks a mode, and feeds the screen accelerometer events through
 * the shadow sensor manager. Each test then checks what the screen shows, what the server's store
 * holds, and which screens or share intents were started. The shake() helper builds timed events
 * for the accelerometer that is registered before each test, while shakeScreen() and next() follow
 * the started intents to build each screen. Answers arrive through the main looper, so each step
 * idles it or waits on a condition.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.wxapi.WXEntryActivity;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.tools.openshare.ShareEditDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weibo.sdk.android.sso.SsoHandler;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

public class ShakeJobsTest extends StandInTest {
	/**
	 * Registered with the sensor manager before each test, and every event sent by shake() names
	 * it as its source.
	 */
	private Sensor accelerometer;
	/**
	 * Holds the event timestamp in nanoseconds. It only grows during a test, so each shake comes
	 * after the one before it in time. JUnit makes a new instance for each test, so it starts
	 * again at 0.
	 */
	private long time;

	@Before
	public void addAccelerometer() {
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors().addSensor(accelerometer);
	}

	/**
	 * Returns the shadow of the app's sensor manager. Sensors added to it, and events sent through
	 * it, reach the listeners that the screens have registered.
	 */
	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	}

	/**
	 * Pops the intent the screen started last and fails unless it names the wanted class. It then
	 * builds that screen through setup(), so its views exist. If the screen started nothing, the
	 * intent is null and this fails on its component.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Home, the cabinet, then the shake screen with its buttons (added 300 ms after it starts). */
	private YIYMainActivity shakeScreen() throws Exception {
		Activity home = AppStartTest.launch(app);
		home.findViewById(R.id.iv_home_to_vip).performClick();
		Activity cabinet = next(home, CabinetActivity.class);
		cabinet.findViewById(R.id.iv_cabinet_facemode).performClick();
		YIYMainActivity shake = next(cabinet, YIYMainActivity.class);
		// Runs the first 300 ms of delayed work, so the share hint dialog checked next is already
		// showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return shake;
	}

	/** The phone at rest, then three hard shakes with rest between; the answer comes 500 ms later. */
	private void shake() {
		// Index 0 is the phone at rest, with gravity only on z, and index 1 adds 20 on x. Taking i
		// % 2 for i = 0 to 5 gives rest, shake, rest, shake, rest, shake, which is three shakes.
		float[][] moves = { { 0, 0, 9.8f }, { 20, 0, 9.8f } };
		for (int i = 0; i < 6; i++) {
			// 50,000,000 ns is 50 ms, so one call's six events are 50 ms apart. In the first call
			// they fall at 50, 100 and so on up to 300 ms.
			time += 50000000L;
			// The values are cloned, so a listener that keeps or changes the array cannot alter
			// the shared moves table.
			sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(time).setValues(moves[i % 2].clone()).build());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
	 */
	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void shakingForACoupleOrAPictureShowsWhatCameOut() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		YIYMainActivity shake = shakeScreen();
		// the buttons show with the share hint, which one tap puts away
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		assertEquals(shake.getString(R.string.yiy_share_hint_text), ((TextView) hint.findViewById(R.id.share_dlg_content)).getText().toString());
		// The hint dialog's right button dismisses it.
		hint.findViewById(R.id.share_dlg_btn_right).performClick();
		assertFalse(hint.isShowing());
		shake.findViewById(R.id.tv_yiy_cp).performClick();
		// Choosing the couple mode rewrites the centre hint, with three spaces before the mode's
		// name.
		assertEquals("Shake the phone for:   Couple", text(shake, R.id.tv_center_hint));
		shake();
		await(() -> shown(shake, R.id.rl_yiy_cp_view));
		long uid = UserDataController.getInstance().getYytToken().yytUid;
		// The match rate is 60 plus the uid modulo 41, so for a non-negative uid it lies between
		// 60 and 100. For example, uid 87 gives 87 % 41 = 5 and a rate of 65%.
		assertEquals("Sky and River  are your couple\nMatch rate: " + (60 + uid % 41) + "%\nAlways on the same beat.",
				text(shake, R.id.tv_yiy_cp_info));

		// shaking again (retry) gives the next couple; a picture replaces the couple
		shake.findViewById(R.id.iv_yiy_cp_btn_retry).performClick();
		shake();
		// Only the start of the text is awaited, because the rest carries the uid-based rate.
		await(() -> text(shake, R.id.tv_yiy_cp_info).startsWith("River and Leaf"));
		shake.findViewById(R.id.tv_yiy_pic).performClick();
		shake();
		await(() -> shown(shake, R.id.rl_yiy_pic_view));
		assertFalse(shown(shake, R.id.rl_yiy_cp_view));
		assertEquals("Sky at the spring tour", text(shake, R.id.tv_yiy_pic_info));

		// the settings turn the shake sound into vibration
		shake.findViewById(R.id.iv_title_right).performClick();
		YIYSettingActivity settings = next(shake, YIYSettingActivity.class);
		settings.findViewById(R.id.yiy_set_music_btn).performClick();
		// One tap on the music button leaves the stored shake-sound flag false.
		assertFalse(FileController.getInstance().getShakeMusic());
	}

	@Test
	public void shakingForAPersonFindsTheOtherOneShakingToFollow() throws Exception {
		logIn("sky@example.com", "Sky", "secret1");
		// Kept to check the follower count and the person page that the second user reaches later.
		long sky = UserDataController.getInstance().getYytToken().yytUid;
		YIYMainActivity first = shakeScreen();
		first.findViewById(R.id.tv_yiy_person).performClick();
		shake();
		// With only this user shaking, a toast reports that nobody else is shaking and no user
		// panel appears.
		await(() -> "Nobody else is shaking now".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(first, R.id.rl_yiy_user_view));

		// A second user logs in, shakes in person mode and is matched with the first.
		logIn("leaf@example.com", "Leaf", "secret1");
		YIYMainActivity shake = shakeScreen();
		shake.findViewById(R.id.tv_yiy_person).performClick();
		shake();
		await(() -> shown(shake, R.id.rl_yiy_user_view));
		assertEquals("Sky", text(shake, R.id.tv_person_name));
		shake.findViewById(R.id.iv_yiy_user_btn_follow).performClick();
		await(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
		// The follow button toggles. The first tap sets the first user's followersCount in the
		// server's store to 1, and the second tap brings it back to 0.
		assertEquals(1, server.store.users.get(sky).get("followersCount").getAsInt());
		shake.findViewById(R.id.iv_yiy_user_btn_follow).performClick();
		await(() -> "Unfollowed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.store.users.get(sky).get("followersCount").getAsInt());

		shake.findViewById(R.id.iv_yiy_user_btn_see).performClick();
		Intent page = shadowOf(shake).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), page.getComponent().getClassName());
		// The person page is started with the matched user's uid as person_id; 0 is only the
		// default for a missing extra.
		assertEquals(sky, page.getLongExtra("person_id", 0));
	}

	@Test
	public void aCoupleIsSharedToWeiboAndWeChatAndASharedMessageEarnsCredit() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		YIYMainActivity shake = shakeScreen();
		shake.findViewById(R.id.tv_yiy_cp).performClick();
		shake();
		await(() -> shown(shake, R.id.rl_yiy_cp_view));
		// Runs 100 ms more of the main looper's delayed work before the share buttons are used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// Weibo: signing in goes through the Weibo app, then the text can be edited before it goes
		shake.findViewById(R.id.iv_yiy_cp_btn_share).performClick();
		assertTrue(shake.findViewById(R.id.btn_share_to_weibo).isShown());
		shake.findViewById(R.id.btn_share_to_weibo).performClick();
		// Weibo sign-in is started for a result with the SSO authorize action. The test answers
		// with a token, an expiry and a uid, and the share edit dialog then opens.
		Intent signIn = shadowOf(shake).getNextStartedActivityForResult().intent;
		assertEquals(SsoHandler.ACTION_AUTHORIZE, signIn.getAction());
		shadowOf(shake).receiveResult(signIn, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "weibo-token").putExtra("expires_in", "0").putExtra("uid", "77"));
		await(() -> ShadowDialog.getLatestDialog() instanceof ShareEditDialog);
		// Confirming the edit dialog sends the share, and success is reported by a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dlg_btn_right).performClick();
		await(() -> "Shared".equals(ShadowToast.getTextOfLatestToast()));

		// WeChat (installed) answers its entry screen with the share's transaction
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
		// Registers an activity in the WeChat package that takes the send action with the default
		// category, so the package manager can resolve the share intent.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
		IntentFilter send = new IntentFilter(WXAPIFactory.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, send);
		// Drops the intents still queued on the shake screen from the Weibo step; the WeChat send
		// is read from the application's queue just below.
		shadowOf(shake).clearNextStartedActivities();
		shake.findViewById(R.id.iv_yiy_cp_btn_share).performClick();
		shake.findViewById(R.id.btn_share_to_wx_group).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(WXAPIFactory.ACTION_SEND, sent.getAction());
		// Answers as WeChat would, with error code 0 and the same transaction. The app reports the
		// share by toast, but no credit is added for a couple share.
		answerOfWeChat(sent.getStringExtra(WXAPIFactory.EXTRA_TRANSACTION));
		assertEquals("Shared to WeChat", ShadowToast.getTextOfLatestToast());
		JsonObject self = server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
		assertFalse(self.has("credit"));

		// a message of the wall shared to WeChat earns its sharer credit
		answerOfWeChat("share_42");
		// The credit appears in the store only after the reply is handled, hence the wait; the
		// field goes from absent to 1.
		await(() -> self.has("credit"));
		assertEquals(1, self.get("credit").getAsInt());
	}

	/**
	 * Builds the WeChat entry screen from a reply that carries error code 0 and the given
	 * transaction. It then runs 300 ms of main-looper work so that the reply's handling can
	 * finish.
	 */
	private void answerOfWeChat(String transaction) throws Exception {
		Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_TRANSACTION,
				transaction);
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
