/*
 * Drives the app's inbox, private chat, push and unread-count code end to end under Robolectric,
 * against the server whose address is in the StarApp.HOST_PROPERTY system property and whose data
 * the tests reach through server.store. Each test logs Leaf in and seeds messages, notices or
 * comments through call(), as other users' devices would. It then opens screens with Robolectric
 * and reads rows through row(), contactList() and chatList(). The @Before step clears the
 * BoxController and PushController singletons and resets the push flags before each test. The
 * helpers await, awaitRequests, logIn, app and server are inherited from StandInTest.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.SdkMainService;
import com.igexin.sdk.aidl.CallbackServiceStub;
import com.igexin.sdk.coordinator.ClientState;
import com.igexin.sdk.coordinator.NotificationCenterAIDLReceiver;
import com.igexin.sdk.coordinator.SdkMsgService;
import com.quaviro.fangarden.multimedia.RecordAudioHelper;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.reciever.PushSdkMsgReceiver;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.stub.server.Store;
import com.quaviro.tools.elderen.client.NotificationIQ;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.elderen.client.NotificationPacketListener;
import org.elderen.client.Notifier;
import org.elderen.client.ServiceManager;
import org.elderen.client.XmppManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sdk.push.core.base.data.ClientStateStore;

public class ChatJobsTest extends StandInTest {
	/**
	 * Uid of the account that sends group notices to Leaf: noticeFromAdmin befriends it and sends
	 * as it, and the inbox shows its notice row under the name Garden Admin.
	 */
	static final long ADMIN = 100001;
	/**
	 * Intent the inbox last started the chat with, kept by openChat so a test can hand the chat's
	 * result back to the inbox under that same intent.
	 */
	Intent chatIntent;

	/** What a fresh app process starts with: no lists, no unread counts, the default push way. */
	@Before
	public void freshProcess() throws Exception {
		// Sets each controller's static mInstance field to null by reflection, so no instance
		// holding an earlier test's lists or unread counts stays reachable through that field.
		for (Class<?> c : new Class<?>[] { BoxController.class, PushController.class }) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Getui on, XMPP off and an empty client id are the push settings every test starts from;
		// the XMPP test sets the server's PUSH_TYPE resource rather than these flags.
		ConfigUtils.PUSH_GETUI = true;
		ConfigUtils.PUSH_XMPP = false;
		PushSdkMsgReceiver.CLIENTID = "";
	}

	/** Calls the stand-in as another device of the token's user would: {@code key, value, ...}. */
	static JsonObject call(String path, String token, String... params) {
		// Posts params as a form body of alternating names and values, URL-encoding only the
		// values; e.g. ("uid", "7", "text", "Hi Leaf") becomes uid=7&text=Hi+Leaf. An odd count of
		// params throws ArrayIndexOutOfBoundsException when it reads the missing last value.
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				body.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			// The endpoint is the host property, then path, then .json, and the token goes in a
			// Bearer Authorization header, so the server handles the request as coming from that
			// token's user.
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StarApp.HOST_PROPERTY) + path + ".json").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Authorization", "Bearer " + token);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Statuses of 400 and above are read from the error stream, so a refused call still
			// returns the server's JSON body instead of throwing; a body that is not a JSON object
			// fails in getAsJsonObject.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			// Rethrown unchecked, so callers and lambdas need no throws clause for I/O failures.
			throw new UncheckedIOException(e);
		}
	}

	/** Logs in the fan Leaf. */
	void logInLeaf() throws InterruptedException {
		logIn("fan@example.com", "Leaf", "secret1");
	}

	/** A second fan with a session of their own; answers the token. */
	String otherFan(String nick) {
		JsonObject u = server.store.addUser(nick.toLowerCase() + "@example.com", "secret2");
		u.addProperty("nickName", nick);
		// The returned token is also a key of server.store.tokens, whose value the tests read as
		// that user's uid.
		return server.store.issueToken(Store.uid(u));
	}

	/** The admin's announcement to its fans, Leaf made one of them. */
	void noticeFromAdmin(String msg) {
		// Leaf first befriends ADMIN with a fresh token of its own, so the group send that follows
		// reaches Leaf among the admin's fans.
		call("star/friendships/create", server.store.issueToken(self()), "uid", String.valueOf(ADMIN));
		call("star/box/group_send", server.store.issueToken(ADMIN), "msg", msg);
	}

	/** Leaf's unread: Bud's two messages and the admin's notice. */
	void twoMessagesAndANotice() {
		// Leaves Leaf three unread items: two chats from Bud, the later one Are you there?, and
		// one notice. The badge test expects 3 from this.
		String bud = otherFan("Bud");
		call("star/message/post", bud, "uid", String.valueOf(self()), "text", "Hi Leaf");
		call("star/message/post", bud, "uid", String.valueOf(self()), "text", "Are you there?");
		noticeFromAdmin("Concert on Friday");
	}

	static long self() {
		// Only valid after logIn, since it reads the token UserDataController holds for the
		// signed-in user.
		return UserDataController.getInstance().getYytToken().yytUid;
	}

	/** The row at position of a list on screen, scrolled to as a user would. */
	static View row(ListView list, int position) {
		// Positions count from the first data row, so header views are skipped: with one header,
		// position 0 is adapter index 1.
		int p = list.getHeaderViewsCount() + position;
		try {
			// First waits until the adapter holds the row, then scrolls and waits until layout
			// puts it on screen, because getChildAt reaches only the rows that are laid out.
			await(() -> list.getAdapter() != null && list.getAdapter().getCount() > p);
			list.setSelection(p);
			await(() -> list.getFirstVisiblePosition() <= p && p <= list.getLastVisiblePosition());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// Child indexes are relative to the first visible row: with p at 21 and row 5 first
		// visible, the child at index 16 is returned.
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}

	/**
	 * Throws ClassCastException when the view under id is not a TextView, and NullPointerException
	 * when the row has no such view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Home, then its messages button. */
	Activity openInbox() throws Exception {
		// Checks that the started intent targets ChatContactsActivity, then builds that screen
		// from the same intent so its extras, such as the list type, reach it.
		Activity home = AppStartTest.launch(app);
		home.findViewById(R.id.iv_home_go_msg).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatContactsActivity.class.getName(), next.getComponent().getClassName());
		Activity inbox = Robolectric.buildActivity(ChatContactsActivity.class, next).setup().get();
		// the inbox's lists change on the requests' threads: no layout runs until they have ended
		awaitRequests();
		return inbox;
	}

	@Test
	public void inboxListsNoticesAndConversationsAndDeletesANotice() throws Exception {
		logInLeaf();
		twoMessagesAndANotice();

		Activity inbox = openInbox();
		ListView list = contactList(inbox);
		// The notices list is the one shown at first: row 0 is the admin's notice, with its sender
		// name and text.
		View notice = row(list, 0);
		assertEquals("Garden Admin", text(notice, R.id.tv_user_name));
		assertEquals("Concert on Friday", text(notice, R.id.tv_last_msg));

		// The chats tab lists Bud's conversation with its latest text and an unread count of 2,
		// one per post.
		inbox.findViewById(R.id.btn_box_msg).performClick();
		View chat = row(list, 0);
		assertEquals("Bud", text(chat, R.id.tv_user_name));
		assertEquals("Are you there?", text(chat, R.id.tv_last_msg));
		assertEquals("2", text(chat, R.id.tv_contacts_msg_num));

		// Back on notices, a long click on the notice and the confirm dialog delete it. The empty
		// view then shows no_contacts_m, and the server's box has no notifications left.
		inbox.findViewById(R.id.btn_box_info).performClick();
		row(list, 0).findViewById(R.id.rl_content_layout).performLongClick();
		confirm();
		awaitRequests();
		await(() -> inbox.findViewById(R.id.ll_content_none).getVisibility() == View.VISIBLE);
		assertEquals(inbox.getString(R.string.no_contacts_m), text(inbox.getWindow().getDecorView(), R.id.tv_content_none));
		assertEquals(0, call("star/box/me", server.store.issueToken(self())).getAsJsonArray("notifications").size());
	}

	@Test
	public void homesMessagesBadgeCountsTheUnreadMessagesAndNoticesTheServerHolds() throws Exception {
		logInLeaf();
		twoMessagesAndANotice();
		// Home is built before anything has fetched the counts, so its badge starts hidden.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		TextView badge = (TextView) home.get().findViewById(R.id.tv_home_go_msg_num);
		assertFalse(badge.isShown());
		// the wall asks the server for the unread counts; back on home its badge shows them
		home.get().findViewById(R.id.iv_home_to_wall).performClick();
		Robolectric.buildActivity(MsgWallActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
		// Home is stopped while the wall's requests run and restarted once they end; two chats
		// plus one notice then read 3.
		home.pause().stop();
		awaitRequests();
		home.restart().resume();
		assertEquals("3", badge.getText().toString());
		// a third message from Bud comes as a push: one more, though the push counts all three of his
		long bud = Store.uid(server.store.findAccount("bud@example.com"));
		String payload = "{\"dataType\":\"message\",\"aps\":{\"alert\":\"Still there?\"},"
				+ "\"data\":{\"fromUid\":" + bud + ",\"unreadCount\":3}}";
		// The payload travels as UTF-8 bytes in the payload extra of a GET_MSG_DATA broadcast.
		// Although its unreadCount for Bud is 3, the badge only moves from 3 to 4.
		app.sendBroadcast(fromSdk(PushSdkMsgReceiver.GET_MSG_DATA).putExtra("payload", payload.getBytes("UTF-8")));
		await(() -> "4".equals(badge.getText().toString()));
	}

	@Test
	public void aReplyToOnesCommentOnAPictureIsNotedAndItsNoteOpensThePicture() throws Exception {
		logInLeaf();
		String bud = otherFan("Bud");
		// Leaf's comment on image 102 comes back with its id, and Bud's post names that id as
		// commentId, which makes it a reply to Leaf's comment.
		JsonObject mine = call("star/image/comment/post", server.store.issueToken(self()), "imageId", "102", "text", "Lovely");
		call("star/image/comment/post", bud, "imageId", "102", "text", "Agreed", "commentId", mine.get("id").getAsString());
		Activity inbox = openInbox();
		View note = row(contactList(inbox), 0);
		assertEquals("Bud", text(note, R.id.tv_user_name));
		assertEquals("Agreed", text(note, R.id.tv_last_msg));
		// The note row shows Bud's reply as the last message and Leaf's own comment in
		// tv_info_content.
		assertEquals("Lovely", text(note, R.id.tv_info_content));
		note.findViewById(R.id.rl_content_layout).performClick();
		Intent opened = shadowOf(inbox).getNextStartedActivity();
		assertEquals(StarImageDetailActivity.class.getName(), opened.getComponent().getClassName());
		Activity picture = Robolectric.buildActivity(StarImageDetailActivity.class, opened).setup().get();
		// Tapping the note opens the detail screen for image 102, which loads its intro text from
		// the server.
		await(() -> "The encore".equals(text(picture.getWindow().getDecorView(), R.id.tv_image_intro)));
	}

	/** The inbox's chats tab, then its first conversation (opened for a result). */
	Activity openChat(Activity inbox) throws Exception {
		// Switches the inbox to its chats tab and clicks the first conversation. The chat is
		// started for a result, so its intent comes from getNextStartedActivityForResult and is
		// kept in chatIntent.
		inbox.findViewById(R.id.btn_box_msg).performClick();
		row(contactList(inbox), 0).findViewById(R.id.rl_content_layout).performClick();
		chatIntent = shadowOf(inbox).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ChatSecretActivity.class, chatIntent).setup().get();
	}

	static ListView contactList(Activity inbox) {
		// The id names a PullToLoadListView wrapper; the rows live in the inner ListView from
		// getRefreshableView, which is the list row() scrolls.
		return ((PullToLoadListView) inbox.findViewById(R.id.lv_chat_contacts)).getRefreshableView();
	}

	static ListView chatList(Activity chat) {
		return ((PullToLoadListView) chat.findViewById(R.id.lv_chat_list)).getRefreshableView();
	}

	/** The message the server keeps last between the two users, as the other side reads it. */
	JsonObject lastMessage(String token, long with) {
		// Asks the server for the conversation between the token's user and with. Element 0 of
		// messages is the latest one, and an empty conversation throws from get(0).
		return call("star/message/conversations", token, "uid", String.valueOf(with)).getAsJsonArray("messages").get(0).getAsJsonObject();
	}

	@Test
	public void privateChatSendsTextEmoticonPictureAndVoice() throws Exception {
		logInLeaf();
		String bud = otherFan("Bud");
		call("star/message/post", bud, "uid", String.valueOf(self()), "text", "Hi Leaf");
		// The upload routes answer fixed ids and ignore the uploaded bytes: pid chatpic.png for
		// pictures and audioId chatclip.amr for voice. The messages then hold URLs containing
		// files/ plus that id.
		server.route("upload/image", r -> uploaded("pid", "chatpic.png"));
		server.route("upload/audio", r -> uploaded("audioId", "chatclip.amr"));
		Activity chat = openChat(openInbox());
		ListView list = chatList(chat);
		assertEquals("Hi Leaf", text(row(list, 0), R.id.tv_chat_msg));

		EditText input = (EditText) chat.findViewById(R.id.et_discuss_text);
		// Text that is only spaces is refused with the record_null_content toast, and no row is
		// added.
		input.setText("   ");
		chat.findViewById(R.id.ib_discuss_send).performClick();
		assertEquals(chat.getString(com.quaviro.fangarden.common.R.string.record_null_content), ShadowToast.getTextOfLatestToast());
		input.setText("Hello Bud");
		chat.findViewById(R.id.ib_discuss_send).performClick();
		// The adapter count includes header and footer views, so two messages means headers +
		// footers + 2.
		await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);
		assertEquals("Hello Bud", text(row(list, 1), R.id.tv_chat_msg));
		assertEquals("Hello Bud", lastMessage(bud, self()).get("text").getAsString());

		// The add-more button opens a popup, and its face button shows the emoticon grid. The
		// grid's first cell puts [eyeroll] into the input.
		chat.findViewById(R.id.fl_discuss_add_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ib_discuss_add_face).performClick();
		GridView faces = (GridView) find(chat.findViewById(R.id.ll_emoticons_view), GridView.class);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		assertEquals("[eyeroll]", input.getText().toString());
		chat.findViewById(R.id.ib_discuss_send).performClick();
		await(() -> "[eyeroll]".equals(lastMessage(bud, self()).get("text").getAsString()));
		// The sent row renders the face as a single ImageSpan rather than as plain bracketed text.
		Spanned face = (Spanned) ((TextView) row(list, 2).findViewById(R.id.tv_chat_msg)).getText();
		assertEquals(1, face.getSpans(0, face.length(), ImageSpan.class).length);

		File pic = new File(app.getCacheDir(), "garden.png");
		// Four bytes that begin like a PNG file are enough, since the upload route never reads the
		// content.
		Files.write(pic.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		chat.findViewById(R.id.fl_discuss_add_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ib_discuss_add_photo).performClick();
		chat.findViewById(R.id.btn_select_pic).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery result is fed back by hand with the file's URI as the picked picture; the
		// app then uploads it and posts the message.
		shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		await(() -> lastMessage(bud, self()).has("image"));
		assertTrue(lastMessage(bud, self()).get("image").getAsString().endsWith("files/chatpic.png"));
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.fl_chat_pic).getVisibility());

		chat.findViewById(R.id.ib_discuss_add_audio).performClick();
		View record = chat.findViewById(R.id.iv_discuss_record);
		long t = SystemClock.uptimeMillis();
		// Holding the record button starts recording. The test writes a short AMR header to the
		// helper's audio path so there is a clip to upload, then advances the main looper 2 s
		// before releasing.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Files.write(new File(RecordAudioHelper.RECORD_AUDIO_HELPER.getAudioPath()).toPath(), "#!AMR\n".getBytes("US-ASCII"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The UP event is stamped 2000 ms after DOWN, matching the 2 s of looper time just
		// advanced.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
		await(() -> lastMessage(bud, self()).has("audioUrl"));
		assertTrue(lastMessage(bud, self()).get("audioUrl").getAsString().contains("files/chatclip.amr"));
		assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.ll_chat_audio).getVisibility());
	}

	static int count(ListView list) {
		// Counts data rows only: 22 messages with one header and one footer give an adapter count
		// of 24 and a result of 22.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the top and pulls the list down, as for earlier messages. */
	static void pullDown(PullToLoadListView pull) throws InterruptedException {
		// The list must sit at its top for the pull to load earlier messages. The gesture is DOWN
		// at y 0, two MOVEs to y 600 and UP at 600, at x 100, one millisecond apart.
		pull.getRefreshableView().setSelection(0);
		await(() -> pull.getRefreshableView().getFirstVisiblePosition() == 0);
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] y = { 0, 600, 600, 600 };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < action.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action[i], 100, y[i], 0));
		}
	}

	static void confirm() {
		// Clicks the right-hand button of the latest dialog; in these tests that is the confirm
		// button of a delete prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dlg_btn_right).performClick();
	}

	@Test
	public void chatLoadsEarlierDeletesKeepsInDatabaseAndClears() throws Exception {
		logInLeaf();
		String bud = otherFan("Bud");
		// 22 messages are more than the first page holds: the chat shows 20, starting at m3, and
		// pulling down loads m1 and m2.
		for (int i = 1; i <= 22; i++) {
			call("star/message/post", bud, "uid", String.valueOf(self()), "text", "m" + i);
		}
		long budUid = server.store.tokens.get(bud);
		Activity inbox = openInbox();
		Activity chat = openChat(inbox);
		ListView list = chatList(chat);
		await(() -> count(list) == 20);
		assertEquals("m3", text(row(list, 0), R.id.tv_chat_msg));
		pullDown((PullToLoadListView) chat.findViewById(R.id.lv_chat_list));
		await(() -> count(list) == 22);
		assertEquals("m1", text(row(list, 0), R.id.tv_chat_msg));

		// A long click on the last row (m22) and the confirm delete it on Leaf's side only: Leaf's
		// latest message from the server becomes m21, while Bud's side still ends in m22.
		row(list, 21).findViewById(R.id.tv_chat_msg).performLongClick();
		confirm();
		await(() -> count(list) == 21);
		assertEquals("m21", lastMessage(server.store.issueToken(self()), budUid).get("text").getAsString());
		assertEquals("m22", lastMessage(bud, self()).get("text").getAsString());
		// Closing the chat sets its result, which is handed to the inbox by hand under chatIntent.
		// The inbox row then shows m21 with no unread badge.
		chat.findViewById(R.id.iv_title_left).performClick();
		shadowOf(inbox).receiveResult(chatIntent, shadowOf(chat).getResultCode(), null);
		awaitRequests();
		await(() -> "m21".equals(text(row(contactList(inbox), 0), R.id.tv_last_msg)));
		assertEquals("read, so no unread badge", View.GONE, row(contactList(inbox), 0).findViewById(R.id.tv_contacts_msg_num).getVisibility());

		// with the server out of reach the conversation still shows, from the database
		int port = Integer.parseInt(System.getProperty(StarApp.HOST_PROPERTY).replaceAll("\\D+$", "").replaceAll(".*:", ""));
		server.stop();
		Activity offline = openChat(inbox);
		ListView kept = chatList(offline);
		await(() -> ShadowToast.getLatestToast() != null);
		// Without the server, a toast reports the failed load and the chat shows the 19 messages
		// kept in the database, with m21 last.
		assertEquals(19, count(kept));
		assertEquals("m21", text(row(kept, 18), R.id.tv_chat_msg));
		offline.findViewById(R.id.iv_title_left).performClick();
		server.start(port);

		// Deleting the whole conversation from the inbox empties it on the server, and the local
		// chat list for the pair then reads null.
		row(contactList(inbox), 0).findViewById(R.id.rl_content_layout).performLongClick();
		confirm();
		awaitRequests();
		await(() -> count(contactList(inbox)) == 0);
		assertEquals(0, call("star/message/conversations", server.store.issueToken(self()), "uid", String.valueOf(budUid))
				.getAsJsonArray("messages").size());
		assertEquals(null, DatabaseManager.getInstance().getChatList(String.valueOf(self()), String.valueOf(budUid)));
	}

	/** The notification posted under id, once shown. */
	static Notification posted(int id) throws InterruptedException {
		// Polls the shadow NotificationManager until something is posted under id, giving push
		// handling on other threads time to finish.
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(manager).getNotification(id) != null);
		return shadowOf(manager).getNotification(id);
	}

	/** Taps a notification: answers the screen it starts. */
	Intent tap(Notification n) throws Exception {
		// Sends the notification's PendingIntent; Robolectric records the activity it starts on
		// the application, which is read back as the next started activity.
		n.contentIntent.send();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void xmppPushBindsConnectsAndItsNotificationOpensTheChats() throws Exception {
		logInLeaf();
		// PUSH_TYPE 2 and an apn_server port pointing at a local socket lead the app to connect
		// there at launch. The future completes once that connection is accepted.
		server.store.data.getAsJsonObject("resources").addProperty("PUSH_TYPE", "2");
		// Port 0 takes any free port on loopback, with a backlog of one pending connection.
		ServerSocket pushHost = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.store.data.getAsJsonObject("chat").getAsJsonObject("apn_server").addProperty("port", pushHost.getLocalPort());
		CompletableFuture<Socket> connected = CompletableFuture.supplyAsync(() -> {
			try {
				return pushHost.accept();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		try {
			Activity home = AppStartTest.launch(app);
			await(connected::isDone);
			// Closing the accepted socket at once is enough here: the test only checks that the
			// XMPP device token was bound on the server.
			connected.get().close();
			assertEquals(DeviceInfoUtils.getXmppDeviceToken(), server.store.users.get(self()).get("deviceToken").getAsString());

			// The live XmppManager is read from ServiceManager's static field, so the packet goes
			// to a listener built on the running connection.
			Field running = ServiceManager.class.getDeclaredField("xmppManager");
			running.setAccessible(true);
			NotificationIQ iq = new NotificationIQ();
			iq.setAlert("Bud sent you a message");
			iq.setDataType(PushItem.NEW_CHAT);
			iq.setDataFromUid("100002");
			iq.setUnreadCount("3");
			// A NEW_CHAT packet with unread 3 posts the chat notification and sets home's badge to
			// 3. Tapping it opens the chats list, which is empty for Leaf and shows no_contacts_c.
			new NotificationPacketListener((XmppManager) running.get(null)).processPacket(iq);
			Notification n = posted(Notifier.PUSH_CHAT_ID);
			await(() -> "3".equals(text(home.getWindow().getDecorView(), R.id.tv_home_go_msg_num)));

			Intent opened = tap(n);
			assertEquals(ChatContactsActivity.class.getName(), opened.getComponent().getClassName());
			Activity inbox = Robolectric.buildActivity(ChatContactsActivity.class, opened).setup().get();
			assertEquals(View.VISIBLE, inbox.findViewById(R.id.lv_chat_contacts).getVisibility());
			await(() -> inbox.findViewById(R.id.ll_content_none).getVisibility() == View.VISIBLE);
			assertEquals(inbox.getString(R.string.no_contacts_c), text(inbox.getWindow().getDecorView(), R.id.tv_content_none));
		} finally {
			// The service and the socket are shut down in finally, so a failing assertion leaves
			// no push connection open for later tests.
			new ServiceManager(app).stopService();
			pushHost.close();
		}
	}

	/** The intent the Getui SDK broadcasts to the app's receiver. */
	static Intent fromSdk(int cmd) {
		// The action and package address the app's Getui receiver, and CMD_ACTION names the
		// command, such as GET_CLIENTID or GET_MSG_DATA.
		return new Intent("com.igexin.sdk.action.fangarden").setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(PushSdkMsgReceiver.CMD_ACTION, cmd);
	}

	@Test
	public void getuiPushBindsTheClientIdAndItsNotificationOpensTheNotices() throws Exception {
		logInLeaf();
		AppStartTest.launch(app);
		// Launch starts SdkMainService with action com.igexin.action.initialize. The await only
		// peeks until that service shows up; the next line takes it.
		await(() -> {
			Intent started = shadowOf(app).peekNextStartedService();
			return started != null && SdkMainService.class.getName().equals(started.getComponent().getClassName());
		});
		assertEquals("com.igexin.action.initialize", shadowOf(app).getNextStartedService().getStringExtra("action"));

		// A GET_CLIENTID broadcast with cid42 leads the app to bind the client id, which the
		// server stores as gt-cid42.
		app.sendBroadcast(fromSdk(PushSdkMsgReceiver.GET_CLIENTID).putExtra("clientid", "cid42"));
		await(() -> server.store.users.get(self()).has("getuiToken"));
		assertEquals("gt-cid42", server.store.users.get(self()).get("getuiToken").getAsString());

		noticeFromAdmin("Concert on Friday");
		// A notification push with source groupSend posts under PUSH_MSG_ID, and tapping it opens
		// the inbox on its notices.
		String payload = "{\"dataType\":\"notification\",\"aps\":{\"alert\":\"Concert on Friday\"},"
				+ "\"data\":{\"source\":\"groupSend\",\"unreadCount\":1}}";
		app.sendBroadcast(fromSdk(PushSdkMsgReceiver.GET_MSG_DATA).putExtra("payload", payload.getBytes("UTF-8")));
		Intent opened = tap(posted(Notifier.PUSH_MSG_ID));
		Activity inbox = Robolectric.buildActivity(ChatContactsActivity.class, opened).setup().get();
		assertEquals("Concert on Friday", text(row(contactList(inbox), 0), R.id.tv_last_msg));
	}

	@Test
	public void getuiCoordinatorRefreshesTheTokenOfARegisteredAppAndPassesCallbacksOn() throws Exception {
		// Binds a callback service for the app's package to the binder below, and gives the
		// package a signature equal to the key saved for it in ClientStateStore.
		String pkg = app.getPackageName();
		ComponentName callback = new ComponentName(pkg, "com.example.push.CallbackService");
		// Slots for package, class, token and expiry, as the binder receives them; the await polls
		// the token slot.
		Object[] refreshed = new Object[4];
		CallbackServiceStub binder = new CallbackServiceStub() {
			@Override
			public void refreshToken(String pkgName, String className, String token, long expireTime) {
				refreshed[0] = pkgName;
				refreshed[1] = className;
				refreshed[2] = token;
				refreshed[3] = expireTime;
			}
		};
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(callback), callback, binder);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] { new Signature("0a0b0c") };
		ClientState registered = ClientStateStore.getInstance().getClientState(pkg);
		registered.setKey("0a0b0c");
		ClientStateStore.getInstance().saveClientState(pkg, registered);

		Intent refresh = new Intent().putExtra("action", "refreshls").putExtra("callback_pkgname", pkg)
				.putExtra("callback_classname", callback.getClassName());
		// A refreshls command to SdkMsgService must call back with the token stored for the
		// package, expiring more than 6 days ahead (518,400,000 ms), and then unbind its one
		// connection.
		Robolectric.buildService(SdkMsgService.class, refresh).create().startCommand(0, 1);
		await(() -> refreshed[2] != null);
		assertEquals(pkg, refreshed[0]);
		assertEquals(SdkMsgService.class.getName(), refreshed[1]);
		assertEquals(refreshed[2], ClientStateStore.getInstance().getClientState(pkg).getToken());
		assertTrue((Long) refreshed[3] > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

		// Drains the services started so far, so the next one read is the one the broadcast
		// starts.
		while (shadowOf(app).getNextStartedService() != null) {
			// the services started so far
		}
		// The coordinator receiver, run by idling the main looper, passes the callback on by
		// starting SdkMainService with action CACallBack and the callback's class name.
		app.sendBroadcast(new Intent(app, NotificationCenterAIDLReceiver.class).putExtra("callback_pkgname", pkg)
				.putExtra("callback_classname", callback.getClassName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SdkMainService.class.getName(), started.getComponent().getClassName());
		assertEquals("com.igexin.sdk.action.CACallBack", started.getStringExtra("action"));
		assertEquals(callback.getClassName(), started.getStringExtra("callback_classname"));
	}

	@Test
	public void boxControllerCountsUnreadPerSenderAndDeletesOnlyWhatTheServerDeleted() throws Exception {
		logInLeaf();
		String bud = otherFan("Bud"), fern = otherFan("Fern");
		long budUid = server.store.tokens.get(bud), fernUid = server.store.tokens.get(fern);
		call("star/message/post", bud, "uid", String.valueOf(self()), "text", "one");
		call("star/message/post", bud, "uid", String.valueOf(self()), "text", "two");
		call("star/message/post", fern, "uid", String.valueOf(self()), "text", "hey");
		call("star/message/post", bud, "uid", String.valueOf(fernUid), "text", "not for Leaf");
		noticeFromAdmin("First notice");
		noticeFromAdmin("Second notice");
		// Calls BoxController directly with an anonymous Results. Bud's post to Fern stays out of
		// Leaf's counts, so Bud has 2, Fern 1, and the admin's notices count 0 for the admin as
		// sender.
		BoxController box = BoxController.getInstance();
		Results results = new Results() {
		};
		box.loadContacts(app, results, true);
		box.loadBoxInfo(app, results, true);
		results.await(137);
		results.await(141);

		assertEquals(2, box.adapterDataSize());
		assertEquals(2, box.getUnreadCount(budUid));
		assertEquals(1, box.getUnreadCount(fernUid));
		assertEquals(0, box.getUnreadCount(ADMIN));
		// setReadFinish clears one sender's count and leaves the others.
		box.setReadFinish(budUid);
		assertEquals(0, box.getUnreadCount(budUid));
		assertEquals(1, box.getUnreadCount(fernUid));

		// Index 1 is the older notice, since Second notice stays at index 0. An id 1000 past it
		// deletes nothing, the list keeps both and the result reads 1; the real id reads 0 and
		// leaves only Second notice.
		long first = box.cloneBoxInfoList().get(1).getId();
		box.deleteBoxInfo(app, results, first + 1000);
		assertEquals(1, (int) (Integer) results.await(142)[0]);
		assertEquals(2, box.cloneBoxInfoList().size());
		results.all.clear();
		box.deleteBoxInfo(app, results, first);
		assertEquals(0, (int) (Integer) results.await(142)[0]);
		assertEquals(1, box.cloneBoxInfoList().size());
		assertEquals("Second notice", box.cloneBoxInfoList().get(0).getContent());

		// lists already held answer a plain (not refreshing) load at once, without asking the server
		results.all.clear();
		box.loadContacts(app, results, false);
		assertEquals(null, results.all.get(0)[2]);
	}

	/** A push as the XMPP host sends it. */
	static PushItem push(String type, String source, String sid, String alert, String isVip) {
		// fromXmpp takes positional strings; here the sender is always ADMIN, and only type,
		// source, sid, alert and isVip vary between calls.
		PushItem item = new PushItem();
		item.fromXmpp(alert, "1", "default", type, source, String.valueOf(ADMIN), sid, null, "1", "2.0", null, "New version", "0", isVip);
		return item;
	}

	/** The screen the notification under id opens, or null when none was shown. */
	Intent shown(PushItem item, int id) {
		// Cancelling everything first means a notification found under id came from this notify
		// call. The answer is the intent its PendingIntent would start.
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		new Notifier(app).notify(item);
		Notification n = shadowOf(manager).getNotification(id);
		return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void notifierShowsPushesWhenSignedInAndSwitchedOnAndOpensTheScreenOfTheirType() throws Exception {
		// Before logIn, a chat push shows nothing.
		assertEquals(null, shown(push(PushItem.NEW_CHAT, null, null, "Bud: hi", null), Notifier.PUSH_CHAT_ID));
		logInLeaf();
		Intent chats = shown(push(PushItem.NEW_CHAT, null, null, "Bud: hi", null), Notifier.PUSH_CHAT_ID);
		assertEquals(ChatContactsActivity.class.getName(), screen(chats));
		// LIST_TYPE true opens the chats list; a group-send notice carries false, which opens
		// notices.
		assertTrue(chats.getBooleanExtra(ChatContactsActivity.LIST_TYPE, true));
		Intent notices = shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_GROUPSEND, null, "Concert", null), Notifier.PUSH_MSG_ID);
		assertEquals(false, notices.getBooleanExtra(ChatContactsActivity.LIST_TYPE, true));
		// a chat shown beside the notice: each opens its own list
		new Notifier(app).notify(push(PushItem.NEW_CHAT, null, null, "Bud: hi", null));
		// With both shown, the chat's tap carries no LIST_TYPE extra at all, while the notice's
		// still carries false.
		assertEquals(false, tap(posted(Notifier.PUSH_CHAT_ID)).hasExtra(ChatContactsActivity.LIST_TYPE));
		assertEquals(false, tap(posted(Notifier.PUSH_MSG_ID)).getBooleanExtra(ChatContactsActivity.LIST_TYPE, true));
		// A notice with an empty alert is not shown.
		assertEquals(null, shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_GROUPSEND, null, "", null), Notifier.PUSH_MSG_ID));

		// News with sid 7 opens the article with CONTENT_ITEM_ID 7, and without a sid the news
		// list. A VIP image push opens the membership recharge screen, a like push shows nothing,
		// and a new version opens settings with its UpdateInfo.
		Intent news = shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_NEWS, "7", "News", null), Notifier.PUSH_APP_ID);
		assertEquals(StarNewsDetailActivity.class.getName(), screen(news));
		assertEquals(7L, news.getLongExtra("CONTENT_ITEM_ID", 0));
		assertEquals(StarNewsActivity.class.getName(), screen(shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_NEWS, null, "News", null), Notifier.PUSH_APP_ID)));
		assertEquals(RechargeMemberActivity.class.getName(),
				screen(shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_IMAGE, "3", "Photos", "true"), Notifier.PUSH_APP_ID)));
		assertEquals(null, shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_LIKE, "5", "Liked", null), Notifier.PUSH_APP_ID));
		Intent update = shown(push(PushItem.NEW_VERSION, null, null, "Version 2.0", null), Notifier.PUSH_UPDATE_ID);
		assertEquals(SettingActivity.class.getName(), screen(update));
		assertTrue(update.hasExtra("UpdateInfo"));

		// Chat off hides chat pushes. All off hides news but not updates, which only
		// setUpgrade(false) hides. A hidden push still counts as unread.
		PushController.getInstance().setChatOn(false);
		assertEquals(null, shown(push(PushItem.NEW_CHAT, null, null, "Bud: hi", null), Notifier.PUSH_CHAT_ID));
		PushController.getInstance().setAllOn(false);
		assertEquals(null, shown(push(PushItem.NEW_MESSAGE, PushItem.NEW_MSG_NEWS, "7", "News", null), Notifier.PUSH_APP_ID));
		assertTrue(shown(push(PushItem.NEW_VERSION, null, null, "Version 2.0", null), Notifier.PUSH_UPDATE_ID) != null);
		PushController.getInstance().setUpgrade(false);
		assertEquals(null, shown(push(PushItem.NEW_VERSION, null, null, "Version 2.0", null), Notifier.PUSH_UPDATE_ID));
		assertTrue("a push not shown still counts as unread", PushController.getInstance().getUnreadCount() > 0);
	}

	static JsonObject uploaded(String key, String id) {
		// Body an upload route answers, e.g. {"pid":"chatpic.png"}.
		JsonObject o = new JsonObject();
		o.addProperty(key, id);
		return o;
	}

	/** The first view of a type in a view tree. */
	static View find(View root, Class<?> type) throws InterruptedException {
		// The holder array lets the lambda keep the match it finds, and the await retries until
		// the view tree contains one.
		View[] found = { null };
		await(() -> (found[0] = first(root, type)) != null);
		return found[0];
	}

	private static View first(View v, Class<?> type) {
		// Depth-first in pre-order: the root matches before its children, and the first child
		// subtree holding a match wins.
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
