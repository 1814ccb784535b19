/*
 * Drives the member media flows through real screens under Robolectric: emoticon packs being
 * listed, downloaded, reordered and picked in a post; a camera or gallery picture being cropped
 * and uploaded; a recorded voice clip; several album pictures on a thumb diary; and playing a wall
 * message's clip. Every test starts from memberAtHome and walks between screens with follow, which
 * builds whichever activity the previous one started. Uploads are checked by fetching the file
 * back from the server's files/ path with served and comparing its bytes or picture size.
 */
package com.quaviro.fangarden.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.fangarden.cropimage.CropImage;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.CabinetActivity;
import com.quaviro.fangarden.tfboys.activity.EmoticonsActivity;
import com.quaviro.fangarden.tfboys.activity.EmoticonsSetActivity;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.MultiplePicActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbDiaryActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbDiaryUploadPicActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbPeriodsActivity;
import com.quaviro.fangarden.tfboys.activity.UploadMsgActivity;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.UploadMsgInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MediaJobsTest extends StandInTest {
	private Activity home;

	/** A logged-in member (membership is the server's; the test sets it) on the home screen, with the SD card in. */
	@Before
	public void memberAtHome() throws Exception {
		// Both controllers are process-wide singletons. They are cleared first so that packs or a
		// capture from one test do not show up in the next.
		EmoticonsController.getInstance().clear();
		CapturePhotoControl.getInstance().clear();
		logIn("fan@example.com", "Leaf", "secret1");
		// Membership is set on the server's account after login, so the client only learns it from
		// the user-info reload below.
		server.store.findAccount("fan@example.com").addProperty("vipMember", true);
		Results user = new Results() {
		};
		UserDataController c = UserDataController.getInstance();
		c.loadUserInfo(app, user, c.getYytToken().yytUid, true);
		// Waits until the callback has recorded a reply, so the home screen opens knowing the user
		// is a member.
		await(() -> !user.all.isEmpty());
		// The pack and media code need mounted storage; one test later removes it to check the
		// no-card path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = AppStartTest.launch(app);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Robolectric's getNextStartedActivity takes the intent off the queue, so each started
		// activity can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private EmoticonsActivity openPacks() throws Exception {
		home.findViewById(R.id.iv_home_to_vip).performClick();
		CabinetActivity cabinet = follow(home, CabinetActivity.class);
		cabinet.findViewById(R.id.iv_cabinet_emoj).performClick();
		EmoticonsActivity packs = follow(cabinet, EmoticonsActivity.class);
		ViewPager pager = (ViewPager) packs.findViewById(R.id.viewpager);
		// The pager gets its adapter only after the pack list has loaded from the server, so the
		// test waits for that before going on.
		await(() -> pager.getAdapter() != null);
		return packs;
	}

	private UploadMsgActivity openPost() {
		home.findViewById(R.id.iv_home_to_wall).performClick();
		MsgWallActivity wall = follow(home, MsgWallActivity.class);
		wall.findViewById(R.id.iv_title_right).performClick();
		return follow(wall, UploadMsgActivity.class);
	}

	private static File packDir(String name) {
		// Folder where packs are unpacked; packDir("") is the root, which holds emotions.json, the
		// saved pack order.
		return new File(Environment.getExternalStorageDirectory(), "android/data/com.quaviro.fangarden.tfboys/cache/.emoticons/" + name);
	}

	@Test
	public void emoticonPackIsListedDownloadedOrderedAndPicked() throws Exception {
		EmoticonsActivity packs = openPacks();
		ViewPager pager = (ViewPager) packs.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) packs.findViewById(R.id.ll_vp_point);
		// Two packs give two pages, with one numbered dot per page; the second dot reads "2".
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("2", ((TextView) dots.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
		assertEquals(View.VISIBLE, packs.findViewById(R.id.rl_operate).getVisibility());

		// iv_handle downloads the pack on the current page, the first. Once the controller marks
		// it loaded, a face from its archive is on disk.
		packs.findViewById(R.id.iv_handle).performClick();
		await(() -> EmoticonsController.getInstance().getEmoticonsList().get(0).isLoaded());
		assertTrue(new File(packDir("garden_smiles"), "emoticons/wink.png").exists());

		packs.findViewById(R.id.iv_more).performClick();
		EmoticonsSetActivity set = follow(packs, EmoticonsSetActivity.class);
		ListView list = ((PullToLoadListView) set.findViewById(R.id.lv_emoticons)).getRefreshableView();
		shadowOf(list).populateItems();
		assertEquals("Garden Smiles", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		// Moving row 1 up puts Garden Smiles first. Moving the new first row up is then refused
		// with the emoticons_first_already toast.
		list.getChildAt(1).findViewById(R.id.iv_up).performClick();
		list.getChildAt(0).findViewById(R.id.iv_up).performClick();
		assertEquals(set.getString(R.string.emoticons_first_already), ShadowToast.getTextOfLatestToast());
		String saved = new String(Files.readAllBytes(new File(packDir(""), "emotions.json").toPath()), StandardCharsets.UTF_8);
		// The new order is saved to disk: garden_smiles comes before face in emotions.json.
		assertTrue(saved, saved.indexOf("garden_smiles") < saved.indexOf("face"));

		UploadMsgActivity post = openPost();
		post.findViewById(R.id.iv_add_facemode).performClick();
		// Runs pending main-looper work so the face panel's tabs and pages are built before the
		// test looks for them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup tabs = (ViewGroup) post.findViewById(R.id.ll_classfy);
		// One tab holds the downloaded pack and the other the built-in face_string faces, as the
		// last step shows.
		assertEquals(2, tabs.getChildCount());
		ViewPager faces = (ViewPager) post.findViewById(R.id.vp_emoticons);
		GridView grid = (GridView) ((ViewGroup) faces.getChildAt(0)).getChildAt(0);
		shadowOf(grid).populateItems();
		// Cell 1 of the pack grid puts the pack face's code and a space, "/wink ", into the text
		// box.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		EditText text = (EditText) post.findViewById(R.id.et_info_content);
		assertEquals("/wink ", text.getText().toString());
		tabs.getChildAt(1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Changing tabs rebuilds the page, so the grid has to be looked up again.
		grid = (GridView) ((ViewGroup) faces.getChildAt(0)).getChildAt(0);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The first built-in face goes into the box in brackets, after the text the pack face
		// added.
		assertEquals("/wink [" + post.getResources().getStringArray(R.array.face_string)[0] + "]", text.getText().toString());
	}

	/** Writes a picture through a MediaStore Uri, as a camera does. */
	private void picture(Uri uri, int width, int height) throws IOException {
		// Try-with-resources closes the stream, so the whole picture is written before the app
		// reads the Uri.
		try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
			// A plain black width by height picture, encoded as PNG.
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		}
	}

	/** The file the stand-in serves under files/<name>, once it has it. */
	private static byte[] served(String name) throws InterruptedException {
		// A one-slot array lets the lambda hand out what it read.
		byte[][] got = new byte[1][];
		await(() -> {
			try (InputStream in = new URL(System.getProperty(StarApp.HOST_PROPERTY) + "files/" + name).openStream()) {
				got[0] = in.readAllBytes();
			} catch (IOException e) {
				// A failed fetch, such as before the upload has landed, clears the slot so await
				// tries again.
				got[0] = null;
			}
			return got[0] != null;
		});
		return got[0];
	}

	private static void touch(View view, int action) {
		// Arguments are down time 0, event time 0, the action, x 1, y 1 and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** Crops the picture as the crop screen started for the post shows it, and hands the result back. */
	private static void crop(Activity post) {
		ShadowActivity.IntentForResult cropping = shadowOf(post).getNextStartedActivityForResult();
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropping.intent).setup().get();
		crop.findViewById(R.id.save).performClick();
		// Feeds the crop screen's result back to the post screen as its activity result.
		shadowOf(post).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	public void photoTakenIsCroppedAndUploadedCutWithThePost() throws Exception {
		UploadMsgActivity post = openPost();
		post.findViewById(R.id.iv_add_photo).performClick();
		post.findViewById(R.id.iv_capture_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent carries the output Uri. The test writes a 200 by 100 picture there
		// itself and then reports RESULT_OK with no data, as a camera that writes to EXTRA_OUTPUT
		// does.
		picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 200, 100);
		shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(post);

		((EditText) post.findViewById(R.id.et_info_content)).setText("Sunny garden");
		post.findViewById(R.id.iv_title_right).performClick();
		// The post's first upload is served as up1.png.
		BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(served("up1.png")));
		// The crop turns the 200 by 100 picture into a 100 by 100 square.
		assertEquals(100, uploaded.getWidth());
		assertEquals(100, uploaded.getHeight());
	}

	@Test
	public void voiceClipTooShortIsRefusedAndARecordedOneIsUploadedWithThePost() throws Exception {
		UploadMsgActivity post = openPost();
		post.findViewById(R.id.iv_add_audio).performClick();
		View record = post.findViewById(R.id.iv_discuss_record);
		touch(record, MotionEvent.ACTION_DOWN);
		// A press and release with no time between is too short: it brings the record_short toast,
		// and the record button stays visible.
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(app.getString(com.quaviro.fangarden.common.R.string.record_short), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, record.getVisibility());

		touch(record, MotionEvent.ACTION_DOWN);
		byte[] voice = "#!AMR\n<voice>".getBytes(StandardCharsets.US_ASCII);
		// Writes the clip bytes to the path the recorder uses, so there is a file to upload and
		// play.
		Files.write(new File(RecordAudioHelper.RECORD_AUDIO_HELPER.getAudioPath()).toPath(), voice);
		// Moves the main-looper clock on 3 seconds while the button is held, so the clip's time
		// reads 00:03.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, post.findViewById(R.id.iv_record_delete).getVisibility());
		assertEquals("00:03", ((TextView) post.findViewById(R.id.tv_record_time)).getText().toString());
		// The MediaPlayer shadow needs a length for this path: 3000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RecordAudioHelper.RECORD_AUDIO_HELPER.getAudioPath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		post.findViewById(R.id.iv_record_play).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1500 ms of playing, the label shows 00:01, the whole seconds so far.
		assertEquals("00:01", ((TextView) post.findViewById(R.id.tv_record_time)).getText().toString());
		List<Intent> told = shadowOf(app).getBroadcastIntents();
		// Starting playback broadcasts ACTION_PAUSE. After 2 seconds more, 3500 ms in total, the
		// 3000 ms clip has ended and ACTION_PLAY is the latest broadcast.
		assertEquals(BaseAudioFragment.ACTION_PAUSE, told.get(told.size() - 1).getAction());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		told = shadowOf(app).getBroadcastIntents();
		assertEquals(BaseAudioFragment.ACTION_PLAY, told.get(told.size() - 1).getAction());

		((EditText) post.findViewById(R.id.et_info_content)).setText("Hear the garden");
		post.findViewById(R.id.iv_title_right).performClick();
		// The server's copy of the clip holds exactly the bytes that were written.
		assertEquals(new String(voice, StandardCharsets.US_ASCII), new String(served("up1.amr"), StandardCharsets.US_ASCII));
	}

	@Test
	public void packDownloadReportsNoNetAndNoCardAndUnzipKeepsEntriesInsideThePack() throws Exception {
		// Points the first face of pack 1 at "../../outside.png", a name that climbs out of the
		// pack folder; the last check shows nothing was written there.
		server.store.data.getAsJsonObject("media").getAsJsonArray("packs").get(1).getAsJsonObject()
				.getAsJsonArray("emoticons").get(0).getAsJsonObject().addProperty("img", "../../outside.png");
		EmoticonsActivity packs = openPacks();
		// With the server down, the download ends in the no_net toast and the pack is no longer
		// marked loading.
		server.stop();
		packs.findViewById(R.id.iv_handle).performClick();
		await(() -> packs.getString(R.string.no_net).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(EmoticonsController.getInstance().getEmoticonsList().get(0).isLoading());

		// Restarts the server on the same port, taken from the host property, so the app's URLs
		// stay valid.
		server.start(Uri.parse(System.getProperty(StarApp.HOST_PROPERTY)).getPort());
		// With storage removed, the download shows the no-card toast and creates no pack folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		packs.findViewById(R.id.iv_handle).performClick();
		await(() -> "\u6ca1\u6709SD\u5361".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(packDir("garden_smiles").exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((ViewPager) packs.findViewById(R.id.viewpager)).setCurrentItem(1);
		// a face to unpack under the pack's package.json file: the unzip fails, nothing of it stays, and it loads again
		JsonArray faces = server.store.data.getAsJsonObject("media").getAsJsonArray("packs").get(1).getAsJsonObject()
				.getAsJsonArray("emoticons");
		// deepCopy keeps the first face's own JSON unchanged when img is set on the copy.
		JsonObject blocked = faces.get(0).getAsJsonObject().deepCopy();
		blocked.addProperty("img", "../package.json/wave.png");
		faces.add(blocked);
		// Without the reset, the earlier no_net toast would satisfy the await before this attempt
		// has ended.
		ShadowToast.reset();
		packs.findViewById(R.id.iv_handle).performClick();
		await(() -> packs.getString(R.string.no_net).equals(ShadowToast.getTextOfLatestToast()));
		// The failed unzip leaves no pack folder behind.
		assertFalse(packDir("leaf_waves").exists());
		// With the blocked face gone, the retry unpacks the pack completely.
		faces.remove(1);
		packs.findViewById(R.id.iv_handle).performClick();
		await(() -> EmoticonsController.getInstance().getEmoticonsList().get(1).isLoaded());
		assertTrue(new File(packDir("leaf_waves"), "package.json").exists());
		// The climbing name was not followed: no outside.png sits in the packs root.
		assertFalse(new File(packDir(""), "outside.png").exists());
	}

	@Test
	public void pictureFromTheGalleryIsCroppedIntoTheThumb() throws Exception {
		ContentValues values = new ContentValues();
		// The DATA column gives the content Uri a file path, so a lookup of that column for the
		// Uri finds a file.
		values.put(MediaStore.Images.Media.DATA, new File(app.getExternalFilesDir(null), "Garden/rose.png").getPath());
		Uri rose = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		picture(rose, 120, 160);
		UploadMsgActivity post = openPost();
		post.findViewById(R.id.iv_add_photo).performClick();
		post.findViewById(R.id.iv_select_pic).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery's result carries the content Uri as its data.
		shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(rose));
		crop(post);
		// The delete button shows once the cropped picture is in the post.
		assertEquals(View.VISIBLE, post.findViewById(R.id.iv_photo_delete).getVisibility());
	}

	@Test
	public void severalPicturesPickedFromTheAlbumAreUploadedWithTheDiary() throws Exception {
		// Three 60 by 40 pictures go into MediaStore for the album to list.
		for (String name : new String[] { "tulip", "daisy", "fern" }) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, new File(app.getExternalFilesDir(null), "Garden/" + name + ".png").getPath());
			picture(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), 60, 40);
		}
		home.findViewById(R.id.iv_home_to_vip).performClick();
		CabinetActivity cabinet = follow(home, CabinetActivity.class);
		cabinet.findViewById(R.id.iv_cabinet_thumb).performClick();
		ThumbPeriodsActivity periods = follow(cabinet, ThumbPeriodsActivity.class);
		periods.findViewById(R.id.iv_title_right).performClick();
		ThumbDiaryActivity diary = follow(periods, ThumbDiaryActivity.class);
		diary.findViewById(R.id.iv_title_right).performClick();
		ActivityController<ThumbDiaryUploadPicActivity> screen = Robolectric.buildActivity(ThumbDiaryUploadPicActivity.class,
				shadowOf(diary).getNextStartedActivity()).setup();
		ThumbDiaryUploadPicActivity feeling = screen.get();
		GridView photos = (GridView) feeling.findViewById(R.id.gv_add_more_images);
		shadowOf(photos).populateItems();
		// Taps the grid's first cell and then the pick button, which starts the album screen.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		feeling.findViewById(R.id.btn_select_pic).performClick();
		screen.pause().stop();

		MultiplePicActivity album = follow(feeling, MultiplePicActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		shadowOf(grid).populateItems();
		// The album lists exactly the three pictures inserted above.
		assertEquals(3, grid.getChildCount());
		grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
		// Picks the first and third pictures, two in all, and the title's right button confirms
		// them and closes the album.
		grid.getChildAt(2).findViewById(R.id.iv_image).performClick();
		album.findViewById(R.id.iv_title_right).performClick();
		assertTrue(album.isFinishing());
		screen.restart().start().resume();
		assertEquals(feeling.getString(R.string.upload_pic_number, 2), ((TextView) feeling.findViewById(R.id.tv_imgs_number)).getText().toString());
		shadowOf(photos).populateItems();
		// Thumbnails load asynchronously, so the test waits until cell 1 has a drawable.
		await(() -> ((ImageView) photos.getChildAt(1).findViewById(R.id.iv_feeling_photo)).getDrawable() != null);

		((EditText) feeling.findViewById(R.id.et_info_content)).setText("Two flowers");
		feeling.findViewById(R.id.iv_title_right).performClick();
		// The second upload, up2.png, keeps the 60 pixel width of the album pictures.
		assertEquals(60, ImageIO.read(new ByteArrayInputStream(served("up2.png"))).getWidth());
	}

	@Test
	public void voiceClipOfAWallMessageShowsItsLengthIsDownloadedAndPlaysWhenTappedAndPausesOnTheNextTap() throws Exception {
		// three seconds of AMR: 150 frames of 20 ms, speech (TOC 0x3c, 31 bytes) and no data (TOC 0x7c) in turn
		ByteArrayOutputStream amr = new ByteArrayOutputStream();
		amr.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
		// Each pass writes two frames, so 75 passes give 150 frames. The file is 6 + 75 × 33 =
		// 2481 bytes.
		for (int i = 0; i < 75; i++) {
			amr.write(0x3c);
			amr.write(new byte[31]);
			amr.write(0x7c);
		}
		File song = new File(app.getCacheDir(), "song.amr");
		Files.write(song.toPath(), amr.toByteArray());
		Results uploaded = new Results() {
		};
		TaskHelper.uploadFile(app, uploaded, song.getPath(), true);
		UploadMsgInfo info = new UploadMsgInfo();
		info.content = "Hear me";
		// The clip's file id is read from the third value of the upload's reply.
		info.audioId = (String) uploaded.await(44)[2];
		Results posted = new Results() {
		};
		TaskHelper.uploadNewMsg(app, posted, info);
		// Posts a wall message holding the clip id, and expects 0 as the first value of the reply.
		assertEquals(0, posted.await(36)[0]);
		List<DataSource> sources = new ArrayList<DataSource>();
		// Records every data source handed to a player. Each reports 4000 ms, which differs from
		// the clip's 3 seconds, so the two lengths can be told apart below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sources.add(source);
			return new ShadowMediaPlayer.MediaInfo(4000, 0);
		});
		MediaPlayer[] player = new MediaPlayer[1];
		// Keeps the player the app creates, so its state can be checked.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

		home.findViewById(R.id.iv_home_to_wall).performClick();
		MsgWallActivity wall = follow(home, MsgWallActivity.class);
		ListView list = ((PullToLoadListView) wall.findViewById(R.id.lv_wall_list)).getRefreshableView();
		int[] at = { -1 };
		await(() -> {
			for (int i = 0; i < list.getCount() && at[0] < 0; i++) {
				// Rows that are not MsgItem set -1 and the scan goes on. For example, if row 0 is
				// not a message and row 1 is, at ends as 1.
				at[0] = list.getItemAtPosition(i) instanceof MsgItem ? i : -1;
			}
			return at[0] >= 0;
		});
		// the wall's other loads end first: a list reload stops the clip (AbstractMsgAdapter.updateData)
		awaitRequests();
		shadowOf(list).populateItems();
		// A child index counts from the first visible row, so that row's position is subtracted.
		View row = list.getChildAt(at[0] - list.getFirstVisiblePosition());
		String url = ((MsgItem) list.getItemAtPosition(at[0])).getAudioInfo().getAudioUrl();
		assertTrue(url, url.endsWith("files/" + info.audioId));
		// a clip without a picture shows in the row's voice-only layout, with its length
		View clip = row.findViewById(R.id.rl_single_audio).findViewById(R.id.rl_item_audio_play);
		// 00:03 comes from the clip's frames, 150 × 20 ms, not from the player's 4000 ms.
		assertEquals("00:03", ((TextView) clip.findViewById(R.id.tv_radio_time)).getText().toString());
		ImageView icon = (ImageView) clip.findViewById(R.id.iv_item_audio_play);
		clip.performClick();
		// The buffer view shows while the clip is fetched.
		assertEquals(View.VISIBLE, clip.findViewById(R.id.ll_audio_buffer).getVisibility());
		await(() -> player[0] != null && player[0].isPlaying());
		// The player is given the downloaded local file, not the URL.
		assertEquals(DataSource.toDataSource(FileController.getInstance().getDownloadFile(url, false)), sources.get(0));
		assertEquals(R.drawable.audio_play_anim, shadowOf(icon.getBackground()).getCreatedFromResId());
		List<Intent> told = shadowOf(app).getBroadcastIntents();
		assertEquals(BaseAudioFragment.ACTION_PAUSE, told.get(told.size() - 1).getAction());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ProgressBar bar = (ProgressBar) clip.findViewById(R.id.pb_item_audio_buffer);
		// After one second, the bar's maximum is the player's 4000 ms and its progress has moved.
		assertTrue(bar.getMax() + "/" + bar.getProgress(), bar.getMax() == 4000 && bar.getProgress() > 0);
		// While playing, the time label shows the bar's progress in the same format.
		assertEquals(MyAudioControl.stringForTime(bar.getProgress()), ((TextView) clip.findViewById(R.id.tv_radio_time)).getText().toString());

		clip.performClick();
		assertFalse(player[0].isPlaying());
		// A second tap pauses the player. The icon changes to audioshow4 and ACTION_PLAY is
		// broadcast.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
		assertEquals(R.drawable.audioshow4, shadowOf(icon.getBackground()).getCreatedFromResId());
		told = shadowOf(app).getBroadcastIntents();
		assertEquals(BaseAudioFragment.ACTION_PLAY, told.get(told.size() - 1).getAction());
	}
}
