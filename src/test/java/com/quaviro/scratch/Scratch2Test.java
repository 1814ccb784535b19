package com.quaviro.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.UploadMsgActivity;
import com.quaviro.starapp.StandInTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class Scratch2Test extends StandInTest {
	@Test
	public void wall() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		server.store.findAccount("fan@example.com").addProperty("artist", false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = AppStartTest.launch(app);
		home.findViewById(R.id.iv_home_to_wall).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity wall = Robolectric.buildActivity(MsgWallActivity.class, next).setup().get();
		wall.findViewById(R.id.iv_title_right).performClick();
		next = shadowOf(wall).getNextStartedActivity();
		System.out.println("NEXT " + next);
		Activity up = Robolectric.buildActivity(UploadMsgActivity.class, next).setup().get();
		up.findViewById(R.id.iv_add_facemode).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("FACE ok");
		up.findViewById(R.id.iv_add_photo).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PHOTO ok");
		up.findViewById(R.id.iv_add_audio).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("AUDIO ok");
	}
}
