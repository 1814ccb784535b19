/*
 * Feeds a ViewPager with one page per alarm ring. instantiateItem inflates a page, fills it
 * through RingDetailHolder and adds it to the container; destroyItem removes it. The page view
 * itself serves as the key object. The list is held by reference, so the caller changes it and
 * then calls notifyDataSetChanged.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.entity.AlarmClockItem;

import java.util.ArrayList;

/**
 * Pages the rings, one picture and name per page, building a fresh view for each page.
 */
public class RingDetailAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<AlarmClockItem> mItems;

	public RingDetailAdapter(Context context, ArrayList<AlarmClockItem> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.vw_ring_detail_item, null);
		RingDetailHolder holder = new RingDetailHolder(mContext);
		holder.initView(view);
		holder.showContent(mItems.get(position));
		// Index 0 only sets the child order; ViewPager places pages by position.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This works because instantiateItem returns the very view it added.
		return arg0 == arg1;
	}
}
