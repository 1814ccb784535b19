/*
 * Inflates the ring options layout, wires five views to one click handler, and forwards each
 * choice to the host activity captured in onAttach; a host that does not implement SetMoreListener
 * leaves every tap ignored.
 */
package com.quaviro.fangarden.multimedia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.fangarden.common.R;

/**
 * The "more" panel of a ring: set it as the phone ring or an alarm, or save its picture as
 * wallpaper. Any tap closes the panel (setHiddenResult) first.
 */
public class SetMoreFragment extends Fragment implements View.OnClickListener {

	public interface SetMoreListener {
		void setHiddenResult();

		void setRingCall();

		void setRingClock();

		void setWallpaper();
	}

	private SetMoreListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach is the only place mListener is assigned, so it holds the activity the fragment
		// was last attached to.
		if (activity instanceof SetMoreListener) {
			mListener = (SetMoreListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_set_more, container, false);
		// rl_content and tv_cancel get the listener too but match no branch in onClick, so tapping
		// them only closes the panel.
		int[] ids = { R.id.rl_content, R.id.tv_call_ring, R.id.tv_clock_ring, R.id.tv_save_wallpaper, R.id.tv_cancel };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			return;
		}
		mListener.setHiddenResult();
		if (v.getId() == R.id.tv_call_ring) {
			mListener.setRingCall();
		} else if (v.getId() == R.id.tv_clock_ring) {
			mListener.setRingClock();
		} else if (v.getId() == R.id.tv_save_wallpaper) {
			mListener.setWallpaper();
		}
	}
}
