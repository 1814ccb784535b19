/*
 * Robolectric tests for the star and profile screens: verified users, news and its stored copies,
 * picture and video packages, routes, the rank, person pages with following and private messages,
 * best fans, profile editing, uploads and voice comments. Each test moves between screens by
 * popping the intent the last screen started and building it. It drives lists by forcing a layout,
 * and drives gestures with hand-made MotionEvents. It then checks both what the views show and
 * what the server's store holds. The star data singleton is cleared before each test and again
 * within some tests, so cached answers do not carry over. Stopping the server shows what the app
 * answers from its own database.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.quaviro.fangarden.cropimage.CropImage;
import com.quaviro.fangarden.multimedia.RecordAudioHelper;
import com.quaviro.fangarden.pullview.PullToLoadGridView;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.UploadMsgInfo;
import com.quaviro.stub.server.StarApi;
import com.quaviro.tools.utils.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class StarPagesTest extends StandInTest {

	/** The star caches are the app's too: each test starts without them. */
	@Before
	public void freshStarData() throws Exception {
		// StarDataController keeps its singleton in the private static field mInstance. Setting it
		// to null, with a null target because the field is static, drops its cached star data.
		Field f = StarDataController.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The screen the last one started, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Pops the last started intent, checks its target class and builds that screen through
		// setup(). A screen that started nothing makes this fail on the null intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
		// Clicks the view with the given id and follows the screen it starts. The click must start
		// an activity at once, or next() fails.
		from.findViewById(id).performClick();
		return next(from, type);
	}

	/** The shown row at position, after the list has been laid out. */
	static View row(ListView list, int position) {
		// Idling first lets posted adapter changes reach the list before the layout.
		shadowOf(Looper.getMainLooper()).idle();
		// A list that is not attached lays out no children until it is measured and laid out. An
		// exact 480 by 4000 size gives room for the rows these tests read.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible row, so with the first visible row at 0,
		// position 1 is child 1. A position that was not laid out gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static ListView list(Activity a, int id) {
		// The pull view wraps the list; the adapter and the rows live in its inner view.
		return ((PullToLoadListView) a.findViewById(id)).getRefreshableView();
	}

	/** Drags the pull view down from the top or up from the bottom, with every row shown. */
	static void pull(PullToLoadListView pull, boolean down) {
		shadowOf(Looper.getMainLooper()).idle();
		// A height of 20000 shows every row, so the list is at its top and at its bottom at once,
		// and a drag either way counts as a pull.
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 20000);
		// The sequence is down, two moves, then up. The first event is at y = from, and every
		// later one is at 600 - from.
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Pulling down goes from y 0 to 600, and pulling up goes from 600 to 0. Either way the
		// drag is 600 pixels at x = 100.
		float from = down ? 0 : 600;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < action.length; i++) {
			// Event times step by 1 ms from now, and every event keeps t as its down time.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action[i], 100, i == 0 ? from : 600 - from, 0));
		}
	}

	/** Lets the screen's delayed work (a panel shown after 200 ms) run. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	List<JsonObject> plays() {
		// Returns the play reports the server has received, kept in the StarApi state area of the
		// store.
		return server.store.area(StarApi.State.class).plays;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void starHomeOpensTheVerifiedUsersAndARowOpensThatPage() throws Exception {
		Activity home = AppStartTest.launch(app);
		Activity star = tap(home, R.id.iv_home_to_star, StarHomeActicity.class);
		Activity verified = tap(star, R.id.ib_star_info, VerifyListActivity.class);
		ListView users = list(verified, R.id.lv_star_list);
		// The list fills from a request, so its count is awaited rather than read at once.
		await(() -> users.getAdapter().getCount() == 5);
		View first = row(users, 0);
		assertEquals("Garden Admin", text(first, R.id.tv_star_name));
		View sky = row(users, 1);
		assertEquals("Band member", text(sky, R.id.tv_description));
		// Clicking position 1 opens the page of the user whose description was just read.
		users.performItemClick(sky, 1, 0);
		Activity page = next(verified, PersonInfoActivity.class);
		await(() -> "Sky".equals(text(page.findViewById(R.id.rl_person_detail), R.id.tv_person_name)));
		// Opened from the verified list, the person page hides its toolbar.
		assertEquals(View.GONE, page.findViewById(R.id.rl_person_toolbar).getVisibility());
	}

	@Test
	public void newsPagesAndItsArticlesAreKeptAsGetStarNewsTaskSays() throws Exception {
		Activity star = tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class);
		Activity news = tap(star, R.id.ib_star_news, StarNewsActivity.class);
		PullToLoadListView pull = (PullToLoadListView) news.findViewById(R.id.lv_star_news);
		ListView items = pull.getRefreshableView();
		// The first page holds 20 items, and the pull up below brings two more.
		await(() -> items.getAdapter().getCount() == 20);
		assertEquals("Year in review", text(row(items, 0), R.id.tv_news_title));
		// Pulling up from the bottom asks for the next page.
		pull(pull, false);
		await(() -> items.getAdapter().getCount() == 22);
		assertEquals("New single out", text(row(items, 20), R.id.tv_news_title));
		// the first page (121) is stored, the next one (124) is not
		assertEquals(20, DatabaseManager.getInstance().getNewsList().size());

		// Opening a row fetches the full article. Its content then reaches the stored copy of that
		// row, which is awaited because it may be written after the screen shows it.
		row(items, 0).performClick();
		Activity detail = next(news, StarNewsDetailActivity.class);
		String content = "Year in review: the whole story, as the garden tells it.";
		await(() -> content.equals(((TextView) detail.findViewById(R.id.tv_info_content)).getText().toString()));
		// the article fetched (122) is stored with its content
		await(() -> content.equals(DatabaseManager.getInstance().getNewsList().get(0).getContent()));

		// without the server, the stored list answers (121)
		freshStarData();
		// With fresh caches and the server stopped, only the database is left. The 20 rows and the
		// fetched content must therefore come from what was stored.
		server.stop();
		Activity offline = tap(star, R.id.ib_star_news, StarNewsActivity.class);
		ListView stored = list(offline, R.id.lv_star_news);
		await(() -> stored.getAdapter().getCount() == 20);
		// The adapter's items are StarNewsModel objects, so the content is read without laying out
		// a row.
		assertEquals(content, ((StarNewsModel) stored.getAdapter().getItem(0)).getContent());
	}

	/** Registers and logs in a fan, and loads the user's info. */
	void fan(String email, String nick) throws InterruptedException {
		// Besides logging in, loads the user's info through UserDataController and waits on the
		// results object for its answer, so later steps start from a loaded user.
		logIn(email, nick, "secret1");
		long uid = UserDataController.getInstance().getYytToken().yytUid;
		Results results = new Results() {
		};
		UserDataController.getInstance().loadUserInfo(app, results, uid, true);
		results.await(32);
	}

	/** Types the text into the screen's reply bar and sends it. */
	static void say(Activity screen, String text) {
		// Waits first for the delayed panel, so the reply bar exists before typing.
		later();
		((EditText) screen.findViewById(R.id.et_discuss_text)).setText(text);
		screen.findViewById(R.id.ib_discuss_send).performClick();
	}

	@Test
	public void newsCommentsArePostedRepliedToAndDeleted() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity news = tap(tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class), R.id.ib_star_news,
				StarNewsActivity.class);
		ListView items = list(news, R.id.lv_star_news);
		await(() -> items.getAdapter().getCount() == 20);
		row(items, 1).performClick();
		Activity detail = next(news, StarNewsDetailActivity.class);
		ListView comments = list(detail, R.id.lv_commont_list);
		say(detail, "Lovely news");
		// The list counts two rows besides the single comment, and the new comment sits at
		// position 1.
		await(() -> comments.getAdapter().getCount() == 3);
		assertEquals("Lovely news", text(row(comments, 1), R.id.tv_info_content));

		// another fan opens the article by its id, as a notice would, and replies
		fan("moss@example.com", "Moss");
		// CONTENT_ITEM_ID opens the detail by id alone, so the title and the comments both come
		// from requests.
		Intent byId = new Intent(app, StarNewsDetailActivity.class).putExtra(StarBaseDetailActivity.CONTENT_ITEM_ID, 21L);
		Activity other = Robolectric.buildActivity(StarNewsDetailActivity.class, byId).setup().get();
		ListView thread = list(other, R.id.lv_commont_list);
		await(() -> thread.getAdapter().getCount() == 3
				&& "Acoustic session".equals(((TextView) other.findViewById(R.id.tv_news_title)).getText().toString()));
		later();
		// The reply icon on the first comment makes the next send a reply to that comment's
		// author.
		row(thread, 1).findViewById(R.id.iv_item_reply).performClick();
		say(other, "Me too");
		await(() -> thread.getAdapter().getCount() == 4);
		// A reply goes in at position 1, above the comment it answers, and names both nicknames.
		// The discuss counter then shows 2.
		assertEquals("Moss replies to Leaf", text(row(thread, 1), R.id.tv_person_nick));
		assertEquals("2", ((TextView) other.findViewById(R.id.tv_item_discuss)).getText().toString());

		// Deleting asks for confirmation; the dialog's right button confirms it, and the reply
		// leaves the list.
		row(thread, 1).findViewById(R.id.iv_item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dlg_btn_right).performClick();
		await(() -> thread.getAdapter().getCount() == 3);
		assertEquals("Lovely news", text(row(thread, 1), R.id.tv_info_content));
		assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
	}

	/** A quick horizontal swipe across the screen, to the left or to the right. */
	static void fling(Activity screen, boolean toLeft) {
		// Down, move and up, 10 ms apart, along y = 300.
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < action.length; i++) {
			// Toward the left, x goes 400, 200, 0; toward the right, it goes 0, 200, 400.
			float x = toLeft ? 400 - 200 * i : 200 * i;
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action[i], x, 300, 0));
		}
	}

	@Test
	public void picturesGoFromTheirPackagesToAGalleryWithComments() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity star = tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class);
		Activity packages = tap(star, R.id.ib_star_video, StarVideoesActivity.class);
		GridView grid = ((PullToLoadGridView) packages.findViewById(R.id.gv_star_packages)).getRefreshableView();
		// The grid shows one package at first, and the picture-info button brings a second,
		// members-only package.
		await(() -> grid.getAdapter().getCount() == 1);
		packages.findViewById(R.id.btn_img_info).performClick();
		await(() -> grid.getAdapter().getCount() == 2);
		// the members' package asks a fan who is no member to join first
		grid.performItemClick(null, 1, 0);
		assertEquals(app.getString(R.string.vip_alert_1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Nothing is started while the join prompt is showing.
		assertNull(shadowOf(packages).getNextStartedActivity());

		grid.performItemClick(null, 0, 0);
		Activity images = next(packages, StarImageListActivity.class);
		ListView list = list(images, R.id.lv_star_list);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("The encore", text(row(list, 1), R.id.tv_image_intro));
		list.performItemClick(row(list, 0), 0, 0);
		Activity gallery = next(images, StarImageGalleryActivity.class);
		TextView intro = (TextView) gallery.findViewById(R.id.tv_image_intro);
		await(() -> "Opening song".equals(intro.getText().toString()));
		// On the first picture, a swipe to the right has no earlier picture and is answered with a
		// toast. A swipe to the left then moves to the next picture.
		fling(gallery, false);
		assertEquals(app.getString(com.quaviro.fangarden.common.R.string.star_image_no_pre), ShadowToast.getTextOfLatestToast());
		fling(gallery, true);
		assertEquals("The encore", intro.getText().toString());
		say(gallery, "Great shot");
		ListView comments = list(gallery, R.id.lv_commont_list);
		await(() -> comments.getAdapter().getCount() == 3);
		assertEquals("Great shot", text(row(comments, 1), R.id.tv_info_content));
		// The picture's own comment counter counts the one new comment.
		assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_item_discuss)).getText().toString());
	}

	@Test
	public void aVideoPlaysAndItsPlayIsCounted() throws Exception {
		Activity star = tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class);
		Activity packages = tap(star, R.id.ib_star_video, StarVideoesActivity.class);
		GridView grid = ((PullToLoadGridView) packages.findViewById(R.id.gv_star_packages)).getRefreshableView();
		await(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		Activity videos = next(packages, StarImageListActivity.class);
		ListView list = list(videos, R.id.lv_star_list);
		await(() -> list.getAdapter().getCount() == 1);
		// Rows in a video package show the video overlay.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_video_show).getVisibility());
		list.performItemClick(row(list, 0), 0, 0);
		Activity gallery = next(videos, StarImageGalleryActivity.class);
		View play = gallery.findViewById(R.id.iv_daily_video_play);
		await(() -> play.getVisibility() == View.VISIBLE);
		// The play button does not play in place. It starts the player screen with the title and
		// the URL as extras.
		play.performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals("First single", intent.getStringExtra("video_title"));
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		ShadowVideoView video = shadowOf((VideoView) player.get().findViewById(R.id.videoView));
		assertEquals(intent.getStringExtra("video_url"), video.getVideoURIString());
		// The shadow VideoView plays nothing, so the prepared and completion callbacks are fired
		// by hand. Destroying the player adds the report sent on close.
		video.getOnPreparedListener().onPrepared(null);
		video.getOnCompletionListener().onCompletion(null);
		player.destroy();
		await(() -> plays().size() == 3);
		// start, finish, and the end as the player closes; each is sent on its own
		assertEquals("1,2,4", plays().stream().map(p -> p.get("reqid").getAsString()).sorted().collect(Collectors.joining(",")));
		// Only the file path at the end of the reported URL is checked.
		assertTrue(plays().get(0).get("vurl").getAsString().endsWith("files/star_vid_201.mp4"));
	}

	@Test
	public void aRouteIsLikedJoinedAndCommented() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity star = tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class);
		Activity routes = tap(star, R.id.ib_star_trace, StarRouteActivity.class);
		ListView list = list(routes, R.id.lv_schedual);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Sky's birthday", text(row(list, 1), R.id.tv_star_route_info));
		list.performItemClick(row(list, 0), 0, 0);
		Activity detail = next(routes, StarRouteDetailActivity.class);
		assertEquals("Spring concert", ((TextView) detail.findViewById(R.id.tv_trace_title)).getText().toString());
		// These views are the counters themselves. Tapping one toggles that action, and its number
		// follows the server's answer.
		TextView likes = (TextView) detail.findViewById(R.id.tv_trace_like_num);
		TextView joins = (TextView) detail.findViewById(R.id.tv_trace_join_num);
		likes.performClick();
		await(() -> "1".equals(likes.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_trace_like).getVisibility());
		joins.performClick();
		await(() -> "1".equals(joins.getText().toString()));
		// A second tap on likes takes the like back to 0, while the join stays.
		likes.performClick();
		await(() -> "0".equals(likes.getText().toString()));
		say(detail, "See you there");
		ListView comments = list(detail, R.id.lv_commont_list);
		await(() -> comments.getAdapter().getCount() == 3);

		// what the server keeps comes back when the route is opened again
		freshStarData();
		// The route is reopened by id with the caches cleared, so every number comes from the
		// server: one join, no like, one comment, and the join mark still shown.
		Intent again = new Intent(app, StarRouteDetailActivity.class).putExtra(StarBaseDetailActivity.CONTENT_ITEM_ID, 1L);
		Activity reopened = Robolectric.buildActivity(StarRouteDetailActivity.class, again).setup().get();
		await(() -> "1".equals(((TextView) reopened.findViewById(R.id.tv_trace_join_num)).getText().toString()));
		assertEquals("0", ((TextView) reopened.findViewById(R.id.tv_trace_like_num)).getText().toString());
		assertEquals("1", ((TextView) reopened.findViewById(R.id.tv_item_discuss)).getText().toString());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.iv_trace_join).getVisibility());
	}

	@Test
	public void aFansPageFromTheRankIsFollowedAndOpensPrivateMessages() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity rank = tap(AppStartTest.launch(app), R.id.iv_home_go_rank, RankInfoActivity.class);
		ListView ranked = list(rank, R.id.lv_rank);
		await(() -> ranked.getAdapter().getCount() == 4);
		assertEquals("Petal", text(row(ranked, 0), R.id.tv_user_name));
		assertEquals("Experience 120", text(row(ranked, 1), R.id.tv_user_intro));
		// The person layout inside the row opens the page.
		row(ranked, 1).findViewById(R.id.ll_person_layout).performClick();
		Activity page = next(rank, PersonInfoActivity.class);
		TextView fans = (TextView) page.findViewById(R.id.tv_person_num_fans);
		// the page's loads end before each tap: a later answer would show the state before it
		awaitRequests();
		assertEquals("0", fans.getText().toString());
		assertEquals("Collects every photo.", text(page.findViewById(R.id.rl_fans_detail), R.id.tv_person_intro));

		// Before following, sending a message is refused with a toast.
		page.findViewById(R.id.tv_person_send_msg).performClick();
		assertEquals(app.getString(R.string.persioninfo_no_favor), ShadowToast.getTextOfLatestToast());
		// Following sets the fan count to 1 and swaps the button to the undo background. Only
		// after that does sending a message open the chat screen.
		page.findViewById(R.id.tv_person_menu_add).performClick();
		awaitRequests();
		assertEquals("1", fans.getText().toString());
		assertEquals(R.drawable.person_btn_undo_add_selector, background(page.findViewById(R.id.tv_person_menu_add)));
		page.findViewById(R.id.tv_person_send_msg).performClick();
		assertEquals(200102L, shadowOf(page).getNextStartedActivity().getLongExtra("chat_uid", 0));

		// The fan count opens the followers list, which holds the one follower.
		fans.performClick();
		Activity followers = next(page, RelationshipActivity.class);
		ListView who = list(followers, R.id.lv_person_list);
		await(() -> who.getAdapter().getCount() == 1);
		assertEquals("Leaf", text(row(who, 0), R.id.tv_user_name));

		awaitRequests();
		// A second tap unfollows: the count goes back to 0 and the add background returns.
		page.findViewById(R.id.tv_person_menu_add).performClick();
		awaitRequests();
		assertEquals("0", fans.getText().toString());
		assertEquals(R.drawable.person_btn_add_selector, background(page.findViewById(R.id.tv_person_menu_add)));
	}

	static int background(View v) {
		// A shadow drawable records the resource id it was made from, which identifies the
		// selector without comparing images.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void followingShowsOnBothSidesAndUnfollowingClearsBoth() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity home = AppStartTest.launch(app);
		Activity rank = tap(home, R.id.iv_home_go_rank, RankInfoActivity.class);
		ListView ranked = list(rank, R.id.lv_rank);
		await(() -> ranked.getAdapter().getCount() == 4);
		// The row's arrow shows the follow state through its background. A tap follows, and the
		// row then shows the unfollow selector.
		View arrow = row(ranked, 1).findViewById(R.id.iv_arrow);
		assertEquals(R.drawable.person_follow_btn_selector, background(arrow));
		arrow.performClick();
		await(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.person_unfollow_btn_selector, background(row(ranked, 1).findViewById(R.id.iv_arrow)));

		Activity mine = tap(home, R.id.iv_home_go_info, StarInfoActivity.class);
		TextView follows = (TextView) mine.findViewById(R.id.tv_person_num_focus);
		// The user's own page counts one followed user, and its follow list shows which user that
		// is.
		await(() -> "1".equals(follows.getText().toString()));
		follows.performClick();
		Activity following = next(mine, RelationshipActivity.class);
		ListView users = list(following, R.id.lv_person_list);
		await(() -> users.getAdapter().getCount() == 1);
		assertEquals("Moss", text(row(users, 0), R.id.tv_user_name));
		// The fan list of the followed user, opened by person_id together with the fan-type extra.
		Intent theirs = new Intent(app, RelationshipActivity.class).putExtra("person_id", 200102L).putExtra(RelationshipActivity.PERSON_TYPE_FAN, 11);
		ListView fans = list(Robolectric.buildActivity(RelationshipActivity.class, theirs).setup().get(), R.id.lv_person_list);
		await(() -> fans.getAdapter().getCount() == 1);
		assertEquals("Leaf", text(row(fans, 0), R.id.tv_user_name));

		// Unfollowing from the following list resets that row's arrow. A freshly built fan list
		// for the same user is then empty and shows its none panel.
		row(users, 0).findViewById(R.id.iv_arrow).performClick();
		await(() -> "Unfollowed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.person_follow_btn_selector, background(row(users, 0).findViewById(R.id.iv_arrow)));
		Activity none = Robolectric.buildActivity(RelationshipActivity.class, theirs).setup().get();
		await(() -> none.findViewById(R.id.ll_person_none).getVisibility() == View.VISIBLE);
		assertEquals("No fans yet", ((TextView) none.findViewById(R.id.tv_person_none)).getText().toString());
	}

	/** Posts a message as the logged-in user through the app's data layer. */
	void post(String text) throws InterruptedException {
		// Only the content is set on the message. The first value that await hands back must be 0.
		UploadMsgInfo info = new UploadMsgInfo();
		info.content = text;
		Results results = new Results() {
		};
		TaskHelper.uploadNewMsg(app, results, info);
		assertEquals(0, results.await(36)[0]);
	}

	/** The texts of the messages a list shows, in order. */
	static List<String> texts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Entries that are not MsgItem are skipped, so other adapter items are not counted.
			if (list.getAdapter().getItem(i) instanceof MsgItem) {
				out.add(((MsgItem) list.getAdapter().getItem(i)).getDisplayModel().getContent());
			}
		}
		return out;
	}

	@Test
	public void aNewUsersPageListsTheirMessagesPullingUpLoadsTheOlderOnesAndFollowingCountsTheFan() throws Exception {
		fan("fern@example.com", "Fern");
		// one more than a page (TaskHelper.PAGE_COUNT)
		for (int i = 1; i <= 21; i++) {
			post("Note " + i);
		}
		fan("leaf@example.com", "Leaf");
		post("Leaf's own note");
		Activity rank = tap(AppStartTest.launch(app), R.id.iv_home_go_rank, RankInfoActivity.class);
		ListView ranked = list(rank, R.id.lv_rank);
		await(() -> ranked.getAdapter().getCount() == 5);
		assertEquals("Fern", text(row(ranked, 3), R.id.tv_user_name));
		row(ranked, 3).findViewById(R.id.ll_person_layout).performClick();
		Activity page = next(rank, PersonInfoActivity.class);
		PullToLoadListView pull = (PullToLoadListView) page.findViewById(R.id.lv_person_msgs);
		ListView messages = pull.getRefreshableView();
		// The page lists the newest first. i = 1 gives Note 21 and i = 21 gives Note 1, so the
		// first page runs from Note 21 down to Note 2 and the pull adds Note 1.
		List<String> notes = IntStream.rangeClosed(1, 21).mapToObj(i -> "Note " + (22 - i)).collect(Collectors.toList());
		await(() -> texts(messages).size() == 20);
		assertEquals(notes.subList(0, 20), texts(messages));
		// Pulling up from the bottom loads the older page, which here holds the one note left.
		pull(pull, false);
		await(() -> texts(messages).size() == 21);
		assertEquals(notes, texts(messages));

		TextView fans = (TextView) page.findViewById(R.id.tv_person_num_fans);
		// Waits for the page's loads before reading the count and tapping, as in the rank test.
		awaitRequests();
		assertEquals("0", fans.getText().toString());
		page.findViewById(R.id.tv_person_menu_add).performClick();
		awaitRequests();
		assertEquals("1", fans.getText().toString());
	}

	/** The logged-in user follows uid through the app's data layer (no screen follows a star). */
	void follow(long uid) throws InterruptedException {
		Results results = new Results() {
		};
		// Follows through followUser and requires the first value returned by await to be 0.
		UserDataController.getInstance().followUser(app, results, uid, true);
		assertEquals(0, results.await(65)[0]);
	}

	@Test
	public void aStarsBestFansAreTheFansFollowingAMemberByCredit() throws Exception {
		fan("fern@example.com", "Fern");
		JsonObject fern = server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
		follow(200002L);
		fan("leaf@example.com", "Leaf");
		JsonObject leaf = server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
		follow(200001L);
		// Credits are set directly in the store after the follows. The server ranks by them, so 30
		// against 10 puts the first fan on top.
		fern.addProperty("credit", 30);
		leaf.addProperty("credit", 10);

		Activity star = tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class);
		Activity verified = tap(star, R.id.ib_star_info, VerifyListActivity.class);
		ListView users = list(verified, R.id.lv_star_list);
		await(() -> users.getAdapter().getCount() == 5);
		users.performItemClick(row(users, 1), 1, 0);
		Activity page = next(verified, PersonInfoActivity.class);
		// The best fans entry is shown only once the page has loaded.
		await(() -> page.findViewById(R.id.fl_person_best_fans).getVisibility() == View.VISIBLE);
		Activity best = tap(page, R.id.tv_person_best_fans, RankInfoActivity.class);
		PullToLoadListView pull = (PullToLoadListView) best.findViewById(R.id.lv_rank);
		ListView fans = pull.getRefreshableView();
		// Petal and Moss follow no member
		await(() -> fans.getAdapter().getCount() == 2);
		assertEquals("Fern", text(row(fans, 0), R.id.tv_user_name));
		assertEquals("Leaf", text(row(fans, 1), R.id.tv_user_name));

		// pulling down asks the server again (134)
		leaf.addProperty("credit", 50);
		pull(pull, true);
		await(() -> "Leaf".equals(text(row(fans, 0), R.id.tv_user_name)));
		assertEquals(2, fans.getAdapter().getCount());

		// without the server, the stored first answer (133) is shown
		server.stop();
		// With the server stopped, the rank comes from what the app stored, which keeps the
		// earlier order.
		ListView stored = list(tap(page, R.id.tv_person_best_fans, RankInfoActivity.class), R.id.lv_rank);
		await(() -> stored.getAdapter().getCount() == 2);
		assertEquals("Fern", text(row(stored, 0), R.id.tv_user_name));
	}

	/** Edits the nickname or intro on EditDetailActivity and hands its answer back. */
	static void editText(Activity from, int id, String text) throws Exception {
		Activity edit = tap(from, id, EditDetailActivity.class);
		// The edit screen shows either a name box or an intro box, and whichever is visible gets
		// the text.
		View box = edit.findViewById(R.id.ll_edit_name).getVisibility() == View.VISIBLE ? edit.findViewById(R.id.ll_edit_name)
				: edit.findViewById(R.id.ll_edit_intro);
		((EditText) box.findViewById(R.id.et_content)).setText(text);
		// The title's right button saves, and the test waits until the screen is finishing.
		edit.findViewById(R.id.iv_title_right).performClick();
		await(edit::isFinishing);
		// Robolectric does not pass results between screens built this way, so the result code and
		// data are handed to the caller by hand.
		shadowOf(from).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The requests the caller makes on receiving the result are awaited too.
		awaitRequests();
	}

	/** The home screen once the user's info that it loads 300 ms after it starts has come: a later answer would undo an edit. */
	Activity homeLoaded() throws Exception {
		Activity home = AppStartTest.launch(app);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		awaitRequests();
		return home;
	}

	static void pickDate(Activity screen, int year, int month, int day) {
		screen.findViewById(R.id.rl_person_birth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as in Calendar, so (1999, 4, 17) shows as 1999-05-17.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work that the positive button posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneEditsOnesProfileFromOnesOwnPage() throws Exception {
		fan("leaf@example.com", "Leaf");
		JsonObject me = server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
		Activity mine = tap(homeLoaded(), R.id.iv_home_go_info, StarInfoActivity.class);
		assertEquals("Leaf", ((TextView) mine.findViewById(R.id.tv_title_mid)).getText().toString());
		Activity edit = tap(mine, R.id.rl_person_detail, EditMyInfoActivity.class);
		// the screens' loads of the user end first: a later answer would show the profile before the edits
		awaitRequests();

		editText(edit, R.id.rl_person_name, "Leafy");
		// Each edit reaches the server, and the store's nickName and description follow it.
		assertEquals("Leafy", me.get("nickName").getAsString());
		editText(edit, R.id.tv_person_intro, "Here for the spring tour.");
		assertEquals("Here for the spring tour.", ((TextView) edit.findViewById(R.id.tv_person_intro)).getText().toString());
		assertEquals("Here for the spring tour.", me.get("description").getAsString());

		pickDate(edit, 1999, 4, 17);
		await(() -> me.has("birthday") && "1999-05-17".equals(((TextView) edit.findViewById(R.id.tv_person_birth)).getText().toString()));
		assertEquals("1999-05-17", me.get("birthday").getAsString());

		edit.findViewById(R.id.rl_person_location).performClick();
		AlertDialog places = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) places.findViewById(R.id.wheel_province)).setValue(2);
		((NumberPicker) places.findViewById(R.id.wheel_city)).setValue(1);
		places.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "Shanghai Xuhui".equals(((TextView) edit.findViewById(R.id.tv_person_location)).getText().toString()));
		assertEquals("Shanghai Xuhui", me.get("location").getAsString());

		edit.findViewById(R.id.rl_person_from).performClick();
		// The fan-club list is a new alert dialog. Waiting until it differs from the place dialog
		// keeps the click off the old one.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != places);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(() -> "South Garden Club".equals(((TextView) edit.findViewById(R.id.tv_person_from)).getText().toString()));
		// Item 1 of the list is the club whose fanclubId is 2.
		assertEquals(2, me.get("fanclubId").getAsInt());

		// Handing RESULT_OK back to the user's page makes it show the new nickname.
		shadowOf(mine).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
		assertEquals("Leafy", ((TextView) mine.findViewById(R.id.tv_title_mid)).getText().toString());
	}

	@Test
	public void aBirthdayInTheFutureIsRefused() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity mine = tap(homeLoaded(), R.id.iv_home_go_info, StarInfoActivity.class);
		Activity edit = tap(mine, R.id.rl_person_detail, EditMyInfoActivity.class);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// A date after today is refused with a toast, while today itself is accepted below.
		pickDate(edit, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		assertEquals(app.getString(R.string.birth_not_valid), ShadowToast.getTextOfLatestToast());
		Calendar today = Calendar.getInstance();
		pickDate(edit, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// Utils.Format_BIRTH gives the text that both the screen and the store must hold.
		String date = Utils.Format_BIRTH.format(today.getTime());
		await(() -> date.equals(((TextView) edit.findViewById(R.id.tv_person_birth)).getText().toString()));
		assertEquals(date, server.store.users.get(UserDataController.getInstance().getYytToken().yytUid).get("birthday").getAsString());
	}

	@Test
	public void aThemePictureAndANewAvatarAreUploaded() throws Exception {
		fan("leaf@example.com", "Leaf");
		JsonObject me = server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
		Activity mine = tap(AppStartTest.launch(app), R.id.iv_home_go_info, StarInfoActivity.class);
		mine.findViewById(R.id.tv_person_back).performClick();
		mine.findViewById(R.id.btn_official_theme).performClick();
		Activity themes = next(mine, OfficialThemeActivity.class);
		themes.findViewById(R.id.official_theme_btn_1).performClick();
		// The theme choice comes back to the user's page as a result. The store then gains bgImage
		// and a toast confirms it.
		shadowOf(mine).receiveResult(themes.getIntent(), shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
		await(() -> me.has("bgImage") && app.getString(R.string.theme_icon_ok).equals(ShadowToast.getTextOfLatestToast()));

		Activity edit = tap(mine, R.id.rl_person_detail, EditMyInfoActivity.class);
		// Drains the intents the edit page started for results when it opened, so the next one
		// read is the camera's.
		while (shadowOf(edit).getNextStartedActivityForResult() != null) {
			// the screens started so far, for their results
		}
		edit.findViewById(R.id.iv_person_avatar).performClick();
		edit.findViewById(R.id.btn_capture_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// The camera intent carries an EXTRA_OUTPUT uri, and its DATA column gives the file path.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor c = app.getContentResolver().query(photo, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			// Writes a blank 90 by 60 PNG at that path, after making the parent folders, so the
			// crop step has an image to read.
			ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "png", file);
		}
		// The camera's OK result leads the edit page to start the cropper for a result.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult cropping = shadowOf(edit).getNextStartedActivityForResult();
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropping.intent).setup().get();
		// Saving the crop sets the result the edit page uploads as the avatar, and the store's
		// largeAvatar path then contains /files/.
		crop.findViewById(R.id.save).performClick();
		shadowOf(edit).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		await(() -> me.has("largeAvatar"));
		assertTrue(me.get("largeAvatar").getAsString().contains("/files/"));
	}

	static void touch(View view, int action) {
		// Sends a single event at (1, 1) with zero times, enough for views that react to a press
		// or a release.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void aVoiceCommentIsRecordedAndSent() throws Exception {
		fan("leaf@example.com", "Leaf");
		Activity news = tap(tap(AppStartTest.launch(app), R.id.iv_home_to_star, StarHomeActicity.class), R.id.ib_star_news,
				StarNewsActivity.class);
		ListView items = list(news, R.id.lv_star_news);
		await(() -> items.getAdapter().getCount() == 20);
		row(items, 0).performClick();
		Activity detail = next(news, StarNewsDetailActivity.class);
		later();
		detail.findViewById(R.id.ib_discuss_add_audio).performClick();
		View record = detail.findViewById(R.id.iv_discuss_record);
		// Pressing starts recording, and the test writes the audio file at the recorder's path
		// while the button is held.
		touch(record, MotionEvent.ACTION_DOWN);
		Files.write(new File(RecordAudioHelper.RECORD_AUDIO_HELPER.getAudioPath()).toPath(), "#!AMR\n<hello>".getBytes(StandardCharsets.US_ASCII));
		// Three seconds pass on the main looper before the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		touch(record, MotionEvent.ACTION_UP);
		ListView comments = list(detail, R.id.lv_commont_list);
		await(() -> comments.getAdapter().getCount() == 3);
		View row = row(comments, 1);
		// The sent comment shows as audio: its audio layout is visible and its text view is gone.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_audio_layout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_info_content).getVisibility());
	}
}
