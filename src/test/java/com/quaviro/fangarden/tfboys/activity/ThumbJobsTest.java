/*
 * Drives the sign-in screens end to end under Robolectric: each test logs a user in, opens the
 * period list from home, and walks the screens by tapping views and building whichever activity
 * the last tap started. Server state is set up and checked by editing the period and sign
 * JsonObjects in server.store directly, which plays the part of another phone. Each screen built
 * by follow is kept in screens so the @After step can destroy it. The main looper's clock is moved
 * by hand with idleFor to fire polls and countdowns, and helpers at the bottom play the camera,
 * crop screen, microphone and GPS.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaviro.fangarden.cropimage.CropImage;
import com.quaviro.fangarden.multimedia.RecordAudioHelper;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.stub.server.Store;
import com.quaviro.stub.server.ThumbApi;
import com.quaviro.tools.location.LocationHelper;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * app, server, await and Results are not declared here and come from StandInTest.
 */
public class ThumbJobsTest extends StandInTest {

	/** The screens opened, closed at the end so that no poll outlives the test. */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@After
	public void leave() {
		// The controller calls run in lifecycle order (pause, then stop, then destroy) for each
		// screen that follow built.
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	@Before
	public void host() {
		// Marks external storage as mounted before each test, so code that checks the storage
		// state finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void periodsListShowsEachPeriodWithItsStatusAndTakesThePlace() throws Exception {
		user("fan@example.com", "vipMember");
		place(39.9090, 116.3980);
		Activity periods = periods();
		ListView list = ((PullToLoadListView) periods.findViewById(R.id.listview)).getRefreshableView();
		// Three rows, one per period in the store; row index i shows period id i + 1, so row 0 is
		// period 1.
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Spring concert sign-in", text(row(list, 0), R.id.textview));
		// Nothing has started yet, so the signing label of the first row is hidden.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_sign_ing).getVisibility());
		// The location helper has taken the position that place() set as the last known GPS one
		// (getLontitude is spelled as in the code).
		assertEquals(39.9090, LocationHelper.getInstance().getLatitude(), 1e-9);
		assertEquals(116.3980, LocationHelper.getInstance().getLontitude(), 1e-9);

		// the star starts the live sign: the list, asked again every 3 s, shows it signing
		started(1);
		// Moving the clock 3 s lets the list's repeated request run and pick up the status 1 that
		// started(1) wrote.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> ((ThumbPeriodItem) list.getAdapter().getItem(0)).getStatus() == 1);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_sign_ing).getVisibility());
		// The third row is expected to answer a tap with the thumb_sign_end toast instead of
		// opening a screen.
		row(list, 2).findViewById(R.id.linearlayout).performClick();
		assertEquals(periods.getString(R.string.thumb_sign_end), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStarUploadsAPictureThenAVoiceThenUpdatesThePeriod() throws Exception {
		user("star@example.com", "artist");
		// Row 0 is period 1, so the uploads below land on period 1.
		Activity upload = uploadScreen(0);
		record(upload);
		Activity launch = tap(upload, R.id.iv_title_right);
		assertEquals(ThumbSignLaunchActivity.class, launch.getClass());
		assertEquals(upload.getString(R.string.send_ok), ShadowToast.getTextOfLatestToast());
		// The period now points at both the uploaded picture file and the uploaded voice file.
		JsonObject period = ThumbApi.periods(server.store).get(1);
		assertTrue(period.get("artistShowImgUrl").getAsString().endsWith("/files/up1.png"));
		assertTrue(period.get("audioUrl").getAsString().endsWith("/files/up2.amr"));
	}

	@Test
	public void aFailedUploadStepStopsTheStepsAfterIt() throws Exception {
		JsonObject star = user("star@example.com", "artist");
		Activity upload = uploadScreen(0);
		record(upload);
		// Setting status 1 before the send makes the later period update refuse, even though the
		// picture and voice are sent first.
		JsonObject period = started(1); // from the star's other phone, meanwhile
		upload.findViewById(R.id.iv_title_right).performClick();
		awaitToast("this sign-in is already running"); // the update (246), after the picture and the voice
		// The refused update leaves the period without a picture link.
		assertFalse(period.has("artistShowImgUrl"));

		// With the tokens gone, the first step fails, so no upload or update may follow.
		server.store.revokeTokens(Store.uid(star)); // the session ends
		upload.findViewById(R.id.iv_title_right).performClick();
		awaitToast("invalid access token"); // the picture (42): nothing follows it
		// A second of clock gives any wrongly queued step time to run before the checks below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(period.has("artistShowImgUrl"));
		assertNull(shadowOf(upload).peekNextStartedActivity());
		// The upload screen stays open, so the star can send again.
		assertFalse(upload.isFinishing());
	}

	@Test
	public void theStarLaunchesAPlaceSignFromWhereSheIsAndWatchesItsCountUntilSheEndsIt() throws Exception {
		user("star@example.com", "artist");
		place(39.9090, 116.3980);
		// Row 1 is period 2, whose place is taken from the GPS position set above.
		Activity upload = uploadScreen(1);
		record(upload);
		Activity launch = tap(upload, R.id.iv_title_right);
		// A long press on the sign key starts the sign, then the live screen opens and the launch
		// screen finishes.
		launch.findViewById(R.id.iv_sign).performLongClick();
		Activity live = follow(launch);
		assertTrue(launch.isFinishing());
		assertNotNull(((ImageView) live.findViewById(R.id.iv_title_mid)).getDrawable());
		JsonObject period = ThumbApi.periods(server.store).get(2);
		assertEquals(1, period.get("status").getAsInt());
		// x holds the longitude and y the latitude: place(39.9090, 116.3980) gives x = 116.3980, y
		// = 39.9090.
		assertEquals(116.3980, period.get("x").getAsDouble(), 1e-9);
		assertEquals(39.9090, period.get("y").getAsDouble(), 1e-9);

		// the star's voice: the player panel shows while it plays, the play key again at its end
		await(() -> live.findViewById(R.id.rl_audio_layout).getVisibility() == View.VISIBLE);
		// Every media source gets a 500 ms duration and no preparation delay, so playback can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		live.findViewById(R.id.iv_audio_play).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.rl_audio).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.iv_audio_play).getVisibility());
		// Playback end is delivered by broadcasting MEDIA_FINISH; idle() lets the receiver run
		// before the play key is checked.
		app.sendBroadcast(new Intent(ThumbSignBaseActivity.MEDIA_FINISH));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, live.findViewById(R.id.iv_audio_play).getVisibility());

		// a fan signs in; the count follows within the 3 s poll
		signed(2, server.store.addUser("fan@example.com", "secret1"));
		// Steps of 100 ms let the 3 s poll fire inside the wait, and the count then reads "1".
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "1".equals(text(live.getWindow().getDecorView(), R.id.tv_num));
		});

		live.findViewById(R.id.iv_title_right).performClick();
		// The right button of the confirm dialog ends the sign and opens the fans screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dlg_btn_right).performClick();
		Activity fans = follow(live);
		assertEquals(ThumbFansSignActivity.class, fans.getClass());
		// The fans screen is opened with status 1, while the store already holds status 2 for the
		// period.
		assertEquals(1, fans.getIntent().getIntExtra(ThumbFansSignActivity.THUMB_SIGN_STATUS, -1));
		assertEquals(2, period.get("status").getAsInt());
	}

