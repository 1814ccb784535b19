/*
 * Drives the home screen end to end under Robolectric: the daily sign-in and its lottery, the
 * daily card, the radio, the navigation buttons, pushed unread counts, the update check and
 * download, and the data-plan offer. Each test edits the server's data first, so home's first
 * requests see it. It then launches home through AppStartTest and lets the delayed first requests
 * answer with settle(). Finally it clicks views and checks what the server's store recorded and
 * what Robolectric's shadows saw started, shown or posted.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.service.UpdateService;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.stub.server.HomeApi;
import com.quaviro.tools.elderen.client.NotificationIQ;
import com.quaviro.tools.openshare.LotterAlertDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.elderen.client.NotificationPacketListener;
import org.elderen.client.XmppManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class HomeJobsTest extends StandInTest {
	/**
	 * Today's date in the yyyy-MM-dd form the server stores as lastSignDate; it is fixed when the
	 * class loads, so a run that crosses midnight compares against the earlier day.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

	/** Starts the app; home loads the user's info 300 ms after it starts and the radio after 200 ms. */
	private Activity home() throws Exception {
		Activity home = AppStartTest.launch(app);
		settle();
		return home;
	}

	/** Home's first requests (update check, the user's info) answer in real time. */
	private static void settle() throws InterruptedException {
		// Ten rounds of 60 ms real sleep plus 60 ms of main-looper time give 600 ms of each. That
		// lets request threads answer and their posted callbacks run, well past the 300 ms delay
		// of the info load.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(60);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		}
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Checks the started intent's target, then builds that screen from the same intent so its
		// extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private JsonObject self() {
		// The signed-in user's record in the server's store, which tests read and edit directly.
		return server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
	}

	/** A push as the push server sends it, handed to the app's push listener. */
	private void push(String type, String unread) {
		NotificationIQ iq = new NotificationIQ();
		iq.setAlert("Garden Admin sent you a message");
		iq.setDataType(type);
		iq.setDataFromUid("100001");
		iq.setUnreadCount(unread);
		// A new XmppManager is enough to build the listener. Idling the main looper then runs the
		// work the packet queued there before the test reads the badge.
		new NotificationPacketListener(new XmppManager(app)).processPacket(iq);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signingInOnceADayAddsCreditAndOffersTheLottery() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		Activity home = home();
		// The sign button shows only while today is not yet signed.
		await(() -> shown(home, R.id.fl_home_sign));
		// home reloads the user's info at its start: a reload after the sign-in would drop the poster
		await(() -> UserDataController.getInstance().getSelfInfo().getIsArtist() != null);
		settle();
		home.findViewById(R.id.fl_home_sign).performClick();
		TextView added = (TextView) home.findViewById(R.id.tv_home_sign_add);
		// The first sign-in of the day adds 5 credit and ranks the user first. It stores TODAY on
		// the server and removes the button's click listener.
		await(() -> "+5".equals(added.getText().toString()));
		assertEquals("You are number   1   to sign in today",
				((TextView) home.findViewById(R.id.tv_home_sign_rank)).getText().toString());
		assertEquals(TODAY, self().get("lastSignDate").getAsString());
		assertEquals(5, self().get("credit").getAsInt());
		assertFalse(home.findViewById(R.id.fl_home_sign).hasOnClickListeners());

		// The lottery offer follows the sign-in; confirming it opens the lottery page at the host
		// plus lottery.html.
		await(() -> lotteryDialog() != null);
		lotteryDialog().findViewById(R.id.share_dlg_btn_right).performClick();
		LotteryWebViewActivity lottery = next(home, LotteryWebViewActivity.class);
		assertEquals(System.getProperty("starapp.host") + "lottery.html",
				shadowOf((WebView) lottery.findViewById(R.id.order_webview)).getLastLoadedUrl());
		assertTrue(page((WebView) lottery.findViewById(R.id.order_webview)).contains("<h1>Sign-in lottery</h1>"));
	}

	/** The lottery dialog, among all shown (another dialog may show after it). */
	private static Dialog lotteryDialog() {
		// Searches every shown dialog, not just the latest, and returns the first
		// LotterAlertDialog, or null while none has shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof LotterAlertDialog) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void aSecondSignInTheSameDayFailsAndTheButtonStaysSigned() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		// signed today on another phone: this one still holds yesterday's info
		self().addProperty("lastSignDate", TODAY);
		self().addProperty("continueSignDays", 1);
		Activity home = AppStartTest.launch(app);
		home.findViewById(R.id.fl_home_sign).performClick();
		await(() -> shown(home, R.id.tv_home_sign_failed));
		assertFalse(shown(home, R.id.ll_home_sign_ok));
		assertFalse(self().has("credit"));
		// the refreshed info tells the day is signed: the button takes no more taps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		await(() -> !home.findViewById(R.id.fl_home_sign).hasOnClickListeners());
		assertFalse(home().findViewById(R.id.fl_home_sign).hasOnClickListeners());
	}

	@Test
	public void theDailyCardShowsOnceForEachDay() throws Exception {
		// Marks the second daily card for showing. Home shows its text, and back closes the card
		// without finishing home; a second home the same day shows no card.
		JsonObject card = server.store.data.getAsJsonObject("interview").getAsJsonArray("daily").get(1).getAsJsonObject();
		card.addProperty("show", 1);
		Activity home = home();
		await(() -> home.findViewById(R.id.tv_content) != null && home.findViewById(R.id.tv_content).isShown());
		assertEquals("Practice a little every day.", ((TextView) home.findViewById(R.id.tv_content)).getText().toString());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.findViewById(R.id.tv_content).isShown());
		assertFalse(home.isFinishing());

		Activity again = home();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(again.findViewById(R.id.tv_content));
	}

	@Test
	public void theRadioPlaysAndTellsTheServerOfLikesSkipsAndEnds() throws Exception {
		// Each of the three radio files is registered as 1000 ms long with no preparation delay,
		// so the shadow MediaPlayer can play them through.
		for (int i = 1; i <= 3; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("starapp.host") + "files/radio-" + i + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		Activity home = home();
		TextView name = (TextView) home.findViewById(R.id.tool_mr_tv_music_name);
		await(() -> "Morning Garden".equals(name.getText().toString()));
		home.findViewById(R.id.tool_mr_iv_show).performClick();
		home.findViewById(R.id.tool_mr_rl_radio_play).performClick();
		// The radio icon likes the current song, which the server records for listener 0.
		home.findViewById(R.id.tool_mr_iv_radio_icon).performClick();
		HomeApi.Listener listener = server.store.area(HomeApi.State.class).radio.get(0L);
		await(() -> listener != null && listener.liked.contains("Morning Garden"));

		// Next skips the song: the skipped song is recorded as hated and Paper Kites loads.
		home.findViewById(R.id.tool_mr_iv_radio_next).performClick();
		await(() -> "Paper Kites".equals(name.getText().toString()));
		await(() -> "[Morning Garden]".equals(listener.hated.toString()));
		// the song plays to its end, whenever it started: the next one follows
		await(() -> {
			// Each poll advances the looper 100 ms, carrying playback past the song's 1000 ms end.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "After the Rain".equals(name.getText().toString());
		});
		await(() -> "[Paper Kites]".equals(listener.finished.toString()));
	}

	@Test
	public void aRadioSongThatBreaksOffStopsWithoutCountingAsPlayed() throws Exception {
		ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
		// scheduleErrorAtOffset makes playback fail 100 ms in. The radio then shows the same song
		// with the play icon and no loading view, and the server has no finished song.
		broken.scheduleErrorAtOffset(100, 1, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("starapp.host") + "files/radio-1.mp3"), broken);
		Activity home = home();
		TextView name = (TextView) home.findViewById(R.id.tool_mr_tv_music_name);
		await(() -> "Morning Garden".equals(name.getText().toString()));
		home.findViewById(R.id.tool_mr_iv_show).performClick();
		home.findViewById(R.id.tool_mr_rl_radio_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitRequests();
		assertEquals("Morning Garden", name.getText().toString());
		ImageView play = (ImageView) home.findViewById(R.id.tool_mr_iv_radio_play);
		assertEquals(View.GONE, home.findViewById(R.id.tool_mr_radio_loading).getVisibility());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(R.drawable.tool_mr_start_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
		HomeApi.Listener listener = server.store.area(HomeApi.State.class).radio.get(0L);
		assertTrue(listener == null || listener.finished.isEmpty());
	}

	@Test
	public void eachHomeButtonOpensItsScreen() throws Exception {
		Activity home = home();
		// Buttons and screens pair by index: each click must start the screen at the same index.
		int[] buttons = { R.id.iv_home_go_setting, R.id.iv_home_go_rank, R.id.iv_home_go_msg, R.id.iv_home_go_info,
				R.id.iv_home_go_search, R.id.iv_home_to_star, R.id.iv_home_to_wall, R.id.iv_home_to_vip };
		Class<?>[] screens = { SettingActivity.class, RankInfoActivity.class, ChatContactsActivity.class,
				StarInfoActivity.class, SearchActivity.class, StarHomeActicity.class, MsgWallActivity.class,
				CabinetActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// the star's page is for members of a logged-in account
		home.findViewById(R.id.iv_home_to_staruser).performClick();
		assertEquals("The network is not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushedUnreadCountsAndANewVersionShowOnHome() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		Activity home = home();
		TextView unread = (TextView) home.findViewById(R.id.tv_home_go_msg_num);
		assertFalse(unread.isShown());
		// An unread count of 3 shows as 3, while 120 shows as N.
		push(PushItem.NEW_CHAT, "3");
		assertEquals("3", unread.getText().toString());
		push(PushItem.NEW_CHAT, "120");
		assertEquals("N", unread.getText().toString());
		home.findViewById(R.id.iv_home_go_msg).performClick();
		// With chats unread, the messages button opens the inbox with list_type true.
		assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("list_type", false));
	}

	/** Publishes a version of the app on the server. */
	private void publish(String version, boolean enforce) {
		JsonObject v = server.store.data.getAsJsonObject("app_version");
		v.addProperty("newVersion", version);
		// The stored message holds a backslash followed by n, which the dialog shows as a line
		// break.
		v.addProperty("message", "Faster pictures.\\nNew shake sounds.");
		v.addProperty("enforce", enforce);
	}

	/** The update dialog, once the check has answered (another screen's dialog may show after it). */
	private static ShareAlertDialog updateDialog() throws Exception {
		// Keeps the last showing ShareAlertDialog among all shown dialogs, retrying until one
		// appears.
		ShareAlertDialog[] found = new ShareAlertDialog[1];
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				found[0] = d instanceof ShareAlertDialog && d.isShowing() ? (ShareAlertDialog) d : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Mounted storage allows the download. Confirming starts UpdateService, run here by hand;
		// the apk saved under the hidden path holds version 1.1, one installer session opens and
		// one notification is up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		publish("1.1", false);
		home();
		Dialog dialog = updateDialog();
		assertEquals("Fan Garden V1.1 is out", ((TextView) dialog.findViewById(R.id.share_dlg_title)).getText().toString());
		assertEquals("Faster pictures.\nNew shake sounds.",
				((TextView) dialog.findViewById(R.id.share_dlg_content)).getText().toString());
		dialog.findViewById(R.id.share_dlg_btn_right).performClick();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		File file = SaveUtils.createHiddenPath(System.getProperty("starapp.host") + "app/latest.apk");
		await(() -> app.getPackageManager().getPackageInstaller().getAllSessions().size() == 1);
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"versionName\":\"1.1\""));
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, notes.getActiveNotifications().length);
	}

	@Test
	public void theUpdateCheckAsksOnlyForANewerVersionAndAForcedOneLocksHome() throws Exception {
		// With no newer version published, no dialog shows.
		home();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(ShadowDialog.getLatestDialog());

		// a newer version may wait; without a storage card it cannot be downloaded
		publish("1.1", false);
		Activity later = home();
		Dialog optional = updateDialog();
		optional.findViewById(R.id.share_dlg_btn_right).performClick();
		assertEquals("No storage card is available.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		// The left button dismisses the optional dialog, and home's buttons keep working.
		optional.findViewById(R.id.share_dlg_btn_left).performClick();
		assertFalse(optional.isShowing());
		later.findViewById(R.id.iv_home_go_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

		// a forced one has no "later", and home's buttons wait for it
		publish("1.2", true);
		// Resetting the shadow dialogs drops those of earlier homes.
		ShadowDialog.reset();
		Activity forced = home();
		// the forced dialog has no "later" (an earlier screen's check may still answer meanwhile)
		await(() -> ShadowDialog.getLatestDialog() instanceof ShareAlertDialog
				&& !ShadowDialog.getLatestDialog().findViewById(R.id.share_dlg_btn_left).isShown());
		// While the forced dialog stands, home's buttons start nothing.
		forced.findViewById(R.id.iv_home_go_search).performClick();
		assertNull(shadowOf(forced).getNextStartedActivity());
	}

	@Test
	public void aDataPlanOfferedToTheUserOpensItsOrderPage() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		// Product state 0 for the user leads home to offer the plan. Setting it to 2 before the
		// page finishes loading lets the app find the plan ordered.
		HomeApi.State state = server.store.area(HomeApi.State.class);
		state.products.put(UserDataController.getInstance().getYytToken().yytUid, "0");
		Activity home = home();
		await(() -> ShadowDialog.getLatestDialog() instanceof ShareAlertDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("Browse with the free data plan? Order it now.",
				((TextView) offer.findViewById(R.id.share_dlg_content)).getText().toString());
		offer.findViewById(R.id.share_dlg_btn_right).performClick();
		FreeFlowWebViewActivity page = next(home, FreeFlowWebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.order_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(System.getProperty("starapp.host") + "product/subscribe_view?"));
		assertTrue(page(web).contains("<h1>Free data plan</h1>"));

		// the user orders in the page: once it has loaded, the app learns the plan is ordered
		state.products.put(UserDataController.getInstance().getYytToken().yytUid, "2");
		// onPageFinished is called by hand on the page's client with the last loaded URL. The app
		// then marks the order, sets IS_ORDER and sends ORDER_SUCCESS as its latest broadcast.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		await(() -> FileController.getInstance().getOrder());
		assertTrue(HttpUtils_2.IS_ORDER);
		assertEquals(CabinetActivity.ORDER_SUCCESS, shadowOf(app).getBroadcastIntents().get(
				shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}
}
