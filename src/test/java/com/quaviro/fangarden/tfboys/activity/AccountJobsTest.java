/*
 * Drives the account and settings screens the way a user would. Each test starts from the launcher
 * through AppStartTest.launch, moves by tapping views, and then checks both the server's store and
 * the client singletons UserDataController, FileController and PushController. The helpers at the
 * end keep a fixed order: tap clicks, and follow waits for the activity that the click or its
 * answer started, consumes that intent and builds the activity with setup. Each new screen is
 * therefore live before the test types into it. Asynchronous answers are waited for with the base
 * class's await, awaitToast and awaitRequests rather than read at once.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.SdkMainService;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.reciever.PushSdkMsgReceiver;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.stub.server.CommonApi;
import com.quaviro.stub.server.Store;
import com.quaviro.tools.utils.Utils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends StandInTest {
	/**
	 * Two different numbers, so one can be taken or bound while the other stays free.
	 */
	private static final String PHONE = "13800138000";
	private static final String PHONE2 = "13900139000";

	@Test
	public void registeringByEmailLogsTheNewAccountInAndLoadsItsInfo() throws Exception {
		Activity register = tap(loginScreen(), R.id.yyt_register_layout);
		type(register, R.id.et_yyt_register_email, "leaf@example.com");
		type(register, R.id.et_yyt_register_name, "Leaf");
		type(register, R.id.et_yyt_register_psw, "secret1");
		// HomeActivity only starts once the server has accepted the registration, so this class
		// check also waits for and confirms success.
		assertEquals(HomeActivity.class, tap(register, R.id.btn_register_ok).getClass());

		JsonObject user = server.store.findAccount("leaf@example.com");
		assertTrue(server.store.checkPassword(user, "secret1"));
		// The session's uid matches the server account, so the client is logged in as the new user
		// and not as someone else.
		assertEquals(Store.uid(user), UserDataController.getInstance().getYytToken().yytUid);
		assertEquals("Leaf", UserDataController.getInstance().getSelfInfo().getNickName());
	}

	@Test
	public void loggingInKeepsTheTokenAndLoggingOutClearsIt() throws Exception {
		JsonObject user = server.store.addUser("fan@example.com", "secret1");
		Activity login = loginScreen();
		type(login, R.id.et_yyt_name, "fan@example.com");
		type(login, R.id.et_yyt_pwd, "wrong99");
		// performClick rather than tap, because a refused login starts no activity and follow
		// would wait forever.
		login.findViewById(R.id.iv_login_ok).performClick();
		awaitToast("wrong password");
		type(login, R.id.et_yyt_pwd, "secret1");
		assertEquals(HomeActivity.class, tap(login, R.id.iv_login_ok).getClass());
		String token = UserDataController.getInstance().getYytToken().yytToken;
		// Unboxes the stored id so assertEquals compares two longs; the client's token must map to
		// this user on the server.
		assertEquals(Store.uid(user), (long) server.store.tokens.get(token));
		// The same token is also persisted through FileController, not only held in memory.
		assertEquals(token, FileController.getInstance().getYytToken().yytToken);

		// a second account kept on the device: the Getui SDK's service, which home starts, gives the client id
		PushSdkMsgReceiver.CLIENTID = "";
		logIn("leaf@example.com", "Leaf", "secret1");
		Activity leafSettings = settings();
		// peek leaves the intent in place, so getNextStartedService can still take it on the next
		// line.
		await(() -> shadowOf(app).peekNextStartedService() != null);
		// Runs the service's onCreate and then onStartCommand with flags 0 and startId 1.
		Robolectric.buildService(SdkMainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Lets the requests that the service started finish, which fills CLIENTID before it is
		// read.
		awaitRequests();
		String device = "gt-" + PushSdkMsgReceiver.CLIENTID;
		// offline, logging out only warns, and its loading dialog closes again
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the real network can be restored after the offline step.
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the app see no connection at all.
		shadowOf(network).setActiveNetworkInfo(null);
		leafSettings.findViewById(R.id.iv_logoff).performClick();
		assertEquals(app.getString(R.string.net_none), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(network).setActiveNetworkInfo(online);
		// logging it out switches to the first account, which the device's push channels are bound to then
		ConfigUtils.PUSH_XMPP = true;
		assertEquals(HomeActivity.class, tap(leafSettings, R.id.iv_logoff).getClass());
		ConfigUtils.PUSH_XMPP = false;
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the second account logs out, the session falls back to the first account's token.
		assertEquals(token, UserDataController.getInstance().getYytToken().yytToken);
		assertEquals(device, user.get("getuiToken").getAsString());
		assertEquals(DeviceInfoUtils.getXmppDeviceToken(), user.get("deviceToken").getAsString());
		// The push binding moved over, so the logged-out account no longer carries it.
		assertFalse(server.store.findAccount("leaf@example.com").has("getuiToken"));
		// and the binding ends with the switch: once home's start-up is over, nothing binds the device again
		awaitRequests();
		shadowOf(Looper.getMainLooper()).idle();
		awaitRequests();
		// The token is removed after all pending work has run; idling again and draining requests
		// must not bring it back.
		user.remove("getuiToken");
		shadowOf(Looper.getMainLooper()).idle();
		awaitRequests();
		assertFalse(user.has("getuiToken"));

		// A fresh launch, now logged in as the first and only account.
		Activity settings = settings();
		// home's start-up requests end first: the log-out waits on its own answer only
		awaitRequests();
		// Logging out the last account leads to LogInActivity instead of home.
		assertEquals(LogInActivity.class, tap(settings, R.id.iv_logoff).getClass());
		// The token is revoked on the server, emptied in memory and deleted from storage.
		assertFalse(server.store.tokens.containsKey(token));
		assertTrue(Utils.isEmpty(UserDataController.getInstance().getYytToken().yytToken));
		assertNull(FileController.getInstance().getYytToken());
	}

	@Test
	public void aSinaSignInWithoutAnEmailBindsOneInBindMode() throws Exception {
		Activity entry = tap(tap(settings(), R.id.rl_setting_account), R.id.tv_add_account);
		entry.findViewById(R.id.iv_weibo_login).performClick();
		// Answers the Sina sign-in with an access token, an expiry and a uid, as the started app
		// would.
		signIn(entry, new Intent().putExtra("access_token", "sina-token").putExtra("expires_in", "3600").putExtra("uid", "5001"));
		// The screen opened after the sign-in answer must be the email login in bind mode.
		Activity bind = follow(entry);
		assertTrue(bind.getIntent().getBooleanExtra(YytLoginActivity.BIND_EMAIL, false));

		// An empty email is caught when focus leaves the field, with no server call, so the toast
		// is checked without waiting.
		bind.findViewById(R.id.et_yyt_pwd).requestFocus();
		assertEquals(bind.getString(R.string.bind_email_null), ShadowToast.getTextOfLatestToast());
		bind.findViewById(R.id.et_yyt_name).requestFocus();
		type(bind, R.id.et_yyt_name, "sun@example.com");
		bind.findViewById(R.id.et_yyt_pwd).requestFocus();
		// The name row appears only after the email check answers, hence the wait.
		await(() -> bind.findViewById(R.id.ll_yyt_register_name).getVisibility() == View.VISIBLE);
		type(bind, R.id.et_yyt_pwd, "secret1");
		assertEquals(HomeActivity.class, tap(bind, R.id.iv_login_ok).getClass());

		JsonObject user = server.store.findAccount("sun@example.com");
		assertTrue(server.store.checkPassword(user, "secret1"));
		assertEquals(Store.uid(user), UserDataController.getInstance().getYytToken().yytUid);
	}

	@Test
	public void registeringByMobileTakesTheCodeFromTheSms() throws Exception {
		// On the register screen the title's right button switches to mobile registration.
		Activity mobile = tap(tap(loginScreen(), R.id.yyt_register_layout), R.id.iv_title_right);
		type(mobile, R.id.et_mobile_register_mobilecode, PHONE);
		Activity verify = tap(mobile, R.id.btn_mobile_register_next);
		// The code the server issued for this number, which the SMS below carries.
		String code = server.store.codes.get(PHONE);
		deliverSms("Your code is " + code + ", valid for 10 minutes.");
		// The app filled the field from the SMS by itself; the test never typed it.
		assertEquals(code, text(verify, R.id.et_mobile_register_mobilecode));
		assertEquals(HomeActivity.class, tap(verify, R.id.bt_mobile_register_done).getClass());

		assertEquals(Store.uid(server.store.findAccount(PHONE)), UserDataController.getInstance().getYytToken().yytUid);
		assertEquals(PHONE, UserDataController.getInstance().getSelfInfo().getPhone());
	}

	@Test
	public void aTakenEmailOrPhoneAndAWrongCodeAreRefused() throws Exception {
		// One account holds both the email and PHONE, so each can be refused as taken.
		server.store.addUser("fan@example.com", "secret1").addProperty("mobile", PHONE);
		Activity register = tap(loginScreen(), R.id.yyt_register_layout);
		type(register, R.id.et_yyt_register_email, "fan@example.com");
		// Moving focus off the email field starts the check that produces the toast.
		register.findViewById(R.id.et_yyt_register_name).requestFocus();
		awaitToast(register.getString(R.string.reg_email_not_valid));
		type(register, R.id.et_yyt_register_name, "Other");
		type(register, R.id.et_yyt_register_psw, "secret2");
		register.findViewById(R.id.btn_register_ok).performClick();
		awaitToast("email already registered");

		Activity mobile = tap(register, R.id.iv_title_right);
		type(mobile, R.id.et_mobile_register_mobilecode, PHONE);
		mobile.findViewById(R.id.btn_mobile_register_next).performClick();
		awaitToast("phone number already registered");
		type(mobile, R.id.et_mobile_register_mobilecode, PHONE2);
		Activity verify = tap(mobile, R.id.btn_mobile_register_next);
		// Types a code that always differs from the issued one. For example, if "482913" was
		// issued it types "000000", and if "000000" was issued it types "111111".
		type(verify, R.id.et_mobile_register_mobilecode, "000000".equals(server.store.codes.get(PHONE2)) ? "111111" : "000000");
		verify.findViewById(R.id.bt_mobile_register_done).performClick();
		awaitToast("wrong verification code");
		// The refused code created no account for the second number.
		assertNull(server.store.findAccount(PHONE2));
	}

	@Test
	public void aForgottenPasswordIsResetByTheCodeFromTheSms() throws Exception {
		// An account with a phone number but no email, so the later login goes by phone.
		JsonObject user = server.store.addUser(null, "secret1");
		user.addProperty("mobile", PHONE);
		Activity login = loginScreen();
		Activity reset = tap(login, R.id.yyt_retrieve_layout);
		type(reset, R.id.et_mobile_register_mobilecode, PHONE);
		Activity verify = tap(reset, R.id.btn_mobile_register_next);
		String code = server.store.codes.get(PHONE);
		deliverSms("Your code is " + code + ", valid for 10 minutes.");
		assertEquals(code, text(verify, R.id.et_mobile_reset_code));
		type(verify, R.id.et_mobile_recet_password, "newpass1");
		type(verify, R.id.et_mobile_recet_password_again, "newpass1");
		verify.findViewById(R.id.bt_mobile_reset_done).performClick();
		// A successful reset closes the screen instead of starting one, so the test waits for
		// finishing.
		await(verify::isFinishing);
		assertTrue(server.store.checkPassword(user, "newpass1"));

		// The first login screen is still alive and is reused for the new password.
		type(login, R.id.et_yyt_name, PHONE);
		type(login, R.id.et_yyt_pwd, "newpass1");
		assertEquals(HomeActivity.class, tap(login, R.id.iv_login_ok).getClass());
		assertEquals(Store.uid(user), UserDataController.getInstance().getYytToken().yytUid);
	}

	@Test
	public void changingThePasswordChecksTheOldOneAndTheRepeat() throws Exception {
		logIn("fan@example.com", "Fan", "secret1");
		String oldToken = UserDataController.getInstance().getYytToken().yytToken;
		Activity change = tap(tap(settings(), R.id.rl_setting_account), R.id.tv_change_password);
		type(change, R.id.et_original_password, "wrong99");
		type(change, R.id.et_new_password, "newpass1");
		type(change, R.id.et_new_password_again, "newpass2");
		// A mismatched repeat is caught on the device, so the toast is already there right after
		// the click.
		change.findViewById(R.id.btn_change_password_done).performClick();
		assertEquals(change.getString(R.string.pwd_differ_error), ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_new_password_again, "newpass1");
		change.findViewById(R.id.btn_change_password_done).performClick();
		// The wrong old password is caught only by the server, so this toast is awaited.
		awaitToast("wrong password");
		type(change, R.id.et_original_password, "secret1");
		change.findViewById(R.id.btn_change_password_done).performClick();
		await(change::isFinishing);

		JsonObject user = server.store.findAccount("fan@example.com");
		assertTrue(server.store.checkPassword(user, "newpass1"));
		// The change revokes the old token and issues a new one for the same uid.
		assertFalse(server.store.tokens.containsKey(oldToken));
		assertEquals(Store.uid(user), (long) server.store.tokens.get(UserDataController.getInstance().getYytToken().yytToken));
	}

	@Test
	public void aMobileNumberIsBoundReboundAndItsStatusShown() throws Exception {
		logIn("fan@example.com", "Fan", "secret1");
		Activity status = statusScreen("bind");
		// A "bind" status screen with no number bound shows the no-bind text.
		assertEquals(View.VISIBLE, status.findViewById(R.id.tw_nobind).getVisibility());
		Activity bind = tap(status, R.id.bt_bind_status);
		type(bind, R.id.register_fast_editText, PHONE);
		Activity verify = tap(bind, R.id.bt_bind);
		type(verify, R.id.register_fast_editText, server.store.codes.get(PHONE));
		Activity ok = tap(verify, R.id.bt_bind_verification);
		assertEquals(PHONE, text(ok, R.id.tw_bindphone));
		ok.findViewById(R.id.bt_bind_ok).performClick();
		// The number reaches the profile only after the server answers, hence the wait.
		await(() -> PHONE.equals(UserDataController.getInstance().getSelfInfo().getPhone()));
		JsonObject user = server.store.findAccount("fan@example.com");
		assertEquals(PHONE, user.get("mobile").getAsString());

		// re-binding: a number waiting for its code shows until it is deleted, then the bound one
		bind = tap(statusScreen("changeBind"), R.id.bt_bind_status);
		type(bind, R.id.register_fast_editText, PHONE2);
		verify = tap(bind, R.id.bt_bind);
		status = statusScreen("changeBind");
		// While PHONE2 waits for its code, the status screen shows it instead of the bound number.
		assertEquals(PHONE2, text(status, R.id.tw_bindphone));
		status.findViewById(R.id.bt_delete_status).performClick();
		// Deleting the pending number brings back the one that is still bound.
		assertEquals(PHONE, text(status, R.id.tw_bindphone));
		type(verify, R.id.register_fast_editText, server.store.codes.get(PHONE2));
		tap(verify, R.id.bt_bind_verification).findViewById(R.id.bt_bind_ok).performClick();
		await(() -> PHONE2.equals(UserDataController.getInstance().getSelfInfo().getPhone()));
		assertEquals(PHONE2, user.get("mobile").getAsString());
	}

	@Test
	public void settingsSwitchPushKindsAndSignInToShareAccounts() throws Exception {
		logIn("fan@example.com", "Fan", "secret1");
		Activity settings = settings();
		Activity push = tap(settings, R.id.rl_setting_push);
		PushController flags = PushController.getInstance();
		push.findViewById(R.id.push_set_all_btn).performClick();
		// The all switch turns all three flags off together.
		assertFalse(flags.isAllOn() || flags.isChatOn() || flags.isSoundOn());
		push.findViewById(R.id.push_set_chat_btn).performClick();
		// Turning chat back on also turns all on but leaves sound off.
		assertTrue(flags.isChatOn() && flags.isAllOn());
		assertFalse(flags.isSoundOn());

		Activity share = tap(settings, R.id.rl_setting_share);
		share.findViewById(R.id.share_set_sina_btn).performClick();
		signIn(share, new Intent().putExtra("access_token", "sina-token").putExtra("expires_in", "3600").putExtra("uid", "5001"));
		long uid = UserDataController.getInstance().getYytToken().yytUid;
		// The Sina token is stored under the logged-in uid.
		assertEquals("sina-token", FileController.getInstance().getSinaAccessToken(uid).get("access_token"));
		share.findViewById(R.id.share_set_renren_btn).performClick();
		awaitToast(share.getString(com.quaviro.fangarden.common.R.string.share_oauth_failed));
	}

	@Test
	public void settingsShowTheRulesCopyrightVersionGuideAboutAndClearTheCache() throws Exception {
		Activity settings = settings();
		WebView rules = (WebView) tap(settings, R.id.rl_setting_jifen).findViewById(R.id.webview_news);
		assertTrue(page(rules).contains("<h1>Credit rules</h1>"));
		WebView copyright = (WebView) tap(settings, R.id.rl_setting_copyright).findViewById(R.id.webview_news);
		assertTrue(page(copyright).contains("<h1>Copyright</h1>"));
		settings.findViewById(R.id.rl_setting_check).performClick();
		awaitToast(settings.getString(R.string.update_none));

		Activity guide = tap(settings, R.id.rl_setting_guide);
		ViewGroup page = (ViewGroup) ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getChildAt(0);
		// The first guide page's second child closes the guide when tapped.
		page.getChildAt(1).performClick();
		assertTrue(guide.isFinishing());
		assertEquals("Fan Garden V1.0", text(tap(settings, R.id.rl_setting_version), R.id.tv_version));

		// Storage must be mounted, or the clear step would not reach its confirm dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings.findViewById(R.id.rl_setting_clear).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The dialog's right button confirms clearing.
		ask.findViewById(R.id.share_dlg_btn_right).performClick();
		assertEquals(settings.getString(R.string.clear_cache_ok), ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.rl_setting_clear).performClick();
		// A second clear finds nothing left and says so.
		assertEquals(settings.getString(R.string.clear_cache_already), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackSendsTheTextAndTheEmail() throws Exception {
		Activity feedback = tap(settings(), R.id.rl_setting_suggest);
		type(feedback, R.id.feed_content_text, "More songs please");
		feedback.findViewById(R.id.iv_title_right).performClick();
		// Sending without an email only shows the hint, at once and without a request.
		assertEquals(feedback.getString(R.string.feedback_email_hint), ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feed_email_text, "fan@example.com");
		feedback.findViewById(R.id.iv_title_right).performClick();
		await(feedback::isFinishing);
		// The first feedback entry the server stored, holding the text and the email.
		JsonObject sent = server.store.area(CommonApi.State.class).feedback.get(0);
		assertEquals("More songs please", sent.get("content").getAsString());
		assertEquals("fan@example.com", sent.get("email").getAsString());
	}

	// ---------------------------------- a user's hands ----------------------------------

	/** Home, then its settings key. */
	private Activity settings() throws Exception {
		// Each call launches a new home, so its screens start from the current saved state.
		return tap(AppStartTest.launch(app), R.id.iv_home_go_setting);
	}

	/** Settings, accounts, add an account, log in with an account. */
	private Activity loginScreen() throws Exception {
		return tap(tap(tap(settings(), R.id.rl_setting_account), R.id.tv_add_account), R.id.iv_yyt_login);
	}

	/** The phone number status, as the user's own page opens it. */
	private Activity statusScreen(String type) {
		// Built directly with the phoneType extra, without going through the screens that lead to
		// it.
		return Robolectric.buildActivity(MobileBindStatusActivity.class,
				new Intent(app, MobileBindStatusActivity.class).putExtra("phoneType", type)).setup().get();
	}

	/** Taps the view, then opens the screen that the tap (or its answer) started. */
	private static Activity tap(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	private static Activity follow(Activity from) throws Exception {
		// peek waits without consuming; get then takes the intent so a later follow cannot open
		// the same screen again.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component, so any screen can be followed; setup brings
		// it to resumed.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
				.setup().get();
	}

	/**
	 * Sets the text directly, with no key events, so listeners react as they do to setText.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest toast has exactly this text; an earlier, different toast does not
	 * count.
	 */
	private static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The sign-in app (started for a result) answers with the account's token. */
	private static void signIn(Activity screen, Intent result) {
		// Takes the intent the sign-in button started and delivers the answer to it, then runs
		// posted work so the result is handled before the method returns.
		Intent asked = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An incoming text message, as the phone broadcasts it: one GSM deliver PDU, 7-bit text. */
	private void deliverSms(String body) {
		// The header ends with the body's character count, and the packed text follows it.
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.writeBytes(new byte[] { 0, 4, 5, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0, 0, 0x42, 0x10, 0x10, 0x21, 0x43,
				0x65, 0, (byte) body.length() });
		// bits counts the pending low bits in acc that have not yet been written.
		int bits = 0;
		int acc = 0;
		for (char c : body.toCharArray()) {
			// Each character adds its low 7 bits just above the pending ones.
			acc |= (c & 0x7f) << bits;
			// Whole bytes are written as they fill. For "Yo", 'Y' (0x59) leaves 7 bits and writes
			// nothing. 'o' (0x6F) makes acc 0x37D9 with 14 bits, so 0xD9 is written and 0x37 stays
			// with 6 bits.
			for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
				pdu.write(acc & 0xff);
			}
		}
		// Leftover bits go out as one last, partly filled byte.
		if (bits > 0) {
			pdu.write(acc);
		}
		app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp"));
		// Runs the receivers on the main looper before returning, so the code is in place when the
		// test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