	@Test
	public void aLiveSignOfTypeZeroCountsDownInMinutesEndsAtZeroAndItsPollStops() throws Exception {
		user("star@example.com", "artist");
		JsonObject period = started(1);
		// 150 000 ms ahead is two and a half minutes; the label is expected to read 2.
		period.addProperty("endTime", System.currentTimeMillis() + 150000);
		Activity periods = periods();
		ListView list = ((PullToLoadListView) periods.findViewById(R.id.listview)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 3);
		row(list, 0).findViewById(R.id.linearlayout).performClick();
		ThumbStarActivity live = (ThumbStarActivity) follow(periods);
		TextView left = (TextView) live.findViewById(R.id.tv_sign_end_time);
		await(() -> live.getString(R.string.thumb_sign_end_time, 2).equals(left.getText().toString()));
		// The end key that the place-sign test presses is hidden for this sign.
		assertEquals(View.GONE, live.findViewById(R.id.iv_title_right).getVisibility());
		// After one minute, 90 s remain and the label reads 1, while the period is still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		await(() -> live.getString(R.string.thumb_sign_end_time, 1).equals(left.getText().toString()));
		assertEquals(1, period.get("status").getAsInt());

		// After the second minute, 30 s remain; the screen shows 0, ends the sign (status 2) and
		// opens the fans screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Activity fans = follow(live);
		assertEquals(live.getString(R.string.thumb_sign_end_time, 0), left.getText().toString());
		assertEquals(ThumbFansSignActivity.class, fans.getClass());
		assertEquals(2, period.get("status").getAsInt());
		// the next count answers "end": no poll is queued after it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Message 0 on mSignHandler is the queued poll; once the count answers that the sign has
		// ended, none is queued.
		await(() -> !live.mSignHandler.hasMessages(0));
		// Ten more seconds confirm that no poll comes back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(live.mSignHandler.hasMessages(0));
	}

