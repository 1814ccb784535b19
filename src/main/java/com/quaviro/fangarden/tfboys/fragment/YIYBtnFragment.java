/*
 * Turns taps on the shake screen's bottom buttons into a number that goes to the host activity
 * through OnYIYBtnListener. If the host implements the interface, it is asked to show its dialog
 * each time the view is created. onClickBtn is called for every tap, including the fold arrow, and
 * in the arrow's case only after the row has been toggled.
 */
package com.quaviro.fangarden.tfboys.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The bottom buttons of the shake screen: what a shake looks for, couple (1), picture (2) or
 * person (3); the arrow (4) folds and unfolds the buttons. When they show, the screen shows its
 * share hint.
 */
public class YIYBtnFragment extends Fragment implements View.OnClickListener {

	public interface OnYIYBtnListener {
		void onClickBtn(int type);

		void showDialog();
	}

	/**
	 * Null when the host activity does not implement OnYIYBtnListener; taps then only fold and
	 * unfold the row.
	 */
	private OnYIYBtnListener mListener;
	private View mButtons;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnYIYBtnListener) {
			mListener = (OnYIYBtnListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yiy_bottom, container, false);
		int[] ids = { R.id.tv_yiy_cp, R.id.tv_yiy_pic, R.id.tv_yiy_person, R.id.iv_yiy_arrow };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		mButtons = view.findViewById(R.id.rg_yiy_bottom);
		if (mListener != null) {
			mListener.showDialog();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		int type;
		if (v.getId() == R.id.tv_yiy_cp) {
			type = 1;
		} else if (v.getId() == R.id.tv_yiy_pic) {
			type = 2;
		} else if (v.getId() == R.id.tv_yiy_person) {
			type = 3;
		} else {
			type = 4;
			// A visible row folds to GONE and the arrow becomes selected; the next tap shows the
			// row and clears the selection.
			boolean fold = mButtons.getVisibility() == View.VISIBLE;
			ViewUtils.setViewState(mButtons, fold ? View.GONE : View.VISIBLE);
			v.setSelected(fold);
		}
		if (mListener != null) {
			mListener.onClickBtn(type);
		}
	}
}
