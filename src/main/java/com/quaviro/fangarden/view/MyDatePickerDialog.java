package com.quaviro.fangarden.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date picker dialog for a month: it opens on the first day of the given year and (zero-based)
 * month, in the spinner style, with the day field hidden. The listener gets the picked year and
 * month (and day 1).
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, 1);
		getDatePicker().setCalendarViewShown(false);
		View day = getDatePicker().findViewById(
				Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
