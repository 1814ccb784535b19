/*
 * Builds a banner pager from MsgWallController's current suggestions list. The constructor
 * inflates the layout, attaches the adapter and calls getDates once. getDates copies the list into
 * mItems, which the adapter reads, and it must be called again for the pager to show later
 * changes. Each page is an ImageView that loads the item's thumbnail and opens its url in another
 * app when tapped.
 */
package com.quaviro.fangarden.tfboys.suggestions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.entity.SuggestionsItem;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner bar shown in one row of the message wall: a pager of the suggestions that
 * MsgWallController holds, each its picture; tapping one opens its url. selfPosition is the row
 * that hosts the bar.
 */
public class SuggestionsBar extends LinearLayout {

	/** Holds the banner frame as its last child. */
	public LinearLayout mViewPagerLayout;
	/**
	 * Shown or hidden by getDates according to whether any suggestions exist.
	 */
	public FrameLayout mFrameViewPagerLayout;
	private ViewPager mViewPager;
	/**
	 * A separate list, so changes to the controller's list reach the pager only through getDates.
	 */
	private final List<SuggestionsItem> mItems = new ArrayList<SuggestionsItem>();
	private int mSelfPosition = 0;

	public SuggestionsBar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.vw_suggestions_main, this);
		mViewPagerLayout = (LinearLayout) findViewById(R.id.ll_suggestions);
		mFrameViewPagerLayout = (FrameLayout) findViewById(R.id.fl_suggestions);
		mViewPager = (ViewPager) findViewById(R.id.vp_guanggao);
		mViewPager.setAdapter(new BannerAdapter());
		getDates();
	}

	/**
	 * Boxed on return from the int field, so it is never null.
	 */
	public Integer getSelfPosition() {
		return mSelfPosition;
	}

	public void setSelfPosition(int position) {
		mSelfPosition = position;
	}

	/** Shows the suggestions MsgWallController holds now; with none the banner frame is hidden. */
	public void getDates() {
		mItems.clear();
		List<SuggestionsItem> list = MsgWallController.getInstance().getSuggestionsList();
		if (list != null) {
			mItems.addAll(list);
		}
		// The pager reads the size through getCount, so this must follow every change to mItems.
		mViewPager.getAdapter().notifyDataSetChanged();
		mFrameViewPagerLayout.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and rebuild every page on
			// notifyDataSetChanged, so replaced items never keep old pictures.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final SuggestionsItem item = mItems.get(position);
			ImageView image = (ImageView) LayoutInflater.from(getContext()).inflate(
					R.layout.vw_suggestions_item_pager_image, container, false);
			FileController.getInstance().loadImage(image, item.getThumbnailPic(), 0);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An item without a url is only a picture, and taps on it do nothing.
					if (!Utils.isEmpty(item.getUrl())) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
				}
			});
			// The view is both added and returned as its own key, which isViewFromObject compares
			// by identity.
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
