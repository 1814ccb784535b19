/*
 * Robolectric tests that drive the message wall and the screens around it from end to end. Each
 * test logs accounts in, seeds content through TaskHelper calls or by editing server.store
 * directly, builds activities with Robolectric, taps their views, and then waits with await until
 * lists, toasts or dialogs reach the expected state. The private helpers at the top find messages,
 * comments and users in adapter-backed ListViews, scroll a row into view before handing it out,
 * fake pull gestures on PullToLoadListView, and reach private fields by reflection. A click only
 * records the activity it starts, so each test reads the next started intent from the shadow and
 * builds that activity itself, always in the order click, fetch intent, build.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.MsgDiscussHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.CommentItem;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.OpenUserModel;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.entity.UploadMsgInfo;
import com.quaviro.tools.openshare.ShareConfig;
import com.weibo.sdk.android.MyAccessToken;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Relies on StandInTest for app, server, logIn, await, awaitRequests and the Results callback
 * type; all helpers below are static or read only those inherited members, so tests share no state
 * of their own beyond what the controller singletons and server store keep.
 */
public class WallJobsTest extends StandInTest {

	/**
	 * Runs before every test and is also called mid-test before a second wall is built. Clearing
	 * the singleton means the next MsgWallController.getInstance() makes a new controller, so a
	 * wall cannot reuse lists held in memory by an earlier test or an earlier wall.
	 */
	@Before
	public void freshWall() throws Exception {
		Field f = MsgWallController.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		// The field is static, so the target object passed to set is null.
		f.set(null, null);
		// the device's clock shows today's date, as the hot lists need
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Posts a message as the logged-in user through the app's data layer. */
	private void post(String text) throws InterruptedException {
		// Builds the upload request with only its text set; picture, voice and place stay at their
		// defaults, which the later test with pictures and places sets by hand instead.
		UploadMsgInfo info = new UploadMsgInfo();
		info.content = text;
		// An anonymous subclass with no overrides; the same pattern is used wherever a Results is
		// needed.
		Results results = new Results() {
		};
		TaskHelper.uploadNewMsg(app, results, info);
		// The first result value must be 0, otherwise the test fails here, so no later step runs
		// on a message that did not post.
		assertEquals(0, results.await(36)[0]);
	}

	/**
	 * The id of whichever account logged in last, read from the token UserDataController holds;
	 * tests call it right after logIn to keep an account's id before switching to another user.
	 */
	private long uid() {
		return UserDataController.getInstance().getYytToken().yytUid;
	}

	/** The first message of the server's public timeline. */
	private MsgItem first() throws InterruptedException {
		Results results = new Results() {
		};
		// Element 0 of the list found at index 2 of the results; an empty timeline would throw
		// IndexOutOfBoundsException instead of returning null.
		TaskHelper.getWallList(app, results, 22, 0, -1, 6);
		return (MsgItem) ((List<?>) results.await(22)[2]).get(0);
	}

	/** Likes a message through the app's data layer, as the logged-in user. */
	private void like(MsgItem item) throws InterruptedException {
		MsgOperation like = new MsgOperation();
		like.isLike = true;
		like.msgType = 6;
		// parseItem runs after isLike and msgType are set, so the operation carries both the like
		// flag and the item's data.
		like.parseItem(item);
		Results results = new Results() {
		};
		TaskHelper.operationMsg(app, like, results);
		// The await result is not checked, so a like that fails shows up only in later assertions
		// about order or counts.
		results.await(34);
	}

	/** Opens the wall from the launcher's home screen. */
	private MsgWallActivity openWall() throws Exception {
		Activity home = AppStartTest.launch(app);
		// The click only records the intent; nothing is built until the intent is read on the next
		// line.
		home.findViewById(R.id.iv_home_to_wall).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// the home screen loads the user's profile a moment after it shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitRequests();
		// setup() takes the activity through create, start and resume, so the wall begins its
		// first load as soon as this returns.
		return Robolectric.buildActivity(MsgWallActivity.class, next).setup().get();
	}

	/** Opens a message of the wall: taps its row. */
	private MsgDiscussActivity open(MsgWallActivity wall, String text) throws Exception {
		// row scrolls the message into view first, so the ll_item child is laid out and can take
		// the click.
		row(list(wall, R.id.lv_wall_list), text).findViewById(R.id.ll_item).performClick();
		Intent next = shadowOf(wall).getNextStartedActivity();
		// Built from the intent the tap recorded, so the screen gets whatever extras the wall put
		// on it.
		MsgDiscussActivity screen = Robolectric.buildActivity(MsgDiscussActivity.class, next).setup().get();
		// the comment bar comes up a moment later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return screen;
	}

	private static ListView list(Activity screen, int id) {
		// Messages and their child rows live on the inner ListView, not on the pull wrapper; tests
		// call pull on the wrapper and read rows from this view.
		return ((PullToLoadListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The texts of the messages a list shows, in order. */
	private static List<String> texts(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Adapter items that are not MsgItem, such as header rows, are skipped, so sizes here
		// count messages only: a wall with a header and three messages gives three.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MsgItem) {
				out.add(((MsgItem) adapter.getItem(i)).getDisplayModel().getContent());
			}
		}
		return out;
	}

	/**
	 * Returns the first MsgItem whose display content equals the text, or null when none does;
	 * callers chain methods on the result, so a missing message ends in NullPointerException
	 * rather than a clear failure.
	 */
	private static MsgItem item(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MsgItem && text.equals(((MsgItem) item).getDisplayModel().getContent())) {
				return (MsgItem) item;
			}
		}
		return null;
	}

	/** The nick names a user list shows. */
	private static List<String> names(ListView list) {
		// Collects every adapter item, headers included, and hands them to the filtering overload.
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return names(items);
	}

	/**
	 * Keeps UserModel entries in order and drops everything else, so null items or other row types
	 * never reach getNickName.
	 */
	private static List<String> names(List<?> users) {
		List<String> out = new ArrayList<String>();
		for (Object user : users) {
			if (user instanceof UserModel) {
				out.add(((UserModel) user).getNickName());
			}
		}
		return out;
	}

