/*
 * The constructor parses the array once into parallel province and city arrays, and each
 * showDialog builds fresh wheels over them. This object listens to the province wheel, so every
 * turn refills the city wheel through showCities. The OK button reads both wheels when it is
 * tapped and indexes the same arrays. The wheels are fields replaced on each showDialog call, so
 * the button and the wheel listener always act on the newest dialog.
 */
package com.quaviro.fangarden.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.quaviro.fangarden.common.R;

/**
 * Picks a province and one of its cities from R.array.province_city, whose items read
 * "Province:City,City,...". The listener gets "province city" (a space between), or a cancel.
 */
public class PositionDialog implements NumberPicker.OnValueChangeListener {

	public interface MyAlertListener {
		void onResult(boolean isCancel, Object obj);
	}

	private Context mContext;
	private MyAlertListener mListener;
	private String[] mProvinces;
	private String[][] mCities;
	private NumberPicker mProvinceView;
	private NumberPicker mCityView;

	public PositionDialog(Context context) {
		mContext = context;
		String[] items = context.getResources().getStringArray(R.array.province_city);
		mProvinces = new String[items.length];
		mCities = new String[items.length][];
		for (int i = 0; i < items.length; i++) {
			// Each item must contain a colon, or parts[1] is out of range; "A:B,C" gives province
			// "A" and cities {"B", "C"}.
			String[] parts = items[i].split(":");
			mProvinces[i] = parts[0];
			mCities[i] = parts[1].split(",");
		}
	}

	public void setListener(MyAlertListener listener) {
		mListener = listener;
	}

	/** Opens on the given province and city; names not in the list open on the first ones. */
	public void showDialog(String province, String city) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_select_position, null);
		mProvinceView = (NumberPicker) view.findViewById(R.id.wheel_province);
		mCityView = (NumberPicker) view.findViewById(R.id.wheel_city);
		mProvinceView.setMinValue(0);
		mProvinceView.setMaxValue(mProvinces.length - 1);
		mProvinceView.setDisplayedValues(mProvinces);
		mProvinceView.setWrapSelectorWheel(false);
		// indexOf gives -1 for an unknown or null name, and Math.max turns that into the first
		// province.
		int p = Math.max(0, indexOf(mProvinces, province));
		mProvinceView.setValue(p);
		// The city wheel must first get the range and names of province p; only then can the saved
		// city's index be set on it.
		showCities(p);
		mCityView.setValue(Math.max(0, indexOf(mCities[p], city)));
		mProvinceView.setOnValueChangedListener(this);

		new AlertDialog.Builder(mContext).setView(view)
				.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int p = mProvinceView.getValue();
						if (mListener != null) {
							// The same index p picks the province and its own city row, so the
							// city value is always inside that row.
							mListener.onResult(false, mProvinces[p] + " " + mCities[p][mCityView.getValue()]);
						}
					}
				})
				.setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onResult(true, null);
						}
					}
				}).show();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		showCities(newVal);
	}

	private void showCities(int province) {
		// The old names must go before the range shrinks, else the picker indexes past them.
		mCityView.setDisplayedValues(null);
		mCityView.setMinValue(0);
		mCityView.setMaxValue(mCities[province].length - 1);
		mCityView.setDisplayedValues(mCities[province]);
		mCityView.setWrapSelectorWheel(false);
		// After a province change the wheel starts on that province's first city.
		mCityView.setValue(0);
	}

	/**
	 * A linear search by equals, returning -1 when nothing matches; a null name never matches.
	 */
	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
