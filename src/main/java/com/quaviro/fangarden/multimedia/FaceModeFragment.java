/*
 * Inflates the face selector layout and routes taps on its ll_hide_view area to the host activity,
 * which must implement FaceModeSelectView.FaceModeListener to hear them.
 */
package com.quaviro.fangarden.multimedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.view.FaceModeSelectView;

/**
 * The face panel (FaceModeSelectView); a tap outside it tells the host selectFace(0, null), which
 * closes the panel.
 */
public class FaceModeFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_face_selector, container, false);
		view.findViewById(R.id.ll_hide_view).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The instanceof check makes the tap do nothing while the fragment is detached
		// (getActivity() is then null) or when the host lacks the listener.
		if (v.getId() == R.id.ll_hide_view && getActivity() instanceof FaceModeSelectView.FaceModeListener) {
			((FaceModeSelectView.FaceModeListener) getActivity()).selectFace(0, null);
		}
	}
}