	@Test
	public void aLiveSignOpenedAfterItsEndTimeEndsAtOnce() throws Exception {
		user("star@example.com", "artist");
		JsonObject period = started(1);
		// An end time 90 s in the past makes the live screen end the sign as soon as it opens.
		period.addProperty("endTime", System.currentTimeMillis() - 90000);
		Activity periods = periods();
		ListView list = ((PullToLoadListView) periods.findViewById(R.id.listview)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 3);
		row(list, 0).findViewById(R.id.linearlayout).performClick();
		ThumbStarActivity live = (ThumbStarActivity) follow(periods);
		assertEquals(ThumbFansSignActivity.class, follow(live).getClass());
		assertEquals(live.getString(R.string.thumb_sign_end_time, 0), text(live.getWindow().getDecorView(), R.id.tv_sign_end_time));
		assertEquals(2, period.get("status").getAsInt());
	}

	@Test
	public void aFanSignsInAtThePlaceOfARunningSignAndSeesTheCount() throws Exception {
		JsonObject fan = user("fan@example.com", "vipMember");
		started(2);
		// 39.9500 is off the place of period 2, so the first tap gets the thumb_not_field toast.
		place(39.9500, 116.3980);
		Activity periods = periods();
		ListView list = ((PullToLoadListView) periods.findViewById(R.id.listview)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 3);
		row(list, 1).findViewById(R.id.linearlayout).performClick();
		awaitToast(periods.getString(R.string.thumb_not_field));

		// move() sends a live GPS update; the same tap then opens the sign screen.
		move(39.9090, 116.3980);
		row(list, 1).findViewById(R.id.linearlayout).performClick();
		Activity sign = follow(periods);
		sign.findViewById(R.id.iv_thumb_sign).performClick();
		awaitToast(sign.getString(R.string.sign_ok));
		// signs is keyed by period id, then by user id.
		assertTrue(server.store.area(ThumbApi.State.class).signs.get(2).containsKey(Store.uid(fan)));
		assertEquals(View.VISIBLE, sign.findViewById(R.id.rl_sign_bottom).getVisibility());
		await(() -> sign.getString(R.string.thumb_sign_num, 1).equals(text(sign.getWindow().getDecorView(), R.id.tv_num)));
	}

