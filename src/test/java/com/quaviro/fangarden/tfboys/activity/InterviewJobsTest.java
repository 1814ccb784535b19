/*
 * Robolectric tests drive the interview and question-box screens end to end against the in-process
 * server that StandInTest exposes as server, whose store holds users, shared data and the
 * interview state. Each test logs in, writes member flags straight into the stored user JSON, and
 * then walks from home through the cabinet: it clicks a view, then follows the intent the screen
 * started using next. Requests finish asynchronously, so every check on a list waits with await
 * until the adapter reaches the expected count. The voices field ties each recorded clip to the
 * audio id the server stores, so uploaded must be called in the same order in which the uploads
 * reach the server.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.QuestionsAllAdapter;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.stub.server.InterviewApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InterviewJobsTest extends StandInTest {
	/**
	 * Counts the clips uploaded by this test. JUnit creates a new instance for each test method,
	 * so the count starts at zero in every test.
	 */
	private int voices;

	/** Logs in a new account with a member's flags on the server (a verified star's when asked), and opens the cabinet from home. */
	private Activity cabinet(String email, boolean verified) throws Exception {
		// The display name is the part of the email before the first '@'. An email without '@'
		// makes indexOf return -1, and substring then throws.
		logIn(email, email.substring(0, email.indexOf('@')), "secret1");
		// The flags go straight into the server's stored JSON for the logged-in uid. The app only
		// sees them when it next fetches the user, which is why they are set before home is
		// launched.
		JsonObject user = server.store.users.get(UserDataController.getInstance().getYytToken().yytUid);
		user.addProperty("vipMember", true);
		user.addProperty("expire", false);
		user.addProperty("verified", verified);
		Activity home = AppStartTest.launch(app);
		// home loads the user's info 300 ms after it starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// isMember only turns true once the user-info response has been applied. awaitRequests
		// then drains the remaining calls, so the VIP tile sees the membership rather than
		// prompting.
		await(() -> UserDataController.getInstance().isMember());
		awaitRequests();
		home.findViewById(R.id.iv_home_to_vip).performClick();
		return next(home, CabinetActivity.class);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the queued intent, so repeated calls walk through the
		// starts in order. If nothing was started, the intent is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the real intent, so the screen reads its extras
		// and starts its first load just as it would on a device.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(Activity screen, int id) {
		// Adapter counts and item clicks go to the inner ListView, not to the pull-to-load wrapper
		// that owns the id.
		return ((PullToLoadListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The cabinet's interview tile, then the period in progress ("Summer stage talk"). */
	private PackageDetailActivity period(Activity cabinet) throws Exception {
		cabinet.findViewById(R.id.iv_cabinet_interview).performClick();
		PackageListActivity periods = next(cabinet, PackageListActivity.class);
		ListView rows = list(periods, R.id.package_list_listview);
		// The periods arrive asynchronously. Clicking before all three rows exist would open the
		// wrong row or fail.
		await(() -> rows.getAdapter().getCount() == 3);
		// Position 1 is the second adapter row, counting from zero. The row view passed is null,
		// so the click only has the position to work with.
		rows.performItemClick(null, 1, 0);
		return next(periods, PackageDetailActivity.class);
	}

	/** Types into the screen's input bar and taps send. */
	private static void send(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.et_discuss_text)).setText(text);
		screen.findViewById(R.id.ib_discuss_send).performClick();
	}

	/**
	 * A clip was recorded: hands the screen what its recorder hands on (the file and its length). Gives
	 * the audio id the stand-in keeps the test's N-th upload under, "upN.amr".
	 */
	private String uploaded(BaseAudioFragment.RecordListner screen) throws Exception {
		File clip = new File(app.getCacheDir(), "clip.amr");
		// Only the AMR header is written. This gives the upload an existing file to send; the file
		// is not a playable clip.
		Files.write(clip.toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
		// The screen receives this path and a length of 3 just as if its recorder had finished.
		// This starts the upload and the post that follows it.
		screen.setRecordResult(clip.getPath(), 3);
		// The pre-increment numbers uploads from 1, so the first call returns "up1.amr" and the
		// second "up2.amr".
		return "up" + ++voices + ".amr";
	}

	/** Drags the list down from its top, or up from its bottom, as a finger would. */
	private static void pull(Activity screen, int id, boolean up) {
		PullToLoadListView pull = (PullToLoadListView) screen.findViewById(id);
		ListView rows = pull.getRefreshableView();
		// Scrolling to the first or last row and idling lets layout settle, so the wrapper sees
		// the list at the edge it must pull from.
		rows.setSelection(up ? rows.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// A down pull goes from y 0 to y 600, and an up pull from y 600 to y 0.
		float from = up ? 600 : 0, to = 600 - from;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < action.length; i++) {
			// The events are timed t, t+1, t+2 and t+3 at x 100. The first event is at the start
			// point, and both moves and the release are at the end point, giving one long drag.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action[i], 100, i == 0 ? from : to, 0));
		}
	}

	@Test
	public void periodsOpenOnePeriodAndItsAnnouncementsTakeTextAndVoice() throws Exception {
		Activity cabinet = cabinet("star@example.com", true);
		// a refresh of the periods that fails closes its pull again
		cabinet.findViewById(R.id.iv_cabinet_interview).performClick();
		PackageListActivity periods = next(cabinet, PackageListActivity.class);
		await(() -> list(periods, R.id.package_list_listview).getAdapter().getCount() == 3);
		// Stopping the server makes the refresh request fail, which exercises the path that must
		// end the pull's refreshing state.
		server.stop();
		pull(periods, R.id.package_list_listview, false);
		PullToLoadListView periodsPull = (PullToLoadListView) periods.findViewById(R.id.package_list_listview);
		// The drag must first have started a refresh. Otherwise the wait that follows would pass
		// without testing anything.
		assertTrue(periodsPull.isRefreshing());
		await(() -> !periodsPull.isRefreshing());
		// The server restarts on the same port as the host the app is configured with, so later
		// requests reach it again.
		server.start(Uri.parse(System.getProperty(StarApp.HOST_PROPERTY)).getPort());
		PackageDetailActivity detail = period(cabinet);
		TextView count = (TextView) detail.findViewById(R.id.inter_detail_header_que_num);
		// The question count is filled in by the detail response, so a non-empty count means the
		// announcement text has loaded too.
		await(() -> count.getText().length() > 0);
		assertEquals("The band answers your questions about the summer stage.",
				((TextView) detail.findViewById(R.id.inter_detail_header_announce_content)).getText().toString());

		detail.findViewById(R.id.inter_detail_header_announce_all).performClick();
		PackageAnnounceListActivity announces = next(detail, PackageAnnounceListActivity.class);
		ListView rows = list(announces, R.id.question_list_listview);
		// Each post adds one row, and the posts are awaited one by one. Their order therefore
		// matches the indices 0, 1 and 2 of the stored announcements checked below.
		send(announces, "See you at eight tonight!");
		await(() -> rows.getAdapter().getCount() == 1);
		String voice = uploaded(announces);
		await(() -> rows.getAdapter().getCount() == 2);
		String again = uploaded(announces);
		await(() -> rows.getAdapter().getCount() == 3);
		InterviewApi.State state = server.store.area(InterviewApi.State.class);
		assertEquals("See you at eight tonight!", state.announces.get(0).get("text").getAsString());
		assertEquals(voice, state.announces.get(1).get("audioId").getAsString());
		assertEquals(again, state.announces.get(2).get("audioId").getAsString());

		// a member who is not verified sees the newest (voice) one atop the period, and all without the input bar
		PackageDetailActivity fanDetail = period(cabinet("fan@example.com", false));
		await(() -> fanDetail.findViewById(R.id.inter_detail_header_announce_content_video).isShown());
		fanDetail.findViewById(R.id.inter_detail_header_announce_all).performClick();
		PackageAnnounceListActivity view = next(fanDetail, PackageAnnounceListActivity.class);
		ListView fanRows = list(view, R.id.question_list_listview);
		await(() -> fanRows.getAdapter().getCount() == 3);
		// For a non-verified member the input bar is absent from the layout, not just hidden, so
		// findViewById returns null.
		assertNull(view.findViewById(R.id.et_discuss_text));
	}

	@Test
	public void aMemberAsksByTextAndVoiceAndOnlyAVerifiedUserAnswers() throws Exception {
		PackageDetailActivity detail = period(cabinet("fan@example.com", false));
		await(() -> ((TextView) detail.findViewById(R.id.inter_detail_header_que_num)).getText().length() > 0);
		detail.findViewById(R.id.inter_detail_header_que_all).performClick();
		QuestionAskActivity ask = next(detail, QuestionAskActivity.class);
		ListView all = list(ask, R.id.question_ask_all_lv);
		ListView mine = list(ask, R.id.question_ask_my_lv);
		// The text question appears first in the "mine" list. The voice question that follows adds
		// a row to both lists.
		send(ask, "What song opens the show?");
		await(() -> mine.getAdapter().getCount() == 1);
		uploaded(ask);
		awaitRequests();
		await(() -> mine.getAdapter().getCount() == 2 && all.getAdapter().getCount() == 2);
		// a second voice question uploads its own clip
		String voice = uploaded(ask);
		awaitRequests();
		await(() -> mine.getAdapter().getCount() == 3 && all.getAdapter().getCount() == 3);
		// Row 0 of the all list is the newest question, the second voice one. The later check that
		// its audio URL ends with voice confirms this.
		all.performItemClick(null, 0, 0);
		QuestionDetailActivity asked = next(ask, QuestionDetailActivity.class);
		ListView askedRows = list(asked, R.id.question_list_listview);
		await(() -> askedRows.getAdapter().getCount() == 1);
		assertNull("no answer bar for a member who is not verified", asked.findViewById(R.id.et_discuss_text));

		PackageDetailActivity starDetail = period(cabinet("star@example.com", true));
		await(() -> ((TextView) starDetail.findViewById(R.id.inter_detail_header_que_num)).getText().length() > 0);
		starDetail.findViewById(R.id.inter_detail_header_que_all).performClick();
		QuestionListActivity questions = next(starDetail, QuestionListActivity.class);
		ListView rows = list(questions, R.id.question_list_listview);
		await(() -> rows.getAdapter().getCount() == 3);
		// The star's list has three questions with the newest first. Row 2 is the oldest, the text
		// question, which gets a text answer; row 0 is the second voice question, which gets a
		// voice answer ("up3.amr").
		rows.performItemClick(null, 2, 0);
		QuestionDetailActivity text = next(questions, QuestionDetailActivity.class);
		ListView textRows = list(text, R.id.question_list_listview);
		await(() -> textRows.getAdapter().getCount() == 1);
		assertTrue("a verified user gets the answer bar", text.findViewById(R.id.et_discuss_text).isShown());
		send(text, "Our newest song!");
		await(() -> textRows.getAdapter().getCount() == 2);
		rows.performItemClick(null, 0, 0);
		QuestionDetailActivity spoken = next(questions, QuestionDetailActivity.class);
		ListView spokenRows = list(spoken, R.id.question_list_listview);
		await(() -> spokenRows.getAdapter().getCount() == 1);
		String answer = uploaded(spoken);
		await(() -> spokenRows.getAdapter().getCount() == 2);

		// the asker pulls her question again and sees its answer
		pull(asked, R.id.question_list_listview, false);
		await(() -> askedRows.getAdapter().getCount() == 2);
		QuestionModel question = (QuestionModel) askedRows.getAdapter().getItem(0);
		QuestionModel reply = (QuestionModel) askedRows.getAdapter().getItem(1);
		assertTrue(question.getAudioUrl().endsWith("files/" + voice));
		assertTrue(reply.isAnswer() && reply.getAudioUrl().endsWith("files/" + answer));
		// Index 0 of the stored questions is the first one asked, the text question, and the text
		// answer is kept in its answerModel.
		assertEquals("Our newest song!", server.store.area(InterviewApi.State.class).questions.get(0)
				.getAsJsonObject("answerModel").get("text").getAsString());
	}

	@Test
	public void questionListPagesByTwentyUntilItsEnd() throws Exception {
		logIn("fan@example.com", "fan", "secret1");
		// Each of the 25 questions is posted to period 2 and awaited before the next, so creation
		// order and the ids stay in sequence.
		for (int i = 1; i <= 25; i++) {
			Results posted = new Results() {};
			TaskHelper.sendAnnounce(app, posted, 2, "Question " + i, null, null, HttpUtils_2.REQUEST_CREATE_QUESTION);
			posted.await(HttpUtils_2.REQUEST_CREATE_QUESTION);
		}
		QuestionListActivity screen = Robolectric.buildActivity(QuestionListActivity.class,
				new Intent(app, QuestionListActivity.class).putExtra("periodId", 2L)).setup().get();
		ListView rows = list(screen, R.id.question_list_listview);
		// The first page holds 20 rows, and pulling up from the bottom fetches the remaining 5.
		await(() -> rows.getAdapter().getCount() == 20);
		pull(screen, R.id.question_list_listview, true);
		await(() -> rows.getAdapter().getCount() == 25);
		// The list is newest first, so the last row, index 24, is the first question posted.
		assertEquals("Question 1", ((QuestionModel) rows.getAdapter().getItem(24)).getText());
		// A third pull finds nothing more. The refresh must still end, and the count stays at 25.
		pull(screen, R.id.question_list_listview, true);
		PullToLoadListView pull = (PullToLoadListView) screen.findViewById(R.id.question_list_listview);
		await(() -> !pull.isRefreshing());
		assertEquals(25, rows.getAdapter().getCount());
	}

	@Test
	public void questionBoxRefusesAnEmptyQuestionPostsOneAndShowsMineAllByDayAndOneDay() throws Exception {
		Activity cabinet = cabinet("fan@example.com", false);
		cabinet.findViewById(R.id.iv_cabinet_question).performClick();
		QuestionsBoxActivity box = next(cabinet, QuestionsBoxActivity.class);
		InterviewApi.State state = server.store.area(InterviewApi.State.class);
		// A whitespace-only question is refused with a toast and never posted, so the box holds
		// only the next question afterwards.
		send(box, "   ");
		assertEquals(app.getString(com.quaviro.fangarden.common.R.string.record_null_content), ShadowToast.getTextOfLatestToast());
		send(box, "Will you sing at the autumn show?");
		ListView rows = list(box, R.id.lv_questoins_group);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals(1, state.box.size());

		// 29 more questions; five of them were asked one to five days ago, so 25 are today's
		for (int i = 1; i <= 29; i++) {
			Results posted = new Results() {};
			TaskHelper.postQuestion(app, posted, HttpUtils_2.REQUEST_QUESTIONBOX_QUESTION_POST, "Question " + i, null, null);
			posted.await(HttpUtils_2.REQUEST_QUESTIONBOX_QUESTION_POST);
		}
		for (int day = 1; day <= 5; day++) {
			JsonObject question = state.box.get(day);
			// Entry n is moved back n days. For example, entry 3 loses 3 * 24 * 3600 * 1000 =
			// 259,200,000 ms. Entries 0 and 6 to 29 stay today's, 25 in all.
			question.addProperty("createAt", question.get("createAt").getAsLong() - day * 24 * 3600 * 1000L);
		}
		// the first question is answered, so the replies tab lists it
		Results answered = new Results() {};
		// The answer targets entry 0 by its stored id, so only that question appears under the
		// replies tab.
		TaskHelper.sendAnswer(app, answered, 0, "Yes!", null, null, HttpUtils_2.REQUEST_QUESTIONBOX_QUESTION_ANSWER, (int) id(state.box.get(0)));
		answered.await(HttpUtils_2.REQUEST_QUESTIONBOX_QUESTION_ANSWER);
		box.findViewById(R.id.my_questions_all_btn).performClick();
		// six days: today's first five, then one a day; each tab's row opens its own question
		await(() -> rows.getAdapter().getCount() == 10);
		assertEquals(id(state.box.get(1)), opens(box, rows, 5));
		box.findViewById(R.id.my_questions_btn).performClick();
		// The mine tab shows a first page of 20, newest first. Today's entries run 29, 28, 27, 26,
		// 25, 24, so row 5 opens entry 24.
		await(() -> rows.getAdapter().getCount() == 20);
		assertEquals(id(state.box.get(24)), opens(box, rows, 5));
		box.findViewById(R.id.my_questions_reply_btn).performClick();
		await(() -> rows.getAdapter().getCount() == 1);
		assertEquals(id(state.box.get(0)), opens(box, rows, 0));
		box.findViewById(R.id.my_questions_all_btn).performClick();
		// Switching tabs swaps the list's adapter. Waiting for QuestionsAllAdapter makes sure
		// getView below reads the all tab's rows.
		await(() -> rows.getAdapter().getCount() == 10 && rows.getAdapter() instanceof QuestionsAllAdapter);
		// Row 4 is the last of today's five, and its "more" link opens the list of all of today's
		// questions.
		rows.getAdapter().getView(4, null, rows).findViewById(R.id.tv_questions_more).performClick();
		QuestionsBoxByDateActivity today = next(box, QuestionsBoxByDateActivity.class);
		ListView day = list(today, R.id.lv_questoins_by_date);
		// The by-date list pages by 20 too, so today's 25 need one pull up to show them all.
		await(() -> day.getAdapter() != null && day.getAdapter().getCount() == 20);
		pull(today, R.id.lv_questoins_by_date, true);
		await(() -> day.getAdapter().getCount() == 25);
	}

	private static long id(JsonObject question) {
		return question.get("id").getAsLong();
	}

	/** Taps a row of the box's list; gives the id of the question the screen opens. */
	private static long opens(Activity box, ListView rows, int row) {
		rows.performItemClick(null, row, 0);
		// If the started intent has no "id" extra, the default 0 comes back and the id comparison
		// fails.
		return shadowOf(box).getNextStartedActivity().getLongExtra("id", 0);
	}
}
