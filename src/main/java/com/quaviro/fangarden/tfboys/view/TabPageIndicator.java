/*
 * Keeps a row of text tabs and a ViewPager in step. setViewPager takes over the pager's
 * page-change listener, builds one tab per page with its index as tag, then selects the current
 * page. A tab click sets the pager's item, which comes back through onPageSelected to
 * setCurrentItem. A listener set with setOnPageChangeListener gets the pager's events forwarded to
 * it.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * turns to its page, and turning the pager selects and scrolls to its tab. Tabs take the theme's
 * vpiTabPageIndicatorStyle.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * The caller's own listener; the pager's listener slot is taken by this view, so each event is
	 * forwarded here.
	 */
	private ViewPager.OnPageChangeListener mListener;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			mViewPager.setCurrentItem((Integer) view.getTag());
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			// The old pager is detached first so that it no longer drives these tabs.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// A pager without an adapter gives an empty row; call notifyDataSetChanged again whenever
		// the adapter or its pages change.
		int count = adapter == null ? 0 : adapter.getCount();
		// 16 dp in pixels, for example 32 px at density 2.0.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext(), null, R.attr.vpiTabPageIndicatorStyle);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			// mTabClickListener hands this index tag to the pager.
			tab.setTag(i);
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(mViewPager.getCurrentItem());
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		// Skips the pager call when the item already matches, as it does when this runs from
		// onPageSelected.
		if (mViewPager.getCurrentItem() != item) {
			mViewPager.setCurrentItem(item);
		}
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setBackgroundResource(i == item ? R.drawable.vpi__tab_selected_holo
					: R.drawable.vpi__tab_unselected_holo);
		}
		final View selected = mTabLayout.getChildAt(item);
		if (selected != null) {
			// After layout, so the tab has its place: scroll it to the middle.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: in a 1080 px view, a 200 px tab at left 1500 scrolls to
					// 1500 - 440 = 1060; HorizontalScrollView clamps values outside its scroll
					// range.
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before forwarding, so the caller's listener sees the new tab
		// already selected.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
