package com.quaviro.fangarden.tfboys.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaviro.fangarden.tfboys.R;

/**
 * Shows and hides the screens' panel fragments. Each kind of panel lives in its own container of the
 * screen's layout (ll_fragment_photo, ll_fragment_audio, ...); a panel is added there the first time
 * it is shown or hidden.
 */
public class FragmentHelper {

	public static void showOrHideFragment(FragmentManager manager, Fragment fragment, boolean show) {
		if (fragment == null) {
			return;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		if (!fragment.isAdded()) {
			transaction.add(getContainerId(fragment), fragment);
		}
		if (show) {
			transaction.show(fragment);
		} else {
			transaction.hide(fragment);
		}
		transaction.commitAllowingStateLoss();
		// done now, so the next call already sees the panel added and shown or hidden
		manager.executePendingTransactions();
	}

	private static int getContainerId(Fragment fragment) {
		switch (fragment.getClass().getSimpleName()) {
		case "CapturePhotoFragment":
			return R.id.ll_fragment_photo;
		case "RecordAudioFragment":
		case "UploadAudioFragment":
		case "ChatDiscussFragment":
			return R.id.ll_fragment_audio;
		case "EmoticonsModeFragment":
		case "FaceModeFragment":
			return R.id.ll_fragment_facemode;
		case "OpenShareFragment":
			return R.id.ll_fragment_share;
		case "SetMoreFragment":
			return R.id.ll_fragment_setmore;
		case "DailyShowFragment":
			return R.id.ll_fragment_daily;
		case "MusicRadioFragment":
			return R.id.ll_fragment_radio;
		case "YIYBtnFragment":
			return R.id.ll_fragment_yiy;
		default:
			return android.R.id.content;
		}
	}
}
