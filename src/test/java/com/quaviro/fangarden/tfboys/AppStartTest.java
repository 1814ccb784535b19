/*
 * Checks that the app starts on its home screen and that the home search button opens a search
 * screen with a text field. launch finds and builds the activity the app's package declares for
 * MAIN/LAUNCHER, and the account tests reuse it as their entry point.
 */
package com.quaviro.fangarden.tfboys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.quaviro.fangarden.tfboys.activity.HomeActivity;
import com.quaviro.fangarden.tfboys.activity.SearchActivity;
import com.quaviro.starapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends StandInTest {

	/** Starts the launcher activity as Android would, from the manifest's MAIN/LAUNCHER entry. */
	public static Activity launch(android.content.Context app) throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match. With no launcher entry the list is empty and get(0) throws.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		// Names the resolved component on the intent, so the built activity gets an explicit
		// intent.
		main.setClassName(app, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// setup() runs the lifecycle up to resumed, so views exist before any click.
		return Robolectric.buildActivity(type, main).setup().get();
	}

	@Test
	public void appStartsOnHomeAndItsSearchButtonOpensSearch() throws Exception {
		Activity home = launch(app);
		assertEquals(HomeActivity.class, home.getClass());
		home.findViewById(R.id.iv_home_go_search).performClick();
		// Consumes the intent the click started, so a later read cannot see it twice.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		Activity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		assertNotNull(search.findViewById(R.id.et_search_text));
	}
}
