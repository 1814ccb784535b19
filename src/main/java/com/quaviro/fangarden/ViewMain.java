package com.quaviro.fangarden;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input-method helpers shared by the screens and fragments, and the look settings of the views.
 */
public class ViewMain {

	/** Look settings the audio and text input bars read. */
	public static class ViewParams {
		private int res_color_theme = 0xFF2D8FD5;

		/** The theme colour (ARGB) of reply labels. */
		public int getRes_color_theme() {
			return res_color_theme;
		}
	}

	public static ViewParams mParams = new ViewParams();

	private static InputMethodManager getManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** Opens the keyboard for a view of the activity (the view should hold the focus). */
	public static void showInputSoft(Activity activity, View view) {
		getManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Closes the keyboard of whatever view of the activity has the focus. */
	public static void hideInputSoft(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			getManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Opens (the view takes the focus) or closes the keyboard of one view. */
	public static void ctrlInputSoft(View view, boolean show) {
		InputMethodManager manager = getManager(view.getContext());
		if (show) {
			view.requestFocus();
			manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
