package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.EmoticonsItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

public class EmoticonsAdapter extends PagerAdapter {
	private LayoutInflater mInflater;
	private Context mContext = null;
	private List<EmoticonsItem> mList;

	public EmoticonsAdapter(Context context, List<EmoticonsItem> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = mInflater.inflate(R.layout.vw_emoticons_item, null);
		RelativeLayout rlBanner = (RelativeLayout) view
				.findViewById(R.id.rl_bannber);
		RelativeLayout rlCover = (RelativeLayout) view
				.findViewById(R.id.rl_cover);
		ImageView ivBanner = (ImageView) view.findViewById(R.id.iv_bannber);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_name);
		TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
		ImageView ivCover = (ImageView) view.findViewById(R.id.iv_cover);
		TextView tvCopyright = (TextView) view.findViewById(R.id.tv_copyright);
		EmoticonsItem item = mList.get(position);
		if (item == null) {
			return null;
		}
		if (!Utils.isEmpty(item.getBanner())) {
			// The banner row takes the screen width less a 5dp margin, at the 616:300 ratio. For
			// example, a 1080px screen at density 3 gives 1080-15=1065 wide and 1065*300/616=518
			// high by integer division. The image inside is 3px smaller each way, at 1062x515.
			int padding = Utils.dip2px(mContext, 5);
			// 横幅宽高比 616:300
			int height = (Utils.getScreenWidth() - padding) * 300 / 616;
			android.widget.LinearLayout.LayoutParams lyParams = new android.widget.LinearLayout.LayoutParams(
					Utils.getScreenWidth() - padding, height);
			rlBanner.setLayoutParams(lyParams);
			rlBanner.setPadding(UtilsHelper.dip2px(3), UtilsHelper.dip2px(3),
					UtilsHelper.dip2px(3), UtilsHelper.dip2px(3));
			RelativeLayout.LayoutParams lyParamsImg = new RelativeLayout.LayoutParams(
					Utils.getScreenWidth() - padding - 3, height - 3);
			ivBanner.setLayoutParams(lyParamsImg);
			FileController.getInstance().loadImage(ivBanner, item.getBanner(),
					6);
		}
		if (!Utils.isEmpty(item.getCover())) {
			FileController.getInstance()
					.loadImage(ivCover, item.getCover(), 13);
		}
		// A fresh page is inflated on every call, so skipping an empty title or description leaves
		// the layout's own default text in place.
		if (!Utils.isEmpty(item.getTitle())) {
			ViewUtils.setTextView(tvTitle, item.getTitle());
		}
		if (!Utils.isEmpty(item.getDescription())) {
			ViewUtils.setTextView(tvDes, item.getDescription());
		}
		ViewUtils.setTextView(tvCopyright, mContext
				.getString(R.string.emoticons_copyrignt)
				+ "&"
				+ mContext.getString(R.string.emoticon_company));
		((ViewPager) container).addView(view);
		return view;
	}

}
