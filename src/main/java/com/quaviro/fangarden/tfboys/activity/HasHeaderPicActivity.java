package com.quaviro.fangarden.tfboys.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;

/**
 * A screen with a header picture (mBackView) behind its list. Tapping tv_person_back opens the
 * photo panel (mPhotoFragment) to take or pick a new picture (resetImageData) or choose an
 * official theme (setOfficialTheme). The picture follows the list as it scrolls and grows while
 * the list is pulled down.
 */
public abstract class HasHeaderPicActivity extends BaseFragmentActivity implements
		CapturePhotoFragment.CaptureListner, AbsListView.OnScrollListener, PullToLoadBase.OnScrollYListener {
	protected PullToLoadListView mPullView;
	protected ListView mListView;
	protected ImageView mBackView;
	protected CapturePhotoFragment mPhotoFragment;
	/** Photo panel type (CapturePhotoFragment.IMAGE_TYPE): 3 the wall's picture, 4 a user's. */
	protected int mHeaderType = 4;
	protected String mImgPath;
	protected Bitmap mHeaderBmp;
	protected LoginHelper mLoginHelper;

	/** Takes a new header picture (path, maybe its bitmap); returns whether it was used. */
	protected abstract boolean resetImageData(String path, Bitmap bitmap);

	/** Shows the saved header picture in mBackView. */
	protected abstract void initHeaderImg();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_person_back) {
			if (mPhotoFragment == null) {
				mPhotoFragment = new CapturePhotoFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(CapturePhotoFragment.IMAGE_TYPE, mHeaderType);
				mPhotoFragment.setArguments(bundle);
			}
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, true);
		}
	}

	/** Call once mPullView and mListView are set: the list lies over the picture, which starts at rest. */
	protected void initPullView() {
		mListView.setCacheColorHint(Color.TRANSPARENT);
		onScrollY(0);
	}

	// ---------------------------------- photo panel ----------------------------------

	@Override
	public void onError(int msgId) {
		StarApp.getMyApplication().showWarnToast(msgId);
	}

	/** restore: the panel was only closed; otherwise path (or none, deleted) is the new picture. */
	@Override
	public void setCaptureResult(boolean restore, String path, Bitmap bmp, Rect rect) {
		FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
		if (!restore) {
			resetImageData(path, bmp);
		}
	}

	@Override
	public void gotoGridImage() {
	}

	// ---------------------------------- scrolling ----------------------------------

	@Override
	public void onScrollY(int scrollY) {
		// pulled down past the top (scrollY < 0): the picture grows from its top edge
		if (mBackView != null && mBackView.getHeight() > 0) {
			float scale = scrollY < 0 ? 1f - (float) scrollY / mBackView.getHeight() : 1f;
			mBackView.setPivotY(0);
			mBackView.setScaleX(scale);
			mBackView.setScaleY(scale);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the picture moves up with the list's first row, and is gone once that row is
		if (mBackView != null && view.getChildCount() > 0) {
			mBackView.setTranslationY(firstVisibleItem == 0 ? Math.min(0, view.getChildAt(0).getTop()) : -mBackView.getHeight());
		}
	}
}
