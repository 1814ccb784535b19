/*
 * Shows the guide pictures in a ViewPager, one full-screen picture for each entry of PAGES, with
 * every page built in code. The last page also gets a start button centred at its bottom. Clicks
 * here only reach onClick from that button, and onClick finishes the activity.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;

/**
 * 新手指引: the guide pictures, one page each; the start key of the last page closes the guide.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * With a single picture, the only page is also the last one, so it carries the start button.
	 */
	private static final int[] PAGES = { R.drawable.guide_bg };

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_guide);
		((ViewPager) findViewById(R.id.guide_viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A FrameLayout lets the start button sit over the stretched picture.
				FrameLayout page = new FrameLayout(GuideActivity.this);
				ImageView picture = new ImageView(GuideActivity.this);
				picture.setScaleType(ImageView.ScaleType.FIT_XY);
				picture.setImageResource(PAGES[position]);
				page.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (position == PAGES.length - 1) {
					ImageView start = new ImageView(GuideActivity.this);
					start.setImageResource(R.drawable.guide_btn);
					start.setOnClickListener(GuideActivity.this);
					page.addView(start, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
				}
				// The page must be added to the container here, and it is returned as its own key
				// so isViewFromObject can compare by identity.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are not reused: one that the pager drops is rebuilt when it is shown
				// again.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
