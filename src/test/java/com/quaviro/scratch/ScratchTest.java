package com.quaviro.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.CabinetActivity;
import com.quaviro.fangarden.tfboys.activity.EmoticonsActivity;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.google.gson.JsonObject;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class ScratchTest extends StandInTest {
	@Test
	public void emoticons() throws Exception {
		logIn("vip@example.com", "Leaf", "secret1");
		server.store.findAccount("vip@example.com").addProperty("vipMember", true);
		Results res = new Results() {};
		com.quaviro.starapp.controller.UserDataController c = com.quaviro.starapp.controller.UserDataController.getInstance();
		c.loadUserInfo(app, res, c.getYytToken().yytUid, true);
		await(() -> res.all.size() > 0);
		for (Object[] r : res.all) System.out.println("LOAD " + java.util.Arrays.toString(r));
		com.quaviro.starapp.database.UserModel m = com.quaviro.starapp.controller.UserDataController.getInstance().getSelfInfo();
		System.out.println("SELF " + (m == null ? null : m.getIsVipMember() + " " + m.getNickName()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = AppStartTest.launch(app);
		Thread.sleep(1000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		m = com.quaviro.starapp.controller.UserDataController.getInstance().getSelfInfo();
		System.out.println("SELF2 " + (m == null ? null : m.getIsVipMember() + " " + m.getNickName()));
		home.findViewById(R.id.iv_home_to_vip).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity cabinet = Robolectric.buildActivity(CabinetActivity.class, next).setup().get();
		cabinet.findViewById(R.id.iv_cabinet_emoj).performClick();
		next = shadowOf(cabinet).getNextStartedActivity();
		EmoticonsActivity emo = Robolectric.buildActivity(EmoticonsActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) emo.findViewById(R.id.viewpager);
		await(() -> pager.getAdapter() != null);
		System.out.println("PAGES " + pager.getAdapter().getCount() + " dots " + ((LinearLayout) emo.findViewById(R.id.ll_vp_point)).getChildCount());
		System.out.println("operate " + emo.findViewById(R.id.rl_operate).getVisibility() + " buy " + emo.findViewById(R.id.ll_buy).getVisibility());
		emo.findViewById(R.id.iv_handle).performClick();
		File dir = new File(Environment.getExternalStorageDirectory(), "android/data/" + app.getPackageName() + "/cache/.emoticons/garden_smiles");
		await(() -> new File(dir, "package.json").exists());
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("handle text " + ((TextView) emo.findViewById(R.id.tv_handle)).getText());
		for (String s : dir.list()) System.out.println("FILE " + s);
		System.out.println("JSON " + new String(java.nio.file.Files.readAllBytes(new File(dir.getParentFile(), "emotions.json").toPath())));
		emo.findViewById(R.id.iv_more).performClick();
		next = shadowOf(emo).getNextStartedActivity();
		System.out.println("NEXT " + next);
	}
}