	@Test
	public void aFanBrowsesTheSignDiaryAndWritesAFeelingWithTwoPictures() throws Exception {
		JsonObject fan = user("fan@example.com", "vipMember");
		started(2);
		// Signs in periods 2 and 3 give the diary two pages.
		signed(2, fan);
		signed(3, fan);
		Activity diary = tap(periods(), R.id.iv_title_right);
		ViewPager pager = (ViewPager) diary.findViewById(R.id.vp_thumbdiary);
		await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) diary.findViewById(R.id.tpi_thumbdiary_indicator)).getChildAt(0);
		long start = ThumbApi.periods(server.store).get(3).get("startTime").getAsLong();
		// Tab 1 is labelled with the start date of period 3, formatted as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(start)), ((TextView) tabs.getChildAt(1)).getText());
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idle();

		Activity write = tap(diary, R.id.iv_title_right);
		// The write screen is opened for the period of the page shown (tab 1, period 3).
		assertEquals(3, write.getIntent().getIntExtra(ThumbDiaryActivity.PERIOD_ID, 0));
		((EditText) write.findViewById(R.id.et_info_content)).setText("Best day of the year");
		for (int i = 0; i < 2; i++) {
			GridView grid = (GridView) write.findViewById(R.id.gv_add_more_images);
			// The last grid cell is the add key, so the click goes to position count - 1.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			write.findViewById(com.quaviro.fangarden.common.R.id.btn_capture_photo).performClick();
			camera(write);
			crop(write);
			Thread.sleep(1000); // a picture takes the user a while (the camera's files are named by the second)
		}
		assertEquals(write.getString(R.string.upload_pic_number, 2), text(write.getWindow().getDecorView(), R.id.tv_imgs_number));
		write.findViewById(R.id.iv_title_right).performClick();
		await(write::isFinishing);
		assertEquals(ThumbDiaryActivity.UPLOAD_OK, shadowOf(write).getResultCode());
		// Feelings are keyed "periodId:uid", here "3:" followed by the fan's uid.
		JsonObject feeling = server.store.area(ThumbApi.State.class).feelings.get("3:" + Store.uid(fan));
		assertEquals("Best day of the year", feeling.get("content").getAsString());
		assertEquals(2, feeling.getAsJsonArray("imgIds").size());

		// Handing UPLOAD_OK back to the diary makes it load the new feeling.
		shadowOf(diary).receiveResult(write.getIntent(), ThumbDiaryActivity.UPLOAD_OK, null);
		await(() -> page(pager, "Best day of the year") != null);
		ListView imgs = (ListView) page(pager, "Best day of the year").findViewById(R.id.lv_thumbdiary_feeling_imgs);
		assertEquals(2, imgs.getAdapter().getCount());
	}

	// ---------------------------------- a user's hands ----------------------------------

	/** The diary page that shows this feeling, else null. */
	private static View page(ViewPager pager, String feeling) {
		// Only pages whose feeling detail is visible and whose content text matches count.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.ll_feeling_detail).getVisibility() == View.VISIBLE
					&& feeling.equals(text(page, R.id.tv_feeling_content))) {
				return page;
			}
		}
		return null;
	}

	/** The phone moves: its GPS reports the new position. */
	private void move(double lat, double lon) {
		// Unlike place(), the position goes to listeners as a live update, and idle() lets them
		// run.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The star has started the period (as her own phone did). */
	private JsonObject started(int id) {
		// Edits the stored period in place, so the JsonObject returned shows later server changes.
		JsonObject period = ThumbApi.periods(server.store).get(id);
		period.addProperty("status", 1);
		// A type 0 period also gets a time window of minutes * 60000 ms from now; with 3 minutes,
		// endTime is now + 180 000.
		if (period.get("type").getAsInt() == 0) {
			period.addProperty("startTime", System.currentTimeMillis());
			period.addProperty("endTime", System.currentTimeMillis() + period.get("minutes").getAsLong() * 60000);
		}
		return period;
	}

	/** The user has signed in to the period (as the fan's own phone did). */
	private void signed(int period, JsonObject user) {
		// computeIfAbsent creates the period's map on its first sign; a second sign by the same
		// user replaces the time.
		server.store.area(ThumbApi.State.class).signs.computeIfAbsent(period, k -> new LinkedHashMap<Long, Long>())
				.put(Store.uid(user), System.currentTimeMillis());
	}

	/** The star taps a period that has not started, takes its picture and crops it: the upload screen. */
	private Activity uploadScreen(int row) throws Exception {
		Activity periods = periods();
		ListView list = ((PullToLoadListView) periods.findViewById(R.id.listview)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 3);
		// Tapping a period that has not started opens the camera straight away, then the crop
		// screen.
		row(list, row).findViewById(R.id.linearlayout).performClick();
		camera(periods);
		crop(periods);
		return follow(periods);
	}

	/** The camera app: writes its picture where it was asked to, and answers OK. */
	private void camera(Activity host) throws Exception {
		Intent asked = shadowOf(host).getNextStartedActivity();
		// The request is taken off both the started list and the for-result list, so the crop
		// request comes next.
		shadowOf(host).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 64 by 48 RGB picture with a filled rectangle, written as PNG to the EXTRA_OUTPUT uri
		// the app asked for.
		BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		picture.getGraphics().fillRect(8, 8, 32, 24);
		try (OutputStream file = app.getContentResolver().openOutputStream(out)) {
			ImageIO.write(picture, "png", file);
		}
		shadowOf(host).receiveResult(asked, Activity.RESULT_OK, null);
	}

	/** The app's crop screen: the user saves the framed part. */
	private void crop(Activity host) {
		Intent asked = shadowOf(host).getNextStartedActivity();
		shadowOf(host).getNextStartedActivityForResult();
		// The real CropImage screen runs on the request intent; its result code and intent are
		// handed back to the host.
		Activity crop = Robolectric.buildActivity(CropImage.class, asked).setup().get();
		crop.findViewById(com.quaviro.fangarden.common.R.id.save).performClick();
		shadowOf(host).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** Holds the record key for two seconds while the microphone fills the clip. */
	private void record(Activity screen) throws Exception {
		View key = screen.findViewById(com.quaviro.fangarden.common.R.id.iv_discuss_record);
		long t = SystemClock.uptimeMillis();
		// The press starts at time t and is released at t + 2000, two seconds later.
		key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// An AMR header is written to the helper's audio path so a clip file exists when the press
		// ends.
		Files.write(Paths.get(RecordAudioHelper.RECORD_AUDIO_HELPER.getAudioPath()), "#!AMR\n".getBytes("US-ASCII"));
		// The looper clock must move the same two seconds that the touch times claim.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		key.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A fan with a membership (or the star), logged in. */
	private JsonObject user(String email, String kind) throws Exception {
		JsonObject user = server.store.addUser(email, "secret1");
		user.addProperty("nickName", email.substring(0, email.indexOf('@')));
		// kind is the flag to set, such as vipMember or artist.
		user.addProperty(kind, true);
		Results results = new Results() {
		};
		// The real login flow runs; results.await(10) holds the test until it reports.
		new YytOAuthHelper(app, results).processYytLogin(email, "secret1");
		results.await(10);
		return user;
	}

	/** The phone's position, as its GPS gives it. */
	private void place(double lat, double lon) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enables GPS and sets its last known position without sending an update, so it is read
		// when a screen asks.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Home (which loads the user's info), the member cabinet, its sign-in key. */
	private Activity periods() throws Exception {
		Activity home = AppStartTest.launch(app);
		// One second of clock lets home load the user's info; the wait on isMember follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(UserDataController.getInstance()::isMember);
		// Two taps: the member entry on home, then the sign-in key in the cabinet.
		return tap(tap(home, R.id.iv_home_to_vip), R.id.iv_cabinet_thumb);
	}

	private View row(ListView list, int i) {
		// A null convert view makes the adapter build a fresh row from its current data, not the
		// one on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps the view, then opens the screen that the tap (or its answer) started. */
	private Activity tap(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	private Activity follow(Activity from) throws Exception {
		// Waits for a started intent, then builds, sets up and records the screen it names.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		ActivityController<Activity> screen = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
		screens.add(screen);
		return screen.get();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void awaitToast(String text) throws InterruptedException {
		// Only the latest toast is compared.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
