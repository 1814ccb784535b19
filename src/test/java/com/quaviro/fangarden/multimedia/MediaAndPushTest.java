package com.quaviro.fangarden.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.tools.elderen.client.NotificationIQ;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.elderen.client.NotificationPacketListener;
import org.elderen.client.Notifier;
import org.elderen.client.XmppManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaAndPushTest extends StandInTest {

	@Test
	public void audioControlPlaysAFileAndReportsItsEnd() throws Exception {
		File clip = new File(app.getCacheDir(), "clip.amr");
		FileOutputStream out = new FileOutputStream(clip);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(800, 0));
		final int[] events = new int[2];
		MyAudioControl control = new MyAudioControl(new MyAudioControl.AudioListener() {
			@Override
			public void onMediaStartPlay() {
				events[0]++;
			}

			@Override
			public void onMediaFinish() {
				events[1]++;
			}
		});
		assertTrue(control.prepare(clip.getAbsolutePath()));
		control.doStartPause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, events[0]);
		assertEquals(1, events[1]);
		assertTrue(!control.isPlaying());
	}

	@Test
	public void pushedNotificationIsPostedWithItsText() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		NotificationIQ iq = new NotificationIQ();
		iq.setAlert("Garden Admin sent you a message");
		iq.setDataType(PushItem.NEW_CHAT);
		iq.setDataFromUid("100001");
		iq.setUnreadCount("1");
		new NotificationPacketListener(new XmppManager(app)).processPacket(iq);
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(manager).getNotification(Notifier.PUSH_CHAT_ID);
		View shown = posted.contentView.apply(app, null);
		assertEquals("Garden Admin sent you a message",
				((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
	}
}
