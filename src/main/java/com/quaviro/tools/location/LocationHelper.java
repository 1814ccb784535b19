/*
 * Turns Android location fixes into BDLocation objects for one listener. getInstance gives the
 * single shared helper. initLocation must come before startLocation, which otherwise returns
 * without doing anything. startLocation registers the helper with each enabled provider,
 * onLocationChanged converts each fix and passes it on, and stopLocation removes the registration.
 * The latitude and longitude fields are plain values that callers set and read.
 */
package com.quaviro.tools.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.quaviro.tools.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Locates the device through Android's LocationManager (GPS and network providers) and hands each
 * fix to the listener as a BDLocation. The last coordinates are kept for later readers.
 */
public class LocationHelper implements LocationListener {

	public interface OnReceiveLocationListener {
		void onReceive(BDLocation location);
	}

	private static LocationHelper mInstance;
	private LocationManager mManager;
	private OnReceiveLocationListener mListener;
	private double mLatitude = 0.0;
	private double mLontitude = 0.0;

	private LocationHelper() {
	}

	public static synchronized LocationHelper getInstance() {
		if (mInstance == null) {
			mInstance = new LocationHelper();
		}
		return mInstance;
	}

	public void initLocation(Context context, OnReceiveLocationListener listener) {
		// Only the service got from the application context is kept, not the context passed in.
		mManager = (LocationManager) context.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
		// Replaces any earlier listener; only one gets fixes.
		mListener = listener;
	}

	/**
	 * Asks each enabled provider for updates (every 5 s or 10 m); a last known fix is handed over
	 * at once. Without the location permission nothing starts.
	 */
	public void startLocation() {
		if (mManager == null) {
			return;
		}
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		try {
			for (String provider : providers) {
				if (mManager.isProviderEnabled(provider)) {
					// Updates arrive on the main thread through the main looper. Both providers
					// can be registered, so fixes from both interleave.
					mManager.requestLocationUpdates(provider, 5000, 10, this,
							Looper.getMainLooper());
					Location last = mManager.getLastKnownLocation(provider);
					if (last != null) {
						// A cached fix is passed on at once and may be old. With both providers
						// enabled, two can arrive in a row.
						onLocationChanged(last);
					}
				}
			}
		} catch (SecurityException e) {
			LogUtil.e("no location permission:" + e.getMessage());
		}
	}

	public void stopLocation() {
		if (mManager != null) {
			mManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation bd = new BDLocation();
		bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(
				location.getTime())));
		// Any provider other than GPS is reported as a network fix.
		bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		bd.setLatitude(location.getLatitude());
		bd.setLongitude(location.getLongitude());
		bd.setRadius(location.getAccuracy());
		// The SDK gives km/h, Android m/s.
		bd.setSpeed(location.getSpeed() * 3.6f);
		bd.setDirection(location.getBearing());
		// Without a listener the converted fix is dropped.
		if (mListener != null) {
			mListener.onReceive(bd);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Returns the value last given to setLatitude, 0.0 until then.
	 */
	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLontitude() {
		return mLontitude;
	}

	public void setLontitude(double lontitude) {
		mLontitude = lontitude;
	}
}
