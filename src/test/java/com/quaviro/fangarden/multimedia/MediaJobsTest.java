package com.quaviro.fangarden.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.CabinetActivity;
import com.quaviro.fangarden.tfboys.activity.EmoticonsActivity;
import com.quaviro.fangarden.tfboys.activity.EmoticonsSetActivity;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.UploadMsgActivity;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.controller.UserDataController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class MediaJobsTest extends StandInTest {
	private Activity home;

	/** A logged-in member (membership is the server's; the test sets it) on the home screen, with the SD card in. */
	@Before
	public void memberAtHome() throws Exception {
		EmoticonsController.getInstance().clear();
		logIn("fan@example.com", "Leaf", "secret1");
		server.store.findAccount("fan@example.com").addProperty("artist", false);
		server.store.findAccount("fan@example.com").addProperty("vipMember", true);
		Results user = new Results() {
		};
		UserDataController c = UserDataController.getInstance();
		c.loadUserInfo(app, user, c.getYytToken().yytUid, true);
		await(() -> !user.all.isEmpty());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = AppStartTest.launch(app);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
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
		return new File(Environment.getExternalStorageDirectory(), "android/data/com.quaviro.fangarden.tfboys/cache/.emoticons/" + name);
	}

	@Test
	public void emoticonPackIsListedDownloadedOrderedAndPicked() throws Exception {
		EmoticonsActivity packs = openPacks();
		ViewPager pager = (ViewPager) packs.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) packs.findViewById(R.id.ll_vp_point);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("2", ((TextView) dots.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
		assertEquals(View.VISIBLE, packs.findViewById(R.id.rl_operate).getVisibility());

		packs.findViewById(R.id.iv_handle).performClick();
		await(() -> EmoticonsController.getInstance().getEmoticonsList().get(0).isLoaded());
		assertTrue(new File(packDir("garden_smiles"), "emoticons/wink.png").exists());

		packs.findViewById(R.id.iv_more).performClick();
		EmoticonsSetActivity set = follow(packs, EmoticonsSetActivity.class);
		ListView list = ((PullToLoadListView) set.findViewById(R.id.lv_emoticons)).getRefreshableView();
		shadowOf(list).populateItems();
		assertEquals("Garden Smiles", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		list.getChildAt(1).findViewById(R.id.iv_up).performClick();
		String saved = new String(Files.readAllBytes(new File(packDir(""), "emotions.json").toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.indexOf("garden_smiles") < saved.indexOf("face"));

		UploadMsgActivity post = openPost();
		post.findViewById(R.id.iv_add_facemode).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup tabs = (ViewGroup) post.findViewById(R.id.ll_classfy);
		assertEquals(2, tabs.getChildCount());
		ViewPager faces = (ViewPager) post.findViewById(R.id.vp_emoticons);
		GridView grid = (GridView) ((ViewGroup) faces.getChildAt(0)).getChildAt(0);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("/wink ", ((EditText) post.findViewById(R.id.et_info_content)).getText().toString());
	}
}
