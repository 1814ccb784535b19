/*
 * Lists the thumb sign-in periods supplied by ThumbPeriodsHelper and decides what tapping a period
 * does. Each row shows the name, a banner sized to the screen width and an in-progress label, and
 * its click listener branches on whether the signed-in user is an artist. Artists go straight to a
 * screen chosen by the period's status. Fans are turned away from periods not started or ended;
 * otherwise a tap sends a sign-status request, whose answer returns to the same listener, which
 * checks location for type 1 periods before opening the sign screen. The artist branch casts the
 * context to ThumbPeriodsActivity.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.ThumbFansSignActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbPeriodsActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbStarActivity;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.ThumbPeriodsHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.ThumbController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class ThumbPeriodsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Period status values compared against getStatus: 0 not started, 1 in progress, 2 ended.
	 */
	private static final int THUMB_SIGN_NO_START = 0;
	private static final int THUMB_SIGN_ING = 1;
	private static final int THUMB_SIGN_END = 2;
	private ThumbPeriodsHelper mHelper;

	public ThumbPeriodsAdapter(Context context, ITaskListener listener, Handler handler,
			ThumbPeriodsHelper mThumbPeriodsHelper) {
		mContext = context;
		mHandler = handler;
		mHelper = mThumbPeriodsHelper;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mHelper != null ? mHelper.getCount() : 0;
	}

	@Override
	public ThumbPeriodItem getItem(int position) {
		return mHelper != null ? mHelper.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = (View) mInflater.inflate(R.layout.vw_thumb_periods_item, null);
			holder = new ViewHolder();
			holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
			holder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			holder.signIng = (TextView) convertView.findViewById(R.id.tv_sign_ing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ThumbPeriodItem item = getItem(position);
		if (item != null) {
			if (!Utils.isEmpty(item.getName())) {
				holder.textView.setText(item.getName());
			} else {
				holder.textView.setText("");
			}

			if (!Utils.isEmpty(item.getImgUrl())) {
				// The banner box keeps a 616 to 370 width-to-height ratio. On a 1080-pixel-wide
				// screen the height is 1080 * 370 / 616 = 648 after integer division.
				int height = Utils.getScreenWidth() * 370 / 616;
				holder.mRelativeLayout
						.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(), height));
			} else {
				holder.imageView.setImageDrawable(null);
			}
			// an empty url also drops a pending load of the row's previous banner
			FileController.getInstance().loadImage(holder.imageView, item.getImgUrl(), 6);
			// The in-progress label shows only for type 0 periods with status 1. The else branch
			// hides it again on recycled rows.
			if (item.getType() == 0 && 1 == item.getStatus()) {
				holder.signIng.setText(mContext.getString(R.string.thumb_sign_ing));
				ViewUtils.setViewState(holder.signIng, View.VISIBLE);
			} else {
				ViewUtils.setViewState(holder.signIng, View.GONE);
			}
		}

		OnItemListener listener = new OnItemListener(item);
		ViewUtils.setClickListener(holder.mLinearLayout, listener);

		return convertView;
	}

	class ViewHolder {
		LinearLayout mLinearLayout;
		RelativeLayout mRelativeLayout;
		ImageView imageView;
		TextView textView;
		TextView signIng;
	}

	class OnItemListener implements View.OnClickListener, ITaskListener {

		private ThumbPeriodItem mItem;

		public OnItemListener(ThumbPeriodItem item) {
			this.mItem = item;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearlayout:
				// The tapped period is stored in ThumbController before any branch, so screens
				// started below can read it.
				ThumbController.getInstance().setThumbModel(mItem);
				if (UserDataController.getInstance().getSelfInfo().getIsArtist()) {
					if (mItem.getType() == 0) {
						checkSignStaus();
					} else {
						// For any type other than 0, an artist may act only between start and end
						// time, both ends inclusive.
						if (DeviceInfoUtils.getCurrentTime() >= mItem.getStartTime()
								&& DeviceInfoUtils.getCurrentTime() <= mItem.getEndTime()) {
							checkSignStaus();
						} else {
							StarApp.getMyApplication().showWarnToast(
									mContext.getString(R.string.thumb_sign_not_launch_start));
						}
					}
					return;
				}

				if (mItem.getStatus() == 0) {
					StarApp.getMyApplication().showWarnToast(
							mContext.getResources().getString(R.string.thumb_sign_not_start));
					return;
				}
				if (2 == mItem.getStatus()) {
					StarApp.getMyApplication().showWarnToast(
							mContext.getResources().getString(R.string.thumb_sign_end));
					return;
				}

				// The result is delivered to onTaskFinish of this same listener, which still holds
				// mItem.
				TaskHelper.getThumbSignStatus(mContext, this, mItem.getId(),
						UserDataController.getInstance().getYytToken().yytToken);

				break;
			}

		}

		@Override
		public void onTaskFinish(int resultCode, int requestCode, final Object entity) {
			if (0 == resultCode) {
				switch (requestCode) {
				case 250:
					final String status = (String) entity;
					if (mItem.getType() == 0) {
						if (THUMB_SIGN_ING == mItem.getStatus()) {
							gotoSign(status);
						}
					}
					// Type 1 periods require the user to be inside the period's area, tested from
					// its x, y and distance. GPS settings are opened first when it is off, but the
					// area test runs right after either way.
					if (1 == mItem.getType()) {
						if (!UtilsHelper.isOPen(mContext)) {
							UtilsHelper.openGPS(mContext);
						}
						if (!mHelper.isField(mItem.getX(), mItem.getY(), mItem.getDistance())) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									StarApp.getMyApplication().showWarnToast(
											mContext.getResources().getString(R.string.thumb_not_field));
								}
							});
						} else {
							if (THUMB_SIGN_ING == mItem.getStatus()) {
								gotoSign(status);
							}
						}
					}

					break;
				}
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						StarApp.getMyApplication().showErrorToast(entity);
					}
				});
			}

		}

		/**
		 * A status string of "1" starts the sign screen marked as ended. Any other value starts it
		 * with no status extra.
		 */
		private void gotoSign(String status) {
			Intent intent = new Intent(mContext, ThumbFansSignActivity.class);
			if ("1".equals(status)) {
				intent.putExtra("thumb_sign_status", THUMB_SIGN_END);
			}
			mContext.startActivity(intent);

		}

		/**
		 * Artist entry: status 1 opens ThumbStarActivity, status 2 shows the activity's dialog,
		 * and any other status, such as 0, calls its setCapture.
		 */
		private void checkSignStaus() {

			if (THUMB_SIGN_ING == mItem.getStatus()) {
				Intent intent = new Intent(mContext, ThumbStarActivity.class);
				mContext.startActivity(intent);
			} else if (THUMB_SIGN_END == mItem.getStatus()) {
				((ThumbPeriodsActivity) mContext).showDialog();
			} else {
				((ThumbPeriodsActivity) mContext).setCapture();
			}

		}
	}
}
