/*
 * Drives the alarm-clock and ring-tone screens end to end under Robolectric. Tests click through
 * from the home screen and follow each started Intent into a freshly built activity. They then
 * check the alarm rows kept by DatabaseManager against what the shadow AlarmManager has scheduled.
 * Navigation helpers (follow, openAlarmList, openRingTones, songList) feed dialog helpers
 * (setTime, setDays) and check helpers (assertAlarm, assertSnoozed, songStarts, downloaded). The
 * fields addScreen and songsAsked carry state between helpers, so songList must run before pick.
 * Before each test the clock is synced, the hidden download folder is emptied and every media
 * source reports a 3000 ms duration.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.reciever.AlarmClockReciever;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.AlarmClockModel;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.stub.server.StubServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class AlarmJobsTest extends StandInTest {
	/**
	 * Registered with the shadow package manager in the sharing test, so the send Intent built for
	 * sharing resolves to an activity.
	 */
	private static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
	/**
	 * Alarm screen that openSongList opened, so a test can read it after the song list has
	 * finished.
	 */
	private Activity addScreen;
	/**
	 * Request made by the last songList call; pick replays its intent when delivering the result,
	 * so the alarm screen sees the request it made.
	 */
	private ShadowActivity.IntentForResult songsAsked;

	@Before
	public void alignClocks() {
		// One clock on a phone: Android's (android.text.format.Time) reads the host's.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// the app keeps its hidden folder in a static field, so a former test's downloads are there
		for (File f : SaveUtils.createHiddenPath("/x").getParentFile().listFiles()) {
			// Only the folder's direct entries are removed and a failed delete is ignored, so
			// downloaded() could still list a leftover name.
			f.delete();
		}
		// Every media source gets a 3000 ms duration and no preparation delay; the ring test
		// relies on this when it idles 3500 ms and expects exactly one restart.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** Follows the screen that the activity started last, as Android would. */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// Taking the next started Intent also removes it from the shadow's queue, so each call
		// follows exactly one launch, in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() runs the usual create, start, resume and visible steps, so views and initial
		// loads exist when the caller reads them.
		return Robolectric.buildActivity(type, next).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** When startAlarm sets hour:minute: today if still to come, else tomorrow (to the second). */
	private static long nextAt(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		// A time equal to now counts as passed, so it moves to tomorrow.
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * Requires exactly one scheduled alarm, so callers must cancel or replace earlier ones first;
	 * it checks wake-up type, trigger second, target receiver and the alarm id carried as a string
	 * extra.
	 */
	private void assertAlarm(long id, long atSecond) {
		List<ShadowAlarmManager.ScheduledAlarm> all = alarms().getScheduledAlarms();
		assertEquals(1, all.size());
		assertEquals(AlarmManager.RTC_WAKEUP, all.get(0).type);
		assertEquals(atSecond, all.get(0).triggerAtTime / 1000);
		Intent fired = shadowOf(all.get(0).operation).getSavedIntent();
		assertEquals(AlarmClockReciever.class.getName(), fired.getComponent().getClassName());
		assertEquals(String.valueOf(id), fired.getStringExtra(AlarmClockHelper.ALARM_RECIEVER_ID));
	}

	/** The names of the files kept in the app's hidden download folder. */
	private static String downloaded() {
		// The "/x" path is used only to find its parent folder; with no files the joined result is
		// empty and contains no extension.
		return String.join(",", SaveUtils.createHiddenPath("/x").getParentFile().list());
	}

	/** Returns to the alarm list (it refreshes on start) and gives its first row. */
	private static View backTo(ActivityController<AlarmClockListActivity> listScreen) {
		// The stop and restart cycle makes the list reload, and idling the main looper runs the
		// posted work that fills the rows before they are read.
		listScreen.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) listScreen.get().findViewById(R.id.lv_alarmclock_list);
		assertTrue(rows.isShown());
		return rows.getChildAt(0);
	}

	/**
	 * The only path to the alarm list here goes home, then the cabinet, then its clock button.
	 */
	private ActivityController<AlarmClockListActivity> openAlarmList() throws Exception {
		Activity home = AppStartTest.launch(app);
		home.findViewById(R.id.iv_home_to_vip).performClick();
		Activity cabinet = follow(home, CabinetActivity.class).get();
		cabinet.findViewById(R.id.iv_cabinet_clock).performClick();
		return follow(cabinet, AlarmClockListActivity.class);
	}

	private static void setTime(Activity screen, int hour, int minute) {
		screen.findViewById(R.id.alarm_clock_time_layout).performClick();
		// The picker opened by the click is the newest dialog; updateTime sets both fields before
		// the positive button confirms them.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks exactly these days (indices of R.array.alarmclock_week) in the repeat dialog and confirms. */
	private static void setDays(Activity screen, int... days) {
		screen.findViewById(R.id.alarm_clock_week_set_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// Each of the seven days is compared with the wanted set, and only mismatched items are
		// clicked, since a click toggles. For setDays(add, 5, 6) on a dialog with 0 to 4 ticked,
		// items 0 to 4 are unticked and 5 and 6 ticked.
		for (int i = 0; i < 7; i++) {
			boolean want = false;
			for (int d : days) {
				want |= d == i;
			}
			if (list.isItemChecked(i) != want) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		// With no days given every item ends unticked, which the add test uses to trigger the
		// refusal toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmIsAddedEditedSwitchedOffAndDeleted() throws Exception {
		ActivityController<AlarmClockListActivity> listScreen = openAlarmList();
		Activity list = listScreen.get();
		// A fresh database has no alarms, so the empty view shows.
		assertTrue(list.findViewById(R.id.ll_alarmclock_none).isShown());
		list.findViewById(R.id.iv_alarm_none_add).performClick();
		Activity add = follow(list, AlarmClockActivity.class).get();
		assertEquals("Random song", text(add, R.id.alarm_clock_ring_text));
		assertEquals("Weekdays", text(add, R.id.alarm_clock_week_set_text));

		setTime(add, 7, 30);
		// Passing no days unticks everything; the toast below shows the screen refused to keep an
		// empty repeat set.
		setDays(add);
		assertEquals("Choose at least one day.", ShadowToast.getTextOfLatestToast());
		setDays(add, 5, 6);
		assertEquals("Weekends", text(add, R.id.alarm_clock_week_set_text));
		// a random free song is chosen and downloaded before the alarm is kept
		await(() -> downloaded().contains(".mp3"));
		// Saving finishes the screen and stores the alarm, which is then the only row in the
		// database.
		add.findViewById(R.id.iv_title_right).performClick();
		assertTrue(add.isFinishing());
		AlarmClockModel alarm = DatabaseManager.getInstance().getAlarmList().get(0);
		assertEquals("07", alarm.getHour());
		assertEquals("30", alarm.getMinute());
		// 07 is before noon, so the stored half of the day is AM.
		assertEquals("AM", alarm.getAmpm());
		assertEquals("Weekends", alarm.getWeek());
		assertTrue(alarm.getOnoff());
		assertTrue(alarm.getSongurl().endsWith(".mp3"));
		assertAlarm(alarm.getId(), nextAt(7, 30));

		View row = backTo(listScreen);
		assertEquals("07", text(row, R.id.alarmclock_item_time_hour));
		assertEquals("Weekends", text(row, R.id.alarmclock_item_week));
		// Tapping a row opens the same alarm screen in edit mode for that alarm.
		row.findViewById(R.id.alarmclock_item_layout).performClick();
		Activity edit = follow(list, AlarmClockActivity.class).get();
		assertEquals("30", text(edit, R.id.alarm_clock_time_minute));
		setTime(edit, 21, 5);
		// The nap switch is tapped once; the stored alarm below is expected with nap off.
		edit.findViewById(R.id.alarm_clock_sleep_btn).performClick();
		// the edit screen's own random song is in; then the other free song is picked
		awaitRequests();
		AlarmClockItem song = pick(songList(edit), alarm.getSongurl().endsWith("alarm_morning_bell.mp3") ? 1 : 0, edit);
		edit.findViewById(R.id.iv_title_right).performClick();
		String id = String.valueOf(alarm.getId());
		// The edit is saved off the main thread, so the test waits for the new hour before reading
		// the row again.
		await(() -> "21".equals(DatabaseManager.getInstance().getAlarmClockModel(id).getHour()));
		alarm = DatabaseManager.getInstance().getAlarmClockModel(id);
		assertEquals(song.getAudioUrl(), alarm.getSongurl());
		// 21 is past noon, so the half of the day switches to PM.
		assertEquals("PM", alarm.getAmpm());
		assertFalse(alarm.getNap());
		assertAlarm(alarm.getId(), nextAt(21, 5));

		row = backTo(listScreen);
		// Switching off must both update the row and cancel the scheduled alarm; switching on
		// again reschedules the same 21:05.
		row.findViewById(R.id.alarmclock_item_onoff_btn).performClick();
		assertFalse(DatabaseManager.getInstance().getAlarmClockModel(String.valueOf(alarm.getId())).getOnoff());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		row.findViewById(R.id.alarmclock_item_onoff_btn).performClick();
		assertTrue(DatabaseManager.getInstance().getAlarmClockModel(String.valueOf(alarm.getId())).getOnoff());
		assertAlarm(alarm.getId(), nextAt(21, 5));

		row.findViewById(R.id.alarmclock_item_layout).performClick();
		// Deleting from the edit screen removes the row; the restart cycle then shows the empty
		// view again.
		follow(list, AlarmClockActivity.class).get().findViewById(R.id.alarmclock_item_delete_btn).performClick();
		assertEquals(0, DatabaseManager.getInstance().getAlarmListSize());
		listScreen.pause().stop().restart().resume();
		assertTrue(list.findViewById(R.id.ll_alarmclock_none).isShown());
	}

	/** A free song of the stand-in, as the app reads the song list. */
	private AlarmClockItem freeSong() throws InterruptedException {
		// Anonymous subclass so the callback collects the values the loader delivers; the third
		// value is the song list.
		Results results = new Results() {
		};
		TaskHelper.loadAlarmSonglist(app, results, "0", "50", 0);
		@SuppressWarnings("unchecked")
		List<AlarmClockItem> songs = (List<AlarmClockItem>) results.await(74)[2];
		return songs.get(0);
	}

	/** Keeps and sets an alarm at 07:30 with this repeat text and song, as the alarm screen saves one. */
	private long keepAlarm(String week, AlarmClockItem song) {
		// Fields are filled in the order the alarm screen uses, with the song name also as the
		// alarm name and both switches on.
		long id = DatabaseManager.getInstance().insertAlarmClock(new AlarmClockModel(null, song.getName(), true, "AM", "07", "30",
				week, true, song.getName(), song.getAudioUrl(), song.getPicUrl()));
		// Schedules the alarm as the app does, so each caller starts with exactly one alarm set
		// for the next 07:30.
		new AlarmClockHelper(app).startAlarm(String.valueOf(id), 7, 30, AlarmClockReciever.class);
		return id;
	}

	/** Android fires the alarm set last; gives the screen it opened, else null. */
	private Intent fire() {
		// Fires the first scheduled alarm, then idles so the receiver's work, including any screen
		// launch, runs before the check.
		alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the receiver started no screen, which the repeat-mode test reads as a day the
		// alarm does not ring.
		return shadowOf(app).getNextStartedActivity();
	}

	private int songStarts() {
		int n = 0;
		// Counts broadcasts whose action is BaseAudioFragment.ACTION_PAUSE; the ring tests treat
		// each one as one start of the song.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += BaseAudioFragment.ACTION_PAUSE.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	private void assertSnoozed(long id, long before) {
		long at = alarms().getScheduledAlarms().get(0).triggerAtTime;
		// The snooze must fall one REPEAT_TIME after some moment between before and now, which
		// tolerates time passing during the click.
		assertTrue(at >= before + AlarmClockHelper.REPEAT_TIME && at <= System.currentTimeMillis() + AlarmClockHelper.REPEAT_TIME);
		// Reuses assertAlarm with the observed second, so it still checks that this is the only
		// alarm and that it targets this id.
		assertAlarm(id, at / 1000);
	}

	@Test
	public void firedAlarmRingsItsSongOverAndOverUntilSnoozed() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		long id = keepAlarm("Every day", freeSong());
		Intent ring = fire();
		assertEquals(AlarmRingActivity.class.getName(), ring.getComponent().getClassName());
		// Firing already reschedules the next day's 07:30 before the ring screen opens.
		assertAlarm(id, nextAt(7, 30));
		Activity screen = Robolectric.buildActivity(AlarmRingActivity.class, ring).setup().get();
		assertEquals("07", text(screen, R.id.alarm_clock_ring_hour));
		await(() -> songStarts() > 0);
		int starts = songStarts();
		// 3500 ms is longer than the 3000 ms each source reports, so exactly one more start
		// follows the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(starts + 1, songStarts());

		long before = System.currentTimeMillis();
		// Snoozing closes the screen and replaces the next-day alarm with one a REPEAT_TIME from
		// now.
		screen.findViewById(R.id.iv_alarmring_nap).performClick();
		assertTrue(screen.isFinishing());
		assertSnoozed(id, before);
	}

	@Test
	public void ringingSnoozesItselfAfterAMinuteAndStopsOnCancelUntilItsNextDay() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		long id = keepAlarm("Every day", freeSong());
		Activity screen = Robolectric.buildActivity(AlarmRingActivity.class, fire()).setup().get();
		await(() -> songStarts() > 0);
		long before = System.currentTimeMillis();
		// After 59 seconds of ringing the screen is still up; one more second makes a full minute,
		// when it snoozes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
		assertSnoozed(id, before);

		// Firing again uses the snoozed alarm; cancelling it puts back the regular alarm for the
		// next 07:30.
		screen = Robolectric.buildActivity(AlarmRingActivity.class, fire()).setup().get();
		screen.findViewById(R.id.iv_alarmring_cancel).performClick();
		assertTrue(screen.isFinishing());
		assertAlarm(id, nextAt(7, 30));
	}

	@Test
	public void alarmDeletedAfterItWasSetClosesItsRingScreen() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		long id = keepAlarm("Every day", freeSong());
		Intent ring = fire();
		// The row is removed after firing but before the ring screen is built, so the screen finds
		// no alarm and finishes at once.
		DatabaseManager.getInstance().deleteAlarmClockById(String.valueOf(id));
		Activity screen = Robolectric.buildActivity(AlarmRingActivity.class, ring).setup().get();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void firedAlarmIsSetForTheNextDayAndRingsOnTheDaysOfItsRepeatMode() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		AlarmClockItem song = freeSong();
		String[] days = app.getResources().getStringArray(R.array.alarmclock_week);
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; adding 5 and taking mod 7 maps
		// Monday 2 to 0 and Sunday 1 to 6, matching the order of R.array.alarmclock_week.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
		boolean weekday = today < 5;
		// Each mode pairs a repeat text with whether it rings today: a two-day text holding today
		// rings, a text naming only tomorrow does not.
		Object[][] modes = { { "Every day", true }, { "Weekdays", weekday }, { "Weekends", !weekday },
				{ days[today] + " " + days[(today + 2) % 7], true }, { days[(today + 1) % 7], false } };
		for (Object[] mode : modes) {
			long id = keepAlarm((String) mode[0], song);
			assertAlarm(id, nextAt(7, 30));
			Intent ring = fire();
			// The mode's text is the failure message, so a failing case names itself.
			assertEquals(mode[0].toString(), mode[1], ring != null);
			assertAlarm(id, nextAt(7, 30));
			// Cancelled so the next mode's assertAlarm again finds exactly one alarm.
			new AlarmClockHelper(app).cancelAlarm(String.valueOf(id), AlarmClockReciever.class);
			assertTrue(alarms().getScheduledAlarms().isEmpty());
		}
	}

	/** From the app's start to a new alarm's song list; sets addScreen and songsAsked. */
	private Activity openSongList() throws Exception {
		Activity list = openAlarmList().get();
		list.findViewById(R.id.iv_alarm_none_add).performClick();
		addScreen = follow(list, AlarmClockActivity.class).get();
		// The add screen's random song must finish downloading before the list opens, as in the
		// add test.
		await(() -> downloaded().contains(".mp3"));
		return songList(addScreen);
	}

	/** The song list an alarm screen opens; sets songsAsked. */
	private Activity songList(Activity alarm) throws Exception {
		alarm.findViewById(R.id.alarm_clock_ring_layout).performClick();
		// Taking the request also removes it from the queue; pick needs its intent later to
		// deliver the result.
		songsAsked = shadowOf(alarm).getNextStartedActivityForResult();
		Activity songs = Robolectric.buildActivity(AlarmRingListActivity.class, songsAsked.intent).setup().get();
		// Rows arrive asynchronously, so this waits until at least one is laid out.
		await(() -> songRows(songs).getChildCount() > 0);
		return songs;
	}

	/** Previews the song of this row, takes it and hands it back to the alarm screen; gives the song. */
	private AlarmClockItem pick(Activity songs, int row, Activity alarm) throws Exception {
		ListView rows = songRows(songs);
		// Header views come first in the list, so the row index is offset by their count.
		int at = row + rows.getHeaderViewsCount();
		rows.getChildAt(at).findViewById(R.id.choice_iv).performClick();
		// Tapping the choice icon starts a preview; the test waits until the row's item reports it
		// is playing.
		await(() -> ((AlarmClockItem) rows.getItemAtPosition(at)).isPlaying());
		songs.findViewById(R.id.iv_title_right).performClick();
		assertTrue(songs.isFinishing());
		// The result is handed back by hand because Robolectric does not return it from one built
		// activity to another.
		shadowOf(alarm).receiveResult(songsAsked.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
		return (AlarmClockItem) rows.getItemAtPosition(at);
	}

	private static ListView songRows(Activity songs) {
		return ((PullToLoadListView) songs.findViewById(R.id.pullview)).getRefreshableView();
	}

	@Test
	public void songPickedFromTheListAfterItsPreviewGoesToTheAlarm() throws Exception {
		// Row 1 of the list is expected to be this song.
		assertEquals("Sunrise Hello", pick(openSongList(), 1, addScreen).getName());
		assertEquals("Sunrise Hello", text(addScreen, R.id.alarm_clock_ring_text));
		addScreen.findViewById(R.id.iv_title_right).performClick();
		AlarmClockModel alarm = DatabaseManager.getInstance().getAlarmList().get(0);
		assertEquals("Sunrise Hello", alarm.getName());
		assertEquals("Sunrise Hello", alarm.getSongname());
		assertTrue(alarm.getSongurl().endsWith("alarm_sunrise_hello.mp3"));
	}

	@Test
	public void songPickedAfterTheRandomSongListFailedGoesToTheAlarm() throws Exception {
		AlarmClockItem song = freeSong();
		// Every song-list request now fails, so the add screen's random song cannot be chosen and
		// it shows its error toast.
		server.route("audio/record/list", r -> {
			throw new StubServer.ApiError(StubServer.ERROR_SERVER, "down");
		});
		Activity list = openAlarmList().get();
		list.findViewById(R.id.iv_alarm_none_add).performClick();
		Activity add = follow(list, AlarmClockActivity.class).get();
		await(() -> app.getString(R.string.alarm_clock_error_text).equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.alarm_clock_ring_layout).performClick();
		Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
		// The song is delivered as the list screen's result directly, without opening that screen.
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(AlarmRingListActivity.ALARM_RING_MODEL, song));
		// the song's picture is fetched
		await(() -> downloaded().contains(".png"));
		add.findViewById(R.id.iv_title_right).performClick();
		assertEquals(song.getAudioUrl(), DatabaseManager.getInstance().getAlarmList().get(0).getSongurl());
	}

	private ActivityController<RingDetailActivity> openRingTones() throws Exception {
		Activity home = AppStartTest.launch(app);
		// The home screen is given time to start its user load; the wait below ensures the
		// membership flag is known before the ring screen reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		await(() -> UserDataController.getInstance().getSelfInfo().getIsVipMember() != null);
		home.findViewById(R.id.iv_home_to_vip).performClick();
		Activity cabinet = follow(home, CabinetActivity.class).get();
		cabinet.findViewById(R.id.iv_cabinet_ring).performClick();
		ActivityController<RingDetailActivity> rings = follow(cabinet, RingDetailActivity.class);
		// The details area appears only once the rings have loaded.
		await(() -> rings.get().findViewById(R.id.ll_des).isShown());
		return rings;
	}

	/** Logs in; the test's own call makes the account a member or not (the home screen loads the user). */
	private void logIn(boolean member) throws InterruptedException {
		logIn("fan@example.com", "Leaf", "secret1");
		// Set after logging in, so the flag is in place when the home screen loads the user.
		server.store.findAccount("fan@example.com").addProperty("vipMember", member);
	}

	/** The members-only dialog is up; confirming it opens the membership screen. */
	private void assertSentToMembership(Activity from) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog must carry exactly the members-only message before its positive button is
		// tried.
		assertEquals(app.getString(R.string.vip_alert_1), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RechargeMemberActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberPreviewsARingTakesItForAnAlarmAndSharesIt() throws Exception {
		logIn(true);
		Activity rings = openRingTones().get();
		assertEquals("Garden Serenade", text(rings, R.id.tv_name));
		assertEquals("Members only", text(rings, R.id.tv_member));
		// One dot per page of the pager, so this account sees two rings.
		assertEquals(2, ((ViewGroup) rings.findViewById(R.id.ll_vp_point)).getChildCount());
		// Members get the action bar and no buy button.
		assertTrue(rings.findViewById(R.id.rl_operate).isShown());
		assertFalse(rings.findViewById(R.id.ll_buy).isShown());
		ImageView play = (ImageView) rings.findViewById(R.id.iv_handle);
		play.performClick();
		// The play icon switches to the stop selector once playback starts, which needs the file
		// downloaded first.
		await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.record_stop_selector);
		assertTrue(downloaded().contains("ring_garden_serenade.mp3"));

		((ViewPager) rings.findViewById(R.id.viewpager)).setCurrentItem(1);
		rings.findViewById(R.id.iv_more).performClick();
		// Sets the current ring, now the second page's, as the phone's ring tone.
		rings.findViewById(R.id.tv_call_ring).performClick();
		await(() -> "Set as your ring tone.".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Evening Chorus", text(rings, R.id.tv_name));
		// Turning the page stops the preview, so the icon returns to the play selector.
		assertEquals(R.drawable.record_play_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
		rings.findViewById(R.id.iv_more).performClick();
		// Taking the ring for an alarm opens the alarm list, and a new alarm there starts with
		// that ring chosen.
		rings.findViewById(R.id.tv_clock_ring).performClick();
		Activity list = follow(rings, AlarmClockListActivity.class).get();
		list.findViewById(R.id.iv_alarm_none_add).performClick();
		assertEquals("Evening Chorus", text(follow(list, AlarmClockActivity.class).get(), R.id.alarm_clock_ring_text));

		// The share button opens a send Intent only if some activity answers it, so one is
		// registered with the matching action and default category.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(WECHAT);
		IntentFilter send = new IntentFilter(WXAPIFactory.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(WECHAT, send);
		rings.findViewById(R.id.iv_share).performClick();
		rings.findViewById(com.quaviro.fangarden.common.R.id.btn_share_to_wx_group).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(WXAPIFactory.ACTION_SEND, sent.getAction());
		assertEquals("Listen to this ring tone in the fan garden app!", sent.getStringExtra("_wxapi_description"));
	}

	@Test
	public void nonMemberIsSentToMembershipForMemberRings() throws Exception {
		logIn(false);
		Activity rings = openRingTones().get();
		// Non-members get no action bar; the buy button leads to the members-only dialog instead.
		assertFalse(rings.findViewById(R.id.rl_operate).isShown());
		rings.findViewById(R.id.iv_buy).performClick();
		assertSentToMembership(rings);

		Activity songs = openSongList();
		ListView rows = songRows(songs);
		// Row 2 of the alarm song list is the member ring shown on the ring screen.
		int at = 2 + rows.getHeaderViewsCount();
		assertEquals("Garden Serenade", text(rows.getChildAt(at), R.id.name_tv));
		rows.getChildAt(at).findViewById(R.id.choice_iv).performClick();
		assertSentToMembership(songs);
		// After refusal the row must not stay in a loading state.
		assertFalse(((AlarmClockItem) rows.getItemAtPosition(at)).isLoading());
	}
}
