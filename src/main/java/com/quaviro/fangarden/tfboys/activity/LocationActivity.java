/*
 * initialize sets up the map with a hidden label view, the place list and its adapter, then asks
 * for a fix through locate. onReceive stops further fixes, records the point in LocationHelper and
 * runs findPlaces on a worker thread; the rows it builds are posted back through mHandler into the
 * adapter. Tapping a row makes the adapter call updateMapDisplay, and the adapter's selected row
 * is what OK returns. Coordinates travel as whole micro-degrees, the form GeoPoint takes.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.LocationAdapter;
import com.quaviro.fangarden.tfboys.view.LocationOverItem;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.tools.location.LocationHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the place of a new message. The device's fix (LocationHelper) and the addresses Android's
 * Geocoder knows there fill the list; the chosen row is shown on the map. OK returns it as the
 * LocationInfo extra "select_pos" with RESULT_OK.
 */
public class LocationActivity extends BaseActivity implements LocationHelper.OnReceiveLocationListener
{
    /**
     * Upper limit of addresses asked of the Geocoder for one point; fewer, or none, may come back.
     */
    private static final int MAX_PLACES = 10;

    private MapView         mMapView;

    private View            mPopView;

    private LocationAdapter mAdapter;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_location);

        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_my_pos), this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mPopView = LayoutInflater.from(this).inflate(R.layout.vw_location_pop, null);
        mPopView.setVisibility(View.GONE);
        // The label starts hidden at a placeholder point; updateMapDisplay fills it and shows it
        // at the chosen place.
        mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, new GeoPoint(0, 0), 81));

        ListView listView = (ListView) findViewById(R.id.lv_locations);
        mAdapter = new LocationAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mAdapter);

        locate();
    }

    /** Asks for a fix; onReceive lists the places there. */
    private void locate()
    {
        // The loading view stays until onReceive's worker posts its rows; the my-position button
        // restarts the same cycle.
        ctrlLoadingView(true);
        LocationHelper.getInstance().initLocation(this, this);
        LocationHelper.getInstance().startLocation();
    }

    @Override
    public void onReceive(BDLocation location)
    {
        // One fix is enough; the my-position button asks again.
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().setLatitude(location.getLatitude());
        LocationHelper.getInstance().setLontitude(location.getLongitude());
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // The Geocoder may ask a server, so it runs off the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ArrayList<LocationInfo> items = findPlaces(latitude, longitude);
                // Posting to mHandler brings the rows back to the main thread, where the adapter
                // and the loading view may be touched; with no handler the rows are dropped.
                Handler handler = mHandler;
                if (handler != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ctrlLoadingView(false);
                            mAdapter.addItems(items, true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The addresses known at the point, each once; with none, the point itself with its
     * coordinates as the address.
     */
    private ArrayList<LocationInfo> findPlaces(double latitude, double longitude)
    {
        ArrayList<LocationInfo> items = new ArrayList<LocationInfo>();
        if (Geocoder.isPresent())
        {
            try
            {
                // getFromLocation may throw IOException when no lookup can be made; that case is
                // logged and falls through to the coordinate fallback below, as does an empty
                // result.
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude,
                        longitude, MAX_PLACES);
                for (Address address : addresses)
                {
                    LocationInfo info = new LocationInfo();
                    info.address = getAddressText(address);
                    // An address without its own coordinates takes the fix's. The value is scaled
                    // to micro-degrees and cut toward zero by the cast: 30.5 gives 30500000.
                    info.latitude = (int) ((address.hasLatitude() ? address.getLatitude() : latitude) * 1E6);
                    info.longitude = (int) ((address.hasLongitude() ? address.getLongitude() : longitude) * 1E6);
                    // Rows with no text are skipped, and contains relies on LocationInfo's equals
                    // to drop repeats.
                    if (!Utils.isEmpty(info.address) && !items.contains(info))
                    {
                        items.add(info);
                    }
                }
            }
            catch (IOException e)
            {
                LogUtil.e("findPlaces:" + e.getMessage());
            }
        }
        if (items.isEmpty())
        {
            LocationInfo info = new LocationInfo();
            // Locale.US keeps a dot as the decimal mark whatever the device language: 30.5 and
            // 114.25 give "30.50000, 114.25000".
            info.address = String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
            info.latitude = (int) (latitude * 1E6);
            info.longitude = (int) (longitude * 1E6);
            items.add(info);
        }
        return items;
    }

    /** The address lines joined by spaces, else the place's name. */
    private static String getAddressText(Address address)
    {
        StringBuilder sb = new StringBuilder();
        // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is skipped and
        // the feature name is used; lines A and B give "A B".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
        {
            if (sb.length() > 0)
            {
                sb.append(" ");
            }
            sb.append(address.getAddressLine(i));
        }
        return sb.length() > 0 ? sb.toString() : address.getFeatureName();
    }

    /** Shows the place on the map with its address above the marker (called by the adapter). */
    public void updateMapDisplay(LocationInfo info)
    {
        ViewUtils.setTextView(mPopView.findViewById(R.id.tv_location_name), info.address);
        mPopView.setVisibility(View.VISIBLE);
        // Each call builds a new overlay item at the row's micro-degree point and passes it
        // mMapView and the filled label.
        new LocationOverItem(LocationOverItem.getMarker(this), new GeoPoint(info.latitude, info.longitude))
                .updateView(mMapView, mPopView);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
            {
                // Until a place is listed there is nothing to return.
                LocationInfo pos = mAdapter.getSelectedPos();
                if (pos != null)
                {
                    Intent data = new Intent();
                    data.putExtra("select_pos", pos);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
                break;
            case R.id.iv_my_pos:
                // onReceive stopped updates after the first fix, so this asks for a fresh one and
                // reloads the list.
                locate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops updates so no further fixes arrive for a screen that is gone.
        LocationHelper.getInstance().stopLocation();
        super.onDestroy();
    }
}