	/** The row of the message with this text, scrolled into view. */
	private static View row(ListView list, String text) throws InterruptedException {
		// Matches on display content, so two messages with the same text resolve to the earlier
		// position.
		return rowOf(list, item -> item instanceof MsgItem && text.equals(((MsgItem) item).getDisplayModel().getContent()));
	}

	/** The row of the comment with this text, scrolled into view. */
	private static View commentRow(ListView list, String text) throws InterruptedException {
		return rowOf(list, item -> item instanceof CommentItem && text.equals(((CommentItem) item).getText()));
	}

	private static View rowOf(ListView list, Predicate<Object> which) throws InterruptedException {
		// A one-element array so the lambda passed to await can write the found position back out.
		int[] at = { -1 };
		// looked up and scrolled to again until it shows: an answer that comes meanwhile may fill the list anew
		await(() -> {
			// Reset on each poll, since the list may have been filled anew and the old position
			// may point at another item.
			at[0] = -1;
			for (int i = 0; i < list.getCount() && at[0] < 0; i++) {
				// A non-match writes -1 back, which keeps the loop going; the first match stops it
				// through the at[0] < 0 test.
				at[0] = which.test(list.getItemAtPosition(i)) ? i : -1;
			}
			// A match off screen is scrolled to and the poll reports false, so await tries again
			// after layout has moved it into the visible range.
			if (at[0] >= 0 && (at[0] < list.getFirstVisiblePosition() || at[0] > list.getLastVisiblePosition())) {
				list.setSelection(at[0]);
				return false;
			}
			return at[0] >= 0;
		});
		// getChildAt counts only laid-out rows, hence the offset: a match at position 12 with
		// position 9 first visible gives child 3.
		return list.getChildAt(at[0] - list.getFirstVisiblePosition());
	}

