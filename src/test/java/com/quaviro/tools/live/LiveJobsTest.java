/*
 * Walks the app from the home screen through the cabinet into the live list, using the inherited
 * app and await helpers. It checks the list's rows, the toasts for a finished live and a full
 * room, the player intent for an open room, and that back returns to the lives.
 */
package com.quaviro.tools.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.CabinetActivity;
import com.quaviro.fangarden.tfboys.activity.VideoPlayerActivity;
import com.quaviro.starapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LiveJobsTest extends StandInTest {

	/**
	 * getNextStartedActivity removes the intent from the queue, so each call takes one start;
	 * setup() then creates, starts and resumes the screen with that intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Builds the row's view fresh (null convertView), so no layout pass of the list is needed to
	 * read its text.
	 */
	private static String row(ListView rows, int position, int id) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
	}

	@Test
	public void theLivesListTheirRoomsAndARoomOpensItsStream() throws Exception {
		Activity home = AppStartTest.launch(app);
		home.findViewById(R.id.iv_home_to_vip).performClick();
		Activity cabinet = next(home, CabinetActivity.class);
		cabinet.findViewById(R.id.iv_cabinet_live).performClick();
		LiveListActivity lives = next(cabinet, LiveListActivity.class);
		ListView rows = ((PullToLoadListView) lives.findViewById(R.id.lv_live)).getRefreshableView();
		// The lives arrive asynchronously, so the test waits until all three rows are in.
		await(() -> rows.getAdapter().getCount() == 3);
		assertEquals("Summer stage live", row(rows, 0, R.id.tv_live_item_title));
		assertEquals("236 watching", row(rows, 0, R.id.tv_live_item_state));
		assertEquals("This live has not started yet.", row(rows, 1, R.id.tv_live_item_state));

		// Position 2 is the third live, which only shows a toast.
		rows.performItemClick(null, 2, 0);
		assertEquals("This live is over.", ShadowToast.getTextOfLatestToast());
		rows.performItemClick(null, 0, 0);
		// The same adapter now holds the two rooms in place of the three lives.
		await(() -> rows.getAdapter().getCount() == 2);
		assertEquals("Rooms", ((TextView) lives.findViewById(R.id.iv_title_mid)).getText().toString());
		assertEquals("Front row", row(rows, 0, R.id.tv_live_room_title));
		rows.performItemClick(null, 0, 0);
		assertEquals("This room is full. Try another one.", ShadowToast.getTextOfLatestToast());
		// A full room must start nothing.
		assertNull(shadowOf(lives).getNextStartedActivity());

		rows.performItemClick(null, 1, 0);
		// peek leaves the intent queued, so the next line still gets it.
		await(() -> shadowOf(lives).peekNextStartedActivity() != null);
		Intent play = shadowOf(lives).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(System.getProperty("starapp.host") + "files/live-1-12.m3u8", play.getStringExtra("video_url"));
		assertEquals("Balcony", play.getStringExtra("video_title"));

		// back leaves the rooms for the lives
		lives.findViewById(R.id.iv_title_left).performClick();
		// No await: going back puts the three lives in again at once.
		assertEquals(3, rows.getAdapter().getCount());
	}
}
