/*
 * Loads thumb period items for an id, keeps them for an adapter, and checks whether a point lies
 * within a given distance of the device's current location. Every task result is forwarded to the
 * listener. Only a successful request 242 replaces the list.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.location.LocationHelper;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ThumbPeriodsHelper implements ITaskListener {

	private static final double R = 6371229;
	private static final double PI = 3.14159265358979323846;
	private Context mContext;
	private ITaskListener mListener;
	private List<ThumbPeriodItem> list = new ArrayList<ThumbPeriodItem>();

	public ThumbPeriodsHelper(Context context, ITaskListener l) {
		mContext = context;
		mListener = l;
	}

	public void loadThumbPeriods(String tpid) {
		TaskHelper.getThumbPeriod(mContext, ThumbPeriodsHelper.this, tpid);
	}

	public int getCount() {
		return list.size();
	}

	public ThumbPeriodItem getItem(int position) {
		return list.get(position);
	}

	public void updateList(List<ThumbPeriodItem> items, boolean clear) {
		if (items != null) {
			if (clear) {
				list.clear();
				// The old list is emptied and then swapped for the caller's list object, which the
				// helper holds from then on.
				list = items;
			} else {
				for (ThumbPeriodItem item : items) {
					if (!list.contains(item)) {
						list.add(item);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (result == 0) {
			List<ThumbPeriodItem> items = (List<ThumbPeriodItem>) entity;
			if (request == 242) {
				updateList(items, true);
			}
		}
		mListener.onTaskFinish(result, request, entity);
	}

	public boolean isField(double lon, double lat, int m) {
		double latitude = LocationHelper.getInstance().getLatitude();
		double lontitude = LocationHelper.getInstance().getLontitude();
		LogUtil.i("latitude : " + LocationHelper.getInstance().getLatitude() + " lontitude : " + lontitude);
		LogUtil.i("lat : " + lat + " lon : " + lon);
		// A current latitude or longitude of zero or below gives false.
		if (latitude > 0 && lontitude > 0) {
			// Flat approximation: degree differences become arc lengths on a sphere of radius R,
			// with the longitude difference scaled by the cosine of the mean latitude. Example:
			// 0.001 degrees of latitude alone gives y of about 111.2, so m of 100 returns false.
			double x = (lon - lontitude) * PI * R * Math.cos((latitude + lat) / 2 * PI / 180) / 180;
			double y = (lat - latitude) * PI * R / 180;
			double distance = Math.hypot(x, y);
			LogUtil.i("distance : " + distance);
			if (distance <= m) {
				return true;
			}
		}
		return false;
	}
}