	/** Pulls the list down from its top (down) or up from its end. */
	private static void pull(PullToLoadListView view, boolean down) throws InterruptedException {
		ListView list = view.getRefreshableView();
		// Down pulls start at position 0; up pulls at the last adapter position, so 50 items give
		// 49.
		int end = down ? 0 : list.getCount() - 1;
		list.setSelection(end);
		// The gesture only starts a pull from the matching end, so the scroll must be finished
		// before any event is sent.
		await(() -> (down ? list.getFirstVisiblePosition() : list.getLastVisiblePosition()) == end);
		// A downward drag goes from y 10 to 350 for a refresh, an upward one from 350 to 10 for
		// loading more; the second move repeats the end point before the UP.
		float[] y = down ? new float[] { 10, 350, 350, 350 } : new float[] { 350, 10, 10, 10 };
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The down time is shared and each event is one millisecond later, all at x 100.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < action.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action[i], 100, y[i], 0));
		}
		// Fails right after the gesture if the view did not take it as a pull, before any test
		// waits on a load that never started.
		assertTrue("pulled", view.isRefreshing());
	}

	/** Taps a button of the wall's menu (the popup under the title). */
	private static void menu(MsgWallActivity wall, int id) throws Exception {
		// Reads the private popup by reflection and clicks inside its content view without showing
		// it; mMenuView must hold a PopupWindow by then, otherwise the cast or getContentView
		// throws.
		Field f = MsgWallActivity.class.getDeclaredField("mMenuView");
		f.setAccessible(true);
		((PopupWindow) f.get(wall)).getContentView().findViewById(id).performClick();
	}

	/**
	 * True when a text view under root holds the text. Its visibility is not asked: requests left
	 * retrying by an earlier test advance Robolectric's clock, which may end a timed notice early.
	 */
	private static boolean shows(View root, String text) {
		// Depth-first search; a TextView matches only on the exact full text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Confirms the dialog shown last. */
	private static void confirm() {
		// Idles the main looper first so a dialog posted by the previous click has been created
		// and registered.
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog must use a layout with share_dlg_btn_right, or findViewById returns
		// null and the click throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dlg_btn_right).performClick();
	}

	/** Types a comment into the message screen's bar and sends it. */
	private static void comment(MsgDiscussActivity screen, String text) throws InterruptedException {
		((EditText) screen.findViewById(R.id.et_discuss_text)).setText(text);
		// Sends whatever the bar holds; tapping a comment's reply button before calling this makes
		// the text go out as a reply.
		screen.findViewById(R.id.ib_discuss_send).performClick();
	}

	/** The comments a message screen lists, by text. */
	private static List<String> comments(ListView list) {
		List<String> out = new ArrayList<String>();
		// Only CommentItem entries are kept, so the header row at position 0 never appears among
		// the texts.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof CommentItem) {
				out.add(((CommentItem) list.getAdapter().getItem(i)).getText());
			}
		}
		return out;
	}

	/** Sets a private field of an object (the ids of files the media area's uploads would give). */
	private static void set(Object target, String name, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/**
	 * The same own-class rule as set; the value comes back as Object and callers cast or pass it
	 * on.
	 */
	private static Object get(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	@Test
	public void wallShowsThePublicVerifiedArtistAndFriendsTimelines() throws Exception {
		// Star is marked artist and verified directly in the server store, so its post belongs in
		// both the verified and the star filters.
		logIn("star@example.com", "Star", "secret1");
		long star = uid();
		server.store.users.get(star).addProperty("artist", true);
		server.store.users.get(star).addProperty("verified", true);
		post("Hello from the stage");
		logIn("fan@example.com", "Leaf", "secret1");
		// a paid member (the test's own setting), so the stars' wall opens
		server.store.users.get(uid()).addProperty("vipMember", true);
		post("First note");
		logIn("other@example.com", "Other", "secret1");
		post("Second note");
		// Back to the fan, who follows Star so the friends filter holds the fan's own note and
		// Star's.
		logIn("fan@example.com", "Leaf", "secret1");
		Results follow = new Results() {
		};
		TaskHelper.followUser(app, follow, star, true);
		follow.await(65);

		MsgWallActivity wall = openWall();
		ListView list = list(wall, R.id.lv_wall_list);
		// The three posts were made in the order Hello, First, Second, and the wall lists them
		// newest first.
		await(() -> texts(list).size() == 3);
		assertEquals(List.of("Second note", "First note", "Hello from the stage"), texts(list));
		// the header row shows once the list is laid out
		await(() -> {
			// Each poll advances the main looper by 20 ms so posted layout work can run before the
			// header is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			View row = list.getChildAt(0);
			return row != null && ((TextView) row.findViewById(R.id.tv_wall_onlineuser_count)).getText().length() > 0;
		});
		View header = list.getChildAt(0);
		// Three accounts have logged in by now, and the header is expected to read 3.
		assertEquals("3", ((TextView) header.findViewById(R.id.tv_wall_onlineuser_count)).getText().toString());
		await(() -> MsgWallController.getInstance().getSuggestionsList() != null);
		assertEquals(2, MsgWallController.getInstance().getSuggestionsList().size());

		// Each menu button swaps the wall's filter; every await checks the exact list, so a
		// leftover message from another filter fails it.
		menu(wall, R.id.btn_see_verify_msg);
		await(() -> texts(list).equals(List.of("Hello from the stage")));
		menu(wall, R.id.btn_see_fri_msg);
		await(() -> texts(list).equals(List.of("First note", "Hello from the stage")));
		// The star filter is tried only after the controller reports membership, which follows
		// from the vipMember property set earlier.
		await(() -> UserDataController.getInstance().isMember());
		menu(wall, R.id.btn_see_star_msg);
		await(() -> texts(list).equals(List.of("Hello from the stage")));

		// Posted after the wall loaded, so it appears only once the public list is pulled down,
		// giving four messages with it first.
		post("Third note");
		menu(wall, R.id.btn_see_pub_msg);
		pull((PullToLoadListView) wall.findViewById(R.id.lv_wall_list), true);
		await(() -> texts(list).size() == 4);
		assertEquals("Third note", texts(list).get(0));
	}

	@Test
	public void wallPagesWithoutRepeatsOrGapsMergesNewMessagesAndFallsBackToItsCache() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		List<String> posted = new ArrayList<String>();
		// posted is kept newest first by inserting at index 0, matching the wall's order.
		for (int i = 1; i <= 55; i++) {
			post("Note " + i);
			posted.add(0, "Note " + i);
		}
		MsgWallActivity wall = openWall();
		ListView list = list(wall, R.id.lv_wall_list);
		PullToLoadListView pullView = (PullToLoadListView) wall.findViewById(R.id.lv_wall_list);
		// The first load holds UPDATE_PAGE_COUNT messages, and the next assertion expects exactly
		// the newest 50 of the 55.
		await(() -> texts(list).size() == TaskHelper.UPDATE_PAGE_COUNT);
		assertEquals(posted.subList(0, 50), texts(list));

		// Pulling up from the end loads the last 5; comparing the whole list catches both repeated
		// and skipped messages across the page boundary.
		pull(pullView, false);
		await(() -> texts(list).size() == 55);
		assertEquals(posted, texts(list));

		post("Note 56");
		post("Note 57");
		posted.addAll(0, List.of("Note 57", "Note 56"));
		// A pull down after two new posts must merge them at the top without reloading or
		// reordering what is already shown.
		pull(pullView, true);
		// The notice reports the count of new messages, 2 here, through the data_load_number
		// string.
		await(() -> shows(pullView, app.getString(com.quaviro.fangarden.common.R.string.data_load_number, 2)));
		assertEquals(posted, texts(list));

		// without the server, a new wall shows the messages kept in the database
		server.stop();
		// Drops the controller so the new wall cannot take the 57 messages from memory; they have
		// to come from the database.
		freshWall();
		// Built from a plain intent because the home screen's route would need the stopped server.
		MsgWallActivity again = Robolectric.buildActivity(MsgWallActivity.class, new Intent(app, MsgWallActivity.class)).setup().get();
		ListView cached = list(again, R.id.lv_wall_list);
		await(() -> texts(cached).size() == 57);
		assertEquals(posted, texts(cached));
	}

	@Test
	public void aStarStatusPushOpensTheWallAndAsksAGuestToLogIn() throws Exception {
		// No logIn call precedes this; the intent marks the start as coming from a new-message
		// push.
		Intent push = new Intent(app, MsgWallActivity.class).putExtra("source", PushItem.NEW_MSG_STATUS);
		Robolectric.buildActivity(MsgWallActivity.class, push).setup();
		// The wall shows a dialog during setup, which the test takes as the login prompt.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void likeCountFollowsLikeAndUnlikeAndADeletedMessageLeavesTheLists() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		post("Keep me");
		post("Delete me");
		MsgWallActivity wall = openWall();
		ListView list = list(wall, R.id.lv_wall_list);
		await(() -> texts(list).size() == 2);

		// Tapping the like count toggles the like; the toast confirms the server answer before the
		// model and the row text are checked.
		row(list, "Keep me").findViewById(R.id.tv_info_like_num).performClick();
		await(() -> app.getString(R.string.msg_like_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(item(list, "Keep me").getDisplayModel().getLiked());
		assertEquals(1, item(list, "Keep me").getDisplayModel().getLikeNum().intValue());
		assertEquals("1", ((TextView) row(list, "Keep me").findViewById(R.id.tv_info_like_num)).getText().toString());
		row(list, "Keep me").findViewById(R.id.tv_info_like_num).performClick();
		await(() -> app.getString(R.string.msg_unlike_ok).equals(ShadowToast.getTextOfLatestToast()));
		// A second tap unlikes: the flag clears and the count falls back to 0.
		assertTrue(!item(list, "Keep me").getDisplayModel().getLiked());
		assertEquals(0, item(list, "Keep me").getDisplayModel().getLikeNum().intValue());

		row(list, "Delete me").findViewById(R.id.iv_item_delete).performClick();
		// Deletion asks first; confirm presses the dialog's right button.
		confirm();
		await(() -> texts(list).equals(List.of("Keep me")));
		// Both the controller's list and the database's status items for key 1 are down to one
		// entry, so the deletion reached memory and storage.
		assertEquals(1, MsgWallController.getInstance().adapterData(1).size());
		assertEquals(1, DatabaseManager.getInstance().getStatusItems(1).size());
		freshWall();
		// A rebuilt wall after freshWall must not bring the deleted message back from the server
		// or the database.
		MsgWallActivity again = Robolectric.buildActivity(MsgWallActivity.class, new Intent(app, MsgWallActivity.class)).setup().get();
		ListView fresh = list(again, R.id.lv_wall_list);
		await(() -> texts(fresh).size() == 1);
		// An extra second of looper time lets any later load land before the final check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of("Keep me"), texts(fresh));
	}

	@Test
	public void newMessageCarriesAMentionTopicFacePlacePictureAndVoiceAndAnEmptyOneIsRefused() throws Exception {
		logIn("star@example.com", "Star", "secret1");
		long star = uid();
		logIn("fan@example.com", "Leaf", "secret1");
		Results follow = new Results() {
		};
		TaskHelper.followUser(app, follow, star, true);
		follow.await(65);
		MsgWallActivity wall = openWall();
		// The title's right button starts UploadMsgActivity for a result, which is read back and
		// built.
		wall.findViewById(R.id.iv_title_right).performClick();
		Intent write = shadowOf(wall).getNextStartedActivityForResult().intent;
		UploadMsgActivity upload = Robolectric.buildActivity(UploadMsgActivity.class, write).setup().get();

		upload.findViewById(R.id.iv_title_right).performClick();
		// An empty message is refused with the null_content toast and nothing is sent.
		assertEquals(app.getString(R.string.null_content), ShadowToast.getTextOfLatestToast());

		// typing "@" picks a friend in AlertSearchActivity
		EditText text = (EditText) upload.findViewById(R.id.et_info_content);
		text.setText("Hello");
		// Appending "@" starts AlertSearchActivity for a result; a pick has to be handed back by
		// hand with receiveResult, as Robolectric does not pass results between activities built
		// apart.
		text.append("@");
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		AlertSearchActivity search = Robolectric.buildActivity(AlertSearchActivity.class, pick).setup().get();
		// The first non-null row is taken; the fan follows only Star, and the assertion below
		// checks that Star was the one picked.
		rowOf(list(search, R.id.search_list), u -> u != null).findViewById(R.id.search_layout).performClick();
		assertTrue(search.isFinishing());
		shadowOf(upload).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The mention is inserted with a trailing space after the name.
		assertEquals("Hello @Star ", text.getText().toString());

		upload.findViewById(R.id.iv_add_topic).performClick();
		// Typed at the cursor after the topic button; the final text shows it as #garden#.
		text.getText().insert(text.getSelectionStart(), "garden");
		String face = app.getResources().getStringArray(R.array.face_string)[0];
		// The cursor moves to the end first so the face is added after the topic.
		text.setSelection(text.length());
		// Adds the first face_string entry in square brackets at the cursor.
		upload.selectFace(R.drawable.face_baiyan, face);
		assertEquals("Hello @Star #garden#[" + face + "]", text.getText().toString());

		// the place: Android's location service as Robolectric's shadow gives it (no geocoder: its point)
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		upload.findViewById(R.id.iv_add_gpsinfo).performClick();
		Intent where = shadowOf(upload).getNextStartedActivityForResult().intent;
		LocationActivity locate = Robolectric.buildActivity(LocationActivity.class, where).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		// The location list must fill from this fix before the title button confirms a place.
		shadowOf(manager).simulateLocation(fix);
		await(() -> ((ListView) locate.findViewById(R.id.lv_locations)).getCount() > 0);
		locate.findViewById(R.id.iv_title_right).performClick();
		shadowOf(upload).receiveResult(where, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
		// Without a geocoder the place is the coordinates to five decimals: 39.9 becomes 39.90000.
		assertEquals("39.90000, 116.40000", ((TextView) upload.findViewById(R.id.tv_upload_location)).getText().toString());

		// a picture and a voice clip, as the media panels hand them over, already uploaded
		upload.setCaptureResult(false, app.getCacheDir() + "/pic.jpg", null, new Rect(0, 0, 10, 10));
		upload.setRecordResult(app.getCacheDir() + "/voice.amr", 3);
		// Two private fields deep: the screen's mTaskHelper, then its mInfo holding the upload
		// ids.
		Object info = get(get(upload, "mTaskHelper"), "mInfo");
		set(info, "picId", "pic.png");
		set(info, "audioId", "voice.amr");

		// Sending finishes the screen with RESULT_OK; passing that result to the wall makes it
		// show the new message.
		upload.findViewById(R.id.iv_title_right).performClick();
		await(upload::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		shadowOf(wall).receiveResult(write, Activity.RESULT_OK, null);
		ListView list = list(wall, R.id.lv_wall_list);
		String sent = "Hello @Star #garden#[" + face + "]";
		await(() -> texts(list).contains(sent));
		MsgItem item = item(list, sent);
		assertEquals("39.90000, 116.40000", item.getLocation().address);
		// The mention carries Star's user id, not just the name typed into the text.
		assertEquals(star, item.getMentionsList().getMentionList().get(0).getAtId());
		// Picture and voice URLs end with the ids set above under files/.
		assertTrue(item.getDisplayModel().getMiddlePic().endsWith("files/pic.png"));
		assertTrue(item.getDisplayModel().getAudioUrl().endsWith("files/voice.amr"));
		View row = row(list, sent);
		assertEquals("39.90000, 116.40000", ((TextView) row.findViewById(R.id.tv_info_location)).getText().toString());
	}

	@Test
	public void aVerifiedStarSendsAGroupNoticeFromItsFansListAndTheFansGetIt() throws Exception {
		logIn("star@example.com", "Star", "secret1");
		// Verified in the store, which the fans list's send button is waited on below.
		server.store.users.get(uid()).addProperty("verified", true);
		long star = uid();
		logIn("fan@example.com", "Leaf", "secret1");
		Results follow = new Results() {
		};
		TaskHelper.followUser(app, follow, star, true);
		follow.await(65);
		logIn("star@example.com", "Star", "secret1");
		Activity home = AppStartTest.launch(app);
		Activity mine = StarPagesTest.tap(home, R.id.iv_home_go_info, StarInfoActivity.class);
		// The profile's fan count must reach 1 before it is tapped, so the fans list opens with
		// the follower loaded.
		await(() -> "1".equals(((TextView) mine.findViewById(R.id.tv_person_self_num_fans)).getText().toString()));
		Activity fans = StarPagesTest.tap(mine, R.id.tv_person_self_num_fans, RelationshipActivity.class);
		await(() -> fans.findViewById(R.id.btn_title_send).getVisibility() == View.VISIBLE);
		SendMsgActivity notice = StarPagesTest.tap(fans, R.id.btn_title_send, SendMsgActivity.class);

		notice.findViewById(R.id.iv_title_right).performClick();
		// An empty notice is refused with the null_content toast, as the message editor does.
		assertEquals(app.getString(R.string.null_content), ShadowToast.getTextOfLatestToast());
		((EditText) notice.findViewById(R.id.et_info_content)).setText("  Concert on Friday ");
		notice.findViewById(R.id.iv_title_right).performClick();
		// The screen finishes once the send succeeds, and send_msg_ok is shown.
		await(notice::isFinishing);
		assertEquals(app.getString(R.string.send_msg_ok), ShadowToast.getTextOfLatestToast());

		logIn("fan@example.com", "Leaf", "secret1");
		Activity inbox = StarPagesTest.tap(AppStartTest.launch(app), R.id.iv_home_go_msg, ChatContactsActivity.class);
		View first = rowOf(list(inbox, R.id.lv_chat_contacts), u -> u != null);
		assertEquals("Star", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
		// The fan's first contact row is Star, with the notice as the last message.
		assertEquals("Concert on Friday", ((TextView) first.findViewById(R.id.tv_last_msg)).getText().toString());
		// A direct call for the admin account's box must find no notifications, as that account is
		// not one of Star's fans.
		assertEquals("not a fan", 0, ChatJobsTest.call("star/box/me", server.store.issueToken(ChatJobsTest.ADMIN)).getAsJsonArray("notifications").size());
	}

	@Test
	public void messageScreenTakesCommentsAndRepliesAndTheAdminPinsThem() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		long fan = uid();
		post("Talk about this");
		// The message id is read from the public timeline, whose newest item is the post just
		// made.
		long sid = first().getNode().getMsgId();
		logIn("star@example.com", "Star", "secret1");
		Results results = new Results() {
		};
		// Star comments "Lovely" on the fan's message by its sid before the fan opens the screen.
		TaskHelper.sendDiscuss(app, results, 52, "sid", sid, null, "Lovely", null, 0, null);
		results.await(52);
		logIn("fan@example.com", "Leaf", "secret1");
		// Sets the fan's id under STAR_APP_ADMIN_81 in the server's resources; the wall then
		// reports the fan as admin through TopMsgHelper, awaited before the screen opens.
		server.store.data.getAsJsonObject("resources").addProperty("STAR_APP_ADMIN_81", String.valueOf(fan));

		MsgWallActivity wall = openWall();
		await(() -> TopMsgHelper.getAdminId() == fan);
		MsgDiscussActivity screen = open(wall, "Talk about this");
		ListView list = list(screen, R.id.lv_commont_list);
		await(() -> comments(list).equals(List.of("Lovely")));

		commentRow(list, "Lovely").findViewById(R.id.iv_item_reply).performClick();
		comment(screen, "Thanks");
		// Comments list newest first, so the reply comes before "Lovely".
		await(() -> comments(list).equals(List.of("Thanks", "Lovely")));
		TextView name = (TextView) commentRow(list, "Thanks").findViewById(R.id.tv_person_nick);
		// A reply shows both names joined by the cm_reply string.
		assertEquals("Leaf " + app.getString(R.string.cm_reply) + " Star", name.getText().toString());
		// Child 0 is the message header, whose discuss count reads 2 after the reply.
		await(() -> "2".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_item_discuss)).getText().toString()));

		commentRow(list, "Lovely").findViewById(R.id.iv_item_top).performClick();
		// Pinning moves "Lovely" ahead of the newer reply; a second tap unpins it and the
		// newest-first order returns.
		await(() -> comments(list).equals(List.of("Lovely", "Thanks")));
		assertEquals(app.getString(R.string.top_ok_tip), ShadowToast.getTextOfLatestToast());
		commentRow(list, "Lovely").findViewById(R.id.iv_item_top).performClick();
		await(() -> app.getString(R.string.top_cancel_tip).equals(ShadowToast.getTextOfLatestToast()));
		await(() -> comments(list).equals(List.of("Thanks", "Lovely")));

		// Deleting the reply asks first; after confirm only "Lovely" is left.
		commentRow(list, "Thanks").findViewById(R.id.iv_item_delete).performClick();
		confirm();
		await(() -> comments(list).equals(List.of("Lovely")));
		assertEquals(app.getString(R.string.discuss_delete_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageScreenLikesSharesReportsShowsItsPictureAndPlaceAndDeletes() throws Exception {
		logIn("star@example.com", "Star", "secret1");
		UploadMsgInfo info = new UploadMsgInfo();
		info.content = "At the gate";
		// Picture id and place are set on the upload directly, so no media or location screen is
		// involved.
		info.picId = "gate.png";
		info.mPosInfo = "Garden Gate";
		info.latitude = 39.9f;
		info.longitude = 116.4f;
		Results results = new Results() {
		};
		TaskHelper.uploadNewMsg(app, results, info);
		results.await(36);
		logIn("fan@example.com", "Leaf", "secret1");
		long fan = uid();
		post("My own note");
		MsgWallActivity wall = openWall();
		MsgDiscussActivity screen = open(wall, "At the gate");
		// the screen has loaded the message afresh (a like before that leaves its count alone)
		Object opened = screen.getIntent().getSerializableExtra("CONTENT_ITEM");
		// Compared by identity with the object the intent carried, so any fresh load counts, even
		// one with equal content.
		await(() -> ((MsgDiscussHelper) screen.mTaskHelper).getCurItem() != opened);
		ListView list = list(screen, R.id.lv_commont_list);
		View header = list.getChildAt(0);
		// The like count is read from the header row, child 0 of the comment list.
		TextView like = (TextView) header.findViewById(R.id.tv_info_like_num);

		like.performClick();
		// Each tap toggles; the text goes from 1 back to 0.
		await(() -> "1".equals(like.getText().toString()));
		like.performClick();
		await(() -> "0".equals(like.getText().toString()));
		assertEquals(app.getString(R.string.msg_unlike_ok), ShadowToast.getTextOfLatestToast());

		// repost: share to Weibo, signing in there first; the share earns a credit
		header.findViewById(R.id.tv_item_share).performClick();
		screen.findViewById(R.id.btn_share_to_weibo).performClick();
		Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The sign-in result carries the token, its expiry and the uid as extras.
		shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "wb-token")
				.putExtra("expires_in", "0").putExtra("uid", "5501"));
		confirm();
		await(() -> server.store.users.get(fan).has("credit"));
		// One share gives the fan a credit of 1 in the server store; the second share below raises
		// it to 2.
		assertEquals(1, server.store.users.get(fan).get("credit").getAsInt());
		// Tencent Weibo, signed in from the panel as well (its answer comes back under Weibo's code)
		Dialog weibo = ShadowDialog.getLatestDialog();
		header.findViewById(R.id.tv_item_share).performClick();
		screen.findViewById(R.id.btn_share_to_tencent).performClick();
		signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("ACCESS_TOKEN", "qq-token"));
		// Waits for a new dialog so confirm does not press the Weibo one a second time.
		await(() -> ShadowDialog.getLatestDialog() != weibo);
		confirm();
		await(() -> server.store.users.get(fan).get("credit").getAsInt() == 2);

		// The title's right button reports the message after a confirm dialog.
		screen.findViewById(R.id.iv_title_right).performClick();
		confirm();
		await(() -> app.getString(R.string.report_msg_ok).equals(ShadowToast.getTextOfLatestToast()));

		header.findViewById(R.id.iv_info_image_show).performClick();
		Intent picture = shadowOf(screen).getNextStartedActivity();
		// The picture URL is the host from the system property plus files/ and the picture id.
		assertEquals(System.getProperty(StarApp.HOST_PROPERTY) + "files/gate.png", picture.getStringArrayListExtra(ImageShowActivity.IMAGE_URLS).get(0));
		Robolectric.buildActivity(ImageShowActivity.class, picture).setup();
		header.findViewById(R.id.tv_info_location).performClick();
		Intent place = shadowOf(screen).getNextStartedActivity();
		// Tapping the place opens LocationShowActivity; both screens are built to check that they
		// start with the given intents.
		assertEquals(LocationShowActivity.class.getName(), place.getComponent().getClassName());
		Robolectric.buildActivity(LocationShowActivity.class, place).setup();

		// one's own message: deleted from its screen, after which it no longer opens
		MsgDiscussActivity own = open(wall, "My own note");
		// The message id taken from the intent is used below to try opening the message again
		// after it is gone.
		long sid = ((MsgItem) own.getIntent().getSerializableExtra("CONTENT_ITEM")).getNode().getMsgId();
		list(own, R.id.lv_commont_list).getChildAt(0).findViewById(R.id.iv_item_delete).performClick();
		confirm();
		await(own::isFinishing);
		// Of "At the gate" and "My own note", only one message stays in the controller's list.
		assertEquals(1, MsgWallController.getInstance().adapterData(1).size());
		MsgDiscussActivity gone = Robolectric.buildActivity(MsgDiscussActivity.class,
				new Intent(app, MsgDiscussActivity.class).putExtra(StarBaseDetailActivity.CONTENT_ITEM_ID, sid)).setup().get();
		// Opening a deleted message by id shows tv_no_exist instead of the message.
		await(() -> gone.findViewById(R.id.tv_no_exist).isShown());
	}

	@Test
	public void hotListsByDayWeekMonthAndTopicsShowTheMostLikedFirst() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		post("Sunrise");
		post("Rain #garden#");
		post("Roses #garden#");
		MsgWallActivity wall = openWall();
		ListView wallList = list(wall, R.id.lv_wall_list);
		await(() -> texts(wallList).size() == 3);
		// The like puts Sunrise first though it was posted first; the other two keep newest-first
		// order.
		like(item(wallList, "Sunrise"));
		row(wallList, "Sunrise").findViewById(R.id.hotbtn).performClick();
		HotWallActivity hot = Robolectric.buildActivity(HotWallActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
		List<String> ranked = List.of("Sunrise", "Roses #garden#", "Rain #garden#");
		await(() -> texts(list(hot, R.id.lv_wall_list)).equals(ranked));

		int[] buttons = { R.id.iv_hot_topic_btn_week, R.id.iv_hot_topic_btn_mouth, R.id.iv_hot_topic_btn_yestday };
		// Week and month boards list the same ranking; yesterday's board is empty since every post
		// is from today.
		for (int button : buttons) {
			list(hot, R.id.lv_wall_list).getChildAt(0).findViewById(button).performClick();
			HotMsgWallActivity board = Robolectric.buildActivity(HotMsgWallActivity.class, shadowOf(hot).getNextStartedActivity()).setup().get();
			ListView boardList = list(board, R.id.lv_wall_list);
			// Waits for the loading view to hide, so an empty board is a finished result and not
			// an unfinished load.
			await(() -> !board.findViewById(R.id.rl_loading).isShown());
			assertEquals(button == R.id.iv_hot_topic_btn_yestday ? List.of() : ranked, texts(boardList));
		}
		list(hot, R.id.lv_wall_list).getChildAt(0).findViewById(R.id.iv_hot_topic_btn_more).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HotMsgWallActivity today = Robolectric.buildActivity(HotMsgWallActivity.class, shadowOf(hot).getNextStartedActivity()).setup().get();
		await(() -> texts(list(today, R.id.lv_wall_list)).equals(ranked));

		list(hot, R.id.lv_wall_list).getChildAt(0).findViewById(R.id.rl_hot_topic).performClick();
		TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, shadowOf(hot).getNextStartedActivity()).setup().get();
		ListView topicList = list(topics, R.id.topic_list);
		// Only the garden topic exists, so the topic list has exactly one entry.
		await(() -> topicList.getAdapter().getCount() == 1);
		topicList.performItemClick(null, 0, 0);
		TopicMsgActivity topic = Robolectric.buildActivity(TopicMsgActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
		ListView topicMsgs = list(topic, R.id.lv_wall_list);
		// The topic lists only the two tagged posts, newest first, not by likes.
		await(() -> texts(topicMsgs).equals(List.of("Roses #garden#", "Rain #garden#")));
		// The header counts 1 person and 2 messages for the topic.
		await(() -> "1".equals(((TextView) topicMsgs.getChildAt(0).findViewById(R.id.tv_topic_num_person)).getText().toString()));
		assertEquals("2", ((TextView) topicMsgs.getChildAt(0).findViewById(R.id.tv_topic_num_msg)).getText().toString());
	}

	@Test
	public void topicAndHotDayListsPageWithoutRepeatsOrGaps() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		List<String> posted = new ArrayList<String>();
		for (int i = 1; i <= 25; i++) {
			post("Day " + i + " #garden#");
			posted.add(0, "Day " + i + " #garden#");
		}
		TopicMsgActivity topic = Robolectric.buildActivity(TopicMsgActivity.class,
				new Intent(app, TopicMsgActivity.class).putExtra(HotMsgWallActivity.TOPIC_NAME, "garden")).setup().get();
		ListView list = list(topic, R.id.lv_wall_list);
		// The first page holds PAGE_COUNT messages, and pulling up loads the rest up to 25 with
		// none repeated or skipped.
		await(() -> texts(list).size() == TaskHelper.PAGE_COUNT);
		pull((PullToLoadListView) topic.findViewById(R.id.lv_wall_list), false);
		await(() -> texts(list).size() == 25);
		assertEquals(posted, texts(list));

		Calendar now = Calendar.getInstance();
		// An integer of the form year * 10000 + month * 100 + day, with Calendar's zero-based
		// month raised by one.
		int date = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		HotMsgWallActivity day = Robolectric.buildActivity(HotMsgWallActivity.class, new Intent(app, HotMsgWallActivity.class)
				.putExtra(HotWallActivity.HOT_TYPE, HotWallActivity.HOT_MORE).putExtra(HotWallActivity.HOT_DATE, date)).setup().get();
		ListView hot = list(day, R.id.lv_wall_list);
		await(() -> texts(hot).size() == TaskHelper.PAGE_COUNT);
		pull((PullToLoadListView) day.findViewById(R.id.lv_wall_list), false);
		await(() -> texts(hot).size() == 25);
		assertEquals(posted, texts(hot));
	}

	@Test
	public void ownAndLikedMessagesListAndAVerifiedAuthorPinsOneToTheWall() throws Exception {
		logIn("star@example.com", "Star", "secret1");
		long star = uid();
		server.store.users.get(star).addProperty("verified", true);
		logIn("star@example.com", "Star", "secret1");
		post("One");
		post("Two");
		Intent liked = new Intent(app, SelfLikeMsgActivity.class).putExtra("person_id", star);
		SelfLikeMsgActivity likes = Robolectric.buildActivity(SelfLikeMsgActivity.class, liked).setup().get();
		// Nothing is liked yet, so the liked list shows its empty view.
		await(() -> likes.findViewById(R.id.ll_person_none).isShown());

		Intent mine = new Intent(app, SelfMsgActivity.class).putExtra("person_id", star);
		SelfMsgActivity own = Robolectric.buildActivity(SelfMsgActivity.class, mine).setup().get();
		ListView list = list(own, R.id.lv_rank);
		// Own messages list newest first, and the wall shows the same two.
		await(() -> texts(list).equals(List.of("Two", "One")));
		MsgWallActivity wall = openWall();
		ListView wallList = list(wall, R.id.lv_wall_list);
		await(() -> texts(wallList).equals(List.of("Two", "One")));
		like(item(list, "One"));
		// Like "One", then tap its pin button in the own-messages list.
		row(list, "One").findViewById(R.id.iv_item_top).performClick();
		await(() -> {
			try {
				// first() runs inside the poll, so every try asks the server afresh until the
				// pinned message leads the timeline.
				return "One".equals(first().getDisplayModel().getContent());
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		// the wall already holds both: pulled down, it marks the pinned one
		pull((PullToLoadListView) wall.findViewById(R.id.lv_wall_list), true);
		await(() -> item(wallList, "One").getMsg().getIsTop());
		// A pinned row's nick carries a drawable on its right (index 2 of the compound drawables).
		assertTrue(((TextView) row(wallList, "One").findViewById(R.id.tv_person_nick)).getCompoundDrawables()[2] != null);

		// the liked list, pulled down, shows the message liked since
		pull((PullToLoadListView) likes.findViewById(R.id.lv_rank), true);
		// After the pull the empty view hides and only the liked message is listed.
		await(() -> !likes.findViewById(R.id.ll_person_none).isShown());
		assertEquals(List.of("One"), texts(list(likes, R.id.lv_rank)));
	}

	@Test
	public void searchFindsUsersByNamePlaceAndFanClubAndFollowsThem() throws Exception {
		// Three accounts; Rose Gardener and Leaf get the same place and fan club below, Rosalind
		// neither.
		String[][] people = { { "rose@example.com", "Rose Gardener" }, { "ros@example.com", "Rosalind" }, { "fan@example.com", "Leaf" } };
		long[] uids = new long[3];
		for (int i = 0; i < 3; i++) {
			logIn(people[i][0], people[i][1], "secret1");
			uids[i] = uid();
		}
		for (long uid : new long[] { uids[0], uids[2] }) {
			server.store.users.get(uid).addProperty("location", "Beijing Haidian");
			server.store.users.get(uid).addProperty("fanclubId", 2);
			server.store.users.get(uid).addProperty("fanclub", "South Garden Club");
		}
		logIn("fan@example.com", "Leaf", "secret1");
		Activity home = AppStartTest.launch(app);
		// the home screen loads the user's profile, with the fan club, a moment after it shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// City and fan-club searches below take the user's own values, so the profile must have
		// loaded first.
		await(() -> UserDataController.getInstance().getSelfInfo().getFanclubId() != null);
		home.findViewById(R.id.iv_home_go_search).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView results = list(search, R.id.search_list);

		search.findViewById(R.id.iv_search_btn).performClick();
		// An empty search is refused with a toast and nothing is requested.
		assertEquals(app.getString(R.string.please_input_search_msg), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.et_search_text)).setText("ros");
		search.findViewById(R.id.iv_search_btn).performClick();
		// "ros" matches Rose Gardener and Rosalind but not Leaf.
		await(() -> names(results).equals(List.of("Rose Gardener", "Rosalind")));
		rowOf(results, u -> u instanceof UserModel
				&& "Rose Gardener".equals(((UserModel) u).getNickName())).findViewById(R.id.iv_arrow).performClick();
		Results friends = new Results() {
		};
		await(() -> {
			// Asks for the followed list on every poll, since the follow may still be in flight.
			TaskHelper.downAttentionSearchList(app, friends, 70, 0);
			try {
				return names((List<?>) friends.await(70)[2]).equals(List.of("Rose Gardener"));
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			} finally {
				// Clearing the Results' collected answers lets the next poll wait on a new reply
				// only.
				friends.all.clear();
			}
		});

		int[] modes = { R.id.tv_search_city, R.id.tv_search_fans };
		for (int mode : modes) {
			search.findViewById(mode).performClick();
			SearchListActivity found = Robolectric.buildActivity(SearchListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
			// The keywords shown are the user's own place or fan club.
			assertEquals(mode == R.id.tv_search_city ? "Beijing Haidian" : "South Garden Club",
					((TextView) found.findViewById(R.id.search_keywords)).getText().toString());
			ListView list = list(found, R.id.search_list);
			pull((PullToLoadListView) found.findViewById(R.id.search_list), true);
			// Both searches list Rose Gardener and Leaf, who share that place and club.
			await(() -> names(list).equals(List.of("Rose Gardener", "Leaf")));
		}
	}

	@Test
	public void weiboFriendsListPagesAndARowInvitesTheFriendOnWeibo() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		// Appends 11 open friends to the store's star.open array; with stone_w, already there, 12
		// in all.
		JsonArray open = server.store.data.getAsJsonObject("star").getAsJsonArray("open");
		List<String> friends = new ArrayList<String>(List.of("stone_w"));
		for (int i = 1; i <= 11; i++) {
			JsonObject friend = new JsonObject();
			friend.addProperty("openId", "w2" + i);
			friend.addProperty("openUserName", "friend_" + i);
			open.add(friend);
			friends.add("friend_" + i);
		}
		// the account login has dropped any Weibo sign-in
		Activity home = AppStartTest.launch(app);
		SearchActivity search = StarPagesTest.tap(home, R.id.iv_home_go_search, SearchActivity.class);
		search.findViewById(R.id.tv_search_weibo).performClick();
		// With no Weibo token the search is refused with share_token_error.
		assertEquals(app.getString(com.quaviro.fangarden.common.R.string.share_token_error), ShadowToast.getTextOfLatestToast());
		// signed in to Weibo, as the share settings keep it
		ShareConfig.setSina_token(new MyAccessToken("wb-token", "0", "5501"));
		SearchListActivity found = StarPagesTest.tap(search, R.id.tv_search_weibo, SearchListActivity.class);
		ListView list = list(found, R.id.search_list);
		// The first page shows 10 friends; pulling up adds the other 2.
		await(() -> openNames(list).equals(friends.subList(0, 10)));
		pull((PullToLoadListView) found.findViewById(R.id.search_list), false);
		await(() -> openNames(list).equals(friends));

		Predicate<Object> third = u -> u instanceof OpenUserModel && "friend_3".equals(((OpenUserModel) u).getOpenUserName());
		rowOf(list, third).findViewById(R.id.iv_arrow).performClick();
		await(() -> app.getString(R.string.invite_ok).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		// After the invite the row's arrow switches to the search_already_invite_fri background.
		assertEquals(R.drawable.search_already_invite_fri, shadowOf(rowOf(list, third).findViewById(R.id.iv_arrow).getBackground()).getCreatedFromResId());

		// a refresh that finds no friend left empties the list
		while (open.size() > 0) {
			// Removes from the front until the array is empty.
			open.remove(0);
		}
		pull((PullToLoadListView) found.findViewById(R.id.search_list), true);
		await(() -> openNames(list).isEmpty());
	}

	/**
	 * The open user names a list shows, in order; entries that are not OpenUserModel are skipped.
	 */
	private static List<String> openNames(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof OpenUserModel) {
				out.add(((OpenUserModel) list.getAdapter().getItem(i)).getOpenUserName());
			}
		}
		return out;
	}
}
