/*
 * Checks the nickname edit screen end to end. Opened with the old name as EDIT_LAST, it shows that
 * name. Tapping the title's right button then saves the new name on the server and finishes with
 * RESULT_OK and the new name.
 */
package com.quaviro.fangarden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.EditDetailActivity;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.controller.UserDataController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UiFoundationTest extends StandInTest {

	@Test
	public void editDetailScreenSavesANewNickname() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		Intent intent = new Intent(app, EditDetailActivity.class)
				.putExtra(EditDetailActivity.EDIT_TYPE, EditDetailActivity.EDIT_NAME)
				.putExtra(EditDetailActivity.EDIT_LAST, "Leaf");
		// setup() takes the activity through create, start and resume, so its views are laid out
		// before they are looked up.
		ActivityController<EditDetailActivity> controller = Robolectric.buildActivity(EditDetailActivity.class, intent).setup();
		Activity screen = controller.get();
		EditText name = (EditText) screen.findViewById(R.id.ll_edit_name).findViewById(R.id.et_content);
		assertEquals("Leaf", name.getText().toString());
		name.setText("Leafy");
		screen.findViewById(R.id.iv_title_right).performClick();
		// Saving goes through a request, so the test waits until the screen finishes instead of
		// checking right after the click.
		await(screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Leafy", shadowOf(screen).getResultIntent().getStringExtra(EditDetailActivity.EDIT_LAST));
		long uid = UserDataController.getInstance().getYytToken().yytUid;
		// Reads the user record the server stored under the logged-in uid, which shows the change
		// reached the server and was not only handed back to the caller.
		assertEquals("Leafy", server.store.users.get(uid).get("nickName").getAsString());
	}
}
